/*
 * Shows the user's groups in a two-column grid, with a floating action menu for creating a group
 * or joining one by invite code. setupViews runs once the views are found: it binds the adapter to
 * the groups list and builds both menu buttons with the prepared colors. Each onResume empties the
 * list and calls loadGroups. onGroupListLoaded then replaces the list contents and refreshes the
 * grid. An overlay appears while the menu is open and collapses it on any touch.
 */
package com.branovio.withlearn.view.s02;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.WOGroupMyGroupList;
import com.branovio.withlearn.util.BaseFragment;
import com.branovio.withlearn.view.WLHelpGroupActivity_;
import com.branovio.withlearn.view.s02.group.GroupListAdapter;
import com.branovio.withlearn.view.s02m12CodeJoinActivity_;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupListFragmentBase extends BaseFragment {

    SuperRecyclerView recyclerView;
    FloatingActionsMenu actionsMenu;
    View overlay;
    GroupListAdapter adapter;

    /**
     * These must be set before setupViews, which applies them to both floating buttons.
     */
    int normalColor;
    int pressedColor;

    Context context;

    /**
     * Edited in place and never reassigned, and handed to the adapter in setupViews; each change
     * is followed by notifyDataSetChanged.
     */
    List<WOGroupMyGroup> groups = new ArrayList<>();

    @Override
    public void onPause() {
        super.onPause();
        // Without this, coming back to the screen would show the menu still expanded and the
        // overlay still visible.
        actionsMenu.collapse();
        overlay.setVisibility(View.GONE);
    }

    void setupViews() {
        context = getContext();
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new GroupListAdapter();
        adapter.setData(getContext(), groups);
        recyclerView.setAdapter(adapter);
        FloatingActionButton newGroupBtn = new FloatingActionButton(context);
        newGroupBtn.setTitle(getResources().getString(R.string.mNewGroupTxt));
        newGroupBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the group creation screen with no extras.
                Intent intent = new Intent(context, s02m01CreateGroupActivity_.class);
                Log.i("test", "testlog");

                context.startActivity(intent);
            }
        });
        newGroupBtn.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.group_menu_newgroup));
        newGroupBtn.setColorNormal(normalColor);
        newGroupBtn.setColorPressed(pressedColor);
        actionsMenu.addButton(newGroupBtn);

        FloatingActionButton inviteGroupBtn = new FloatingActionButton(context);
        inviteGroupBtn.setTitle(getResources().getString(R.string.mInviteCodeJoinTxt));
        inviteGroupBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                s02m12CodeJoinActivity_
                        .createBuilder(context)
                        .start();
            }
        });

        inviteGroupBtn.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.group_menu_invite_to_group));
        inviteGroupBtn.setColorNormal(normalColor);
        inviteGroupBtn.setColorPressed(pressedColor);
        actionsMenu.addButton(inviteGroupBtn);
        // Overlay visibility and touch handling follow the menu's open and closed state.
        actionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                overlay.setVisibility(View.VISIBLE);
                // While the menu is open, the overlay consumes every touch by returning true, so
                // grid items underneath cannot be tapped. The listener is attached here and
                // removed again in onMenuCollapsed().
                overlay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        actionsMenu.collapse();
                        return true;
                    }
                });
            }

            @Override
            public void onMenuCollapsed() {
                overlay.setVisibility(View.GONE);
                overlay.setOnTouchListener(null);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so groups created or joined elsewhere appear.
        refreshGroups();
    }

    protected void loadGroups() {
        // Fetches on the calling thread; GroupListFragment overrides this to run on a background
        // thread.
        WOGroupMyGroupList list = WRGroup.getMyGroupList();
        onGroupListLoaded(list);
    }

    protected void onGroupListLoaded(WOGroupMyGroupList list) {
        if(list.isSuccess()) {
            // Success replaces the contents wholesale: with 5 groups shown, a reply of 3 leaves 3
            // rather than 8.
            this.groups.clear();
            this.groups.addAll(list.getGroupList());
            adapter.notifyDataSetChanged();
        } else {
            Log.e("GroupList", "failed fetch");
        }
    }

    public void refreshGroups() {
        // The list is cleared first, and the adapter told, so the grid never binds stale positions
        // while loading. onGroupListLoaded clears again before appending, so overlapping refreshes
        // do not duplicate groups. On a failed fetch the list stays empty.
        groups.clear();
        adapter.notifyDataSetChanged();
        loadGroups();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item opens the group help screen, whichever one was selected; the super
        // result is still returned.
        WLHelpGroupActivity_.builderForFragment(this).start();

        return super.onOptionsItemSelected(item);
    }
}
