/*
 * Lists the user's groups under one title row; tapping a group opens s04m05ChooseCallMember_ with
 * the group as extra "group_obj". Position 0 is the title and position n shows groups[n-1], so the
 * count is groups.size() + 1 and an empty list shows just the title. The title row binds nothing
 * and has no click handler. setData must run before binding, as groups starts null.
 */
package com.branovio.withlearn.view.s04;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.view.s02.group.WVGroupListViewHolder;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context                context;
	private List<WOGroupMyGroup> groups;
	private boolean              selectMode;
	private ArrayList<WOGroupMyGroup> sharedGroups = new ArrayList<WOGroupMyGroup>();
	private List<String>              lockedSeqs   = new ArrayList<String>();
	private SuperRecyclerView        recyclerView;


	public ChooseGroupAdapter() {
	}

	public void setData(Context ctx, List<WOGroupMyGroup> groups, SuperRecyclerView recyclerView) {
		this.context = ctx;
		this.groups = groups;
		this.selectMode = false;
		this.recyclerView = recyclerView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 0 gets the title layout; every other type gets a group row.
		if (viewType == 0) {
			View view = View.inflate(parent.getContext(), R.layout.item_choose_group_title, null);
			return new TitleViewHolder(view);
		} else {
			View view = View.inflate(parent.getContext(), R.layout.item_s02m00_group, null);
			return new WVGroupListViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// position 0 is the title row
		if (position >= 1) {
			// Shifted by one for the title: position 1 shows groups.get(0), position 2 shows
			// groups.get(1).
			final WOGroupMyGroup myGroup = groups.get(position-1);
			final WVGroupListViewHolder groupHolder = (WVGroupListViewHolder) holder;
			groupHolder.mTxtGroupName.setText(myGroup.getName());
			myGroup.getThumb().inject(groupHolder.mImgGroupImageView, R.drawable.none_image_640x420);

			// This list never shows the selection overlay.
			groupHolder.selectView.setVisibility(View.GONE);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, s04m05ChooseCallMember_.class);
					intent.putExtra("group_obj", myGroup);
					context.startActivity(intent);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// The extra item is the title row at position 0.
		return groups.size() + 1 ;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	public class TitleViewHolder extends RecyclerView.ViewHolder {
		public TitleViewHolder(View v) {
			super(v);
		}
	}
}
