/*
 * Binds WVSegmentChoice's three text views from its inflated layout by id, and clears them again
 * on unbind.
 */
package com.branovio.withlearn.view.quest.segment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVSegmentChoice_ViewBinding implements Unbinder {
  private WVSegmentChoice target;

  public WVSegmentChoice_ViewBinding(WVSegmentChoice target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, so the layout must
    // hold all three.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.wl_qsegment_text, "field 'titleView'", TextView.class);
    target.checkTextView = Utils.findRequiredViewAsType(source, R.id.wl_qsegment_check, "field 'checkTextView'", TextView.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.wl_qsegment_cindex, "field 'indexView'", TextView.class);
  }

  @Override
  public void unbind() {
    WVSegmentChoice target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.checkTextView = null;
    target.indexView = null;
  }
}
