/*
 * Connects the lecture row's play button to playLecture through a debounced click listener, on top
 * of the base content binding. Unbind removes that listener and then lets the base clear its own.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVQcsegLectureHolder_ViewBinding extends WVQcsegContentHolder_ViewBinding {
  private WVQcsegLectureHolder target;

  private View clickView;

  public WVQcsegLectureHolder_ViewBinding(WVQcsegLectureHolder target, View source) {
    super(target, source);

    this.target = target;

    // The view is found by id only, with no field assigned; the layout must still contain it, or
    // construction fails.
    View view = Utils.findRequiredView(source, R.id.wl_qcseg_play_lecture, "method 'playLecture'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playLecture();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    clickView.setOnClickListener(null);
    clickView = null;

    super.unbind();
  }
}
