/*
 * Builds the drawing-pad answer screen on top of DrawAnswerActivity and wires it to
 * AndroidAnnotations helpers. During onCreate the activity registers itself with its own
 * view-change notifier, reads launch extras into inherited fields, and then inflates the layout;
 * each setContentView fires onViewChanged, which binds views and click handlers and finally calls
 * initViews. Click handlers only forward to inherited methods for pen and eraser size, colour,
 * pages, hints, saving and cancelling. Quest loading and answer or review submission are moved
 * onto a background executor, while dialog and quest-info updates are posted to the main thread.
 * The nested IntentBuilder writes extras under the same keys that enablePenMode reads.
 */
package com.branovio.withlearn.view.draw;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.branovio.drawplayer.view.FwzDrawPaintView;
import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoContent;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListViewInjected;
import com.branovio.withlearn.view.widget.CircleIconView;
import com.branovio.withlearn.view.widget.SquareIconView;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Acts as both the view source (HasViews, answering lookups through internalFindViewById) and the
 * listener (OnViewChangedListener) that the notifier calls once content is set.
 */
public final class WVDrawingPadActivity_
        extends DrawAnswerActivity
        implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier that holds this activity as its listener; every setContentView
     * override calls notifyViewChanged on it so views are rebound whenever the content changes.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * The order is fixed: initialize must run while this activity's notifier is the current one,
     * super.onCreate follows, the previous notifier is restored, and only then is the layout set
     * so that onViewChanged fires exactly when views exist.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Route view-change notifications to this activity's notifier while it initializes
        OnViewChangedNotifier binderState = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        // registerOnViewChangedListener inside initialize adds the listener to whichever notifier
        // is current, so calling it after the restore below would register with the wrong
        // notifier.
        initialize(bundle);
        // Base onCreate runs after initialize, so the intent extras and prepareQuest have already
        // populated the inherited fields when it executes.
        super.onCreate(bundle);
        // Puts back whatever notifier was current before, so notifiers of other screens created
        // later are not mixed with this one.
        OnViewChangedNotifier.replaceNotifier(binderState);
        // Goes through the overridden setContentView, which calls notifyViewChanged and so
        // triggers onViewChanged and initViews before onCreate returns.
        setContentView(R.layout.view_drawing_pad);
    }

    /**
     * Lookup used by onViewChanged through the HasViews interface; it returns null for ids absent
     * from the current layout, which is why every binding below is null-checked.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate: it registers the listener, loads resources, creates the segment
     * list view and reads launch extras.
     */
    private void initialize(Bundle bundle) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension gives a float pixel value already scaled for the device density.
        this.maxImageHeight = resources.getDimension(R.dimen.wl_native_70);
        this.toolIcon = ContextCompat.getDrawable(this, R.drawable.draw_icon_writing_mask);
        // Builds the segment view against this activity as context, once per activity instance.
        this.segmentView = QuestSegmentListViewInjected.create((Context)this);
        // Reads the intent extras and then calls prepareQuest, so quest fields are set before the
        // base onCreate and before any view exists.
        enablePenMode();
    }

    /**
     * Each content-setting overload first lets the platform inflate or attach the views, then
     * notifies, so onViewChanged always sees the new hierarchy.
     */
    @Override
    public void setContentView(int paramInt)
    {
        super.setContentView(paramInt);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
    {
        super.setContentView(paramView, paramLayoutParams);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View paramView)
    {
        super.setContentView(paramView);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Entry point for callers: returns a builder that targets this activity class with the given
     * context.
     */
    public static IntentBuilder builder(Context paramContext)
    {
        return new IntentBuilder(paramContext);
    }

    /**
     * Binds every view field from the finder and attaches click handlers; any view missing from
     * the layout leaves its field null and gets no handler.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.paintView = ((FwzDrawPaintView)finder.internalFindViewById(R.id.wl_drawing_pad_canvas));
        this.previewImage = ((ImageView)finder.internalFindViewById(R.id.wl_drawing_pad_prev_image));
        this.previewContainer = ((RelativeLayout)finder.internalFindViewById(R.id.wl_drawing_pad_loading));
        this.strokeCheck = ((CheckBox)finder.internalFindViewById(R.id.wl_drawing_pad_pen));
        this.eraseCheck = ((CheckBox)finder.internalFindViewById(R.id.wl_drawing_pad_eraser));
        this.colorIcon = ((ImageView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_mask));
        this.strokeTable = ((TableLayout)finder.internalFindViewById(R.id.wl_drawing_pad_pen_panel));
        this.eraseTable = ((TableLayout)finder.internalFindViewById(R.id.wl_drawing_pad_eraser_panel));
        this.strokeTableCheck = ((CheckBox)finder.internalFindViewById(R.id.wl_drawing_pad_pen_dongle));
        this.eraseTableCheck = ((CheckBox)finder.internalFindViewById(R.id.wl_drawing_pad_eraser_dongle));
        this.toolPanel = finder.internalFindViewById(R.id.wl_drawing_pad_panel_close);
        this.hintButton = ((Button)finder.internalFindViewById(R.id.wl_drawing_quest_view));
        this.hintLayout = ((LinearLayout)finder.internalFindViewById(R.id.wl_drawing_quest_layout));
        this.paintTab = ((LinearLayout)finder.internalFindViewById(R.id.wl_tab_pen));
        this.eraseTab = ((LinearLayout)finder.internalFindViewById(R.id.wl_tab_hightlighter));
        this.sizePreview = finder.internalFindViewById(R.id.wl_pen_pre_display);

        // Pen size choices are collected in layout order lv1 to lv6, skipping missing ones, so
        // list positions shift down when a view is absent; for example, without lv3 the lv4 view
        // sits at index 2.
        ArrayList<SquareIconView> penSizeViews = new ArrayList<>();

        SquareIconView penSizeView1 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv1);
        SquareIconView penSizeView2 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv2);
        SquareIconView penSizeView3 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv3);
        SquareIconView penSizeView4 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv4);
        SquareIconView penSizeView5 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv5);
        SquareIconView penSizeView6 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_lv6);
        // Up to twelve colour swatches, collected in the same skip-if-missing order as the size
        // lists.
        ArrayList<CircleIconView> colorViews = new ArrayList<>();
        CircleIconView penColor1 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color1);
        CircleIconView penColor2 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color2);
        CircleIconView penColor3 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color3);
        CircleIconView penColor4 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color4);
        CircleIconView penColor5 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color5);
        CircleIconView penColor6 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color6);
        CircleIconView penColor7 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color7);
        CircleIconView penColor8 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color8);
        CircleIconView penColor9 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color9);
        CircleIconView penColor10 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color10);
        CircleIconView penColor11 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color11);
        CircleIconView penColor12 = (CircleIconView)finder.internalFindViewById(R.id.wl_drawing_pad_pen_color12);

        // Eraser size choices are built the same way as the pen sizes but kept in a separate list.
        ArrayList<SquareIconView> eraseSizeViews = new ArrayList<>();

        SquareIconView eraseSizeView1 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv1);
        SquareIconView eraseSizeView2 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv2);
        SquareIconView eraseSizeView3 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv3);
        SquareIconView eraseSizeView4 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv4);
        SquareIconView eraseSizeView5 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv5);
        SquareIconView eraseSizeView6 = (SquareIconView)finder.internalFindViewById(R.id.wl_drawing_pad_eraser_lv6);

        // Buttons that only need a click handler are kept as locals and are not stored in fields.
        View closeButton = finder.internalFindViewById(R.id.wl_drawing_pad_close);
        View cancelButton = finder.internalFindViewById(R.id.wl_drawing_pad_cancel);
        View eraseAllButton = finder.internalFindViewById(R.id.wl_drawing_pad_erase_all);
        View pagePrevButton = finder.internalFindViewById(R.id.wl_drawing_pad_page_prev);
        View pageNextButton = finder.internalFindViewById(R.id.wl_drawing_pad_page_next);
        View pageAddButton = finder.internalFindViewById(R.id.wl_drawing_pad_page_add);
        View questCloseButton = finder.internalFindViewById(R.id.wl_drawing_quest_close);

        // Each pen size view is both added to the list and given a handler that passes the clicked
        // view to selectStrokeSize, so the base class can tell which size was chosen from the view
        // itself.
        if (penSizeView1 != null) {
            penSizeViews.add(penSizeView1);

            penSizeView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectStrokeSize(view);
                }
            });
        }
        if (penSizeView2 != null) {
            penSizeViews.add(penSizeView2);

            penSizeView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectStrokeSize(view);
                }
            });
        }
        if (penSizeView3 != null) {
            penSizeViews.add(penSizeView3);

            penSizeView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectStrokeSize(view);
                }
            });
        }
        if (penSizeView4 != null) {
            penSizeViews.add(penSizeView4);

            penSizeView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectStrokeSize(view);
                }
            });
        }
        if (penSizeView5 != null) {
            penSizeViews.add(penSizeView5);

            penSizeView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectStrokeSize(view);
                }
            });
        }
        if (penSizeView6 != null) {
            penSizeViews.add(penSizeView6);

            penSizeView6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectStrokeSize(view);
                }
            });
        }

        // Every swatch forwards its own view to selectColor; adding it to colorViews lets the base
        // class find it among the other swatches.
        if (penColor1 != null) {
            colorViews.add(penColor1);

            penColor1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        if (penColor2 != null) {
            colorViews.add(penColor2);

            penColor2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        if (penColor3 != null) {
            colorViews.add(penColor3);

            penColor3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        if (penColor4 != null) {
            colorViews.add(penColor4);

            penColor4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        if (penColor5 != null) {
            colorViews.add(penColor5);

            penColor5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        if (penColor6 != null) {
            colorViews.add(penColor6);

            penColor6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        if (penColor7 != null) {
            colorViews.add(penColor7);

            penColor7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        if (penColor8 != null) {
            colorViews.add(penColor8);

            penColor8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        if (penColor9 != null) {
            colorViews.add(penColor9);

            penColor9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        if (penColor10 != null) {
            colorViews.add(penColor10);

            penColor10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        if (penColor11 != null) {
            colorViews.add(penColor11);

            penColor11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        if (penColor12 != null) {
            colorViews.add(penColor12);

            penColor12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectColor(view);
                }
            });
        }
        // Eraser size views forward the clicked view to selectEraseSize, parallel to the pen size
        // handling above.
        if (eraseSizeView1 != null) {
            eraseSizeViews.add(eraseSizeView1);

            eraseSizeView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectEraseSize(view);
                }
            });
        }
        if (eraseSizeView2 != null) {
            eraseSizeViews.add(eraseSizeView2);

            eraseSizeView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectEraseSize(view);
                }
            });
        }
        if (eraseSizeView3 != null) {
            eraseSizeViews.add(eraseSizeView3);

            eraseSizeView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectEraseSize(view);
                }
            });
        }
        if (eraseSizeView4 != null) {
            eraseSizeViews.add(eraseSizeView4);

            eraseSizeView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectEraseSize(view);
                }
            });
        }
        if (eraseSizeView5 != null) {
            eraseSizeViews.add(eraseSizeView5);

            eraseSizeView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectEraseSize(view);
                }
            });
        }
        if (eraseSizeView6 != null) {
            eraseSizeViews.add(eraseSizeView6);

            eraseSizeView6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectEraseSize(view);
                }
            });
        }
        // The close button saves the drawing rather than simply finishing; saveAnswer decides how
        // the answer is stored.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.saveAnswer();
                }
            });
        }
        // Cancel goes through confirmCancel instead of finishing directly.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.confirmCancel();
                }
            });
        }
        // Clears the canvas through clearPaint.
        if (eraseAllButton != null) {
            eraseAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.clearPaint();
                }
            });
        }
        // The pen and eraser check boxes open or close their own tool panels; the tick state is
        // handled by the base toggle methods.
        if (this.strokeCheck != null) {
            this.strokeCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.toggleStrokePanel();
                }
            });
        }
        if (this.eraseCheck != null) {
            this.eraseCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.toggleErasePanel();
                }
            });
        }
        // A click on the canvas closes any open panels, so tapping the drawing area dismisses pen
        // or eraser settings.
        if (this.paintView != null) {
            this.paintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.closePanels();
                }
            });
        }
        // The two tabs switch between the pen and eraser settings pages.
        if (this.paintTab != null) {
            this.paintTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectPenTab();
                }
            });
        }
        if (this.eraseTab != null) {
            this.eraseTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.selectEraseTab();
                }
            });
        }
        // A click on the panel overlay hides the tool panels through hideToolPanels.
        if (this.toolPanel != null) {
            this.toolPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.hideToolPanels();
                }
            });
        }
        // The page buttons move backward, forward or add a new page; the base class owns the page
        // list.
        if (pagePrevButton != null) {
            pagePrevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.showPreviousPage();
                }
            });
        }
        if (pageNextButton != null) {
            pageNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.showNextPage();
                }
            });
        }
        if (pageAddButton != null) {
            pageAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.addPage();
                }
            });
        }
        // The hint button and the quest close button show and hide the question layout.
        if (this.hintButton != null) {
            this.hintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.showHintButton();
                }
            });
        }
        if (questCloseButton != null) {
            questCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVDrawingPadActivity_.this.hideHintButton();
                }
            });
        }

        // Lists are published only after every handler is attached, so initViews below sees
        // complete lists; an absent view simply shortens its list.
        strokeSizes = penSizeViews;
        colorSwatches = colorViews;
        eraseSizes = eraseSizeViews;

        // Called last, after all fields and lists are bound, so the base setup can use any of
        // them; a later setContentView repeats the whole binding and calls it again.
        initViews();

    }

    /**
     * Copies each launch extra into its inherited field only if the key is present, so missing
     * keys keep the current value; with no extras at all, only prepareQuest runs.
     */
    private void enablePenMode() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("exbitmap")) {
                // The file arrives as a Serializable extra and is cast back to File.
                this.initialFile = ((File)extras.getSerializable("exbitmap"));
            }
            if (extras.containsKey("extag_int")) {
                // Stored as resultTag, an integer the builder sets through editPosition.
                this.resultTag = extras.getInt("extag_int");
            }

            if (extras.containsKey("position")) {
                questIndex = extras.getInt("position");
            }
            if (extras.containsKey("state")) {
                // The quest status is sent as a serialized enum value and cast back to
                // WREnum.QSTAT.
                questStatus = (WREnum.QSTAT) extras.getSerializable("state");
            }
            if (extras.containsKey("targetQuest")) {
                // The quest feed is passed as a Parcelable under "targetQuest", matching
                // IntentBuilder.questFeed.
                questFeed = extras.getParcelable("targetQuest");
            }
            if (extras.containsKey("targetGroupSeq")) {
                groupSeq = extras.getString("targetGroupSeq");
            }
            if (extras.containsKey("targetGroupName")) {
                groupName = extras.getString("targetGroupName");
            }
            if (extras.containsKey("targetQuestSeq")) {
                questSeq = extras.getString("targetQuestSeq");
            }
            if (extras.containsKey("isQuest")) {
                // The "isQuest" flag, written by IntentBuilder.editMode, is stored as
                // returnForResult.
                returnForResult = extras.getBoolean("isQuest");
            }
        }
        // Runs on every call, including when setIntent replaces the intent, so quest state is
        // rebuilt from the newest extras.
        prepareQuest();
    }

    /**
     * Replacing the intent reloads the extras through enablePenMode; keys missing from the new
     * intent keep the values read from the old one.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        enablePenMode();
    }

    /**
     * Always posts to the main thread, even when already on it, so the base method runs later
     * rather than immediately.
     */
    @Override
    protected void applyQuestInfo(final WOQuestInfoContent info) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WVDrawingPadActivity_.super.applyQuestInfo(info);
            }
        }, 0L);
    }

    /**
     * Posted to the main thread in the same way, so the result dialog shows only after the current
     * UI work finishes.
     */
    @Override
    void showResultDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WVDrawingPadActivity_.super.showResultDialog(show);
            }
        }, 0L);
    }

    /**
     * Unlike the two methods above, this one runs at once when called on the main thread and is
     * posted only from other threads.
     */
    @Override
    void finishWithResult() {
        // Run directly when already on the main thread, otherwise post to it
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.finishWithResult();
            return;
        }
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WVDrawingPadActivity_.super.finishWithResult();
            }
        }, 0L);
    }

    /**
     * Runs the base loading on a background thread so the caller returns right away; any Throwable
     * is handed to the default uncaught-exception handler rather than lost inside the executor.
     */
    @Override
    protected void loadQuestInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WVDrawingPadActivity_.super.loadQuestInfo();
                }
                catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    /**
     * Submission runs in the background; the answer and file are final so the task can capture
     * them.
     */
    @Override
    void submitAnswer(final WREnum.ANSW answer, final File file) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WVDrawingPadActivity_.super.submitAnswer(answer, file);
                }
                catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    /**
     * Review submission runs in the background with the same exception forwarding as the other
     * background methods.
     */
    @Override
    void submitReview() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WVDrawingPadActivity_.super.submitReview();
                }
                catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    /**
     * Builds the launch intent for this activity and chooses how to start it: from a support
     * fragment, a platform fragment, an activity, or a plain context.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder>
    {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context paramContext)
        {
            super(paramContext, WVDrawingPadActivity_.class);
        }

        /**
         * Checks in order support fragment, platform fragment, Activity context, and any other
         * context; only the last path uses startActivity, so no result comes back and the request
         * code is ignored there.
         */
        @Override
        public PostActivityStarter startForResult(int paramInt)
        {
            androidx.fragment.app.Fragment support = this.supportFragment;
            if (support != null) {
                // The support-fragment path passes no launch options, unlike the other three
                // paths.
                support.startActivityForResult(this.intent, paramInt);
            } else {
                Fragment platform = this.fragment;
                if (platform != null) {
                    platform.startActivityForResult(this.intent, paramInt, this.lastOptions);
                } else if ((this.context instanceof Activity)) {
                    ActivityCompat.startActivityForResult((Activity)this.context, this.intent, paramInt, this.lastOptions);
                } else {
                    this.context.startActivity(this.intent, this.lastOptions);
                }
            }
            // The returned starter wraps the same context for any follow-up calls.
            return new PostActivityStarter(this.context);
        }

        /**
         * Stores the file under "exbitmap", which enablePenMode reads into initialFile.
         */
        public IntentBuilder file(File paramFile){
            return super.extra("exbitmap", paramFile);
        }

        /**
         * Puts the int under "extag_int", which becomes resultTag; "position" below feeds
         * questIndex instead, so the two numbers are separate.
         */
        public IntentBuilder editPosition(int paramInt){ return super.extra("extag_int", paramInt); }
        public IntentBuilder position(int paramInt){
            return super.extra("position", paramInt);
        }
        public IntentBuilder questFeed(WOQuestFeed paramWOQuestFeed){
            return super.extra("targetQuest", paramWOQuestFeed);
        }
        /**
         * Writes the flag under "isQuest", read into returnForResult.
         */
        public IntentBuilder editMode(boolean paramBoolean){
            return super.extra("isQuest", paramBoolean);
        }
    }
}
