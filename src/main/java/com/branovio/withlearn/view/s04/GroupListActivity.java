/*
 * Shows the user's groups in a two-column grid whose first cell spans both columns. setupViews
 * styles the status bar and toolbar, adds the spacing decorations and the span rule, and attaches
 * an adapter over the shared groups list, then calls loadGroups. loadGroups passes the result of
 * WRGroup.getMyGroupList straight to onGroupsLoaded, which appends to that list and refreshes the
 * adapter. setupViews has to run first, because onGroupsLoaded uses groupAdapter, which only
 * setupViews assigns.
 */
package com.branovio.withlearn.view.s04;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.WOGroupMyGroupList;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.GridSpacingItemDecoration;
import com.branovio.withlearn.view.ListSpacingItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseActivity {
    ImageView titleImage;
    FrameLayout toolbarContainer;
    SuperRecyclerView groupRecycler;

    ChooseGroupAdapter groupAdapter;

    /**
     * The adapter is handed this same list object in setupViews, so items added here appear once
     * notifyDataSetChanged is called. Nothing in this class clears the list, so each call to
     * onGroupsLoaded appends to what is already there.
     */
    List<WOGroupMyGroup> groups = new ArrayList<>();


    void setupViews() {
        ToolbarHelper navHelper = ToolbarHelper.createFor(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.wl_more_status_bar_color));

        Toolbar.LayoutParams contentParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;
        contentParams.rightMargin = 10;

        toolbarContainer.setLayoutParams(contentParams);

        int spacing = getResources().getDimensionPixelSize(R.dimen.wl_native_m5);
        groupRecycler.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true, 1));
        groupRecycler.addItemDecoration(new ListSpacingItemDecoration(-3));

        // Only the title image and toolbar styling depend on a helper being returned; the spacing,
        // layout manager and adapter setup below runs either way.
        if (navHelper != null) {
            titleImage.setVisibility(View.VISIBLE);
            titleImage.setImageResource(R.drawable.main_title_image);
            navHelper.setTitleText("");
            navHelper.setBackgroundRes(R.drawable.etc2_title);
            setSupportActionBar(navHelper.applyDefaultNavIcon());
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // The first item spans both columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: for items A, B, C, item A (position 0) takes both columns of the first
                // row, and B and C share the second row.
                if (position == 0) {
                    return 2;
                }

                return 1;
            }
        });

        groupRecycler.setLayoutManager(layoutManager);

        groupAdapter = new ChooseGroupAdapter();
        // The adapter receives the activity, the shared groups list and the recycler.
        groupAdapter.setData(this, groups, groupRecycler);
        groupRecycler.setAdapter(groupAdapter);

        // Loading comes last because onGroupsLoaded calls groupAdapter.notifyDataSetChanged, which
        // needs groupAdapter to be assigned above.
        loadGroups();
    }

    protected void loadGroups() {
        onGroupsLoaded(WRGroup.getMyGroupList());
    }

    protected void onGroupsLoaded(WOGroupMyGroupList p) {
        // On failure the list is left unchanged and only a log line is written, so the grid keeps
        // showing whatever it held before.
        if (p.isSuccess()) {
            groups.addAll(p.getGroupList());
            groupAdapter.notifyDataSetChanged();
        } else {
            Log.e("GroupList", "failed fetch");
        }
    }


    void closeScreen() {
        finish();
    }

}
