/*
 * Shows one image from imageUrl in a zoomable PhotoView. loadImage either downloads and decodes
 * the image in a background task or, when loaded is set, injects it through the WRImage built in
 * initImage, so initImage must run first for that path. Both paths attach a PhotoViewAttacher once
 * the image is in place.
 */
package com.branovio.withlearn.view.account2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.util.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomImageActivity extends BaseActivity {

    String imageUrl;

    PhotoView photoView;

    LinearLayout imageContainer;

    WRImage image;
    PhotoViewAttacher attacher;
    Bitmap bitmap;
    boolean loaded = false;

    void initImage() {
        image = new WRImage(imageUrl);
    }

    void loadImage() {
        if(!loaded)
            new BitmapLoadTask().execute(imageUrl);
        else {
            if (loaded && !isFinishing()) {
                image.inject(photoView);
                attacher =  new PhotoViewAttacher(photoView);
                attacher.update();
            }
        }
    }


    class BitmapLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("testexecute", "pre big image");
        }

        @Override
        protected Void doInBackground(String... models) {
            Log.i("testexecute", "doin big image");
            try {
                // The stream is opened and decoded off the main thread; an IOException leaves
                // bitmap unchanged and is only printed.
                InputStream inputStream = (InputStream) new URL(models[0]).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread; the attacher is created and updated after the bitmap is set
            // so it works on the new image.
            photoView.setImageBitmap(bitmap);
            attacher =  new PhotoViewAttacher(photoView);
            attacher.update();
        }
    }
}
