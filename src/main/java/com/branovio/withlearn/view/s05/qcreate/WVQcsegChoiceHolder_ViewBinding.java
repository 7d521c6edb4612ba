/*
 * Adds the choice holder's text and index views to the base content binding. The base views are
 * bound first, and unbind clears these two fields before the base unbind clears the shared ones.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVQcsegChoiceHolder_ViewBinding extends WVQcsegContentHolder_ViewBinding {
  private WVQcsegChoiceHolder target;

  public WVQcsegChoiceHolder_ViewBinding(WVQcsegChoiceHolder target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required, so a choice layout lacking either id fails when the holder is
    // created.
    target.text = Utils.findRequiredViewAsType(source, R.id.wl_qcseg_choice_edittext, "field 'text'", TextView.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.wl_qcseq_choice_index_txt, "field 'indexView'", TextView.class);
  }

  @Override
  public void unbind() {
    WVQcsegChoiceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.indexView = null;

    super.unbind();
  }
}
