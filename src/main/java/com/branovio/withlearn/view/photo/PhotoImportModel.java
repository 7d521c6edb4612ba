/*
 * Gets an image from the camera or the gallery and hands it on as a File. The pick and capture
 * methods start activities through the bound activity, whose onActivityResult must pass results to
 * handleActivityResult. That method routes each request code to a handler, which resolves or
 * writes a local file and calls deliverFile. deliverFile sends the file to the crop listener, or
 * to the import listener once a crop result has set resultPending. A non-OK result notifies the
 * import listener with null.
 */
package com.branovio.withlearn.view.photo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;

import androidx.core.content.FileProvider;

import com.branovio.withlearn.R;
import com.branovio.withlearn.session.DeviceInfo;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.ImageUtils;
import com.branovio.withlearn.util.ToastUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * @brief 사진 획득 유틸,
 *        Gallery/Camera 로부터 이미지를 얻어 File 로 제공한다
 */
public class PhotoImportModel {

    public interface ImportListener {
        void onImported(File file);
    }

    public interface CropListener {
        void onCropped(File file);
    }

    public void setImportListener(final ImportListener listener) {
        this.importListener = listener;
    }

    public void setCropListener(final CropListener listener) {
        this.cropListener = listener;
    }

    private ImportListener importListener;
    private CropListener cropListener;

    public static final int REQUEST_CODE_FILE_GALLERY = 3380;
    public static final int REQUEST_CODE_FILE_CAMERA = 3381;
    public static final int REQUEST_CODE_CROP = 3382;

    /**
     * Static, so the pending capture target is shared by all instances and outlives the model that
     * started the capture for as long as the process lives. It holds a file: URI, so
     * handleCameraResult can turn it back into a path.
     */
    private static Uri lastCameraUri;
    boolean cropEnabled;
    /**
     * Set by subclasses; every gallery pick, camera capture and content query goes through it.
     */
    Activity activity;


    public void setCropEnabled(final boolean enabled) {
        this.cropEnabled = enabled;
    }

    /**
     * When true, the next delivered file goes to the import listener instead of the crop listener;
     * set by a successful crop result and cleared in deliverFile.
     */
    private boolean resultPending;


    /**
     * @brief 이미지 획득 요청시 어떤 방식(gallery/camera)으로 획득할 것인지 선택요청.
     *
     */
    public void showImportDialog(final BaseActivity activity) {
        // 사진촬영 / 갤러리

        DialogHelper.createCancelDialog(activity).setTitle(R.string.wl_photoimport_request_title)
                .setItems(R.array.wl_photoimport_request_type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        // Item 0 captures a photo, item 1 opens the gallery, and any other
                        // position does nothing. Both use the activity field, not the activity
                        // passed to this method.
                        if( pos == 0) {
                            captureFromCamera();
                        } else if( pos == 1) {
                            pickFromGallery();
                        }
                    }
                }).show();
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
        activity.startActivityForResult(intent, REQUEST_CODE_FILE_GALLERY);
    }

    public void captureFromCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // A cache subfolder is preferred; if it cannot be created, external storage is used as the
        // capture directory instead.
        final File directory = getOrCreateDirectory(activity.getCacheDir(), "withlearn");
        File captureDir = (directory == null) ? Environment.getExternalStorageDirectory() : directory;
        if (!captureDir.exists()) {
            captureDir.mkdir();
        }
        // The capture file name is "tmpimg" followed by the current time in milliseconds and
        // ".png", so successive captures get distinct names.
        captureDir = new File(captureDir, String.format("%s%d.png", "tmpimg", System.currentTimeMillis()));
        Uri captureUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", captureDir);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.putExtra("data", captureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The same file is remembered as a file: URI so its path can be read back after the camera
        // returns.
        lastCameraUri = Uri.parse(captureDir.toURI().toString());
        activity.startActivityForResult(intent, REQUEST_CODE_FILE_CAMERA);
    }

    /**
     * @return true 면 WVPhotoImportModel 요청, false - non used
     */
    public boolean isImportRequest(final int requestCode) {
        return requestCode == REQUEST_CODE_FILE_CAMERA
                || requestCode == REQUEST_CODE_FILE_GALLERY || requestCode == REQUEST_CODE_CROP;
    }

    /**
     * @brief 요청 이미지 처리결과를 해당 유틸클래스로 전달한다
     *
     */
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Any non-OK result, whatever the request code, ends here with the import listener told
        // null; the branches below only ever see RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            if( this.importListener != null) {
                this.importListener.onImported(null);
            }
            return;
        }

        Log.i("checkIntentData", "" + intent);
        // Gallery and camera results produce a file. A crop result only sets resultPending, so the
        // next delivered file goes to the import listener.
        if (requestCode == REQUEST_CODE_FILE_GALLERY) {
            handleGalleryResult(resultCode, intent);
        } else if (requestCode == REQUEST_CODE_FILE_CAMERA) {
            handleCameraResult(resultCode, intent);
        } else if( requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
            /* 나의 크롭 과정을 거침 */
            resultPending = true;
        } else if( requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE ) {
            final CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == Activity.RESULT_OK) {
                // resultUri 는 성공시 완료된 이미지의 경로를 가짐
                Uri resultUri = result.getUri();
                File cropped = new File(resultUri.getPath());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // resultCode 가 에러 코드일 경우 에러를 조회
                result.getError();
            }
        }
    }

    void handleGalleryResult(final int resultCode, final Intent data) {
        if( resultCode == Activity.RESULT_OK) {
                Uri galleryUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = activity.getContentResolver().query(galleryUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String path = cursor.getString(columnIndex);
                Log.d("imagepath", "" + path);
                // A missing path or a remote "http" path means the image is not a local file. It
                // is then decoded through the content resolver and written as a quality-100 JPEG
                // under a random UUID name in the external camera folder, and that new path is
                // used.
                if( path == null || path.startsWith("http")) {
                    String folder = Environment.getExternalStorageDirectory() + "/dcim/Camera/";
                    File file = new File(folder, UUID.randomUUID()+".jpg");
                    path = file.getAbsolutePath();
                    try {
                        final Bitmap galleryBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), galleryUri);
                        FileOutputStream out = new FileOutputStream(file);
                        galleryBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    } catch (final IOException ignore) {
                        // On a write failure the cursor is closed and the import listener gets
                        // null instead of a file.
                        ignore.printStackTrace();
                        cursor.close();
                        if( this.importListener != null) {
                            this.importListener.onImported(null);
                        }
                        return;
                    }
                } else {
                    getPathFromUri(galleryUri);
                }

                cursor.close();
                final File targetFile = new File(path);
                deliverFile(targetFile);
        }
    }

    /**
     * Returns the DATA column of the first row for the given content URI, closing the cursor
     * before returning; getColumnIndexOrThrow throws if that column is absent.
     */
    public String getPathFromUri(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        res = cursor.getString(column_index);
        cursor.close();
        return res;
    }


    void handleCameraResult(final int resultCode, final Intent data) {
        if( resultCode == Activity.RESULT_OK) {
            String targetFilepath = null;
            // Without a remembered capture target only a toast is shown; no listener is called.
            if (lastCameraUri == null) {
                ToastUtils.postToast(activity, "Failed Camera Import", Gravity.BOTTOM);
                return;
            }
            File savedFile = new File(lastCameraUri.getPath());
            // The camera normally writes the full image to the target file. If that file is
            // absent, a Bitmap in the "data" extra is saved into the folder where the file should
            // have been.
            if (savedFile.exists()) {
                Log.w(TAG, "Found Photo Saved");
                targetFilepath = savedFile.getAbsolutePath();
            } else {
                Log.w(TAG, "Not Found Photo, Check Intent Extra");
                if( data != null && data.hasExtra("data")) {
                    final Bitmap capturedBitmap;
                    capturedBitmap = (Bitmap) data.getExtras().get("data");
                    targetFilepath = ImageUtils.saveBitmapToFile(capturedBitmap, true, savedFile.getParent(), 0);

                } else {
                    ToastUtils.postToast(activity, "Failed Camera Import", Gravity.BOTTOM);
                    return;
                }
            }

            // Whatever the source, the image is decoded, rotated by its EXIF rotation and saved
            // again into the DeviceInfo cache directory, and that copy is what gets delivered.
            final Bitmap capturedBitmap = ImageUtils.decodeSampledBitmap(targetFilepath, 2);
            int orientation = ImageUtils.getExifRotation(targetFilepath);
            String saveImage = ImageUtils.saveBitmapToFile(ImageUtils.rotateBitmap(capturedBitmap, orientation), true, DeviceInfo.getInstance().getCacheDir().getAbsolutePath(), orientation);
            Log.d(TAG, "Saved Image: " + saveImage);
            final File targetFile = new File(saveImage);
            deliverFile(targetFile);
        }
    }

    /**
     * Routes a finished file: normally to the crop listener, which must be set before a result
     * arrives, or to the import listener once resultPending is set. The flag then resets, so the
     * next file goes to the crop listener again.
     */
    void deliverFile(final File targetFile) {
        if( !resultPending) {
            this.cropListener.onCropped(targetFile);
        } else {
            if( this.importListener != null) {
                this.importListener.onImported(targetFile);
            }
            resultPending = false;
        }
    }



    /**
     * Returns the directory, creating it with any missing parents; returns null only when it does
     * not exist and mkdirs fails.
     */
    private File getOrCreateDirectory(final File parent, final String directoryName) {
        final File directory = new File(parent, directoryName);

        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(TAG, "getDirectoryImpl::Failed mkdir - " + parent.getAbsolutePath() + "/" + directoryName);
            return null;
        }

        return directory;
    }

    private static final java.lang.String TAG = "WVPhotoImportModel";




}
