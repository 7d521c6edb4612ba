/*
 * Shows the members of one group in a sectioned list and lets the current user search them, open
 * profiles and, depending on their level, change manager rights or remove members. setupViews
 * wires the list, pull-to-refresh and the search key, then calls loadMembers. loadMembers and
 * searchMembers fetch the group's members by myGroup's sequence and pass them to classifyMembers
 * or filterMembers. Those two fill the shared managerList, memberList and myMember fields and
 * notify MemberListAdapter, which turns them into header and member rows. Permission and removal
 * actions from a row's dialog call the server and then reload the whole list.
 */
package com.branovio.withlearn.view.s02;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupModify;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.group.WOGroupMember;
import com.branovio.withlearn.rest.group.WOGroupMemberUser;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseFragment;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.view.account2.s05m04ProfileActivity_;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 멤버 리스트
 */
public class s02m06MemberListFragment extends BaseFragment {
    /**
     * setupViews dereferences all three views, so each must be assigned before it runs.
     */
    AppBarLayout  appBarLayout;
    SuperRecyclerView recyclerView;
    EditText    searchEditText;

    MemberListAdapter adapter;
    /**
     * Its sequence is sent with every fetch, permission and removal call, so it must be set before
     * setupViews triggers the first load.
     */
    WOGroupMyGroup    myGroup;
    /**
     * Current user's entry from a response. When null the adapter drops the my-profile row;
     * bindMember reads its level to decide which rows get the manage dialog.
     */
    WOGroupMemberUser myMember;

    /**
     * Holds the owner first, then managers in response order. memberList holds normal-level
     * members other than the current user. The adapter indexes both directly by row position.
     */
    List<WOGroupMemberUser> managerList = new ArrayList<WOGroupMemberUser>();
    List<WOGroupMemberUser> memberList = new ArrayList<WOGroupMemberUser>();

    /**
     * Appended after a space to the member's nickname to form the manage dialog's title.
     */
    String nameSuffix;

    /**
     * The adapter is attached before loadMembers because classifyMembers and the failure path both
     * call adapter.notifyDataSetChanged. Pulling to refresh refetches the full list, which
     * replaces any search filter.
     */
    void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MemberListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMembers();
            }
        });

        // statusBar의 back 색상을 변경한다.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));

        // status bar
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
        // The app bar's top margin is set to zero, and setLayoutParams is called again so the
        // edited parameters are applied.
        layoutParams.topMargin = 0;
        appBarLayout.setLayoutParams(layoutParams);

        // member를 loading하고, 리스트에 넣어준다.
        loadMembers();

        // Filtering runs only from the keyboard's Enter or Search key; typing alone does not
        // change the list.
        searchEditText.setOnKeyListener(searchKeyListener);
    }

    // 멤버 리스트를 조회한다.
    protected void loadMembers() {
        // On failure, the lists stay as they were, a log line is written and the adapter is
        // notified on the main thread so that the refresh indicator is cleared.
        WOGroupMember response = WRGroup.getGroupMember(myGroup.getSeq(), null);
        // On success classifyMembers rebuilds every row and notifies the adapter itself.
        if(response.isSuccess()) {
            classifyMembers(response.getUserList());
        }
        else {
            Log.i("GroupMember", "get group member failed");
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    // 멤버 리스트를 검색한다.
    protected void searchMembers(String searchStr) {
        // Fetches the same full member list as loadMembers and filters it locally by nickname; the
        // search text is not sent to the server. On failure only a log line is written, and the
        // rows keep their previous content.
        WOGroupMember response = WRGroup.getGroupMember(myGroup.getSeq(), null);
        if(response.isSuccess()) {
            filterMembers(response.getUserList(), searchStr);
        }
        else {
            Log.i("GroupMember", "get group member failed");
        }
    }

    // 받아온 member list를 분류한다.
    protected void classifyMembers(List<WOGroupMemberUser> response) {
        // The lists are cleared here, on the main thread where the adapter reads them; without the
        // clears, every refresh would duplicate all rows. myMember is not reset here, so it keeps
        // its earlier value if the current user is absent from the response. Owners are inserted at
        // index 0 and managers appended, so the owner is the first row of the manager section. The
        // current user always fills the my-profile row. If they are an owner or manager they also
        // appear in the manager section. At normal level they are kept out of memberList so they
        // are not listed twice.
        managerList.clear();
        memberList.clear();
        Session session = Session.getInstance();
        // Example: normal A, manager B, owner C and the current user at normal level give
        // managerList [C, B], memberList [A] and myMember set to the current user.
        for (WOGroupMemberUser u : response) {
            // equals is called on u.getSeq(), so each user's sequence must be non-null.
            if(u.getSeq().equals(session.getUserSeq())) {
                myMember = u;
            }

            if(u.getUserLevel() == WREnum.GUSER.owner)
                managerList.add(0, u);
            else if(u.getUserLevel() == WREnum.GUSER.manager){
                managerList.add(u);
            }
            else {
                if(!u.getSeq().equals(session.getUserSeq()))
                    memberList.add(u);
            }
        }

        // A full notify is used because the row count and every section boundary can change.
        adapter.notifyDataSetChanged();
    }

    // 검색후, 필터링된 멤버를 리스트에 집어 넣음
    protected void filterMembers(List<WOGroupMemberUser> response, String searchStr) {
        // Like classifyMembers, this clears the lists itself. Matching uses String.contains,
        // which is case-sensitive, and an empty search string matches every nickname.
        managerList.clear();
        memberList.clear();

        // Collapses the app bar each time a search is applied.
        appBarLayout.setExpanded(false);

        Session session = Session.getInstance();
        for (WOGroupMemberUser u : response) {
            // myMember changes only when the current user's own nickname matches. Otherwise it
            // keeps its earlier value, so the my-profile row stays.
            if(u.getSeq().equals(session.getUserSeq()) && u.getNickname().contains(searchStr)) {
                myMember = u;
            }

            // A non-matching owner or manager falls into the else branch, where the same nickname
            // test keeps them out of memberList too. Example: with search text "Ki", manager "Kim"
            // goes to managerList and manager "Lee" is dropped.
            if(u.getUserLevel() == WREnum.GUSER.owner && u.getNickname().contains(searchStr))
                managerList.add(0, u);
            else if(u.getUserLevel() == WREnum.GUSER.manager && u.getNickname().contains(searchStr)){
                managerList.add(u);
            }
            else {
                if(!u.getSeq().equals(session.getUserSeq()) && u.getNickname().contains(searchStr))
                    memberList.add(u);
            }
        }

        adapter.notifyDataSetChanged();
    }

    // id를 manager 로 설정한다.
    protected void setManager(String userSeq) {
        Log.i("MemberList", "set manager");
        // On success the whole list is refetched, which also drops an active search filter. On
        // failure only a log line is written.
        if(WRGroupModify.setPermission(myGroup.getSeq(), userSeq, WREnum.GUSER.manager).isSuccess()) {
            loadMembers();
        }
        else {
            Log.i("MemberList", "set manager failed");
        }
    }

    // id를 manager 에서 삭제한다.
    protected void removeManager(String userSeq) {
        Log.i("MemberList", "remove manager");
        // Demoting uses the same permission call with the normal level. After the reload the user
        // moves from the manager section to the member section.
        if(WRGroupModify.setPermission(myGroup.getSeq(), userSeq, WREnum.GUSER.normal).isSuccess()) {
            loadMembers();
        }
        else {
            Log.i("MemberList", "remove manager failed");
        }
    }

    // id를 멤버에서 삭제한다.
    protected void removeMember(String userSeq) {
        Log.i("MemberList", "remove member");
        // Removes the user by group and user sequence, then reloads on success.
        if(WRGroup.quitGroupMember(myGroup.getSeq(), userSeq).isSuccess()) {
            loadMembers();
        }
        else {
            Log.i("MemberList", "remove member failed");
        }
    }

    // 리스트가 더 필요하다고 하는 레코는 리스너
    private final com.malinskiy.superrecyclerview.OnMoreListener loadMoreListener = new com.malinskiy.superrecyclerview.OnMoreListener() {
        @Override
        public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
            // The paging numbers are ignored: the full list is refetched and the rows are
            // replaced, not appended.
            loadMembers();
        }
    };

    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-up events are handled, so one press runs one search. Key-down events return
            // false and pass on to the field.
            if(event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }

            // Enter and the keyboard's Search key both search with the field's current text and
            // hide the soft keyboard, and returning true consumes the event. Other keys return
            // false so the field handles them normally.
            if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                searchMembers(searchEditText.getText().toString());

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                return true;
            }

            return false;
        }
    };

    /**
     * 뷰홀더
     */
    public class MemberListViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row gets the manage dialog listener, or has its listener cleared.
         */
        @BindView(R.id.wl_s02m06_item) public LinearLayout item;
        @BindView(R.id.wl_s02m06_image) public ImageView profileImageView;
        @BindView(R.id.wl_s02m06_nickname) public TextView nicknameTextView;
        @BindView(R.id.wl_s02m06_title) public TextView titleTextView;
        @BindView(R.id.wl_s02m06_state) public TextView stateTextView;
        @BindView(R.id.wl_s02m06_manager_image) public ImageView managerImageView;

        /**
         * Binds the annotated fields, then applies the current typeface to the whole row. The cast
         * needs the layout's root to be a ViewGroup.
         */
        public MemberListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup)view);
        }
    }

    /**
     * 헤더 뷰홀더
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_s02m06_header) public TextView headerTitle;
        @BindView(R.id.wl_s02m06_spacing) public View headerSpacing;

        /**
         * Binds the title and spacing views and applies the typeface. As with the member holder,
         * the root must be a ViewGroup.
         */
        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup)view);
        }
    }

    /**
     * Adapter
     */
    public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type 0 from getItemViewType gets the header layout, and any other type gets the
         * member layout. Both are inflated with no parent, so the root's XML layout parameters are
         * not applied.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 0) {
                View view = View.inflate(getContext(), R.layout.item_s02m06_header, null);
                return new HeaderViewHolder(view);
            }

            View view = View.inflate(getContext(), R.layout.item_s02m06_member, null);
            return new MemberListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
            // Row layout: 0 is the my-profile header, 1 is the current user's row when myMember is
            // set, then the manager header, managers, the member header and members. Example:
            // myMember set, 2 managers and 3 members give managerHeaderIndex 2, managers at 3–4,
            // memberHeaderIndex 5 and members at 6–8.
            int myIndex = 1;
            int managerHeaderIndex = myIndex;
            // 엔터 관리자 섹션의 시작
            if(myMember != null) {
                managerHeaderIndex += 1;
            }

            int memberHeaderIndex = managerHeaderIndex + managerList.size() + 1;
            // Header positions are tested before myIndex. Without myMember, position 1 is the
            // manager header, and testing myIndex first would bind it as the current user's row.
            if(position == 0) {
                // 엔터 내프로필 섹션의 시작
                bindHeader((HeaderViewHolder)holderBase, getString(R.string.mGroupMyProfileTxt));
            }
            else if(position == managerHeaderIndex) {
                // 관리자 섹션의 시작
                bindHeader((HeaderViewHolder)holderBase, getString(R.string.mGroupManagerTxt));
                HeaderViewHolder holder = (HeaderViewHolder)holderBase;
                holder.headerSpacing.setVisibility(View.VISIBLE);
            }
            else if(position == memberHeaderIndex) {
                // 멤버 섹션의 시작
                bindHeader((HeaderViewHolder)holderBase, getString(R.string.mGroupMemberTxt));
                HeaderViewHolder holder = (HeaderViewHolder)holderBase;
                holder.headerSpacing.setVisibility(View.VISIBLE);
            }
            else if(position == myIndex) {
                // 내 프로필
                bindMember((MemberListViewHolder)holderBase, myMember, null);
            }
            else if(position < memberHeaderIndex){
                // 관리자들
                WOGroupMemberUser member = managerList.get(position-managerHeaderIndex-1);
                // The row right after a header is index 0 of its list, hence the extra -1. Passing
                // the member's level as managerLevel lets these rows get the manage dialog.
                bindMember((MemberListViewHolder)holderBase, member, member.getUserLevel());
            }
            else {
                // 멤버들
                WOGroupMemberUser member = memberList.get(position-memberHeaderIndex-1);
                bindMember((MemberListViewHolder)holderBase, member, member.getUserLevel());
            }
        }

        private void bindHeader(HeaderViewHolder holder, String headerString) {
            holder.headerTitle.setText(headerString);
        }

        /**
         * managerLevel is null only for the my-profile row, so that row never gets the manage
         * dialog. For other rows the current user's level, read from myMember, decides the click
         * behavior.
         */
        private void bindMember(MemberListViewHolder holder, WOGroupMemberUser member, WREnum.GUSER managerLevel) {

            // 매니저 이상의 권한이면 권한설정 버튼을 누를수 있게 한다.
            WREnum.GUSER userLevel = myMember.getUserLevel();
            // 이미지 표시
            if(member.getUserProfile().getImageKey().equals("")) {
                // An empty image key shows the default thumbnail; any other key loads the member's
                // profile image.
                holder.profileImageView.setImageResource(R.drawable.list_thumb_icon);
            }
            else {
                member.getUserProfile().inject(holder.profileImageView);
            }
            //이름
            holder.nicknameTextView.setText(member.getNickname());
            //타이틀
            holder.titleTextView.setText(member.getTitle());
            //상태값
            if(member.getState().isEmpty()) {
                // Visibility is set in both branches because holders are reused across rows and
                // would otherwise keep the previous row's state.
                holder.stateTextView.setVisibility(View.GONE);
            }
            else {
                holder.stateTextView.setVisibility(View.VISIBLE);
                holder.stateTextView.setText(member.getState());
            }
            //매니저 표시
            if(member.getUserLevel() == WREnum.GUSER.owner) {
                holder.managerImageView.setVisibility(View.VISIBLE);
                holder.managerImageView.setImageResource(R.drawable.group_member_owner);
            }
            else if(member.getUserLevel() == WREnum.GUSER.manager){
                holder.managerImageView.setVisibility(View.VISIBLE);
                holder.managerImageView.setImageResource(R.drawable.group_member_manager);
            }
            else {
                holder.managerImageView.setVisibility(View.GONE);
            }

            //아이템 클릭 - 매니저 권한을 설정한다.
            if(managerLevel != null){
                // An owner can manage any row whose level differs from their own, which excludes
                // their own entry in the manager section. A manager can manage only normal-level
                // members. Every other case clears the listener so a reused row does not keep an
                // earlier row's dialog. Example: a manager viewing another manager's row gets no
                // dialog.
                if(userLevel == WREnum.GUSER.owner && userLevel != member.getUserLevel()) {
                    setMemberClickListener(holder.item, member, userLevel);
                }
                else if(userLevel == WREnum.GUSER.manager){
                    if(member.getUserLevel() == WREnum.GUSER.normal) {
                        setMemberClickListener(holder.item, member, userLevel);
                    }
                    else {
                        holder.item.setOnClickListener(null);
                    }
                }
                else {
                    holder.item.setOnClickListener(null);
                }
            }
            else {
                holder.item.setOnClickListener(null);
            }

            //이미지, 이름, 타이틀 클릭 - 프로파일로 이동한다.
            setProfileClickListener(holder.profileImageView, member.getSeq());
            setProfileClickListener(holder.titleTextView, member.getSeq());
            setProfileClickListener(holder.nicknameTextView, member.getSeq());
        }

        // 이미지, 이름, 타이틀의 프로파일
        private void setProfileClickListener(View view, final String seq) {
            // Each click opens the profile screen for the captured member sequence with type 1001.
            // Photo, title and nickname all use this, including on the current user's own row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    s05m04ProfileActivity_
                            .intentBuilder(getContext())
                            .setSeq(seq)
                            .setType(1001)
                            .start();
                }
            });
        }

        // 아이템을 클릭하면 보이는 매니저 변경창
        private void setMemberClickListener(View view, final WOGroupMemberUser member, final WREnum.GUSER userLevel) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String setManagerString = getString(R.string.mSetManagerTxt);
                    String removeManagerString = getString(R.string.mRemoveManagerTxt);
                    String leaveString = getString(R.string.mLeaveTxt);
                    String cancelString = getString(R.string.mCancellationTxt);

                    androidx.appcompat.app.AlertDialog.Builder builder = DialogHelper.createBaseDialog(getContext());

                    // The dialog is built on each click from the level captured at bind time. For
                    // an owner viewing a manager, option 0 demotes and 1 removes. Viewing a normal
                    // member, 0 promotes and 1 removes. For a manager viewing a normal member, 0
                    // removes. The last option, cancel, has no branch and only closes the dialog.
                    if(userLevel == WREnum.GUSER.owner) {
                        if(member.getUserLevel() == WREnum.GUSER.manager) {
                            CharSequence[] options = {removeManagerString, leaveString, cancelString};
                            builder
                                    .setTitle(member.getNickname() + " " + nameSuffix)
                                    .setItems(options, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (0 == which) {
                                                //매니저 삭제
                                                removeManager(member.getSeq());
                                            } else if (1 == which) {
                                                //멤버 삭제
                                                removeMember(member.getSeq());
                                            }
                                        }
                                    });
                        }
                        else if(member.getUserLevel() == WREnum.GUSER.normal){
                            CharSequence[] options = {setManagerString, leaveString, cancelString};
                            builder
                                    .setTitle(member.getNickname() + " " + nameSuffix)
                                    .setItems(options, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (0 == which) {
                                                //매니저 설정
                                                setManager(member.getSeq());
                                            } else if (1 == which) {
                                                //멤버 삭제
                                                removeMember(member.getSeq());
                                            }
                                        }
                                    });
                        }
                    }
                    else if(userLevel == WREnum.GUSER.manager){
                        if(member.getUserLevel() == WREnum.GUSER.normal) {
                            CharSequence[] options = {leaveString, cancelString};
                            builder
                                    .setTitle(member.getNickname() + " " + nameSuffix)
                                    .setItems(options, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (0 == which) {
                                                //멤버 삭제
                                                removeMember(member.getSeq());
                                            }
                                        }
                                    });
                        }
                    }
                    builder.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // All three headers are counted even when a section is empty, plus one row for the
            // current user and one per manager and member. Example: no myMember, 1 manager and 0
            // members give 4 rows.
            int countResult = 3;
            if(myMember != null)
                countResult += 1;
            countResult += managerList.size();
            countResult += memberList.size();
            return countResult;
        }

        @Override
        public int getItemViewType(int position) {
            // Must compute the same indices as onBindViewHolder, whose holder casts depend on
            // header positions returning type 0 and all other rows returning type 1.
            int myIndex = 1;
            int managerHeaderIndex = myIndex;
            // 엔터 관리자 섹션의 시작
            if(myMember != null) {
                managerHeaderIndex += 1;
            }

            int memberHeaderIndex = managerHeaderIndex + managerList.size() + 1;
            if(position == 0 || position == managerHeaderIndex || position == memberHeaderIndex) {
                return 0;
            }
            return 1;
        }
    }
}
