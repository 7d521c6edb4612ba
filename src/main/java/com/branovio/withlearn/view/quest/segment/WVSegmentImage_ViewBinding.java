/*
 * Sets WVSegmentImage's image view field by id and clears it on unbind. Binding fails at once if
 * the layout lacks a matching ImageView, and unbinding twice throws.
 */
package com.branovio.withlearn.view.quest.segment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVSegmentImage_ViewBinding implements Unbinder {
  private WVSegmentImage target;

  public WVSegmentImage_ViewBinding(WVSegmentImage target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.wl_qsegment_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WVSegmentImage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
