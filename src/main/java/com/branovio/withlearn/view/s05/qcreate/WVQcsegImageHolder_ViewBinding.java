/*
 * Adds the required image view to the base content binding. The base constructor runs first, and
 * unbind clears the image view before the base clears the shared fields and the delete listener.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVQcsegImageHolder_ViewBinding extends WVQcsegContentHolder_ViewBinding {
  private WVQcsegImageHolder target;

  public WVQcsegImageHolder_ViewBinding(WVQcsegImageHolder target, View source) {
    super(target, source);

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.wl_qcseg_image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WVQcsegImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    super.unbind();
  }
}
