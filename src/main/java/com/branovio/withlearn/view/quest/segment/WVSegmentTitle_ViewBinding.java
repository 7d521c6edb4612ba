package com.branovio.withlearn.view.quest.segment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

/**
 * Sets WVSegmentTitle's text view field by id and clears it on unbind. A missing view, a view of
 * the wrong type, or a second unbind each throws an exception.
 */
public class WVSegmentTitle_ViewBinding implements Unbinder {
  private WVSegmentTitle target;

  public WVSegmentTitle_ViewBinding(WVSegmentTitle target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.wl_qsegment_text, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    WVSegmentTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
