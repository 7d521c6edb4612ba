// Stand-in for scissors (com.lyft:scissors), which no registry serves. Shows the part of the
// loaded image under the viewport: the largest centred area with the viewport's width/height
// ratio (the whole image while the ratio is unset). Cropping writes that part to a file.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class CropView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private float viewportRatio;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Extensions extensions() {
        return new Extensions();
    }

    public void setViewportRatio(float ratio) {
        viewportRatio = ratio;
        invalidate();
    }

    private Rect viewportArea() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (viewportRatio > 0) {
            if (width > height * viewportRatio) {
                width = Math.round(height * viewportRatio);
            } else {
                height = Math.round(width / viewportRatio);
            }
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Rect area = viewportArea();
        float scale = Math.min((float) getWidth() / area.width(), (float) getHeight() / area.height());
        float left = (getWidth() - area.width() * scale) / 2;
        float top = (getHeight() - area.height() * scale) / 2;
        canvas.drawBitmap(bitmap, area, new RectF(left, top, getWidth() - left, getHeight() - top), paint);
    }

    public class Extensions {

        /** Loads the image file that the model (a File or a path) names. */
        public void load(Object model) {
            // Decodes synchronously on the calling thread and reads only file paths, whereas
            // scissors passes the model to an image loader such as Picasso or Glide.
            bitmap = BitmapFactory.decodeFile(String.valueOf(model));
            invalidate();
        }

        public CropRequest crop() {
            return new CropRequest();
        }
    }

    public class CropRequest {
        private int quality = 100;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        public CropRequest quality(int quality) {
            this.quality = quality;
            return this;
        }

        public CropRequest format(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Writes the crop at once; the returned future holds any failure. */
        public Future<Void> into(final File file) {
            FutureTask<Void> task = new FutureTask<>(() -> {
                if (bitmap == null) {
                    throw new IllegalStateException("No image loaded");
                }
                Rect area = viewportArea();
                Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
                try (OutputStream out = new FileOutputStream(file)) {
                    cropped.compress(format, quality, out);
                }
                return null;
            });
            task.run();
            return task;
        }
    }
}
