/*
 * A full-screen landscape drawing screen that records strokes, erasures, transforms and imported
 * images through a DrawRecorder and returns the packed recording to its caller. The draw view
 * reports touch phases through the ActionHandler callbacks, which convert sizes and stroke points
 * from view to source units with the shared ScaleTransform and forward them to the recorder only
 * while recording is true. Start, stop, pause and resume are sent to the recorder with integer
 * codes, and the recording and paused flags, overlays and touch blocking change only when
 * recorderListener receives the matching event back. initialize has to run before startRecording,
 * since it creates the recorder and the transform.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branovio.drawplayer.model.DrawEvent;
import com.branovio.drawplayer.model.EtcItem;
import com.branovio.drawplayer.playback.DrawRecorder;
import com.branovio.drawplayer.playback.PackageFile;
import com.branovio.drawplayer.util.ScaleTransform;
import com.branovio.drawplayer.view.CSZoomableDrawView;
import com.branovio.drawplayer.view.FwzDrawPaintView;
import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.view.photo.PhotoImportModel;
import com.branovio.withlearn.view.widget.CircleIconView;
import com.branovio.withlearn.view.widget.SquareIconView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class DrawEditActivity extends BaseActivity
        implements CSZoomableDrawView.ActionHandler {

    /**
     * penTab and eraseTab show which paint mode is active: selectOpaqueMode focuses penTab and
     * selectTransparentMode focuses eraseTab.
     */
    LinearLayout penTab;//펜브럿쉬선택
    LinearLayout eraseTab;
    View previewBar;

    TextView label;
    CSZoomableDrawView drawView;

    CheckBox recordCheck;
    CheckBox penCheck;
    CheckBox eraseCheck;
    CheckBox penSizeCheck;
    CheckBox eraseSizeCheck;

    ImageView toolIconView;

    Drawable toolIcon;

    TableLayout penSizePanel;
    TableLayout erasePanel;
    View panelDivider;

    RelativeLayout startPanel;
    RelativeLayout pausedOverlay;

    PhotoImportModel imagePicker;

    /**
     * True when the draw view is in pen mode, false in eraser mode; the tool click handlers use it
     * to choose between switching tools and toggling the size panel.
     */
    private boolean penMode;

    /**
     * Set only from recorder events: true after a PAUSED event with 1853, false after a RESUMED
     * event with 1854.
     */
    private boolean paused;
    /**
     * True between the recorder's STARTED and STOPPED events; every ActionHandler callback returns
     * early while it is false, so nothing is recorded then.
     */
    private boolean recording;
    /**
     * Chooses alpha 255 or 99 for the pen color; changed only by selectOpaqueMode and
     * selectTransparentMode.
     */
    boolean opaquePaint = true;
    /**
     * Dimension resources for the six size levels; index i goes to the i-th pen and eraser size
     * view, and getStrokeWidth maps a resource back to a width by its position here.
     */
    private int[] strokeSizes = {
            R.dimen.wl_s05m12_stroke_lv1, R.dimen.wl_s05m12_stroke_lv2, R.dimen.wl_s05m12_stroke_lv3,
            R.dimen.wl_s05m12_stroke_lv4, R.dimen.wl_s05m12_stroke_lv5, R.dimen.wl_s05m12_stroke_lv6
    };
    List<SquareIconView> penSizeViews;
    List<CircleIconView> colorViews;
    List<SquareIconView> eraseSizeViews;
    /**
     * Stays true until the first selectTransparentMode call, which applies its own default color
     * and size once and then clears it.
     */
    boolean defaultsApplied = true;
    private DrawRecorder recorder;

    private ScaleTransform scaleTransform;

    /**
     * Components of the last chosen color, kept so the mode switches can rebuild paintColor with a
     * new alpha without looking the color up again.
     */
    int paintRed;
    int paintGreen;
    int paintBlue;

    /**
     * The pen color with the current alpha; starts as the red resource color and is rewritten by
     * each color or mode selection.
     */
    int paintColor;



    /**
     * Sets up the window and views; it has to run before startRecording, which uses the recorder
     * and scaleTransform created here.
     */
    void initialize() {
        paintColor = getResources().getColor(R.color.wl_draw_red);
        // force landscape orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        currentActivity = this;

        // mutate gives this drawable its own state, so the color filter set by setToolColor does
        // not tint other drawables loaded from the same resource.
        toolIcon.mutate();
        setToolColor(R.color.black);

        pausedOverlay.setVisibility(View.GONE);
        // Both overlays swallow touches, so the drawing below cannot be reached while paused or
        // before recording starts.
        pausedOverlay.setOnTouchListener(touchBlocker);

        startPanel.setVisibility(View.VISIBLE);
        startPanel.setOnTouchListener(touchBlocker);

        penSizeCheck.setOnTouchListener(touchBlocker);
        eraseSizeCheck.setOnTouchListener(touchBlocker);


        // Pen and eraser size views share the same six levels, and eraser squares are drawn white;
        // both lists need at least six views or get(i) throws.
        for (int i = 0; i < strokeSizes.length; i++) {
            penSizeViews.get(i).setSquareSize(strokeSizes[i]);
            eraseSizeViews.get(i).setSquareSize(strokeSizes[i]);
            eraseSizeViews.get(i).setSquareColor(R.color.white);        }

        drawView.setActionHandler(this);

        recorder = new DrawRecorder(this);
        scaleTransform = new ScaleTransform();


        imagePicker.setImportListener(fileCallback);
        imagePicker.setCropListener(cropCallback);

        // Drawing stays blocked until the recorder reports STARTED with 1851.
        drawView.setBlockUserInterface(true);

        Point ratioPoint = new Point(); //비율

        // Display Size
        ratioPoint.x = getResources().getDisplayMetrics().widthPixels;
        ratioPoint.y = getResources().getDisplayMetrics().heightPixels;

        // Ratio 설정
        if (ratioPoint.x * 9 < ratioPoint.y * 16) {
            ratioPoint.y = ratioPoint.x * 9 / 16;
        } else {
            ratioPoint.x = ratioPoint.y * 16 / 9;
        }

        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(ratioPoint.x, ratioPoint.y);

        // Ratio 내의 Size
        params.width = ratioPoint.x;
        params.height = ratioPoint.y;

        params.gravity = Gravity.CENTER;

        // The draw view is centered in its FrameLayout parent at the fitted size.
        drawView.setLayoutParams(params);
    }


    /**
     * Applies the default tools, then asks the recorder to start; recording becomes true only when
     * STARTED arrives.
     */
    void startRecording() {
        // Draw Default Pen
        enablePenMode();
        selectPaintColor(colorViews.get(0));
        selectPenSize(penSizeViews.get(penSizeViews.size() - 1));
        selectEraseSize(eraseSizeViews.get(2));

        // The view rect comes from the draw view's current size, so the view must already be laid
        // out or the width and height read here are zero; every later view-to-source conversion
        // uses this rect.
        scaleTransform.setViewRect(new RectF(0F, 0F,
                drawView.getWidth(), drawView.getHeight()));
        recorder.setListener(recorderListener);
        // 1851: start request, answered by STARTED in recorderListener
        recorder.start(1851, null);
    }

    /**
     * Only requests a pause or resume, and paused flips later in recorderListener; when not
     * recording the check box is just reset and nothing is sent.
     */
    void toggleRecordPause() {
        if (!recording) {
            recordCheck.setChecked(false);
            return;
        }

        // 1853: pause drawing, 1854: resume drawing
        if (!paused) {
            recorder.pause(1853, null);
            recordCheck.setChecked(false);
        } else {
            recorder.resume(1854, null);
            recordCheck.setChecked(true);
        }
    }

    /**
     * Both erase methods change the view first and add the matching recorder event only while
     * recording, so an erase made while not recording is not recorded.
     */
    void eraseDrawing() {
        drawView.clearDrawing();

        if (recording) {
            recorder.eraseDraw();
        }
    }

    void eraseEverything() {
        drawView.clearAll();

        if (recording) {
            recorder.eraseAll();
        }
    }

    /**
     * A tap on the inactive tool switches to it and closes the panels; a tap on the already active
     * tool toggles its size panel and the divider. onEraseToolClick does the same for the eraser.
     */
    void onPenToolClick() {
        if (!penMode) {
            enablePenMode();
            collapseSubPanels();
        } else {
            penCheck.setChecked(true);

            if (penSizePanel.getVisibility() != View.VISIBLE) {
                penSizePanel.setVisibility(View.VISIBLE);
                penSizeCheck.setChecked(true);
                panelDivider.setVisibility(View.VISIBLE);
            } else {
                collapseSubPanels();
            }
        }
    }

    void onEraseToolClick() {
        if (penMode) {
            enableEraseMode();
            collapseSubPanels();
        } else {
            eraseCheck.setChecked(true);

            if (erasePanel.getVisibility() != View.VISIBLE) {


                eraseSizeCheck.setChecked(true);
                erasePanel.setVisibility(View.VISIBLE);
                panelDivider.setVisibility(View.VISIBLE);
            } else {
                collapseSubPanels();
            }
        }
    }

    void closeSubPanels() {
        collapseSubPanels();
    }

    private void enablePenMode() {
        setPenMode(true);
    }

    private void enableEraseMode() {
        setPenMode(false);
    }

    /**
     * Keeps penMode, the draw view's mode and both check boxes in step, with the two checks set
     * opposite.
     */
    private void setPenMode(boolean penModeEnabled) {
        this.penMode = penModeEnabled;

        if (penMode) {
            drawView.setPenMode();
        } else {
            drawView.setEraserMode();
        }

        penCheck.setChecked(penModeEnabled);
        eraseCheck.setChecked(!penModeEnabled);
    }

    /**
     * SRC_ATOP tints the icon's opaque pixels with the color while keeping its alpha.
     */
    private void setToolColor(int colorRid) {
        int toolColor = ContextCompat.getColor(this, colorRid);


        toolIcon.setColorFilter(toolColor, PorterDuff.Mode.SRC_ATOP);
        toolIconView.setImageDrawable(toolIcon);
    }

    /**
     * Checks only the view whose id matches and unchecks the rest; the match sets the pen width
     * from getStrokeWidth and resizes the preview bar. A view whose id matches none just unchecks
     * them all.
     */
    void selectPenSize(View view) {
        for (SquareIconView sizeView : penSizeViews) {
            if (view.getId() == sizeView.getId()) {
                sizeView.setChecked(true);
                drawView.setPaintWidth(getStrokeWidth(sizeView.getLastSizeResourceId()));


                // set preview width
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, (int) scaleTransform.toViewX(getStrokeWidth(sizeView.getLastSizeResourceId()) * 1.7f));
                params.gravity = Gravity.CENTER;

                previewBar.setLayoutParams(params);
            } else {
                sizeView.setChecked(false);

            }
        }
    }

    /**
     * Checks the matching color view, tints the tool icon and stores the color's RGB so the mode
     * switches can reuse it; every pen size square is then redrawn black.
     */
    void selectPaintColor(View view) {
        for (CircleIconView colorView : colorViews) {
            if (view.getId() == colorView.getId()) {
                colorView.setChecked(true);
                setToolColor(colorView.getImageResourceId());


                paintRed = Color.red(ContextCompat.getColor(this, colorView.getImageResourceId()));
                paintGreen = Color.green(ContextCompat.getColor(this, colorView.getImageResourceId()));
                paintBlue = Color.blue(ContextCompat.getColor(this, colorView.getImageResourceId()));

                // 이곳에서 프리뷰바의 칼라 설정
                if (opaquePaint) {
                    drawView.setPaintColor(ContextCompat.getColor(this, colorView.getImageResourceId()));
                    paintColor = Color.argb(255, paintRed, paintGreen, paintBlue);
                } else {
                    paintColor = Color.argb(99, paintRed, paintGreen, paintBlue);
                    drawView.setPaintColor(Color.argb(99, paintRed, paintGreen, paintBlue));
                }

                previewBar.setBackgroundColor
                        (ContextCompat.getColor(this, colorView.getImageResourceId()));


                for (SquareIconView sq : penSizeViews) {
                    sq.setSquareColor(R.color.black);


                }
            } else {
                colorView.setChecked(false);
            }
        }
    }

    /**
     * Works like selectPenSize but for the eraser, and closes the size panels after any selection.
     */
    void selectEraseSize(View view) {
        for (SquareIconView sizeView : eraseSizeViews) {
            if (view.getId() == sizeView.getId()) {
                sizeView.setChecked(true);
                drawView.setEraseSize(getStrokeWidth(sizeView.getLastSizeResourceId()));


            } else {
                sizeView.setChecked(false);
            }
        }

        collapseSubPanels();
    }

    /**
     * Rebuilds paintColor from the stored RGB at full alpha and focuses penTab.
     */
    void selectOpaqueMode() {

        opaquePaint = true;

        penTab.setBackgroundResource(R.drawable.tab_focused_round);
        eraseTab.setBackgroundResource(R.drawable.tab_unfocused_round);

        paintColor = Color.argb(255,paintRed,paintGreen,paintBlue);
        drawView.setPaintColor(paintColor);
    }


    void selectTransparentMode() {

        opaquePaint = false;

        // The first switch to transparent mode applies the second color and the third pen size;
        // since opaquePaint is already false, selectPaintColor gives that color alpha 99.
        if (defaultsApplied) {
            selectPaintColor(colorViews.get(1));
            selectPenSize(penSizeViews.get(2));

            defaultsApplied = false;
        }

        eraseTab.setBackgroundResource(R.drawable.tab_focused_round);
        penTab.setBackgroundResource(R.drawable.tab_unfocused_round);


        paintColor = Color.argb(99,paintRed,paintGreen,paintBlue);
        drawView.setPaintColor(paintColor);
    }

    /**
     * Walks strokeSizes from the last entry down, adding 6 for each entry passed before the match:
     * lv6 gives 3, lv5 gives 9 and lv1 gives 33, so higher levels are thinner. A resource not in
     * the array passes all six and gives 39.
     */
    private int getStrokeWidth(int selectedSizeRid) {
        int swidth = 3;

        for (int idx = strokeSizes.length - 1; idx > -1; idx--) {
            if (selectedSizeRid == strokeSizes[idx]) {
                break;
            }
            swidth += 6;
        }

        return swidth;
    }

    /**
     * Unchecks both size toggles and hides both panels and the divider; the pen or eraser mode
     * stays as it is.
     */
    void collapseSubPanels() {

        penSizeCheck.setChecked(false);
        eraseSizeCheck.setChecked(false);

        penSizePanel.setVisibility(View.GONE);
        erasePanel.setVisibility(View.GONE);

        panelDivider.setVisibility(View.GONE);


    }



    /**
     * When not paused, a stop with no file is sent and the activity finishes without waiting for
     * STOPPED; when paused it finishes as cancelled without a stop request.
     */
    void confirmCancel(){

        DialogHelper.createConfirmCancelDialog(this, R.string.s05m12_cancel_title,
                R.string.s05m12_cancel_msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(!paused) {
                    recorder.stop(1852, null);
                    finish();
                } else {
                    cancelAndFinish();
                }
            }
        }).show();


    }


    /**
     * Shows a progress dialog and asks the recorder to stop into a time-stamped .fwz file in the
     * cache dir; the dialog is closed in onDrawingSaved, or in onError when the stop fails.
     */
    void exportDrawing(){

        ProgressDialogUtils.show(this,false);

        String fileName = String.format(Locale.getDefault(), "drawing-%d.fwz", System.currentTimeMillis());

        File outFile = new File(getCacheDir().getAbsolutePath(), fileName);

        // 1852: stop request, the saved file comes back in STOPPED
        recorder.stop(1852, outFile);
    }

    void cancelAndFinish(){

        setResult(RESULT_CANCELED);
        finish();

    }

    /**
     * Runs from the STOPPED event: packs the recorder's data with the saved file and returns the
     * package under "exdrawfile", or RESULT_CANCELED when packing gives null or a file that does
     * not exist. The activity finishes in both cases.
     */
    void onDrawingSaved(File drawFile){

        File packageFile = PackageFile.pack(recorder, drawFile.getAbsolutePath());

        ProgressDialogUtils.dismiss();

        if (packageFile != null && packageFile.exists()) {
            Intent result = new Intent();
            result.putExtra("exdrawfile", packageFile);

            setResult(RESULT_OK, result);
        } else {
            Log.e("s05m12", "Failed to Packaging");
            setResult(RESULT_CANCELED);
        }

        finish();

    }



    /*
        Image Related Listeners
     */

    public static PhotoImportModel.CropListener cropCallback = new PhotoImportModel.CropListener() {
        @Override
        public void onCropped(File croppedImageFile) {
            // Opens the cropper on an existing file, started from currentActivity because this
            // static listener has no activity of its own; a file that does not exist is ignored.
            if (croppedImageFile.exists()) {

                CropImage.activity(Uri.fromFile(croppedImageFile)).setGuidelines(CropImageView.Guidelines.ON)
                        .start(currentActivity);
            }
        }
    };

    public PhotoImportModel.ImportListener fileCallback = new PhotoImportModel.ImportListener() {

        @Override
        public void onImported(File importedFile) {
            // Null means nothing was imported: after 300 ms the recorder resumes with 1854, which
            // clears the paused overlay. A file resumes with 1843, so the RESUMED handler adds it
            // as an image.
            if(importedFile==null){
                try {Thread.sleep(300);} catch (InterruptedException e) {}
                recorder.resume(1854, importedFile);
            }
            else {
                Log.i("checkImageFile3","status: "+paused+", "+recording+" imagePath : "+
                        importedFile.getAbsolutePath() + "  imageName : "+importedFile.getName());
                // 1843: resume with an imported image
                recorder.resume(1843, importedFile);
            }
        }
    };

    /**
     * Drives the UI from recorder events; each case checks the code sent with the request, so one
     * event type can mean different things.
     */
    private DrawRecorder.RecorderListener recorderListener = new DrawRecorder.RecorderListener() {

        @Override
        public void onEvent(DrawRecorder.RecordEvent type, int extra, Object extras) {
            Log.e("onRecorderStatusChanged","nowStatus: "+type.name());
            switch (type) {
                case STARTED:
                    // STARTED sets recording for any code, but only 1851 from startRecording
                    // unblocks drawing and hides the start panel.
                    recording = true;

                    if (extra==1851) {
                        recordCheck.setChecked(true);
                        startPanel.setVisibility(View.GONE);
                        drawView.setBlockUserInterface(false);
                    }

                    break;

                case STOPPED:
                    recording = false;

                    // A stop with 1852 carries the target file, or null when cancelled; null
                    // finishes as cancelled, while a file goes to onDrawingSaved.
                    if (extra==1852) {

                        File outFile =null;

                        if(extras!=null) {
                            outFile = (File)extras;
                        }

                        if(outFile==null){
                            cancelAndFinish();
                        } else {
                            onDrawingSaved(outFile);
                        }
                    }
                    break;

                case PAUSED:

                    // 1841: camera capture, 1842: gallery pick, 1853: paused by the user
                    if(extra==1841) imagePicker.captureFromCamera();
                    else if(extra==1842) imagePicker.pickFromGallery();
                    else if(extra==1853) {
                        pausedOverlay.setVisibility(View.VISIBLE);
                        drawView.setBlockUserInterface(true);
                        paused=true;
                    }

                    break;

                case RESUMED:

                    if(extra==1843) {
                        File imageFile=(File)extras;
                        Log.i("check_Async_Finish","imagePath : "+
                                imageFile.getAbsolutePath() + "  imageName : "+imageFile.getName());
                        // The index from addAttachment links the view's image to the recorded
                        // events; when not recording, -1 is passed instead.
                        if(recording) {
                            int idx= recorder.addAttachment(imageFile, EtcItem.EtcType.IMAGE);
                            drawView.addImageFile(imageFile,idx);
                        }
                        else drawView.addImageFile(imageFile,-1);
                    }
                    else if(extra==1854){
                        File imageFile=(File)extras;
                        pausedOverlay.setVisibility(View.GONE);
                        drawView.setBlockUserInterface(false);
                        paused=false;
                    }

                    break;
            }
        }

        @Override
        public void onError(DrawRecorder.RecordEvent type, Exception e, int extra, Object extras) {

            // Failures are logged. A failed 1852 stop closes the progress dialog and finishes as
            // cancelled. The recording and paused flags, the panels and the touch
            // block keep their current state.
            Log.e("onRecorderStatusFailed","nowStatus: "+type.name());
            if (extra == 1852) {
                ProgressDialogUtils.dismiss();
                cancelAndFinish();
            }


        }
    };

    /**
     * Returns true for every event, so a view with this listener consumes all touches and nothing
     * beneath it receives them.
     */
    View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Lets the static cropCallback reach an activity to start the cropper from.
     */
    static Activity currentActivity;

    /**
     * Reads the package returned by onDrawingSaved; null when the result has no such extra, as
     * after a cancel.
     */
    public static File getDrawFile(Intent data){
        if(data.hasExtra("exdrawfile"))
            return (File)data.getSerializableExtra("exdrawfile");
        else return null;
    }

    /**
     * Both requests pause the recorder, with 1841 and 1842, which the PAUSED handler turns into a
     * camera capture or a gallery pick; nothing is sent when not recording.
     */
    void requestPause(){
        if(recording)
            recorder.pause(1841,null);
    }

    void requestResume(){
        if(recording)
            recorder.pause(1842,null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                String fileUri = result.getUri().toString();
                String[] fileNames =fileUri.split("file://");

                File img = new File(fileNames[1]);

                Log.i("checkImageFile3","status: "+paused+", "+recording+" imagePath : "+
                        img.getAbsolutePath() + "  imageName : "+img.getName());
                recorder.resume(1843, img);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Log.e("s05m12", "Crop failed", result.getError());
                recorder.resume(1854, null);
            } else {
                recorder.resume(1854, null);
            }
        }

        // Import results go to the picker, which reports back through fileCallback.
        if (imagePicker.isImportRequest(requestCode)) {
            imagePicker.handleActivityResult(requestCode,resultCode,data);
        }
    }


    @Override
    public void onBackPressed(){
        confirmCancel();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points to this instance, so destroying an older instance does
        // not clear a newer one.
        if (currentActivity == this) currentActivity = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onImageTransform(int imageItemIndex, float posX, float posY, float width, float height) {
        // Image sizes are converted to source units while the position is passed as given.
        if(!recording) return;
        recorder.beginImage(imageItemIndex, new PointF(posX,posY),new PointF(scaleTransform.toSourceX(width), scaleTransform.toSourceY(height)));
    }

    @Override
    public void onPhaseUpdate(CSZoomableDrawView.DragPhase currentPhase, float x, float y) {

        if(!recording) return;

        // Stroke points are converted to source units, so the recording does not depend on the
        // view's size.
        float positionX = scaleTransform.toSourceX(x);
        float positionY = scaleTransform.toSourceY(y);


        if (currentPhase==CSZoomableDrawView.DragPhase.START) {

            // The start of a stroke fixes its type, color and width: pen mode records a DRAW with
            // the pen width, eraser mode an ERASE with the erase size.
            recorder.beginStroke(positionX, positionY,
                    drawView.getPaintMode()== FwzDrawPaintView.DrawMode.MODE_PEN ? DrawEvent.DrawEventType.DRAW : DrawEvent.DrawEventType.ERASE,
                    drawView.getPaintColor(),
                    drawView.getPaintMode()== FwzDrawPaintView.DrawMode.MODE_PEN ? drawView.getPaintWidth() : drawView.getEraseSize());

        } else if (currentPhase==CSZoomableDrawView.DragPhase.MOVE) {

            recorder.addPoint(positionX, positionY);

        } else if (currentPhase==CSZoomableDrawView.DragPhase.END) {

            recorder.endPoint(positionX, positionY);
        }
    }

    @Override
    public void onPhaseTransform(CSZoomableDrawView.DragPhase currentPhase,float posX, float posY, float sizeX, float sizeY) {

        if(!recording) return;

        PointF pointPos=new PointF(posX,posY);
        // As in the other transform callbacks, only the size is converted; pointPos keeps the view
        // values.
        PointF pointSize=new PointF(scaleTransform.toSourceX(sizeX),scaleTransform.toSourceY(sizeY));

        if (currentPhase==CSZoomableDrawView.DragPhase.START) {

            recorder.beginTransform(pointPos,pointSize);

        } else if (currentPhase==CSZoomableDrawView.DragPhase.MOVE) {

            recorder.moveTransform(pointPos,pointSize);

        } else if (currentPhase==CSZoomableDrawView.DragPhase.END) {

            recorder.endTransform(pointPos,pointSize);
        }


    }




    @Override
    public void onImagePhase(CSZoomableDrawView.DragPhase currentPhase, int imageItemIndex, float posX, float posY, float sizeX, float sizeY) {

        if(!recording) return;

        PointF pointPos=new PointF(posX,posY);
        PointF pointSize=new PointF(scaleTransform.toSourceX(sizeX),scaleTransform.toSourceY(sizeY));

        if (currentPhase==CSZoomableDrawView.DragPhase.START) {

            // The image transform begins with an empty (0,0) size; the MOVE and END events carry
            // the converted size.
            recorder.beginImageTransform(imageItemIndex,pointPos,new PointF());

        } else if (currentPhase==CSZoomableDrawView.DragPhase.MOVE) {

            recorder.moveImage(imageItemIndex, pointPos,pointSize);


        } else if (currentPhase==CSZoomableDrawView.DragPhase.END) {
            recorder.endImage(imageItemIndex,pointPos,pointSize);

        }

    }


}
