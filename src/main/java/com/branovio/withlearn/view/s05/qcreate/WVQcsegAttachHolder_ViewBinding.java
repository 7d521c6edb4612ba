/*
 * Wires the attachment holder's list layout and delete-all icon from the row view into its fields,
 * and nulls them again on unbind. A second unbind throws instead of passing silently.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVQcsegAttachHolder_ViewBinding implements Unbinder {
  private WVQcsegAttachHolder target;

  public WVQcsegAttachHolder_ViewBinding(WVQcsegAttachHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the row
    // layout must contain both views.
    target.attachFileLayout = Utils.findRequiredViewAsType(source, R.id.wl_qcseg_attach_list, "field 'attachFileLayout'", LinearLayout.class);
    target.attachDeleteAll = Utils.findRequiredViewAsType(source, R.id.wl_qcseg_attach_delete_all, "field 'attachDeleteAll'", ImageView.class);
  }

  @Override
  public void unbind() {
    WVQcsegAttachHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachFileLayout = null;
    target.attachDeleteAll = null;
  }
}
