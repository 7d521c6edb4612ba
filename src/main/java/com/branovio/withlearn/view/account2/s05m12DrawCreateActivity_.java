/*
 * Binds DrawEditActivity's drawing area, tool toggles, panels and its size and colour buttons, and
 * routes every click to one of its handlers. onCreate makes onViewChangedNotifier_ current and
 * lets init_ register the listener and prepare the tool icon and image picker. It then runs
 * super.onCreate, restores the previous notifier and sets the layout, whose notification reaches
 * onViewChanged. onViewChanged finds the single views, fills the three button lists from the id
 * tables, attaches handlers by number through bind, and finally calls initialize.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.branovio.drawplayer.view.CSZoomableDrawView;
import com.branovio.withlearn.R;
import com.branovio.withlearn.view.photo.ContextPhotoImportModel;
import com.branovio.withlearn.view.widget.CircleIconView;
import com.branovio.withlearn.view.widget.SquareIconView;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Drawing recorder screen: binds R.layout.view_s05m12_draw_create to the fields of
 * DrawEditActivity, wires its clicks and calls initialize once the views are bound. Written from
 * its callers and its base class, in the form of the other generated screens.
 */
public final class s05m12DrawCreateActivity_ extends DrawEditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listed from level 1 to 6, so a list index equals the level minus one: penSizeViews.get(2) is
     * the lv3 button. Reordering the ids changes which button sits at which index.
     */
    private static final int[] PEN_SIZE_IDS = {R.id.wl_s05m12_pen_lv1, R.id.wl_s05m12_pen_lv2,
        R.id.wl_s05m12_pen_lv3, R.id.wl_s05m12_pen_lv4, R.id.wl_s05m12_pen_lv5, R.id.wl_s05m12_pen_lv6};
    private static final int[] ERASE_SIZE_IDS = {R.id.wl_s05m12_eraser_lv1, R.id.wl_s05m12_eraser_lv2,
        R.id.wl_s05m12_eraser_lv3, R.id.wl_s05m12_eraser_lv4, R.id.wl_s05m12_eraser_lv5, R.id.wl_s05m12_eraser_lv6};
    /**
     * Four colour buttons; colorViews keeps them in this order.
     */
    private static final int[] COLOR_IDS = {R.id.wl_s05m12_pen_color1, R.id.wl_s05m12_pen_color2,
        R.id.wl_s05m12_pen_color3, R.id.wl_s05m12_pen_color4};

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is kept so it can be restored after super.onCreate, and views
        // built later then do not register with this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so toolIcon and imagePicker already exist when
        // DrawEditActivity's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.view_s05m12_draw_create);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.toolIcon = ContextCompat.getDrawable(this, R.drawable.draw_icon_writing_mask);
        this.imagePicker = ContextPhotoImportModel.create(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every overload notifies, so each way of setting content re-runs onViewChanged and
        // therefore initialize.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The entry point for callers; startForResult decides how the screen is opened.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Relies on findViewById's generic return type; the result is null when the id is absent.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        this.penTab = hasViews.internalFindViewById(R.id.wl_tab_pen);
        this.eraseTab = hasViews.internalFindViewById(R.id.wl_tab_hightlighter);
        this.previewBar = hasViews.internalFindViewById(R.id.wl_pen_pre_display);
        this.drawView = hasViews.internalFindViewById(R.id.wl_s05m12_drawing_area);
        this.recordCheck = hasViews.internalFindViewById(R.id.wl_s05m12_record);
        this.penCheck = hasViews.internalFindViewById(R.id.wl_s05m12_pen);
        this.eraseCheck = hasViews.internalFindViewById(R.id.wl_s05m12_eraser);
        this.penSizeCheck = hasViews.internalFindViewById(R.id.wl_s05m12_pen_dongle);
        this.eraseSizeCheck = hasViews.internalFindViewById(R.id.wl_s05m12_eraser_dongle);
        this.toolIconView = hasViews.internalFindViewById(R.id.wl_s05m12_pen_mask);
        this.penSizePanel = hasViews.internalFindViewById(R.id.wl_s05m12_pen_panel);
        this.erasePanel = hasViews.internalFindViewById(R.id.wl_s05m12_eraser_panel);
        this.panelDivider = hasViews.internalFindViewById(R.id.wl_s05m12_panel_divider);
        this.startPanel = hasViews.internalFindViewById(R.id.wl_s05m12_start);
        this.pausedOverlay = hasViews.internalFindViewById(R.id.wl_s05m12_paused);

        // New lists are made on each notification, so setting the content again replaces the
        // buttons instead of appending a second set.
        this.penSizeViews = new ArrayList<>();
        this.eraseSizeViews = new ArrayList<>();
        this.colorViews = new ArrayList<>();
        for (int id : PEN_SIZE_IDS) {
            // A missing id adds null to the list, which keeps the later indexes in step with the
            // level order.
            penSizeViews.add((SquareIconView) bind(hasViews, id, 0));
        }
        for (int id : ERASE_SIZE_IDS) {
            eraseSizeViews.add((SquareIconView) bind(hasViews, id, 1));
        }
        for (int id : COLOR_IDS) {
            colorViews.add((CircleIconView) bind(hasViews, id, 2));
        }
        // Views already held in fields, such as the record and pen toggles and the two tabs, also
        // get their click handler here, looked up again by id.
        bind(hasViews, R.id.wl_s05m12_start_record, 3);
        bind(hasViews, R.id.wl_s05m12_record, 4);
        bind(hasViews, R.id.wl_s05m12_pen, 5);
        bind(hasViews, R.id.wl_s05m12_eraser, 6);
        bind(hasViews, R.id.wl_s05m12_erase_draw, 7);
        bind(hasViews, R.id.wl_s05m12_erase_all, 8);
        bind(hasViews, R.id.wl_s05m12_camera, 9);
        bind(hasViews, R.id.wl_s05m12_gallery, 10);
        bind(hasViews, R.id.wl_s05m12_cancel, 11);
        bind(hasViews, R.id.wl_s05m12_save, 12);
        bind(hasViews, R.id.wl_tab_pen, 13);
        bind(hasViews, R.id.wl_tab_hightlighter, 14);
        // Number 15 has no case of its own and falls to default, as any number above 14 would.
        bind(hasViews, R.id.wl_s05m12_panel_divider, 15);
        // Called last, after every field and list is filled and every handler attached.
        initialize();
    }

    /**
     * Looks up a view and attaches the click handler of the given number, as the generated
     * binders do one by one.
     */
    private View bind(HasViews hasViews, int id, final int handler)
    {
        View view = hasViews.internalFindViewById(id);
        if (view != null)
        {
            // The listener captures the final handler number, so one anonymous class serves every
            // button and the switch picks the action on each click.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    // Cases 0 to 2 pass the clicked view, so the handler can tell which size or
                    // colour was picked; the other cases take no argument.
                    switch (handler) {
                        case 0: selectPenSize(view); break;
                        case 1: selectEraseSize(view); break;
                        case 2: selectPaintColor(view); break;
                        case 3: startRecording(); break;
                        case 4: toggleRecordPause(); break;
                        case 5: onPenToolClick(); break;
                        case 6: onEraseToolClick(); break;
                        case 7: eraseDrawing(); break;
                        case 8: eraseEverything(); break;
                        case 9: requestPause(); break;
                        case 10: requestResume(); break;
                        case 11: confirmCancel(); break;
                        case 12: exportDrawing(); break;
                        case 13: selectOpaqueMode(); break;
                        case 14: selectTransparentMode(); break;
                        default: closeSubPanels(); break;
                    }
                }

            }
            );
        }
        // Returns the view even when it is null, so the callers' casts and list additions still
        // run.
        return view;
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context)
        {
            super(context, s05m12DrawCreateActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // A non-Activity context cannot get a result back, so it starts the screen plainly and
            // drops requestCode.
            if ((context instanceof Activity))
            {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }

}
