/*
 * Crop screen logic shared by subclasses. It shows photoFile in a CropView with a square viewport,
 * writes the crop back over that same file as PNG, and returns the file under the "exfile" extra.
 * Subclasses must bind cropView, importModel, photoFile and groupImage before setupCrop and
 * saveCroppedPhoto run. Group images are not returned as an activity result; they go through the
 * import model to CreateGroupActivity's static listener.
 */
package com.branovio.withlearn.view.photo;

import android.content.Intent;
import android.graphics.Bitmap;

import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.view.s02.CreateGroupActivity;
import com.branovio.withlearn.view.account2.DrawEditActivity;
import com.lyft.android.scissors.CropView;

import java.io.File;

public class BaseCropActivity  extends BaseActivity {
    CropView cropView;
    PhotoImportModel importModel;
    File photoFile;
    DrawEditActivity compressor;
    boolean groupImage;

    void setupCrop() {
        compressor  = new DrawEditActivity();
        // With a null photoFile nothing is loaded and the viewport ratio is left unchanged.
        if (photoFile != null) {
            cropView.extensions().load(photoFile);
            cropView.setViewportRatio( 1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    void saveCroppedPhoto() {
        Intent resultIntent = new Intent();
        try {
            // get() blocks until the cropped bitmap is written, so photoFile already holds the
            // crop when it is put in the result.
            cropView.extensions()
                    .crop()
                    .quality(90)
                    .format(Bitmap.CompressFormat.PNG)
                    .into(photoFile)
                    .get();
            resultIntent.putExtra("exfile", photoFile);
            if(groupImage) {
                forwardResult(RESULT_OK, resultIntent);
            }else{
                setResult(RESULT_OK, resultIntent);
            }
            finish();
        } catch (Exception ignore) {
            ignore.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public void forwardResult(final int resultCode, final Intent data) {
        importModel.setImportListener(CreateGroupActivity.photoCaptureListener);
        importModel.handleActivityResult(PhotoImportModel.REQUEST_CODE_CROP, resultCode, data);
    }
}
