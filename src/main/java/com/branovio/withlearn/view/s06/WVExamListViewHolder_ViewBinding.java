/*
 * Fills and clears the view fields of WVExamListViewHolder for ButterKnife. The constructor looks
 * up each view in the source by id and casts it to its field's type. unbind then drops the target
 * and sets every field back to null, so the holder no longer refers to the views.
 */
package com.branovio.withlearn.view.s06;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVExamListViewHolder_ViewBinding implements Unbinder {
  private WVExamListViewHolder target;

  public WVExamListViewHolder_ViewBinding(WVExamListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the view is missing or
    // of another type, so the row layout must contain all ten ids with these view classes.
    target.examTitleTxt = Utils.findRequiredViewAsType(source, R.id.s06m00_exam_title, "field 'examTitleTxt'", TextView.class);
    target.groupNameTxt = Utils.findRequiredViewAsType(source, R.id.s06m00_exam_group, "field 'groupNameTxt'", TextView.class);
    target.examStartTxt = Utils.findRequiredViewAsType(source, R.id.s06m00_exam_startday, "field 'examStartTxt'", TextView.class);
    target.examStateImg = Utils.findRequiredViewAsType(source, R.id.s06m00_exam_state, "field 'examStateImg'", ImageView.class);
    target.extraTimeTxt = Utils.findRequiredViewAsType(source, R.id.s06m00_state_text, "field 'extraTimeTxt'", TextView.class);
    target.qbTypeImage = Utils.findRequiredViewAsType(source, R.id.s06m00_qbtype_image, "field 'qbTypeImage'", ImageView.class);
    target.qbTypeTxt = Utils.findRequiredViewAsType(source, R.id.s06m00_qbtype_text, "field 'qbTypeTxt'", TextView.class);
    target.examLayout = Utils.findRequiredViewAsType(source, R.id.s06m00_examlayout, "field 'examLayout'", RelativeLayout.class);
    target.contentCount = Utils.findRequiredViewAsType(source, R.id.s06m00_content_count, "field 'contentCount'", TextView.class);
    target.extraTimeIcon = Utils.findRequiredViewAsType(source, R.id.s06m00_extra_timeicon, "field 'extraTimeIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    WVExamListViewHolder target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.examTitleTxt = null;
    target.groupNameTxt = null;
    target.examStartTxt = null;
    target.examStateImg = null;
    target.extraTimeTxt = null;
    target.qbTypeImage = null;
    target.qbTypeTxt = null;
    target.examLayout = null;
    target.contentCount = null;
    target.extraTimeIcon = null;
  }
}
