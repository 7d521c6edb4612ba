/*
 * Reads photo orientation, decodes, scales, rotates and saves bitmaps as PNG files. writeBitmap is
 * the shared save path: it can cap the size with scaleDownBitmap, then rotate, then pick either
 * the given path or a random name inside a given folder, and then write the file. It returns the
 * written path, or an empty string on failure. saveBitmap turns that result into a boolean, while
 * saveBitmapToFile returns the path itself.
 */
package com.branovio.withlearn.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageUtils {
    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other tag value, a missing tag
     * or an unreadable file gives 0.
     */
    public static int   getExifRotation(String path) {
        int rotation = 0;
        ExifInterface exif;
        int orientation = -1;
        try {
            exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }


    public static synchronized Bitmap rotateBitmap(Bitmap src, int degree) {

        // A zero angle or a null bitmap returns src untouched. When createBitmap yields a new
        // bitmap, the old one is recycled, so callers must not reuse the bitmap they passed in. On
        // OutOfMemoryError the unrotated src comes back.
        if (degree != 0 && src != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, src.getWidth() / (float) 2, src.getHeight() / (float) 2);

            try {
                Bitmap tmpBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                        matrix, true);
                if (src != tmpBitmap) {
                    src.recycle();
                    src = tmpBitmap;
                }
            }
            catch (OutOfMemoryError ex) {
            }
        }

        return src;
    }


    /**
     * An inSampleSize of 4, for example, decodes a quarter of the width and height. BitmapFactory
     * returns null if the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String localName, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(localName, options);
        return bitmap;
    }


    public static boolean saveBitmap(Bitmap src, boolean scale, String dst, int rotate) {
        String result = writeBitmap(src, scale, rotate, dst, false);
        // writeBitmap signals every write failure with an empty string, so only that result gives
        // false.
        if (result != null && result.isEmpty()) {
            return false;
        }
        return true;
    }


    public static String saveBitmapToFile(Bitmap src, boolean scale, String dst, int rotate) {
        return writeBitmap(src, scale, rotate, dst, true);
    }


    private static String writeBitmap(Bitmap src, boolean scale, int rotate, String dst,
            boolean savePathRandomly) {
        Bitmap original = src;
        if (scale) {
            src = scaleDownBitmap(src);
        }

        // Only positive angles rotate. A bitmap made by scaleDownBitmap belongs to this method, so
        // rotateBitmap may recycle it.
        if (rotate > 0) {
            if (src != original) {
                src = rotateBitmap(src, rotate);
            }
            else {
                // The caller still owns src here, so rotate into a new bitmap without recycling it.
                Matrix matrix = new Matrix();
                matrix.setRotate(rotate, src.getWidth() / (float) 2, src.getHeight() / (float) 2);
                try {
                    src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix,
                            true);
                }
                catch (OutOfMemoryError ex) {
                }
            }
        }

        // Here dst names a folder, and a UUID name is appended: "photos" becomes
        // "photos/<uuid>.png". The full path is what saveBitmapToFile returns.
        if (savePathRandomly) {
            String uuid = UUID.randomUUID().toString() + ".png";
            dst = String.format("%s/%s", dst, uuid);
        }

        try {

            File targetFile = new File(dst);
            if (!targetFile.getParentFile().isDirectory()) {
                targetFile.getParentFile().mkdirs();
            }

            FileOutputStream out = new FileOutputStream(targetFile);
            // PNG is lossless, so Android ignores the quality value 70 for this format.
            src.compress(Bitmap.CompressFormat.PNG, 70, out);
            out.close();
            return dst;
        }
        catch (FileNotFoundException e) {
        }
        catch (IOException e) {
            Log.d("error tag", e.toString());
        }

        // Reached after either exception: a file that cannot be opened fails silently, while other
        // I/O errors are logged first.
        return "";
    }


    /**
     * Caps landscape images at 1280 pixels wide and portrait or square ones at 800 high, keeping
     * the aspect ratio. For example, 2560x1440 becomes 1280x720 and 1200x1600 becomes 600x800.
     * Images already within the cap come back as the same object, which writeBitmap uses to tell
     * whether scaling happened.
     */
    private static Bitmap scaleDownBitmap(Bitmap photo) {
        int h = photo.getHeight();
        int w = photo.getWidth();
        Bitmap newBitmap = null;
        boolean bReScale = false;
        int newHeight = h;
        int newWidth = w;

        if (w > h) {
            if (w > 1280) {
                bReScale = true;
                newWidth = 1280;
                newHeight = (int) (h * (newWidth / (float) w));
            }
        }
        else {
            if (h > 800) {
                bReScale = true;
                newHeight = 800;
                newWidth = (int) (w * (newHeight / (float) h));
            }

        }

        if (bReScale) {
            newBitmap = Bitmap.createScaledBitmap(photo, newWidth, newHeight, true);
        }

        if (newBitmap != null)
            return newBitmap;

        return photo;
    }
}
