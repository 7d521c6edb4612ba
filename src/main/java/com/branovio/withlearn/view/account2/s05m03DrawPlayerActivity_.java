/*
 * Runs the drawing player screen on top of DrawPlayerActivity. During onCreate it registers the
 * activity with its own OnViewChangedNotifier and reads the "drawid" and "drawpath" extras into
 * url and localPath, then calls startPlayback. Only after that does it set the layout, whose
 * notification binds the player views, attaches four click handlers and calls setupPlayer.
 * openFile runs on BackgroundExecutor and onFileChecked is always posted to the main thread.
 * DrawPlayerIntentBuilder writes the two extras that are read here.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.branovio.drawplayer.view.CSZoomableDrawView;
import com.branovio.withlearn.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class s05m03DrawPlayerActivity_ extends DrawPlayerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in init_ and is fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this notifier current so init_'s registration goes to it; the previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ starts playback through readIntentExtras before super.onCreate and before the
        // layout is set, so no view field is bound at that point.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only from this point on, through onViewChanged.
        setContentView(R.layout.view_s05m03_player);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each overload notifies after setting content, so re-setting content rebinds every field,
        // attaches the listeners again and reruns setupPlayer.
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

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // No resource fields are prepared here; reading extras and starting playback is all init_
        // does besides registering.
        readIntentExtras();
    }

    public static DrawPlayerIntentBuilder intent(Context context)
    {
        return new DrawPlayerIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null when the id is missing from the current layout.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Ten views are bound from the player layout; any id absent from it leaves its field null.
        drawView = (CSZoomableDrawView)hasViews.internalFindViewById(R.id.wl_s05m03_drawing_area);
        currentTimeText = (TextView)hasViews.internalFindViewById(R.id.wl_s05m03_drawing_current_time);
        totalTimeText = (TextView)hasViews.internalFindViewById(R.id.wl_s05m03_drawing_total_time);
        seekBar = (SeekBar)hasViews.internalFindViewById(R.id.wl_s05m03_drawing_progress);
        controlRow = (TableRow)hasViews.internalFindViewById(R.id.wl_player_row);
        bottomImage = (ImageView)hasViews.internalFindViewById(R.id.wl_s05m03_drawing_close);
        controlTable = (TableLayout)hasViews.internalFindViewById(R.id.wl_s05m03_drawing_bottom);
        overlay = (ViewGroup)hasViews.internalFindViewById(R.id.wl_s05m03_drawing_replay);
        playCheck = (CheckBox)hasViews.internalFindViewById(R.id.wl_s05m03_drawing_pause);
        container = (RelativeLayout)hasViews.internalFindViewById(R.id.wl_s05m03_drawing_control);
        // Listeners are attached only to views that were found: the play checkbox toggles
        // playback, the replay overlay resets it, the close image exits and the control area
        // toggles the controls.
        if (playCheck != null)
        {
            playCheck.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m03DrawPlayerActivity_.this.togglePlayback();
                }

            }
);
        }
        if (overlay != null)
        {
            overlay.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m03DrawPlayerActivity_.this.resetPlayback();
                }

            }
);
        }
        if (bottomImage != null)
        {
            bottomImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m03DrawPlayerActivity_.this.exitPlayer();
                }

            }
);
        }
        if (container != null)
        {
            container.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m03DrawPlayerActivity_.this.toggleControls();
                }

            }
);
        }
        // setupPlayer runs last, after all fields and listeners are in place.
        setupPlayer();
    }

    private void readIntentExtras()
    {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, url and localPath keep their current values and startPlayback is still
        // called.
        if (extras_ != null)
        {
            // Each key is applied only when present, so a missing "drawpath" leaves localPath as
            // it was.
            if (extras_.containsKey("drawid"))
            {
                url = extras_.getString("drawid");
            }
            if (extras_.containsKey("drawpath"))
            {
                localPath = extras_.getString("drawpath");
            }
        }
        // Called for every extras read, so both init_ and setIntent start playback.
        startPlayback();
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // A replacement intent re-reads both extras and starts playback again.
        readIntentExtras();
    }

    @Override
    void onFileChecked(boolean local)
    {
        final boolean z_ = local ;
        // Unlike a thread-checked wrapper, this always posts, even from the main thread, so the
        // parent's onFileChecked runs after the current call has returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                // The qualified super call reaches DrawPlayerActivity's body and avoids
                // re-entering this override.
                s05m03DrawPlayerActivity_.super.onFileChecked(z_);
            }

        }, 0L);
    }

    @Override
    void openFile(final String filePath)
    {
        // openFile returns at once; the parent opens the file on a worker thread, and any
        // Throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute(){
                try{
                    s05m03DrawPlayerActivity_.super.openFile(filePath);
                } catch (Throwable exception_)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception_);
                }
            }

        });
    }

    public static class DrawPlayerIntentBuilder extends ActivityIntentBuilder<DrawPlayerIntentBuilder>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public DrawPlayerIntentBuilder(Context context)
        {
            super(context, s05m03DrawPlayerActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Launch order: support fragment, platform fragment, Activity context; otherwise
            // startActivity, which ignores requestCode and delivers no result.
            if (supportFragment_ != null)
            {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else
            if (fragment_ != null)
            {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if ((context instanceof Activity))
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            }else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public DrawPlayerIntentBuilder fileKey(String drawId)
        {
            // "drawid" is read back into url.
            return super.extra("drawid", drawId);
        }

        public DrawPlayerIntentBuilder filePath(String drawPath)
        {
            // "drawpath" is read back into localPath.
            return super.extra("drawpath", drawPath);
        }
    }


}
