/*
 * Looks up the four explanation views by id into the holder's fields and nulls them on unbind. It
 * sets no listeners, so the delete icon gets no click handling from this binding.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVQcsegExplainHolder_ViewBinding implements Unbinder {
  private WVQcsegExplainHolder target;

  public WVQcsegExplainHolder_ViewBinding(WVQcsegExplainHolder target, View source) {
    this.target = target;

    // Every lookup is required and type-checked, so an explanation layout missing any of these
    // ids, or holding another view type there, fails when the holder is created.
    target.explainText = Utils.findRequiredViewAsType(source, R.id.wl_qcseg_explain_text, "field 'explainText'", TextView.class);
    target.explainImage = Utils.findRequiredViewAsType(source, R.id.wl_qcseg_explain_draw, "field 'explainImage'", ImageView.class);
    target.explainPlayBtn = Utils.findRequiredViewAsType(source, R.id.wl_qcseg_explain_lecture, "field 'explainPlayBtn'", LinearLayout.class);
    target.explainDeleteImageView = Utils.findRequiredViewAsType(source, R.id.wl_qcseg_explain_delete, "field 'explainDeleteImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WVQcsegExplainHolder target = this.target;
    // Unbind may run only once per binding; the saved target is cleared before its fields so a
    // repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.explainText = null;
    target.explainImage = null;
    target.explainPlayBtn = null;
    target.explainDeleteImageView = null;
  }
}
