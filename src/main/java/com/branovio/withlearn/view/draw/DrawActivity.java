/*
 * Runs a multi-page drawing pad for answering one quest, with a pen, an eraser, colour swatches
 * and size pickers. Each page lives as a PNG file in a per-session cache directory, and only the
 * current page is held in the drawing view. Changing page saves the view's bitmap to the page
 * being left and then loads the target page's file. A preview strip shows the bottom of the page
 * above. Finishing saves the current page, stacks all pages vertically into one merged file, and
 * reports it both through the activity result and through whichever static callback applies.
 */
package com.branovio.withlearn.view.draw;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branovio.drawplayer.util.CacheDirectory;
import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRQuestInfo;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.qbook.WOQbAnswer;
import com.branovio.withlearn.rest.qbook.WOQbookContent;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoContent;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.ImageUtils;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListView;
import com.branovio.withlearn.view.s06.QbookTestActivity;
import com.branovio.withlearn.view.widget.CircleIconView;
import com.branovio.withlearn.view.widget.DrawingView;
import com.branovio.withlearn.view.widget.SquareIconView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity to draw an answer. (drawing pad)
 */
public class DrawActivity extends BaseActivity implements Serializable {

    // region Listener interfaces

    /**
     * Callback for the drawn result and for cancelling the test.
     */
    public interface ResultListener {

        /**
         * Called when user saves the drawn content.
         *
         * @param questNum
         *            The quest number.
         * @param bitmapFile
         *            The file has merged image with all pages.
         */
        public abstract void onSaved(int questNum, File bitmapFile);

        /**
         * Called when user cancels the test.
         */
        public abstract void onCancel();
    }

    /**
     * Receives the merged answer file from finishWithExitCallback, after the activity result has
     * been set and finish() has been called.
     */
    public interface ExitCallback {
        public abstract void onResult(int questNum, File bitmapFile);
    }

    /**
     * Receives the merged answer file from finishWithSaveCallback, after the activity result has
     * been set and finish() has been called.
     */
    public interface SaveCallback {
        public abstract void onSaved(int questNum, File bitmapFile);
    }

    // endregion

    // region Instance members

    Activity activity;

    /**
     * These view fields are dereferenced without null checks, so they must all be bound before
     * initViews runs.
     */
    LinearLayout bottomLayout;
    TextView timerText;
    TextView titleText;
    Button saveButton;
    Button nextQuestButton;

    QuestSegmentListView segmentPanel;

    LinearLayout overlayLayout;

    Button hintButton;

    DrawingView drawView;
    ImageView progressImage;
    ImageView previewImage;
    CheckBox penCheck;
    CheckBox eraserCheck;
    ImageView colorPreview;
    Drawable backgroundDrawable;
    LinearLayout toolLayout;
    TableLayout penPanel;
    TableLayout eraserPanel;
    List<CircleIconView> penSizeCircles;
    List<CircleIconView> eraseSizeCircles;
    List<SquareIconView> colorSwatches;
    CheckBox penSizeCheck;
    CheckBox eraserSizeCheck;
    View panelBackground;

    RelativeLayout toolbarLayout;

    Button prevPageButton;
    Button nextPageButton;

    /**
     * Returned unchanged as "extag_int" in the result intent; it stays -1 unless something else
     * assigns it.
     */
    int extraTag = -1;
    float strokeScale;

    /**
     * The listeners are static, so one value is shared by every instance and outlives any single
     * activity; each stays set until replaced. The shown code reads them only when finishing or
     * cancelling.
     */
    static ResultListener resultListener;
    static SaveCallback saveCallback;
    static ExitCallback exitCallback;

    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public static void setSaveCallback(SaveCallback cb) {
        saveCallback = cb;
    }

    public static void setExitCallback(ExitCallback cb) {
        exitCallback = cb;
    }


    /**
     * Six stroke-size dimension resources in order. Entry i is applied to the i-th pen circle and
     * the i-th eraser circle. paintWidthFor and eraseWidthFor turn a resource back into a pixel
     * width by its position, counting from the end.
     */
    private int[] strokeSizeResIds = {
            R.dimen.wl_s05m12_stroke_lv1,
            R.dimen.wl_s05m12_stroke_lv2,
            R.dimen.wl_s05m12_stroke_lv3,
            R.dimen.wl_s05m12_stroke_lv4,
            R.dimen.wl_s05m12_stroke_lv5,
            R.dimen.wl_s05m12_stroke_lv6};

    /**
     * Created in initViews with a time-based name, and holds every page file of this session.
     */
    private CacheDirectory drawingPad;
    private boolean penMode;
    /**
     * currentPage starts at -1, so the first createPageFile inserts at index 0 and makes page 0
     * current; previousPage then holds -1.
     */
    private int previousPage = 0;
    private int currentPage = -1;
    /**
     * Ordered from top to bottom. The list index is the page number, and mergePages stacks the
     * files in this order.
     */
    private List<File> pageFiles = new ArrayList<>();
    private File tempFile = null;
    private String savedFilePath;
    int timeLimit = 0;
    boolean isLast = false;
    List<WOQbookContent> contents = new ArrayList<>();
    boolean qbookIncluded = false;
    boolean isFirst = true;
    List<WOQbAnswer> answers = new ArrayList<>();

    WOQbookContent currentContent;
    WOQuestFeed questFeed;
    WOQbAnswer answerItem;
    private WOQuestInfoContent questInfo;
    int questNum;
    String groupName;
    String groupSeq;
    String questSeq;
    boolean answered;
    boolean feedCreated;

    // endregion

    // region Internal BaseActivity methods
    @Override
    public void onBackPressed() {
        // disable
    }

    /**
     * Reads the launch extras and sets up the toolbar, the tools, the page list and the optional
     * quest content. "answeritem" must be present, because its answer file is read with no null
     * check.
     */
    void initViews() {
        activity = this;
        Bundle bundle = getIntent().getExtras();

        // Unchecked cast of the serialized content list.
        contents = (List<WOQbookContent>) bundle.getSerializable("content");

        questSeq = bundle.getString("questseq");
        groupSeq = bundle.getString("groupseq");
        timeLimit = bundle.getInt("tmlimit");
        questNum = bundle.getInt("questnum");
        answerItem = (WOQbAnswer) bundle.getSerializable("answeritem");
        isLast = bundle.getBoolean("islast", false);

        // Locks the pad to landscape, following the sensor between the two landscape directions.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        timerText.setVisibility(View.GONE);
        progressImage.setVisibility(View.GONE);
        titleText.setText("");

        // Timer ticks come from QbookTestActivity. timerText stays hidden until the first tick
        // makes it visible.
        QbookTestActivity.setTimeListener(timerListener);

        saveButton.setVisibility(View.VISIBLE);
        nextQuestButton.setVisibility(View.VISIBLE);

        // On the last question the next-question button is disabled and dimmed to 30% opacity.
        if(isLast){
            nextQuestButton.setEnabled(false);
            nextQuestButton.setAlpha(0.3f);
        }else{
            nextQuestButton.setEnabled(true);
            nextQuestButton.setAlpha(1.0f);
        }

        // The pad starts with the previous-page button shown and the next-page button hidden.
        prevPageButton.setVisibility(View.VISIBLE);
        nextPageButton.setVisibility(View.GONE);

        // mutate() gives this drawable its own state, so the colour filter from updateColorPreview
        // does not tint other drawables loaded from the same resource.
        backgroundDrawable.mutate();
        updateColorPreview(R.color.black);

        // Block touch on the pen size and eraser size check boxes
        penSizeCheck.setOnTouchListener(touchBlocker);
        // touchBlocker consumes every touch, so the user cannot toggle these size check boxes;
        // only the panel methods change their state.
        eraserSizeCheck.setOnTouchListener(touchBlocker);

        // The loop expects both circle lists to hold at least as many entries as strokeSizeResIds
        // (six).
        for (int i = 0; i < strokeSizeResIds.length; i++) {
            penSizeCircles.get(i).setCircleSize(strokeSizeResIds[i]);
            eraseSizeCircles.get(i).setCircleSize(strokeSizeResIds[i]);
            eraseSizeCircles.get(i).setCircleColor(R.color.white);
        }

        // The (int) cast truncates the millisecond time; the value only serves to give this
        // session its own directory name.
        drawingPad = CacheDirectory.create(this, String.format(Locale.getDefault(), "drawingPad-%d", (int) System.currentTimeMillis()));

        // With no saved answer, one empty page file is added as page 0. Otherwise splitting waits
        // for the first layout, because it needs the drawing view's real width and height.
        if (answerItem.getAnswerFile() == null) {
            createPageFile();
        } else {
            drawView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing the listener first makes the split run only once, not on every
                    // later layout.
                    drawView.removeOnLayoutChangeListener(this);
                    splitIntoPages(answerItem.getAnswerFile());
                    // The whole answer image is loaded into the view, while pageFiles now hold the
                    // split pages.
                    loadPageBitmap(answerItem.getAnswerFile());
                    // currentPage was still -1 here, and it now points at the first split page.
                    currentPage = 0;
                }
            });
        }

        // draw view
        drawView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                drawView.removeOnLayoutChangeListener(this);
                // Default tools are applied after layout. Pen mode is on, with the first swatch
                // colour and the last pen circle (lv6, which paintWidthFor maps to 3). The eraser
                // uses the third circle, which maps to 27 if it holds lv3.
                enablePenMode();
                onColorSelected(colorSwatches.get(0));
                onStrokeSelected(penSizeCircles.get(penSizeCircles.size() - 1)); //Last
                onEraseSizeSelected(eraseSizeCircles.get(2));
            }
        });

        // The quest content and the overlay are built only when a feed exists and a quest seq was
        // passed. In every other case the overlay and the hint button are both hidden.
        if(questFeed != null){
            if(questSeq != null) {
                // The overlay starts visible with the hint button hidden. One tap hides the
                // overlay and shows the hint button.
                overlayLayout.setVisibility(View.VISIBLE);
                hintButton.setVisibility(View.GONE);

                // Tapping the overlay hides it and shows the hint button
                overlayLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        overlayLayout.setVisibility(View.GONE);
                        hintButton.setVisibility(View.VISIBLE);
                        return true;
                    }
                });

                LinearLayout contentListLayout = findViewById(R.id.wl_quest_item_layout);
                ImageView questTypeIcon = findViewById(R.id.wl_quest_type_icon);

                // Segment views are not kept while the content is being built. loadQuestInfo
                // switches this back to true.
                segmentPanel.setKeepViews(false);

                // currentContent is overwritten on every pass and ends up as the last item in the
                // list.
                for (int i = 0; i < contents.size(); i++) {
                    currentContent = contents.get(i);
                    if(currentContent.getType().equals(WREnum.QBCTYPE.text)){
                        // The question-book header is inflated at most once, however many text
                        // entries the list holds.
                        if(!qbookIncluded){
                            View qbLayout = LayoutInflater.from(activity).inflate(R.layout.include_qbook_content, null);
                            contentListLayout.addView(qbLayout);
                            qbookIncluded = true;
                        }

                        questTypeIcon.setVisibility(View.VISIBLE);

                        // A text-type expression becomes a TextView. Any other type treats expstr
                        // as an image source handed to WRImage.
                        if(currentContent.getExpType().equals(WREnum.QDATA.text)){
                            TextView textView = new TextView(activity);
                            String str = currentContent.getExpstr();
                            textView.setText(str);
                            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            contentListLayout.addView(textView);
                        }else{
                            ImageView imageView = new ImageView(activity);
                            String str = currentContent.getExpstr();
                            WRImage image = new WRImage(str);
                            image.inject(imageView);

                            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            contentListLayout.addView(imageView);
                        }
                    }else if(currentContent.getType().equals(WREnum.QBCTYPE.quest)){
                        // Each quest entry gets a header with a 1-based, two-digit number
                        // (questNum 0 gives 01), and then triggers loadQuestInfo.
                        View questLayout = LayoutInflater.from(this).inflate(R.layout.include_qbook_quest, null);

                        TextView questNumTextView = questLayout.findViewById(R.id.questnum_textview);

                        questNumTextView.setText(String.format("문제 %02d", questNum+1));

                        contentListLayout.addView(questLayout);
                        loadQuestInfo();
                    }
                }

            }else{
                overlayLayout.setVisibility(View.GONE);
                hintButton.setVisibility(View.GONE);
            }
        }else {
            overlayLayout.setVisibility(View.GONE);
            hintButton.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a feed only when none exists, filling its group and quest fields when a quest seq is
     * known, and records this in feedCreated. It then shows the progress dialog, which
     * loadQuestInfo and onQuestInfoLoaded dismiss.
     */
    protected void prepareQuest() {
        if (questFeed == null) {
            questFeed = new WOQuestFeed();

            if (questSeq != null) {
                questFeed.setGroupSeq(groupSeq);
                questFeed.setGroupName(groupName);
                questFeed.setQuestSeq(questSeq);
            }

            feedCreated = true;
        }

        ProgressDialogUtils.show(this, false);
    }

    /**
     * Saves the current page, merges all pages into one file and finishes with the result.
     */
    void finishWithResult() {
        // Save current page content
        ImageUtils.saveBitmap(drawView.getBitmap(), false, pageFiles.get(currentPage).getAbsolutePath(), 0);
        // Merge all pages into one file
        savedFilePath = mergePages(pageFiles);
        // The current page is saved first so its latest strokes are part of the merge. The File
        // object is built even if nothing was written, and its existence alone decides between
        // RESULT_OK and RESULT_CANCELED.
        File result = new File(savedFilePath);

        if (result.exists()) {
            // Result intent
            Intent resultIntent = new Intent();
            resultIntent.putExtra("exbitmap", result);
            resultIntent.putExtra("extag_int", extraTag);
            setResult(RESULT_OK, resultIntent);
        } else {
            setResult(RESULT_CANCELED);
        }

        // The static listener is read into a local before the null check.
        DrawActivity.ResultListener listener = resultListener;

        // The listener is called in both the OK and the cancelled case with the same File.
        if (listener != null) {
            listener.onSaved(questNum, result);
        }

        finish();
    }

    /**
     * Does nothing at all when no save callback is set: no page is saved and the activity stays
     * open. The callback runs after finish(), which only asks for the activity to close.
     */
    void finishWithSaveCallback() {
        if (saveCallback != null) {
            // Save current page content
            ImageUtils.saveBitmap(drawView.getBitmap(), false, pageFiles.get(currentPage).getAbsolutePath(), 0);
            // Merge all pages into one file
            savedFilePath = mergePages(pageFiles);
            File result = new File(savedFilePath);

            if (result.exists()) {
                // Result intent
                Intent resultIntent = new Intent();
                resultIntent.putExtra("exbitmap", result);
                resultIntent.putExtra("extag_int", extraTag);
                setResult(RESULT_OK, resultIntent);
            } else {
                setResult(RESULT_CANCELED);
            }

            finish();

            saveCallback.onSaved(questNum, result);
        }
    }

    /**
     * Same flow as finishWithSaveCallback, but gated on and reported to the exit callback.
     */
    void finishWithExitCallback() {
        if (exitCallback != null) {
            // Save current page content
            ImageUtils.saveBitmap(drawView.getBitmap(), false, pageFiles.get(currentPage).getAbsolutePath(), 0);
            // Merge all pages into one file
            savedFilePath = mergePages(pageFiles);
            File result = new File(savedFilePath);

            if (result.exists()) {
                // Result intent
                Intent resultIntent = new Intent();
                resultIntent.putExtra("exbitmap", result);
                resultIntent.putExtra("extag_int", extraTag);
                setResult(RESULT_OK, resultIntent);
            } else {
                setResult(RESULT_CANCELED);
            }

            finish();

            exitCallback.onResult(questNum, result);
        }
    }

    /**
     * Shows confirm cancel dialog and cancel test if user confirmed.
     */
    void showCancelDialog() {
        // On confirmation the result is set to cancelled, resultListener is told, and the activity
        // closes without saving any page.
        DialogHelper.createConfirmCancelDialog(this, R.string.s05m12_cancel_test_title,
                R.string.s05m12_cancel_test_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        resultListener.onCancel();
                        finish();
                    }
                }).show();
    }

    void clearDrawing() { drawView.clear(); }

    /**
     * When the eraser is active, the first tap switches to pen mode and closes the panels. While
     * already in pen mode, each tap opens or closes the pen size panel.
     */
    void togglePenPanel() {
        if (!penMode) {
            enablePenMode();
            hideToolPanels();
        } else {
            penCheck.setChecked(true);

            if (penPanel.getVisibility() != View.VISIBLE) {
                penPanel.setVisibility(View.VISIBLE);
                penSizeCheck.setChecked(true);
                panelBackground.setVisibility(View.VISIBLE);
            } else {
                hideToolPanels();
            }
        }
    }

    /**
     * Mirror of togglePenPanel: the first tap from pen mode switches to the eraser, and later taps
     * open or close the eraser size panel.
     */
    void toggleEraserPanel() {
        if (penMode) {
            enableEraserMode();
            hideToolPanels();
        } else {
            eraserCheck.setChecked(true);

            if (eraserPanel.getVisibility() != View.VISIBLE) {
                eraserSizeCheck.setChecked(true);
                eraserPanel.setVisibility(View.VISIBLE);
                panelBackground.setVisibility(View.VISIBLE);
            } else {
                hideToolPanels();
            }
        }
    }

    /**
     * Closes both tool panels and their shared background, and unchecks both size check boxes.
     */
    void hideToolPanels() {
        penSizeCheck.setChecked(false);
        eraserSizeCheck.setChecked(false);
        penPanel.setVisibility(View.GONE);
        eraserPanel.setVisibility(View.GONE);
        panelBackground.setVisibility(View.GONE);
    }

    /**
     * Has no effect on page 0.
     */
    void showPreviousPage() {
        if (currentPage > 0) {
            previousPage = currentPage;
            currentPage--;
            switchPage(previousPage, currentPage);
        }
    }

    /**
     * Has no effect on the last page.
     */
    void showNextPage() {
        if (currentPage < pageFiles.size() - 1) {
            previousPage = currentPage;
            currentPage++;
            switchPage(previousPage, currentPage);
        }
    }

    /**
     * createPageFile inserts the page right after the current one and makes it current, so the
     * switch goes from the old current page to the new page below it.
     */
    void addNewPage() {
        createPageFile();
        // The new page's file does not exist yet, so loadPageBitmap clears the view for it.
        switchPage(previousPage, currentPage);
    }

    /**
     * The overlay and the hint button are kept mutually exclusive: one is visible whenever the
     * other is hidden.
     */
    void showOverlay() {
        overlayLayout.setVisibility(View.VISIBLE);
        hintButton.setVisibility(View.GONE);
    }

    void hideOverlay() {
        overlayLayout.setVisibility(View.GONE);
        hintButton.setVisibility(View.VISIBLE);
    }

    /**
     * The quest info is fetched by a direct call. Every path ends with the progress dialog
     * dismissed, either here or in onQuestInfoLoaded.
     */
    protected void loadQuestInfo() {
        segmentPanel.setKeepViews(true);

        if (questSeq != null) {
            WOQuestInfoContent content = WRQuestInfo.getContent(questSeq);

            // The progress dialog is dismissed on success, on failure or when there is no questSeq.
            if (content.isSuccess()) {
                onQuestInfoLoaded(content);
            } else {
                ProgressDialogUtils.dismiss();
            }
        } else {
            ProgressDialogUtils.dismiss();
        }
    }

    /**
     * Keeps the loaded info, builds the segment panel from its segments and hides the progress
     * image.
     */
    protected void onQuestInfoLoaded(WOQuestInfoContent questInfo) {
        this.questInfo = questInfo;
        segmentPanel.setSegments(questInfo.getSegments());
        segmentPanel.buildSegments();
        progressImage.setVisibility(View.GONE);
        ProgressDialogUtils.dismiss();
    }

    // endregion

    private void enablePenMode() {
        setDrawMode(true);
    }

    private void enableEraserMode() {
        setDrawMode(false);
    }

    /**
     * penMode is what the toggle methods test. The two check boxes always mirror it, so exactly
     * one of them is checked.
     */
    private void setDrawMode(boolean enabled) {
        penMode = enabled;

        if (enabled) {
            drawView.setPenMode();
        } else {
            drawView.setEraseMode();
        }

        penCheck.setChecked(enabled);
        eraserCheck.setChecked(!enabled);
    }

    /**
     * Picks the circle whose view id matches v and unchecks the rest. The paint width comes from
     * the circle's size resource through paintWidthFor, and the panels close afterwards.
     */
    void onStrokeSelected(View v) {
        for (CircleIconView circle : penSizeCircles) {
            if (v.getId() == circle.getId()) {
                circle.setChecked(true);
                drawView.setPaintWidth(paintWidthFor(circle.getLastSizeResourceId()));
            } else {
                circle.setChecked(false);
            }
        }

        hideToolPanels();
    }

    /**
     * The chosen colour goes to three places: the preview icon, the paint, and every pen size
     * circle, so the size icons show the current colour.
     */
    void onColorSelected(View v) {
        for (SquareIconView swatch : colorSwatches) {
            if (v.getId() == swatch.getId()) {
                swatch.setChecked(true);
                updateColorPreview(swatch.getImageResourceId());
                drawView.setPaintColor(ContextCompat.getColor(this, swatch.getImageResourceId()));

                for (CircleIconView circle : penSizeCircles) {
                    circle.setCircleColor(swatch.getImageResourceId());
                }
            } else {
                swatch.setChecked(false);
            }
        }

        hideToolPanels();
    }

    /**
     * Same selection rule as onStrokeSelected, but for the eraser circles, with the width from
     * eraseWidthFor.
     */
    void onEraseSizeSelected(View v) {
        for (CircleIconView circle : eraseSizeCircles) {
            if (v.getId() == circle.getId()) {
                circle.setChecked(true);
                drawView.setEraseSize(eraseWidthFor(circle.getLastSizeResourceId()));
            } else {
                circle.setChecked(false);
            }
        }

        hideToolPanels();
    }

    private void updateColorPreview(int resourceId) {
        int color = ContextCompat.getColor(this, resourceId);
        // SRC_ATOP paints the colour only over the drawable's non-transparent pixels, tinting its
        // shape.
        backgroundDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        colorPreview.setImageDrawable(backgroundDrawable);
    }

    /**
     * Counts from the last resource toward the first, adding 6 per step. lv6 maps to 3, lv5 to 9,
     * and so on up to lv1 at 33. A resource not in the table gives 39.
     */
    private int paintWidthFor(int sizeResId) {
        int width = 3;

        for (int i = strokeSizeResIds.length - 1; i > -1; i--) {
            if (sizeResId == strokeSizeResIds[i]) {
                return width;
            }

            width += 6;
        }

        return width;
    }

    /**
     * Same walk as paintWidthFor, starting at 9. lv6 maps to 9, lv3 to 27 and lv1 to 39, and an
     * unknown resource gives 45.
     */
    private int eraseWidthFor(int sizeResId) {
        int width = 9;

        for (int i = strokeSizeResIds.length - 1; i > -1; i--) {
            if (sizeResId == strokeSizeResIds[i]) {
                return width;
            }

            width += 6;
        }

        return width;
    }

    /**
     * Inserts a new file right after the current page and makes it current. From -1 this gives
     * page 0; from page 2 of four it gives a new page 3, and the old page 3 moves to 4.
     */
    private void createPageFile() {
        File file = drawingPad.fileFor(String.format(Locale.getDefault(), "pg%d.png", (int) System.currentTimeMillis()));
        pageFiles.add(currentPage + 1, file);
        previousPage = currentPage;
        currentPage = currentPage + 1;
    }

    /**
     * Saves the page being left, picks the preview image, resizes the view for the target page,
     * and then shows the preview and loads the target page.
     */
    private void switchPage(int fromPageNumber, int toPageNumber) {
        // True when moving up toward earlier pages.
        boolean shouldRemovePreview = fromPageNumber > toPageNumber;
        File fromPageFile = pageFiles.get(fromPageNumber);
        File toPageFile = pageFiles.get(toPageNumber);

        // Save current page contents
        ImageUtils.saveBitmap(drawView.getBitmap(), false, fromPageFile.getAbsolutePath(), 0);

        Bitmap previewBmp;

        // Moving up to page 1 or later, the preview is the page above the target, read back from
        // its file. Moving down, it is the bitmap just saved, which is the page directly above the
        // target.
        if (shouldRemovePreview && toPageNumber > 0) {
            // Preview one above toPageNumber
            previewBmp = ImageUtils.decodeSampledBitmap(pageFiles.get(toPageNumber - 1).getAbsolutePath(), 1);
        } else {
            previewBmp = drawView.getBitmap();
        }

        // The flag is reused to mean that the target is page 0. Page 0 has no preview and fills
        // the view (weight 1.0). Every later page splits the space 0.8 to 0.2 with the preview.
        shouldRemovePreview = toPageNumber < 1;
        LinearLayout.LayoutParams drawViewLayoutParams = new LinearLayout.LayoutParams(drawView.getLayoutParams());
        LinearLayout.LayoutParams previewLayoutParams = new LinearLayout.LayoutParams(previewImage.getLayoutParams());
        drawViewLayoutParams.weight = shouldRemovePreview ? 1.0f : 0.8f;
        previewLayoutParams.weight = shouldRemovePreview ? 0.0f : 0.2f;
        previewImage.setLayoutParams(previewLayoutParams);
        previewImage.setVisibility(shouldRemovePreview ? View.GONE : View.VISIBLE);
        drawView.setLayoutParams(drawViewLayoutParams);

        // When leaving a page after 0 for a page after 1, the preview and the load happen at once.
        // In the other cases they wait for the next layout of the view, so the new sizes are in
        // place first; for example, going from page 0 to page 1 waits.
        if (fromPageNumber > 0 && toPageNumber > 1) {
            showPreviewBitmap(previewBmp);
            loadPageBitmap(toPageFile);
        } else {
            drawView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    drawView.removeOnLayoutChangeListener(this);
                    showPreviewBitmap(previewBmp);
                    loadPageBitmap(toPageFile);
                }
            });
        }
    }

    private void showPreviewBitmap(Bitmap bitmap) {
        // Crops the bottom strip of the bitmap to the preview's size. For a 1000 px high source
        // and a 200 px high preview, rows 800 to 999 are kept. The preview must not be taller or
        // wider than the source.
        Bitmap previewBitmap = Bitmap.createBitmap
                (bitmap, 0, bitmap.getHeight() - previewImage.getHeight(), previewImage.getWidth(), previewImage.getHeight());
        previewImage.setImageBitmap(previewBitmap);
        previewImage.postInvalidate();
    }

    /**
     * A page with no file yet, such as a freshly added page, shows as a cleared view.
     */
    private void loadPageBitmap(File file) {
        if (!file.exists()) {
            drawView.clear();
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            drawView.setBitmap(bitmap);
        }

        drawView.postInvalidate();
    }

    /**
     * The width is taken from the drawing view, and the height is the sum of the page heights,
     * read by bounds-only decodes that load no pixels. Pages 1000, 800 and 800 px high give a 2600
     * px image, with tops at 0, 1000 and 1800. The result is saved in the app cache directory and
     * its path is returned.
     */
    private String mergePages(List<File> files) {
        int width = drawView.getWidth();
        int height = 0;

        for (File file : files) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            height += options.outHeight;
        }

        Bitmap mergedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergedBitmap);
        int top = 0;

        for (File file : files) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
        }

        String filePath = ImageUtils.saveBitmapToFile(mergedBitmap, false, getCacheDir().getAbsolutePath(), 0);

        return filePath;
    }

    /**
     * Turns one saved answer image back into page files using the same sizes as switchPage: the
     * first page is the full view height and every later page is 80% of it. The image is decoded
     * once, and each page is copied from srcTop downward. Any existing page list is discarded
     * first.
     */
    private void splitIntoPages(File file) {
        pageFiles.clear();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Example: with a view 1000 px high, later pages are 800 px. A 2600 px image gives
        // ceil(1600 / 800) + 1 = 3 pages. A 1300 px image gives ceil(300 / 800) + 1 = 2 pages, so
        // rows below 1000 are copied too.
        int pageHeight = drawView.getHeight();
        // Pages after the first are 80% high; the rest of the view shows the previous page preview
        int actualPageHeight = (int) (pageHeight * 0.8f);
        // Page count
        int pageCount = options.outHeight > pageHeight ? ((int) Math.ceil((float) (options.outHeight - pageHeight) / actualPageHeight) + 1) : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        int srcTop = 0;

        for (int i = 0; i < pageCount; i++) {
            Bitmap pageBitmap = Bitmap.createBitmap(drawView.getWidth(), i == 0 ? pageHeight : actualPageHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pageBitmap);
            canvas.drawBitmap(bitmap, new Rect(0, srcTop, bitmap.getWidth(), srcTop + (i == 0 ? pageHeight : actualPageHeight)),
                    new Rect(0, 0, bitmap.getWidth(), i == 0 ? pageHeight : actualPageHeight), null);
            srcTop += i == 0 ? pageHeight : actualPageHeight;
            File pageFile = drawingPad.fileFor(String.format(Locale.getDefault(), "pg%d.png", (int) System.currentTimeMillis()));
            ImageUtils.saveBitmap(pageBitmap, false, pageFile.getAbsolutePath(), 0);
            pageFiles.add(pageFile);
        }
    }

    /**
     * Consumes every touch it receives, so the view it is attached to never handles touches
     * itself.
     */
    View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };



    /**
     * Shows elapsed time against the limit, with no zero padding. A time of 3725 s shows as 1:2:5
     * and 125 s as 2 : 5. A limit of 5400 s reads as 1 hour 30 minutes and 600 s as 10 minutes.
     */
    private QbookTestActivity.TimeListener timerListener = new QbookTestActivity.TimeListener() {
        @Override
        public void onTimeTick(int limit, int time) {
            timerText.setVisibility(View.VISIBLE);
            String showTime, showLimit;

            // The hour field appears only once at least one full hour has passed.
            if (time / 3600 != 0) {
                showTime = (time / 3600) + ":" + (time % 3600 / 60) + ":" + (time % 3600 % 60);
            } else {
                showTime = (time % 3600 / 60) + " : " + (time % 3600 % 60);
            }

            int hour = limit / 3600;
            int min = limit % 3600 / 60;
            if(hour != 0) {
                showLimit = hour + "시" + min + "분";
            }else{
                showLimit = min + "분";
            }

            timerText.setText(showTime + " / " + showLimit);
        }
    };
}
