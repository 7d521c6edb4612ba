/*
 * Connects QuestSegmentListBase to views found through the AndroidAnnotations notifier, and moves
 * its audio work onto suitable threads. create() registers the object with whichever notifier is
 * current at that moment. When that notifier reports its views, onViewChanged fills the four view
 * fields and resets the list. Remote audio is fetched on a background thread. The base loadAudio
 * calls playAudio virtually, so the player update comes back through the override here, which
 * posts it to the UI thread.
 */
package com.branovio.withlearn.view.quest.segment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.widget.AudioPlayerView;

import java.io.File;

import org.androidannotations.api.UiThreadExecutor;

public final class QuestSegmentListBaseInjected
    extends QuestSegmentListBase
    implements org.androidannotations.api.view.OnViewChangedListener {

  private Context rootContext;

  private QuestSegmentListBaseInjected(Context context) {
    rootContext = context;
    init();
  }

  public static QuestSegmentListBaseInjected create(Context context) {
    return new QuestSegmentListBaseInjected(context);
  }

  private void init() {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    // context comes from the create() argument, not from the bound views.
    this.context = rootContext;
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    this.itemLayout = (LinearLayout)hasViews.internalFindViewById(R.id.wl_quest_item_layout);
    this.typeIcon = (ImageView)hasViews.internalFindViewById(R.id.wl_quest_type_icon);
    this.audioLayout = (LinearLayout)hasViews.internalFindViewById(R.id.wl_quest_audio_layout);
    this.audioPlayer = (AudioPlayerView)hasViews.internalFindViewById(R.id.wl_quest_audio_player);
    // Runs only after all four fields are set, because clearViews touches the audio area, the type
    // icon and the item layout.
    reset();
  }

  @Override
  void playAudio(final File audioFile) {
    // The superclass playAudio runs inside a Runnable handed to UiThreadExecutor.runTask, not
    // directly.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void  run() {
        // Runs on the UI thread with no delay.
        QuestSegmentListBaseInjected.super.playAudio(audioFile);
      }

    }, 0L);
  }

  @Override
  void loadAudio(final String remoteUrl) {
    org.androidannotations.api.BackgroundExecutor.execute(
        new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

          @Override
          public void execute() {
            try {
              QuestSegmentListBaseInjected.super.loadAudio(remoteUrl);
            } catch (Throwable ex) {
              // A failure during the fetch goes to the default uncaught-exception handler instead
              // of being lost with the background task.
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                  Thread.currentThread(), ex);
            }
          }
        });
  }

  @Override
  public void buildSegments() {
    // Throws unless called on the UI thread, since the build creates and attaches views.
    org.androidannotations.api.BackgroundExecutor.checkUiThread();
    super.buildSegments();
  }
}
