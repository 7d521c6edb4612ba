/*
 * setupViews runs once the views are bound. It styles the toolbar and status bar, attaches
 * MemberAdapter to the SuperRecyclerView, and calls loadMembers both at start and on every swipe
 * refresh. loadMembers fetches the group's members by its seq and passes the user list to
 * addMembers. addMembers rebuilds the shared members list and notifies the adapter. Tapping a
 * row's image, nickname or title opens that member's profile, and tapping the row itself opens
 * WLTalkTalkDrawActivity_ as host. group must be set before setupViews, because both the toolbar
 * title and the fetch read it.
 */
package com.branovio.withlearn.view.s04;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.group.WOGroupMember;
import com.branovio.withlearn.rest.group.WOGroupMemberUser;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.WLTalkTalkDrawActivity_;
import com.branovio.withlearn.view.account2.s05m04ProfileActivity_;
import com.branovio.withlearn.view.statistics.StatisticsConstants;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the members of a group (except the current user) to pick one to call.
 */
public class s04m05ChooseCallMember extends BaseActivity {

    /**
     * Assigned before setupViews runs, which uses it without a null check.
     */
    SuperRecyclerView memberList;

    FrameLayout titleLayout;

    /**
     * The group whose members are listed; its name and seq are read, so it must be non-null by the
     * time setupViews runs.
     */
    WOGroupMyGroup group;

    MemberAdapter memberAdapter;

    /**
     * Shared state: addMembers rewrites it and the adapter reads it by position. getItemCount
     * returns its size, so the two always agree.
     */
    List<WOGroupMemberUser> members = new ArrayList<>();

    /**
     * Set to this activity in setupViews, before the adapter is attached; the adapter uses it to
     * inflate rows and start activities.
     */
    Context context;

    void setupViews()
    {
        ToolbarHelper toolbar = ToolbarHelper.createFor(this);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_more_status_bar_color));

        // Centers the title container in the toolbar and keeps 10 px from its right edge;
        // LayoutParams margins are in pixels.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        params.rightMargin = 10;
        titleLayout.setLayoutParams(params);


        if(toolbar != null) {
            toolbar.setTitleText(group.getName());
            toolbar.setBackgroundRes(R.drawable.etc2_title);
            setSupportActionBar(toolbar.applyDefaultNavIcon());
        }

        context = this;
        memberList.setLayoutManager(new LinearLayoutManager(this));


        memberAdapter = new MemberAdapter();
        memberList.setAdapter(memberAdapter);
        // Pull-to-refresh reloads the members. addMembers clears the list first, so a refresh
        // replaces the rows rather than appending to them.
        memberList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMembers();
            }
        });

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_more_status_bar_color));
        loadMembers();
    }

    protected void loadMembers(){
        // If the request fails, only a log line is written and the current list is left as it was.
        WOGroupMember groupMember = WRGroup.getGroupMember(group.getSeq(), null);

        if(groupMember.isSuccess()){
            addMembers(groupMember.getUserList());
        }else{
            Log.i("GroupMember","get group member failed");
        }
    }

    protected void addMembers(List<WOGroupMemberUser> users){
        Session.getInstance();
        // Cleared here, on the main thread where the adapter reads the list, so each load replaces
        // it.
        members.clear();

        for(WOGroupMemberUser member : users){
            // Drops the signed-in user by comparing seq strings, so getSeq must not be null.
            // Example: members A, B and C with session user B leave A and C.
            if(!member.getSeq().equals(Session.getInstance().getUserSeq())){
                members.add(member);
            }
        }
        // A full refresh is used because the list may change in size and order completely.
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                Log.d("tagback","profileexit");
                // Home simply finishes this activity and consumes the event.
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's XML size attributes are ignored and the
            // layout manager's default params apply.
            View view = View.inflate(context, R.layout.item_s02m06_member, null);
            return new MemberListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MemberListViewHolder memberHolder = (MemberListViewHolder) holder;
            final WOGroupMemberUser member = members.get(position);


            //Profile Image
            if (member.getUserProfile().getImageKey().equals("")) {
                // With no image key a placeholder thumbnail is shown; otherwise the profile object
                // loads its image into the view.
                memberHolder.profileImageView.setImageResource(R.drawable.list_thumb_icon);
            } else {
                member.getUserProfile().inject(memberHolder.profileImageView);
            }

            memberHolder.nicknameTextView.setText(member.getNickname());
            memberHolder.titleTextView.setText(member.getTitle());

            // Visibility is set in both branches because a recycled holder may carry GONE or
            // VISIBLE from the previous member.
            if(member.getState().isEmpty())
                memberHolder.stateTextView.setVisibility(View.GONE);
            else {
                memberHolder.stateTextView.setVisibility(View.VISIBLE);
                memberHolder.stateTextView.setText(member.getState());
            }



            // Owner and manager each get their own badge; every other level hides it, which again
            // resets state left by a recycled row.
            if(member.getUserLevel() == WREnum.GUSER.owner){
                memberHolder.managerImageView.setVisibility(View.VISIBLE);
                memberHolder.managerImageView.setImageResource(R.drawable.group_member_owner);
            }else if(member.getUserLevel() == WREnum.GUSER.manager){
                memberHolder.managerImageView.setVisibility(View.VISIBLE);
                memberHolder.managerImageView.setImageResource(R.drawable.group_member_manager);
            }else{
                memberHolder.managerImageView.setVisibility(View.GONE);
            }

            // Listeners are reassigned on every bind, so a recycled row never keeps the previous
            // member's seq.
            setProfileClickListener(memberHolder.profileImageView, member.getSeq());
            setProfileClickListener(memberHolder.titleTextView, member.getSeq());
            setProfileClickListener(memberHolder.nicknameTextView, member.getSeq());
            setChatClickListener(memberHolder.item, member);
        }

        private void setProfileClickListener(View view, final String userSeq){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    s05m04ProfileActivity_.intentBuilder(context).setSeq(userSeq).setType(1001).start();
                }
            });
        }

        private void setChatClickListener(View view, final WOGroupMemberUser member){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These static fields are global, so each tap overwrites whatever an earlier
                    // row set before the next screen starts.
                    StatisticsConstants.myUserSeq = Session.getInstance().getUserSeq();
                    StatisticsConstants.isHost = true; //flag 설정 true 로

                    // The opponent is passed by seq, nickname and profile image file, with isHost
                    // true to match the static flag set above.
                    WLTalkTalkDrawActivity_.intentBuilder(context).setOpponentSeq(member.getSeq())
                            .setOpponentName(member.getNickname()).
                            setOpponentImageFile(member.getUserProfile().getImageFile())
                            .setIsHost(true)
                            .start();
                }
            });
        }

        @Override
        public int getItemCount() {
            return members.size();
        }
    }

    public class MemberListViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.wl_s02m06_item)
        public LinearLayout item;

        @BindView(R.id.wl_s02m06_image)
        public ImageView profileImageView;

        @BindView(R.id.wl_s02m06_nickname)
        public TextView nicknameTextView;

        @BindView(R.id.wl_s02m06_title)
        public TextView titleTextView;

        @BindView(R.id.wl_s02m06_state)
        public TextView stateTextView;

        @BindView(R.id.wl_s02m06_manager_image)
        public ImageView managerImageView;

        public MemberListViewHolder(View root){
            super(root);
            // ButterKnife fills the @BindView fields from root first; the font is then applied to
            // the inflated row. root must be a ViewGroup or the cast fails.
            ButterKnife.bind(this, root);
            FontManager.applyCurrentTypeface((ViewGroup)root);
        }

    }

}
