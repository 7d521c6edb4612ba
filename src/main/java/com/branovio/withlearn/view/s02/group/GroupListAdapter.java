/*
 * Lists a user's groups in a RecyclerView in one of two modes, set by whichever setter ran last.
 * In browse mode (setData) an extra trailing row opens the group-creation screen, and tapping a
 * group opens its container screen with the group as extra "group_obj". In select mode there is no
 * extra row, and tapping a group toggles it in sharedGroups. The adapter holds that list by
 * reference and edits it in place, so the caller reads the selection from its own list. Groups
 * whose seq is in lockedSeqs cannot be removed. A setter must run before binding, as groups starts
 * null.
 */
package com.branovio.withlearn.view.s02.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.session.PreferenceStore;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.view.s02.s02m01CreateGroupActivity_;
import com.branovio.withlearn.view.s02.s02m02GroupContainerActivity_;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context                context;
	private List<WOGroupMyGroup> groups;
	private boolean              selectMode;
	private ArrayList<WOGroupMyGroup> sharedGroups = new ArrayList<WOGroupMyGroup>();
	/**
	 * Starts empty, so setSelectModeData alone locks nothing. Only setSelectModeDataWithLocks
	 * replaces it and nothing resets it, so locks from an earlier call stay.
	 */
	private List<String>              lockedSeqs   = new ArrayList<String>();

	public GroupListAdapter() {
	}

	public void setSelectModeData(Context ctx, List<WOGroupMyGroup> groups, ArrayList<WOGroupMyGroup> sharedGroups) {
		this.context = ctx;
		this.groups = groups;
		this.sharedGroups = sharedGroups;
		this.selectMode = true;
	}

	public void setSelectModeDataWithLocks(Context ctx, List<WOGroupMyGroup> groups, ArrayList<WOGroupMyGroup> sharedGroups, List<String> lockedSeqs) {
		setSelectModeData(ctx, groups, sharedGroups);
		this.lockedSeqs = lockedSeqs;
	}

	public void setData(Context ctx, List<WOGroupMyGroup> groups) {
		this.context = ctx;
		this.groups = groups;
		this.selectMode = false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			View view = View.inflate(parent.getContext(), R.layout.item_s02m00_group_add, null);
			return new GroupAddViewHolder(view);
		} else if (viewType == 1) {
			View view = View.inflate(parent.getContext(), R.layout.item_s02m00_group, null);
			return new WVGroupListViewHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// In browse mode the row after the last group, position groups.size(), is the add row:
		// with 3 groups, positions 0 to 2 are groups and 3 is the add row. Select mode counts only
		// groups, so it never reaches this branch.
		if (position == groups.size()) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, s02m01CreateGroupActivity_.class);
					context.startActivity(intent);
				}
			});
		} else {
			final WOGroupMyGroup myGroup = groups.get(position);
			final WVGroupListViewHolder groupHolder = (WVGroupListViewHolder) holder;
			groupHolder.mTxtGroupName.setText(myGroup.getName());
			myGroup.getThumb().inject(groupHolder.mImgGroupImageView, R.drawable.none_image_640x420);

			if (selectMode) {
				// The flag is reset and recomputed from sharedGroups on every bind, so the overlay
				// matches the list whatever value the object carried in.
				myGroup.setIsSharedGroup(false);
				for (WOGroupMyGroup group : sharedGroups) {
					if (myGroup.getSeq().equals(group.getSeq())) {
						myGroup.setIsSharedGroup(true);
					}
				}
				groupHolder.selectView.setVisibility(myGroup.getIsSharedGroup() ? View.VISIBLE : View.GONE);
				boolean isLocked = false;
				for (String seq : lockedSeqs) {
					if (myGroup.getSeq().equals(seq)) {
						isLocked = true;
					}
				}
				if (isLocked) {
					groupHolder.selectView.setBackgroundResource(R.color.wl_disable_background);
				} else {
					groupHolder.selectView.setBackgroundResource(R.color.wl_bi_cyan_clear);
				}
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Lock status is checked again against lockedSeqs as it stands at tap
						// time.
						boolean isLockedOnClick = false;
						for (String seq : lockedSeqs) {
							if (myGroup.getSeq().equals(seq)) {
								isLockedOnClick = true;
							}
						}
						// a locked group always stays shared
						myGroup.setIsSharedGroup(isLockedOnClick || !myGroup.getIsSharedGroup());
						// Removes every entry with this seq, walking backwards so a removal never
						// shifts an index still to be visited, then adds this object back once if
						// it is shared. With [A, B], tapping a shared, unlocked B leaves [A].
						for (int i = sharedGroups.size() - 1; i >= 0; i--) {
							if (myGroup.getSeq().equals(sharedGroups.get(i).getSeq())) {
								sharedGroups.remove(i);
							}
						}
						if (myGroup.getIsSharedGroup()) {
							sharedGroups.add(myGroup);
						}
						groupHolder.selectView.setVisibility(myGroup.getIsSharedGroup() ? View.VISIBLE : View.GONE);
						if (isLockedOnClick) {
							// parseBoolean gives false for an absent value or anything but "true",
							// so the notice shows until its negative button stores "true".
							if (!Boolean.parseBoolean(PreferenceStore.getInstance().getString("NoShareOffMessage"))) {
								DialogHelper.createBaseDialog(context)
										.setMessage(R.string.share_off_message)
										.setCancelable(false)
										.setPositiveButton(R.string.mCheckTxt, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int i) {
												// default dismiss
											}
										})
										.setNegativeButton(R.string.mNoViewText, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int i) {
												PreferenceStore.getInstance().putString("NoShareOffMessage", Boolean.toString(true));
											}
										})
										.show();
							}
						}
					}
				});
			} else {
				groupHolder.selectView.setVisibility(View.GONE);
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, s02m02GroupContainerActivity_.class);
						intent.putExtra("group_obj", myGroup);
						context.startActivity(intent);
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		return selectMode ? groups.size() : groups.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0, the add row, exists only in browse mode at position groups.size(); every other
		// row is type 1.
		return !selectMode && position == groups.size() ? 0 : 1;
	}
}
