/*
 * Adds the audio player field to the base content binding. The super constructor binds the shared
 * row views first, and unbind clears the player before the base clears its own fields and the
 * delete listener.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;

import butterknife.internal.Utils;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.widget.AudioPlayerView;

public class WVQcsegAudioHolder_ViewBinding extends WVQcsegContentHolder_ViewBinding {
  private WVQcsegAudioHolder target;

  public WVQcsegAudioHolder_ViewBinding(WVQcsegAudioHolder target, View source) {
    super(target, source);

    this.target = target;

    target.audioPlay = Utils.findRequiredViewAsType(source, R.id.wl_quest_audio_player, "field 'audioPlay'", AudioPlayerView.class);
  }

  @Override
  public void unbind() {
    WVQcsegAudioHolder target = this.target;
    // The check uses this subclass's own target, so a second unbind throws here before reaching
    // the base check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioPlay = null;

    super.unbind();
  }
}
