/*
 * Holds the views of one exam list row so an adapter can fill them without looking them up again;
 * ButterKnife fills each annotated field from the row view by its resource id.
 */
package com.branovio.withlearn.view.s06;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;

public class WVExamListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.s06m00_exam_title)
    TextView examTitleTxt;
    @BindView(R.id.s06m00_exam_group)
    TextView groupNameTxt;
    @BindView(R.id.s06m00_exam_startday)
    TextView examStartTxt;
    @BindView(R.id.s06m00_exam_state)
    ImageView examStateImg;
    @BindView(R.id.s06m00_state_text)
    TextView extraTimeTxt;
    @BindView(R.id.s06m00_qbtype_image)
    ImageView qbTypeImage;
    @BindView(R.id.s06m00_qbtype_text)
    TextView qbTypeTxt;
    @BindView(R.id.s06m00_examlayout)
    RelativeLayout examLayout;
    @BindView(R.id.s06m00_content_count)
    TextView contentCount;
    @BindView(R.id.s06m00_extra_timeicon)
    TextView extraTimeIcon;

    /**
     * Protected, so only classes in this package or subclasses can create it; the fields stay null
     * until bind runs here.
     */
    protected WVExamListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
