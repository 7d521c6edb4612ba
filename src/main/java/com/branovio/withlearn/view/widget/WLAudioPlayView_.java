/*
 * Binds the audio player's controls and checks which thread the playback calls run on. The
 * constructors call release, which only swaps in this view's notifier, registers the view and
 * restores the previous notifier. The first onFinishInflate inflates the audio layout and
 * notifies. onViewChanged then fetches the play checkbox, seek bar and both time labels, connects
 * the checkbox click to togglePlayback, and calls resetViews. play, pause and stop each call
 * checkBgThread before the superclass version, so they fail on the UI thread and must be called
 * from a background thread.
 */
package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branovio.withlearn.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WLAudioPlayView_ extends AudioPlayerView
    implements HasViews, OnViewChangedListener {
  private boolean inflated = false;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public WLAudioPlayView_(Context context) {
    super(context);
    release();
  }

  public WLAudioPlayView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    release();
  }

  @Override
  public void onFinishInflate() {
    if(!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.widget_audio_playview, this);
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void release() {
    OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousBinder);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews finder) {
    playCheckBox = ((CheckBox) finder.internalFindViewById(R.id.wl_audio_playview_button));
    progressBar = ((SeekBar) finder.internalFindViewById(R.id.wl_audio_playview_seekbar));
    currentTimeText = ((TextView) finder.internalFindViewById(R.id.wl_audio_playview_time));
    totalTimeText = ((TextView) finder.internalFindViewById(R.id.wl_audio_playview_totaltime));
    {
      // The click handler is skipped when the layout has no checkbox, but resetViews still runs.
      if (playCheckBox!= null) {
        playCheckBox.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            togglePlayback();
          }
        }
        );
      }
    }
    // resetViews runs after all four fields are assigned, so it sees the bound views.
    resetViews();
  }

  @Override
  public void play() {
    // checkBgThread throws if the caller is on the UI thread, so the superclass code never runs
    // there.
    BackgroundExecutor.checkBgThread();
    super.play();
  }

  @Override
  public void pause() {
    BackgroundExecutor.checkBgThread();
    super.pause();
  }

  @Override
  public void stop() {
    BackgroundExecutor.checkBgThread();
    super.stop();
  }
}
