/*
 * Fills the four view fields of WVTestResultViewHolder from the row view for ButterKnife and
 * clears them again in unbind.
 */
package com.branovio.withlearn.view.s06;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVTestResultViewHolder_ViewBinding implements Unbinder {
  private WVTestResultViewHolder target;

  public WVTestResultViewHolder_ViewBinding(WVTestResultViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type.
    target.questResultItem = Utils.findRequiredViewAsType(source, R.id.quest_result_item, "field 'questResultItem'", LinearLayout.class);
    target.testNum = Utils.findRequiredViewAsType(source, R.id.s06m03_testnum, "field 'testNum'", TextView.class);
    target.resultImage = Utils.findRequiredViewAsType(source, R.id.s06m03_result_image, "field 'resultImage'", ImageView.class);
    target.markingText = Utils.findRequiredViewAsType(source, R.id.marking_text, "field 'markingText'", TextView.class);
  }

  @Override
  public void unbind() {
    WVTestResultViewHolder target = this.target;
    // Calling unbind again throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questResultItem = null;
    target.testNum = null;
    target.resultImage = null;
    target.markingText = null;
  }
}
