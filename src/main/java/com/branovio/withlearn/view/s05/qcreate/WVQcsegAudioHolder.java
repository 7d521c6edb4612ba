/*
 * Content row for an audio segment: after the base binding resets the row's slide state, it hands
 * the segment's file to the player widget.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;

import butterknife.BindView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.widget.AudioPlayerView;

public class WVQcsegAudioHolder extends WVQcsegContentHolder {

  @BindView(R.id.wl_quest_audio_player)
  AudioPlayerView audioPlay;

  public WVQcsegAudioHolder(View view) {
    super(view);
  }


  @Override
  public void bindData(WLQcsegData newData) {
    super.bindData(newData);
    audioPlay.setTargetAudio(newData.getFileContent());
  }
}
