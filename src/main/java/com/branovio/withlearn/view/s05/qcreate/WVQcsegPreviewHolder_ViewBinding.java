/*
 * Binds the preview row's modify button into its field and routes debounced clicks to
 * onButtonClick with the clicked view. Unbind nulls the field and removes the click listener.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVQcsegPreviewHolder_ViewBinding implements Unbinder {
  private WVQcsegPreviewHolder target;

  private View clickView;

  public WVQcsegPreviewHolder_ViewBinding(WVQcsegPreviewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wl_qcseg_btn_modify_quest, "field 'modifyButton' and method 'onButtonClick'");
    // castView throws if the found view is not a Button; the listener goes on that same view.
    target.modifyButton = Utils.castView(view, R.id.wl_qcseg_btn_modify_quest, "field 'modifyButton'", Button.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WVQcsegPreviewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is nulled before the listener is removed; clickView holds its own reference, so
    // the removal still works.
    target.modifyButton = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
