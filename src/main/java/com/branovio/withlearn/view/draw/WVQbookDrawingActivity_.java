/*
 * Builds a drawing screen on top of DrawActivity by filling the superclass's fields and attaching
 * its click handlers. onCreate first runs initialize, which reads a dimension and a drawable,
 * creates the segment panel and copies intent extras into inherited fields before calling
 * prepareQuest. Only then does super.onCreate run and the layout get inflated. Inflating goes
 * through the overridden setContentView, which notifies callbackRegistry, so onViewChanged binds
 * views by id, wires each clickable view to a DrawActivity method, stores the picker lists and
 * finally calls initViews. loadQuestInfo is moved to a background thread, and onQuestInfoLoaded is
 * moved to the UI thread.
 */
package com.branovio.withlearn.view.draw;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.qbook.WOQbAnswer;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoContent;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListViewInjected;
import com.branovio.withlearn.view.widget.CircleIconView;
import com.branovio.withlearn.view.widget.DrawingView;
import com.branovio.withlearn.view.widget.SquareIconView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

/**
 * This drawing activity fills DrawActivity's fields from resources, intent extras and the
 * view_qbook_drawing_pad layout, and wires the click handlers. It also moves loadQuestInfo onto a
 * background thread and onQuestInfoLoaded onto the UI thread. The layout is its own because its
 * canvas is a DrawingView, where view_drawing_pad (DrawAnswerActivity) holds a FwzDrawPaintView.
 */
public final class WVQbookDrawingActivity_ extends DrawActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while initialize runs, which here is only this activity.
     * Every setContentView overload notifies it, so onViewChanged rebinds all view fields whenever
     * the content view is replaced.
     */
    private final OnViewChangedNotifier callbackRegistry = new OnViewChangedNotifier();

    /**
     * The order matters: initialize runs before super.onCreate, so the superclass's onCreate
     * already sees strokeScale, backgroundDrawable, segmentPanel and the extras. The static
     * registerOnViewChangedListener call inside initialize lands in callbackRegistry only because
     * replaceNotifier made it the current notifier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Register this activity with its own notifier while initializing, then restore the previous one
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(callbackRegistry);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier does not stop view binding, because the setContentView
        // overrides notify callbackRegistry directly rather than the current global notifier.
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
        // Inflating comes last, after super.onCreate, and goes through the override below, so
        // onViewChanged and initViews run here and not earlier.
        setContentView(R.layout.view_qbook_drawing_pad);
    }

    /**
     * Lets the notifier look up views by id against this activity's content. findViewById returns
     * null for an id the layout lacks, which is why each binding below is null-checked before a
     * listener is attached.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before any layout is inflated, so nothing called from here can rely on the view fields,
     * which onViewChanged has not bound yet.
     */
    private void initialize(Bundle savedInstanceState) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension returns a float already scaled to pixels for the device's display density.
        strokeScale = resources.getDimension(R.dimen.wl_native_70);
        backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.draw_icon_writing_mask);
        segmentPanel = QuestSegmentListViewInjected.create((Context) this);
        enablePenMode();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        callbackRegistry.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        callbackRegistry.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        callbackRegistry.notifyViewChanged(this);
    }

    /**
     * Each cast assumes the layout's view type for that id: a view of another type throws
     * ClassCastException, while a missing id only leaves the field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        drawView = (DrawingView) hasViews.internalFindViewById(R.id.wl_drawing_pad_canvas);
        previewImage = (ImageView) hasViews.internalFindViewById(R.id.wl_drawing_pad_prev_image);
        toolbarLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.wl_drawing_pad_loading);
        penCheck = (CheckBox) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen);
        eraserCheck = (CheckBox) hasViews.internalFindViewById(R.id.wl_drawing_pad_eraser);
        colorPreview = (ImageView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_mask);
        penPanel = (TableLayout) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_panel);
        eraserPanel = (TableLayout) hasViews.internalFindViewById(R.id.wl_drawing_pad_eraser_panel);
        penSizeCheck = (CheckBox) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_dongle);
        eraserSizeCheck = (CheckBox) hasViews.internalFindViewById(R.id.wl_drawing_pad_eraser_dongle);
        panelBackground = hasViews.internalFindViewById(R.id.wl_drawing_pad_panel_close);
        bottomLayout = (LinearLayout) hasViews.internalFindViewById(R.id.wl_quest_item_layout);
        prevPageButton = (Button) hasViews.internalFindViewById(R.id.wl_previous_btn);
        nextPageButton = (Button) hasViews.internalFindViewById(R.id.wl_next_btn);
        saveButton = (Button) hasViews.internalFindViewById(R.id.wl_drawing_save);
        nextQuestButton = (Button) hasViews.internalFindViewById(R.id.wl_drawing_pad_close);
        hintButton = (Button) hasViews.internalFindViewById(R.id.wl_drawing_quest_view);
        overlayLayout = (LinearLayout) hasViews.internalFindViewById(R.id.wl_drawing_quest_layout);
        timerText = (TextView) hasViews.internalFindViewById(R.id.wl_qbook_time);
        titleText = (TextView) hasViews.internalFindViewById(R.id.wl_drawing_quest_title);
        progressImage = (ImageView) hasViews.internalFindViewById(R.id.wl_quest_type_icon);
        // The three lists are filled in lv1 to lv6 order, but only with views that exist. They may
        // hold fewer than six entries, and indices shift: if lv3 were missing, lv4 would sit at
        // index 2 of penSizeCircles.
        ArrayList<CircleIconView> arrPsCircles = new ArrayList<>();
        CircleIconView penSize1 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_lv1);
        CircleIconView penSize2 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_lv2);
        CircleIconView penSize3 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_lv3);
        CircleIconView penSize4 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_lv4);
        CircleIconView penSize5 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_lv5);
        CircleIconView penSize6 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_lv6);
        ArrayList<SquareIconView> arrCrSwatches = new ArrayList<>();
        SquareIconView penColor1 = (SquareIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_color1);
        SquareIconView penColor2 = (SquareIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_color2);
        SquareIconView penColor3 = (SquareIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_color3);
        SquareIconView penColor4 = (SquareIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_color4);
        SquareIconView penColor5 = (SquareIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_color5);
        SquareIconView penColor6 = (SquareIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_pen_color6);
        ArrayList<CircleIconView> arrErCircles = new ArrayList<>();
        CircleIconView eraserSize1 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_eraser_lv1);
        CircleIconView eraserSize2 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_eraser_lv2);
        CircleIconView eraserSize3 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_eraser_lv3);
        CircleIconView eraserSize4 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_eraser_lv4);
        CircleIconView eraserSize5 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_eraser_lv5);
        CircleIconView eraserSize6 = (CircleIconView) hasViews.internalFindViewById(R.id.wl_drawing_pad_eraser_lv6);
        View cancelView = hasViews.internalFindViewById(R.id.wl_drawing_pad_cancel);
        View eraseAllView = hasViews.internalFindViewById(R.id.wl_drawing_pad_erase_all);
        View pagePrevView = hasViews.internalFindViewById(R.id.wl_drawing_pad_page_prev);
        View pageNextView = hasViews.internalFindViewById(R.id.wl_drawing_pad_page_next);
        View pageAddView = hasViews.internalFindViewById(R.id.wl_drawing_pad_page_add);
        View questCloseView = hasViews.internalFindViewById(R.id.wl_drawing_quest_close);

        // Each pen size circle passes the clicked view itself to onStrokeSelected, so one handler
        // serves all six circles.
        if (penSize1 != null) {
            arrPsCircles.add(penSize1);
            penSize1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onStrokeSelected(v);
                }
            });
        }

        if (penSize2 != null) {
            arrPsCircles.add(penSize2);
            penSize2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onStrokeSelected(v);
                }
            });
        }

        if (penSize3 != null) {
            arrPsCircles.add(penSize3);
            penSize3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onStrokeSelected(v);
                }
            });
        }

        if (penSize4 != null) {
            arrPsCircles.add(penSize4);
            penSize4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onStrokeSelected(v);
                }
            });
        }

        if (penSize5 != null) {
            arrPsCircles.add(penSize5);
            penSize5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onStrokeSelected(v);
                }
            });
        }

        if (penSize6 != null) {
            arrPsCircles.add(penSize6);
            penSize6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onStrokeSelected(v);
                }
            });
        }

        // The colour swatches share onColorSelected in the same way, receiving the clicked swatch
        // view.
        if (penColor1 != null) {
            arrCrSwatches.add(penColor1);
            penColor1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onColorSelected(v);
                }
            });
        }

        if (penColor2 != null) {
            arrCrSwatches.add(penColor2);
            penColor2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onColorSelected(v);
                }
            });
        }

        if (penColor3 != null) {
            arrCrSwatches.add(penColor3);
            penColor3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onColorSelected(v);
                }
            });
        }

        if (penColor4 != null) {
            arrCrSwatches.add(penColor4);
            penColor4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onColorSelected(v);
                }
            });
        }

        if (penColor5 != null) {
            arrCrSwatches.add(penColor5);
            penColor5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onColorSelected(v);
                }
            });
        }

        if (penColor6 != null) {
            arrCrSwatches.add(penColor6);
            penColor6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onColorSelected(v);
                }
            });
        }

        // The eraser size circles share onEraseSizeSelected, receiving the clicked circle.
        if (eraserSize1 != null) {
            arrErCircles.add(eraserSize1);
            eraserSize1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onEraseSizeSelected(v);
                }
            });
        }

        if (eraserSize2 != null) {
            arrErCircles.add(eraserSize2);
            eraserSize2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onEraseSizeSelected(v);
                }
            });
        }

        if (eraserSize3 != null) {
            arrErCircles.add(eraserSize3);
            eraserSize3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onEraseSizeSelected(v);
                }
            });
        }

        if (eraserSize4 != null) {
            arrErCircles.add(eraserSize4);
            eraserSize4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onEraseSizeSelected(v);
                }
            });
        }

        if (eraserSize5 != null) {
            arrErCircles.add(eraserSize5);
            eraserSize5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onEraseSizeSelected(v);
                }
            });
        }

        if (eraserSize6 != null) {
            arrErCircles.add(eraserSize6);
            eraserSize6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.onEraseSizeSelected(v);
                }
            });
        }

        // The view held in saveButton is wl_drawing_save, and clicking it calls finishWithResult.
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.finishWithResult();
                }
            });
        }

        // nextPageButton is bound to wl_next_btn, and its click calls finishWithSaveCallback.
        // Turning the drawing page is handled separately by pageNextView below.
        if (nextPageButton != null) {
            nextPageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.finishWithSaveCallback();
                }
            });
        }

        // prevPageButton is bound to wl_previous_btn, and its click calls finishWithExitCallback.
        // The drawing's previous page is handled separately by pagePrevView.
        if (prevPageButton != null) {
            prevPageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.finishWithExitCallback();
                }
            });
        }

        // The cancel view asks through showCancelDialog instead of finishing at once.
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.showCancelDialog();
                }
            });
        }

        if (eraseAllView != null) {
            eraseAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.clearDrawing();
                }
            });
        }

        // A CheckBox flips its own checked state before its click listener runs, so togglePenPanel
        // and toggleEraserPanel see the new state.
        if (penCheck != null) {
            penCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.togglePenPanel();
                }
            });
        }

        if (eraserCheck != null) {
            eraserCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.toggleEraserPanel();
                }
            });
        }

        // panelBackground is the view bound to wl_drawing_pad_panel_close. Clicking it closes both
        // tool panels through hideToolPanels.
        if (panelBackground != null) {
            panelBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.hideToolPanels();
                }
            });
        }

        // These three views act on the drawing's pages: the previous page, the next page and a new
        // page.
        if (pagePrevView != null) {
            pagePrevView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.showPreviousPage();
                }
            });
        }

        if (pageNextView != null) {
            pageNextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.showNextPage();
                }
            });
        }

        if (pageAddView != null) {
            pageAddView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.addNewPage();
                }
            });
        }

        // hintButton (wl_drawing_quest_view) opens the overlay, and questCloseView
        // (wl_drawing_quest_close) hides it again.
        if (hintButton != null) {
            hintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.showOverlay();
                }
            });
        }

        if (questCloseView != null) {
            questCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVQbookDrawingActivity_.this.hideOverlay();
                }
            });
        }

        // These assignments come after every listener is attached, and initViews runs last, so it
        // sees the filled lists. toolLayout and bottomLayout refer to the same LinearLayout.
        toolLayout = bottomLayout;
        penSizeCircles = arrPsCircles;
        colorSwatches = arrCrSwatches;
        eraseSizeCircles = arrErCircles;
        initViews();
    }

    /**
     * Reads intent extras into inherited fields and then calls prepareQuest. Each field is
     * assigned only when its key is present, so an absent key keeps the field's current value.
     * With no extras at all, nothing is assigned, but prepareQuest still runs.
     */
    private void enablePenMode() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Bundle.getInt returns 0 when the stored value is not an int. The same
            // default-on-mismatch rule applies to the getString, getBoolean and getInt reads
            // below.
            if (extras.containsKey("extag_int")) {
                extraTag = extras.getInt("extag_int");
            }

            if (extras.containsKey("targetQuest")) {
                // The cast assumes a WOQuestFeed was stored; a Parcelable of another class throws
                // ClassCastException here.
                questFeed = (WOQuestFeed) extras.getParcelable("targetQuest");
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
                // The "isQuest" extra is stored in the answered field.
                answered = extras.getBoolean("isQuest");
            }

            if (extras.containsKey("tmLimit")) {
                timeLimit = extras.getInt("tmLimit");
            }

            if (extras.containsKey("questNumber")) {
                questNum = extras.getInt("questNumber");
            }

            if (extras.containsKey("answerItem")) {
                // The cast assumes a WOQbAnswer was stored; a Serializable of another class throws
                // ClassCastException here.
                answerItem = (WOQbAnswer)extras.getSerializable("answerItem");
            }

            if (extras.containsKey("isLastQuest")) {
                isLast = extras.getBoolean("isLastQuest");
            }
        }

        prepareQuest();
    }

    /**
     * super.setIntent runs first so that getIntent returns the new intent. Extras are then re-read
     * and prepareQuest runs again each time. Keys missing from the new intent leave the earlier
     * values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        enablePenMode();
    }

    // Delivers the loaded content on the UI thread
    @Override
    protected void onQuestInfoLoaded(final WOQuestInfoContent content) {
        // Hands super.onQuestInfoLoaded to the UI thread with no delay. Whichever thread calls
        // this method, the superclass's handling runs on the main thread. content is final so the
        // Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WVQbookDrawingActivity_.super.onQuestInfoLoaded(content);
            }
        }, 0L);
    }

    // Runs the loading in the background
    @Override
    protected void loadQuestInfo() {
        // super.loadQuestInfo runs on a background executor thread, so this call returns right
        // away. If that loading calls onQuestInfoLoaded, the override above moves the call back to
        // the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WVQbookDrawingActivity_.super.loadQuestInfo();
                } catch (Throwable e) {
                    // Any Throwable from the loading is passed to the thread's default uncaught
                    // exception handler. It is handled as an uncaught failure, not lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
