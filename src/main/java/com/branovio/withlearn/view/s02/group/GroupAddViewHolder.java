/*
 * Wraps the add-group row; GroupListAdapter attaches its click listener when binding.
 */
package com.branovio.withlearn.view.s02.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupAddViewHolder extends RecyclerView.ViewHolder {
	public GroupAddViewHolder(View v) {
		super(v);
	}
}
