/*
 * Holds one group row's image, name and selection overlay. The constructor binds the three fields
 * through ButterKnife, then applies the current typeface to the row, whose root must be a
 * ViewGroup for the cast to succeed.
 */
package com.branovio.withlearn.view.s02.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.FontManager;

public class WVGroupListViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.s02m00_group_image)
	public ImageView       mImgGroupImageView;
	@BindView(R.id.s02m00_group_name)
	public TextView        mTxtGroupName;
	@BindView(R.id.wl_s02m00_group_select)
	public View selectView;

	public WVGroupListViewHolder(View view) {
		super(view);
		ButterKnife.bind(this, view);
		FontManager.applyCurrentTypeface((ViewGroup) view);
	}
}
