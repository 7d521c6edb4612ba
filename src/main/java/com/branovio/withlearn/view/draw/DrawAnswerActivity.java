/*
 * Runs a landscape drawing pad on which a learner draws an answer across several stacked pages,
 * then either returns the merged image to the caller or submits it to the server. Each page is a
 * PNG in a per-session cache directory. switchPage saves the pad into the page being left and
 * loads the target, and pages after the first show a strip cut from the bottom of the page above.
 * saveAnswer saves the current page, stacks all pages into one image with mergePages, and either
 * sets it as the activity result or calls submitAnswer, whose outcome opens a result popup whose
 * buttons lead to finishWithResult. The view fields must be bound before initViews runs, and pad
 * setup that needs sizes waits for the pad's first layout.
 */
package com.branovio.withlearn.view.draw;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.branovio.drawplayer.util.CacheDirectory;
import com.branovio.drawplayer.view.FwzDrawPaintView;
import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestAnswer;
import com.branovio.withlearn.rest.api.WRQuestInfo;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoContent;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.ImageUtils;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListView;
import com.branovio.withlearn.view.quest.segment.WVSegmentImage;
import com.branovio.withlearn.view.account2.s05m11QuestResultActivity_;
import com.branovio.withlearn.view.widget.CircleIconView;
import com.branovio.withlearn.view.widget.SquareIconView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DrawAnswerActivity extends BaseActivity {
    /**
     * Tinted with the chosen color and shown in colorIcon; initViews mutates it first so the tint
     * does not reach other users of the same drawable resource.
     */
    Drawable toolIcon;
    QuestSegmentListView segmentView;
    FwzDrawPaintView paintView;
    CheckBox strokeCheck;
    CheckBox eraseCheck;
    ImageView colorIcon;
    LinearLayout hintLayout;
    CheckBox strokeTableCheck;
    CheckBox eraseTableCheck;
    Button hintButton;
    TableLayout strokeTable;
    TableLayout eraseTable;
    View toolPanel;
    View sizePreview;
    RelativeLayout previewContainer;
    LinearLayout paintTab;
    LinearLayout eraseTab;
    ImageView previewImage;

    List<SquareIconView> strokeSizes;

    List<SquareIconView> eraseSizes;

    List<CircleIconView> colorSwatches;

    /**
     * Passed to the result screen as its position.
     */
    int questIndex;
    /**
     * When true, saveAnswer hands the merged image back through setResult instead of submitting
     * it.
     */
    boolean returnForResult;
    String groupSeq;
    String questSeq;
    String groupName;
    /**
     * An earlier drawing to continue; when set, initViews cuts it into pages once the pad has been
     * laid out.
     */
    File initialFile;
    /**
     * Upper bound, cast to int, for the height of both images in the result popup.
     */
    float maxImageHeight;
    WOQuestFeed questFeed;
    WREnum.QSTAT questStatus;

    /**
     * Sent back to the caller under "extag_int" together with the image; -1 by default.
     */
    int resultTag = -1;

    /**
     * Six dimension ids ordered lv1 to lv6. initViews reads strokeSizes and eraseSizes at the same
     * indices, so both lists need at least six entries; getStrokeWidth also searches this array.
     */
    private int strokeSizeIds[] = {
            R.dimen.wl_s05m12_stroke_lv1, R.dimen.wl_s05m12_stroke_lv2,
            R.dimen.wl_s05m12_stroke_lv3, R.dimen.wl_s05m12_stroke_lv4,
            R.dimen.wl_s05m12_stroke_lv5, R.dimen.wl_s05m12_stroke_lv6
    };
    private CacheDirectory fileManager;
    /**
     * previousPage and currentPage index into pageFiles; currentPage is -1 until the first page is
     * created or split out.
     */
    private int previousPage = 0;
    private int currentPage = -1;
    /**
     * One PNG per page in top-to-bottom order. A page's file is written only when that page is
     * first saved, so a freshly added page may have no file yet.
     */
    private List<File> pageFiles = new ArrayList<>();
    private File pendingFile = null;
    /**
     * True when prepareQuest had to build questFeed itself; finishWithResult then skips opening
     * the result screen.
     */
    private boolean newFeed;

    /*action mode*/
    private boolean strokeMode;
    /**
     * Chooses the alpha of the paint color: opaque while the pen tab is selected, partly
     * transparent (alpha 0x63) while the other tab is.
     */
    boolean penTabSelected = true;
    /**
     * True until the second tab is first selected; selectEraseTab uses it to apply that tab's
     * default color and size once.
     */
    boolean defaultsApplied = true;

    /*Stroke*/
    int paintRed;
    int paintGreen;
    int paintBlue;
    /**
     * The current paint color with alpha; paintRed, paintGreen and paintBlue keep the chosen
     * swatch's channels so the tab handlers can rebuild it with a different alpha.
     */
    int paintColor;

    private PopupWindow resultPopup;

    /**
     * Work that needs the pad's size goes into one-shot layout listeners that each remove
     * themselves on first call. They are added in this order, so an initial drawing is split into
     * pages before the default tools are applied.
     */
    void initViews() {
        paintColor = getResources().getColor(R.color.wl_draw_red);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        toolIcon.mutate();
        // Starts the tool icon black; the layout listener below replaces it with the first
        // swatch's color through selectColor.
        setToolColor(R.color.black);

        strokeTableCheck.setOnTouchListener(consumeTouch);
        eraseTableCheck.setOnTouchListener(consumeTouch);

        // Eraser squares are drawn white; stroke squares are set black later by selectColor.
        for (int i = 0; i < strokeSizeIds.length; i++) {
            strokeSizes.get(i).setSquareSize(strokeSizeIds[i]);
            eraseSizes.get(i).setSquareSize(strokeSizeIds[i]);
            eraseSizes.get(i).setSquareColor(R.color.white);
        }

        // Each session gets its own cache directory named from the current time, which holds all
        // page files and is where new pages are created.
        fileManager = CacheDirectory.create(this, String.format(Locale.getDefault(), "drawingPad-%d", (int) System.currentTimeMillis()));

        // The preview container stays visible while the pages are cut and is hidden once page 0 is
        // on the pad.
        if (initialFile != null) {
            setPreviewVisible(true);
            paintView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    paintView.removeOnLayoutChangeListener(this);
                    // Splitting needs paintView's height, which is only known after layout.
                    splitIntoPages(initialFile);
                    loadPageImage(pageFiles.get(0));
                    currentPage = 0;
                    setPreviewVisible(false);
                }
            });
        } else {
            // A blank start has one page: currentPage becomes 0 and its file is not written until
            // the page is saved.
            createPage();
        }

        paintView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                paintView.removeOnLayoutChangeListener(this);
                enablePenMode();
                selectColor(colorSwatches.get(0));
                // The last stroke size is the thinnest, since getStrokeWidth gives 3 for lv6.
                selectStrokeSize(strokeSizes.get(strokeSizes.size() - 1));
                selectEraseSize(eraseSizes.get(2));
            }
        });

        // The hint is offered only when the feed names a quest; touching the hint overlay hides it
        // and consumes the touch.
        if (questFeed != null) {
            if (questFeed.getQuestSeq() != null) {
                hintLayout.setVisibility(View.VISIBLE);
                hintButton.setVisibility(View.VISIBLE);
                hintLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hintLayout.setVisibility(View.GONE);
                        return true;
                    }
                });
                loadQuestInfo();
            } else {
                hintLayout.setVisibility(View.GONE);
                hintButton.setVisibility(View.GONE);
            }
        } else {
            hintLayout.setVisibility(View.GONE);
            hintButton.setVisibility(View.GONE);
        }
    }

    /**
     * 문제 정보가 없으면 전달받은 값으로 만들고 해답 정보를 가져온다.
     */
    protected void prepareQuest() {
        // A feed built here carries only the ids passed in; without questSeq it has none, and
        // loadQuestInfo just dismisses the dialog.
        if (questFeed == null) {
            questFeed = new WOQuestFeed();
            if (questSeq != null) {
                questFeed.setGroupSeq(groupSeq);
                questFeed.setGroupName(groupName);
                questFeed.setQuestSeq(questSeq);
            }
            newFeed = true;
        }

        // The progress dialog is dismissed either in applyQuestInfo or, when there is no quest
        // seq or the request fails, in loadQuestInfo.
        ProgressDialogUtils.show(this, false);

        loadQuestInfo();

    }

    /**
     * The current page is saved first because every other page was written when the pad left it;
     * only then does mergePages see all pages.
     */
    void saveAnswer() {
        // The preview container stays up during saving and is hidden again on the return path or
        // when a submit fails.
        setPreviewVisible(true);
        ImageUtils.saveBitmap(paintView.getBitmap(), false, pageFiles.get(currentPage).getAbsolutePath(), 0);
        answerPath = mergePages(pageFiles);
        File result = new File(answerPath);

        if (returnForResult) {
            if (result.exists()) {
                Intent i = new Intent();
                // The caller reads this back with getResultFile.
                i.putExtra("exbitmap", result);
                i.putExtra("extag_int", resultTag);
                setResult(RESULT_OK, i);
            } else {
                setResult(RESULT_CANCELED);
            }
            setPreviewVisible(false);
            finish();
        } else {
            // Dismissed in showResultDialog.
            ProgressDialogUtils.show(this, false);
            submitAnswer(WREnum.ANSW.explain, result);
        }
    }

    void confirmCancel() {
        DialogHelper.createConfirmCancelDialog(this, R.string.s05m12_cancel_draw_title, R.string.s05m12_cancel_draw_msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }).show();
    }

    /**
     * Only the pad is wiped; the current page's file keeps its older content until the page is
     * saved again.
     */
    void clearPaint() {
        paintView.clearCanvas();
    }

    /**
     * A tap while in eraser mode switches to pen mode and closes the panels; a tap while already
     * in pen mode opens or closes the stroke-size table.
     */
    void toggleStrokePanel() {
        if (!strokeMode) {
            enablePenMode();
            hideToolPanels();
        } else {
            strokeCheck.setChecked(true);
            if (strokeTable.getVisibility() != View.VISIBLE) {
                strokeTable.setVisibility(View.VISIBLE);
                strokeTableCheck.setChecked(true);
                toolPanel.setVisibility(View.VISIBLE);
            } else {
                hideToolPanels();
            }
        }
    }

    /**
     * Mirror of toggleStrokePanel: a tap in pen mode switches to eraser mode, a tap in eraser mode
     * opens or closes the eraser-size table.
     */
    void toggleErasePanel() {
        if (strokeMode) {
            enableEraseMode();
            hideToolPanels();
        } else {
            eraseCheck.setChecked(true);
            if (eraseTable.getVisibility() != View.VISIBLE) {
                eraseTableCheck.setChecked(true);
                eraseTable.setVisibility(View.VISIBLE);
                toolPanel.setVisibility(View.VISIBLE);
            } else {
                hideToolPanels();
            }
        }
    }

    void closePanels() {
        hideToolPanels();
    }

    private void enablePenMode() {
        setStrokeMode(true);
    }

    private void enableEraseMode() {
        setStrokeMode(false);
    }

    /**
     * Keeps strokeMode, the pad's mode and both mode check boxes in step.
     */
    private void setStrokeMode(boolean mode) {
        strokeMode = mode;
        if (mode) {
            paintView.usePenMode();
        } else {
            paintView.useEraseMode();
        }

        strokeCheck.setChecked(mode);
        eraseCheck.setChecked(!mode);
    }

    /**
     * colorRes is a color resource id, resolved here to an int before tinting.
     */
    private void setToolColor(int colorRes) {
        int color = ContextCompat.getColor(this, colorRes);
        toolIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        colorIcon.setImageDrawable(toolIcon);
    }

    /**
     * Swallows every touch, so the two table check boxes cannot be toggled by the user; their
     * state is set only by the panel methods.
     */
    View.OnTouchListener consumeTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Matches by view id. The pad width comes from getStrokeWidth and the preview bar is 2.4 times
     * as tall: width 3 gives int 7.2, a bar 7 pixels high.
     */
    void selectStrokeSize(View view) {
        for (SquareIconView strokeSize : strokeSizes) {
            if (view.getId() == strokeSize.getId()) {
                strokeSize.setChecked(true);
                paintView.setPaintWidth(getStrokeWidth(strokeSize.getLastSizeResourceId()));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (getStrokeWidth(strokeSize.getLastSizeResourceId()) * 2.4f));
                params.gravity = Gravity.CENTER;
                sizePreview.setLayoutParams(params);
            } else {
                strokeSize.setChecked(false);
            }
        }
    }

    /**
     * Applies the matching swatch with the alpha of the selected tab, while sizePreview always
     * shows it opaque. All stroke-size squares are reset to black.
     */
    void selectColor(View view) {
        for (CircleIconView colorSwatch : colorSwatches) {
            if (view.getId() == colorSwatch.getId()) {
                colorSwatch.setChecked(true);
                setToolColor(colorSwatch.getImageResourceId());
                paintRed = Color.red(ContextCompat.getColor(this, colorSwatch.getImageResourceId()));
                paintGreen = Color.green(ContextCompat.getColor(this, colorSwatch.getImageResourceId()));
                paintBlue = Color.blue(ContextCompat.getColor(this, colorSwatch.getImageResourceId()));

                if (penTabSelected) {
                    paintView.setPaintColor(ContextCompat.getColor(this, colorSwatch.getImageResourceId()));
                    paintColor = Color.argb(0xFF, paintRed, paintGreen, paintBlue);
                } else {
                    paintColor = Color.argb(0x63, paintRed, paintGreen, paintBlue);
                    paintView.setPaintColor(Color.argb(0x63, paintRed, paintGreen, paintBlue));
                }
                sizePreview.setBackgroundColor(ContextCompat.getColor(this, colorSwatch.getImageResourceId()));
                for (SquareIconView strokeSize : strokeSizes) {
                    strokeSize.setSquareColor(R.color.black);
                }
            } else {
                colorSwatch.setChecked(false);
            }
        }
    }

    /**
     * Choosing an eraser size also closes the panels.
     */
    void selectEraseSize(View view) {
        for (SquareIconView eraseSize : eraseSizes) {
            if (view.getId() == eraseSize.getId()) {
                eraseSize.setChecked(true);
                paintView.setEraseSize(getStrokeWidth(eraseSize.getLastSizeResourceId()));
            } else {
                eraseSize.setChecked(false);
            }
        }
        hideToolPanels();
    }

    /**
     * Rebuilds the opaque color from the stored channels, so a swatch chosen under either tab
     * carries over.
     */
    void selectPenTab() {
        penTabSelected = true;
        paintTab.setBackgroundResource(R.drawable.tab_focused_round);
        eraseTab.setBackgroundResource(R.drawable.tab_unfocused_round);
        paintColor = Color.argb(0xFF, paintRed, paintGreen, paintBlue);
        paintView.setPaintColor(paintColor);
    }

    /**
     * On the first visit swatch 1 and stroke size index 2 become the defaults; penTabSelected is
     * already false, so selectColor applies the color translucent.
     */
    void selectEraseTab() {
        penTabSelected = false;
        if (defaultsApplied) {
            selectColor(colorSwatches.get(1));
            selectStrokeSize(strokeSizes.get(2));
            defaultsApplied = false;
        }

        eraseTab.setBackgroundResource(R.drawable.tab_focused_round);
        paintTab.setBackgroundResource(R.drawable.tab_unfocused_round);
        paintColor = Color.argb(0x63, paintRed, paintGreen, paintBlue);
        paintView.setPaintColor(paintColor);
    }

    /**
     * Walks strokeSizeIds from the last entry down, adding 6 for each miss. lv6 gives 3, lv5 9,
     * lv4 15, and so on down to lv1 at 33; an id not in the array runs out the loop at 39.
     */
    private int getStrokeWidth(int sizeRes) {
        int index = strokeSizeIds.length - 1;

        int addvalue = 3;
        int strokewidth = addvalue;
        while (index > -1) {
            if (sizeRes == strokeSizeIds[index]) {
                break;
            } else {
                addvalue = addvalue + 6;
                strokewidth = addvalue;
            }
            index--;
        }
        return strokewidth;
    }

    /**
     * Shows the hint overlay only; hintButton's visibility is left alone.
     */
    void showHintButton() {
        hintLayout.setVisibility(View.VISIBLE);
    }

    void hideHintButton() {
        hintLayout.setVisibility(View.GONE);
    }

    /**
     * Closes both tables and the surrounding panel and unchecks the table boxes; the pen or eraser
     * mode itself is kept.
     */
    void hideToolPanels() {
        strokeTableCheck.setChecked(false);
        eraseTableCheck.setChecked(false);
        strokeTable.setVisibility(View.GONE);
        eraseTable.setVisibility(View.GONE);
        toolPanel.setVisibility(View.GONE);
    }

    /**
     * Post-decrement stores the old index first: from page 2, previousPage becomes 2 and
     * currentPage 1, then switchPage(2, 1). On page 0 nothing happens.
     */
    void showPreviousPage() {
        if (currentPage > 0) {
            previousPage = currentPage--;
            switchPage(previousPage, currentPage);
        }
    }

    /**
     * Does nothing on the last page; new pages come only from addPage.
     */
    void showNextPage() {
        if (currentPage < pageFiles.size() - 1) {
            previousPage = currentPage++;
            switchPage(previousPage, currentPage);
        }
    }

    /**
     * The new page is appended at the end, so from page 0 of three, previousPage is 0 and the pad
     * jumps to page 3.
     */
    void addPage() {
        createPage();
        switchPage(previousPage, currentPage);
    }

    /**
     * Builds a file name from the current time but writes nothing; loadPageImage treats the
     * missing file as a blank page.
     */
    private void createPage() {
        File newPage = fileManager.fileFor(String.format(Locale.getDefault(), "pg%d.png", (int) System.currentTimeMillis()));
        pageFiles.add(newPage);
        previousPage = currentPage;
        currentPage = pageFiles.size() - 1;
    }

    /**
     * Saves the pad into pageA's file before anything replaces it, then reshapes the layout and
     * loads pageB. Page 0 gets the whole weight; any later page shares it 0.8 to 0.2 with the
     * preview strip.
     */
    private void switchPage(int pageA, int pageB) {
        boolean scrollUp = pageA > pageB;
        File oldPage = pageFiles.get(pageA);
        final File newPage = pageFiles.get(pageB);

        ImageUtils.saveBitmap(paintView.getBitmap(), false, oldPage.getAbsolutePath(), 0);
        final Bitmap newPreview;
        // The preview strip always shows the page above the target. Going forward by one page, it
        // is the bitmap still in paintView, which is that page. Otherwise it is read from page
        // pageB - 1's file.
        if (pageB > 0 && (scrollUp || pageB - 1 != pageA)) {
            newPreview = ImageUtils.decodeSampledBitmap(pageFiles.get(pageB - 1).getAbsolutePath(), 1);
        } else {
            newPreview = paintView.getBitmap();
        }

        // Only page 0 hides the preview strip, as it has no page above.
        boolean toolHide = pageB < 1;

        LinearLayout.LayoutParams paintLP = new LinearLayout.LayoutParams(paintView.getLayoutParams());
        LinearLayout.LayoutParams thumbLP = new LinearLayout.LayoutParams(previewImage.getLayoutParams());

        paintLP.weight = toolHide ? 1f : 0.8f;
        thumbLP.weight = toolHide ? 0f : 0.2f;

        previewImage.setLayoutParams(thumbLP);
        previewImage.setVisibility(toolHide ? View.GONE : View.VISIBLE);
        paintView.setLayoutParams(paintLP);

        // The immediate branch needs both pages past page 0, so the weights were already 0.8 and
        // 0.2 and previewImage keeps its size. Otherwise cutting the preview and loading the page
        // wait for the pad's next layout.
        if (pageA > 0 && pageB > 1) {
            setPreviewBitmap(newPreview);
            loadPageImage(newPage);
        } else {
            paintView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    paintView.removeOnLayoutChangeListener(this);
                    setPreviewBitmap(newPreview);
                    loadPageImage(newPage);
                }
            });
        }
    }

    /**
     * Cuts a strip the size of previewImage from the bottom of the source: for a source 1000 high
     * and a strip 200 high, rows 800 to 999 from x 0. The source must be at least as wide and as
     * high as previewImage, or createBitmap throws.
     */
    private void setPreviewBitmap(Bitmap sourceMap) {
        final Bitmap newPreview = Bitmap.createBitmap(sourceMap, 0, sourceMap.getHeight() - previewImage.getHeight(), previewImage.getWidth(), previewImage.getHeight());
        previewImage.setImageBitmap(newPreview);
        previewImage.postInvalidate();
    }

    /**
     * A page never saved has no file and comes up blank; otherwise the pad is cleared first so the
     * saved image is not laid over the previous page's strokes.
     */
    private void loadPageImage(File page) {
        if (!page.exists()) {
            paintView.clearCanvas();
        } else {
            Bitmap newImage = BitmapFactory.decodeFile(page.getAbsolutePath());
            paintView.clearCanvas();
            paintView.setImageBitmap(newImage);
        }
        paintView.postInvalidate();
    }

    /**
     * Stacks the pages top to bottom in one ARGB_8888 bitmap as wide as the pad. A bounds-only
     * decode reads each height without loading pixels. Pages 1000, 800 and 800 high give a
     * 2600-high image, with the third drawn at y 1800. Returns the path of the file written to the
     * cache directory.
     */
    private String mergePages(List<File> pages) {
        int width = paintView.getWidth();
        int totalHeight = 0;
        for (File page : pages) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(page.getAbsolutePath(), options);
            totalHeight += options.outHeight;
        }

        final Bitmap joinedMap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas merge = new Canvas(joinedMap);

        int offsetY = 0;
        for (File page : pages) {
            Bitmap source = BitmapFactory.decodeFile(page.getAbsolutePath());
            merge.drawBitmap(source, 0, offsetY, null);
            offsetY += source.getHeight();
        }

        return ImageUtils.saveBitmapToFile(joinedMap, false, this.getCacheDir().getAbsolutePath(), 0);
    }

    /**
     * Replaces pageFiles with files cut from one image. Page 0 takes the pad's full height and
     * later pages 80% of it, the same factor as the pad's 0.8 weight beside the preview strip.
     * Each cut starts where the previous one ended.
     */
    private void splitIntoPages(File file) {
        pageFiles.clear();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int paintOverlap = (int) (paintView.getHeight() * 0.8f);
        int regions = 1;
        if (options.outHeight > paintView.getHeight()) {
            // Counts the pages needed. For an image 2600 high on a 1000 pad, (2600 - 1000) / 800 =
            // 2, so there are 3 pages of 1000 + 800 + 800. A remainder is rounded up to a whole
            // page.
            regions += (int) Math.ceil((float) (options.outHeight - paintView.getHeight()) / (float) paintOverlap);
        }

        int srcOffsetY = 0;
        // The whole source is decoded once and reused for every cut.
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
        for (int page = 0; page < regions; page++) {
            Bitmap pageMap = Bitmap.createBitmap(paintView.getWidth(), page == 0 ? paintView.getHeight() : paintOverlap, Bitmap.Config.ARGB_8888);
            Canvas cutter = new Canvas(pageMap);
            cutter.drawBitmap(
                    source,
                    new Rect(0, srcOffsetY, source.getWidth(), srcOffsetY + (page == 0 ? paintView.getHeight() : paintOverlap)),
                    new Rect(0, 0, source.getWidth(), page == 0 ? paintView.getHeight() : paintOverlap),
                    null
            );
            srcOffsetY += page == 0 ? paintView.getHeight() : paintOverlap;
            File newFile = fileManager.fileFor(String.format(Locale.getDefault(), "pg%d.png", (int) System.currentTimeMillis()));
            ImageUtils.saveBitmap(pageMap, false, newFile.getAbsolutePath(), 0);
            pageFiles.add(newFile);
        }
    }

    /**
     * Shown while pages are being split or saved, and hidden afterwards.
     */
    private void setPreviewVisible(boolean visible) {
        previewContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        previewContainer.invalidate();
    }

    /**
     * Reads the merged image that saveAnswer put under "exbitmap"; null when the intent has no
     * such extra.
     */
    public static File getResultFile(Intent i) {
        if (i.hasExtra("exbitmap"))
            return (File) i.getSerializableExtra("exbitmap");
        else
            return null;
    }

    /**
     * Null until a quest info request succeeds; the result popup then shows no reference answer.
     */
    private WOQuestInfoContent questContent;

    /**
     * 해답 정보를 가져온다.
     */
    protected void loadQuestInfo() {
        // Every path ends the progress dialog, either directly or through applyQuestInfo.
        if (questFeed.getQuestSeq() != null) {
            WOQuestInfoContent content = WRQuestInfo.getContent(questFeed.getQuestSeq());
            if (content.isSuccess()) {
                applyQuestInfo(content);
            } else {
                ProgressDialogUtils.dismiss();
            }
        } else {
            ProgressDialogUtils.dismiss();
        }
    }

    /**
     * Keeps content for the result popup's reference answer and builds the segment list from it.
     */
    protected void applyQuestInfo(WOQuestInfoContent content) {
        this.questContent = content;
        segmentView.setSegments(content.getSegments());
        segmentView.buildSegments();
        ProgressDialogUtils.dismiss();
    }

    /**
     * Sends the answer type by its enum name together with the merged file; only the success flag
     * reaches showResultDialog.
     */
    void submitAnswer(WREnum.ANSW answ, File file) {
        showResultDialog(WRQuestAnswer.registAnswer(this.questFeed.getQuestSeq(), this.questFeed.getGroupSeq(), answ.name(), file).isSuccess());
    }

    /**
     * 결과보기 화면 표시
     */
    void showResultDialog(boolean success) {
        ProgressDialogUtils.dismiss();
        // A failed submit keeps the drawing screen open, so the answer can be sent again.
        if (!success) {
            setPreviewVisible(false);
            Toast.makeText(this, "Failed to submit the answer.", Toast.LENGTH_LONG).show();
            return;
        }
        // This status goes to the result screen in finishWithResult.
        questStatus = WREnum.QSTAT.wait;
        // 밑에 사용가 입력한 해답

        ViewGroup vg = (ViewGroup) View.inflate(this, R.layout.dialog_s05d05_result, null);
        LinearLayout contentLayout = vg.findViewById(R.id.wl_s05d05_layout_answer);
        LinearLayout myAnswerContentLayout = vg.findViewById(R.id.wl_s05d05_layout_myanswer);

        //设置按钮
        TextView confimBtn = vg.findViewById(R.id.wl_s05d05_click_comfim);
        TextView markBtn = vg.findViewById(R.id.wl_s05d05_click_review);
        confimBtn.setOnClickListener(closeListener);
        markBtn.setOnClickListener(reviewListener);

        WVSegmentImage resultOriginal = new WVSegmentImage(this);
        WVSegmentImage result = new WVSegmentImage(this);

        // Both images are capped at maxImageHeight; adjustViewBounds keeps their aspect ratio
        // within that cap.
        resultOriginal.imageView.setMaxHeight((int) maxImageHeight);
        resultOriginal.imageView.setAdjustViewBounds(true);

        result.imageView.setMaxHeight((int) maxImageHeight);
        result.imageView.setAdjustViewBounds(true);

        if (questContent != null) {
            WRImage image = new WRImage(questContent.getAnswerContent());
            image.inject(resultOriginal.imageView);
        }

        // answerPath was set by saveAnswer before submitting, so the popup shows the merged
        // drawing.
        Bitmap resultBitmap = ImageUtils.decodeSampledBitmap(answerPath, 2);
        result.imageView.setImageBitmap(resultBitmap);


        contentLayout.addView(resultOriginal.getRootView());
        myAnswerContentLayout.addView(result.getRootView());
        FontManager.applyCurrentTypeface(vg);

        // The popup fills the window and is anchored to the activity's content root.
        resultPopup = new PopupWindow(vg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置 PopupWindow 的大小可以设定，也可以让与用它关联的 View 一样
        resultPopup.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    /**
     * Path of the merged image from the last saveAnswer; null before that.
     */
    private String answerPath;

    /**
     * 확인 버튼 이벤트
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (resultPopup != null) {
                resultPopup.dismiss();
            }
            // Both popup buttons dismiss the popup first; this one finishes right away, the other
            // after registering the review note.
            finishWithResult();
        }
    };

    /**
     * 복습 버튼 처리
     */
    private View.OnClickListener reviewListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (resultPopup != null) {
                resultPopup.dismiss();
            }
            submitReview();
        }
    };

    /**
     * 복습 노트에 등록한다.
     */
    void submitReview() {
        // Finishes in both outcomes; a failed registration only logs and shows a toast.
        if (WRQuest.setReview(questFeed.getQuestSeq(), questFeed.getGroupSeq(), true).isSuccess()) {
            finishWithResult();
        } else {
            Log.e("Review", "Failed to Regist Review Note");
            // This runs on a background thread, so the toast is posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DrawAnswerActivity.this, "Failed to register the review note.", Toast.LENGTH_LONG).show();
                }
            });
            finishWithResult();
        }
    }

    /**
     * 결과보기를 표시하고 호출자 화면에 처리 결과를 전달한다.
     */
    void finishWithResult() {
        // A feed built by prepareQuest skips the result screen; otherwise the screen opens with
        // the quest marked answered, its status and its position.
        if (!newFeed) {
            s05m11QuestResultActivity_.intent(this).questFeed(questFeed).groupName(questFeed.getGroupName()).groupSeq(questFeed.getGroupSeq())
                    .answered(true)
                    .questStatus(questStatus)
                    .position(questIndex)
                    .start();
        }
        // The caller receives result code 5130 with an empty intent in either case.
        setResult(5130, new Intent());
        finish();
    }
}
