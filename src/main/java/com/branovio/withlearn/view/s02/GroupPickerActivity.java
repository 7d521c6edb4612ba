/*
 * Lets the user pick groups to share with, in a two-column grid. init sets up the toolbar and the
 * adapter, then fetches the groups. When hasPreselectedGroups is true, the seqs of the incoming
 * shareGroups are recorded and passed to the adapter as locked. returnSelectedGroups rebuilds
 * shareGroups from the groups marked as shared, skips the locked ones, and returns them as the
 * activity result along with targetQuestSeq.
 */
package com.branovio.withlearn.view.s02;

import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.WOGroupMyGroupList;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.s02.group.GroupListAdapter;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupPickerActivity extends BaseActivity {

    SuperRecyclerView groupRecyclerView;

    GroupListAdapter adapter;
    List<WOGroupMyGroup> allGroups = new ArrayList<>();
    List<String> preselectedSeqs = new ArrayList<>();

    /**
     * Holds the incoming selection and is reused as the result list, so it must be non-null before
     * init and returnSelectedGroups run.
     */
    ArrayList<WOGroupMyGroup> shareGroups;
    boolean hasPreselectedGroups;
    /**
     * Sent back unchanged in the result whenever it is set.
     */
    String targetQuestSeq;

    void init() {

        ToolbarHelper toolbar = ToolbarHelper.createFor(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));
        // Toolbar setup is skipped when no toolbar is created.
        if(toolbar != null) {
            addToStack(toolbar.applyDefaultNavIcon());
            toolbar.setTitle(R.string.mGroupWatchTxt);
            toolbar.setBackgroundRes(R.drawable.group_title);
        }

        groupRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new GroupListAdapter();

        if(hasPreselectedGroups) {
            // Only seqs are kept; returnSelectedGroups compares them with equals.
            for (WOGroupMyGroup sgroup : shareGroups ) {
                preselectedSeqs.add(sgroup.getSeq());
            }
            adapter.setSelectModeDataWithLocks(this, allGroups, shareGroups, preselectedSeqs);
        } else {
            adapter.setSelectModeData(this, allGroups, shareGroups);
        }

        groupRecyclerView.setAdapter(adapter);

        // The fetch comes last so the adapter already holds allGroups when it is notified.
        loadGroups();
    }

    protected void loadGroups() {
        WOGroupMyGroupList list = WRGroup.getMyGroupList();
        onGroupListLoaded(list);
    }

    protected void onGroupListLoaded(WOGroupMyGroupList list) {
        if(list.isSuccess()) {
            // Appends without clearing; in this class loadGroups runs only from init.
            allGroups.addAll(list.getGroupList());
            adapter.notifyDataSetChanged();
        } else {
            Log.e("GroupList", "failed fetch");
        }
    }

    void closeActivity() {
        finish();
    }

    void returnSelectedGroups() {
        // Rebuilt from scratch on each call, so the result holds only the current choices.
        shareGroups.clear();

        for (WOGroupMyGroup group : allGroups) {

            // groups that were already selected before opening are not returned again
            boolean isLockedGroup = false;
            for (String item : preselectedSeqs) {
                if (item.equals(group.getSeq())) {
                    isLockedGroup = true;
                }
            }

            // For example, if A, B and C are all marked shared and B was preselected, the result
            // holds A and C.
            if (group.getIsSharedGroup() && !isLockedGroup) {
                shareGroups.add(group);
            }
        }

        Intent intent = new Intent();
        // The caller reads the result under these extra keys.
        intent.putParcelableArrayListExtra("shareGroupObj", shareGroups);
        if (targetQuestSeq != null) {
            intent.putExtra("targetQuestSeq", targetQuestSeq);
        }
        setResult(RESULT_OK, intent);

        finish();
    }
}
