/*
 * Binds the lecture play button and sends its clicks to onClickPlaySegment through a debouncing
 * listener, which drops further clicks until the current one has been handled. playView is kept so
 * that unbind can detach the listener as well as clear the field.
 */
package com.branovio.withlearn.view.quest.segment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVSegmentLecture_ViewBinding implements Unbinder {
  private WVSegmentLecture target;

  private View playView;

  public WVSegmentLecture_ViewBinding(final WVSegmentLecture target, View source) {
    this.target = target;

    View view;
    // Looked up once and used for both the field and the listener; a missing id or a view of the
    // wrong type throws here.
    view = Utils.findRequiredView(source, R.id.wl_qsegment_play_lecutre, "field 'playButton' and method 'onClickPlaySegment'");
    target.playButton = Utils.castView(view, R.id.wl_qsegment_play_lecutre, "field 'playButton'", AppCompatImageButton.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPlaySegment();
      }
    });
  }

  @Override
  public void unbind() {
    WVSegmentLecture target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playButton = null;

    // Removing the listener drops its hold on the target, so the segment can be freed.
    playView.setOnClickListener(null);
    playView = null;
  }
}
