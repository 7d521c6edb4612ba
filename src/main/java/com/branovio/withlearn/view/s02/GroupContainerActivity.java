/*
 * Shows one group as three swipeable tabs: the quest feed, the board and the member list, each
 * with its own floating action button or menu. setupViews builds the quest, lecture, invite and
 * code buttons, and the view and colour fields must already be set when it runs. It then either
 * loads the group from groupSeq or uses the group it was given, and both paths end in setupPager.
 * When a page is selected, the listener shows the matching button; on the member page the user's
 * level, fetched lazily, decides between the invite menu and the member button. Expanding either
 * menu shows a dim overlay that collapses the menu when touched. The invite and code actions call
 * the group REST API directly, then open a share chooser or a code screen.
 */
package com.branovio.withlearn.view.s02;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.WOGroupMyGroupList;
import com.branovio.withlearn.rest.group.WOGroupMyinfo;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteCreate;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteShortList;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.ActivityStack;
import com.branovio.withlearn.view.s02m10CreateCodeActivity_;
import com.branovio.withlearn.view.s02m11ExistCodeActivity_;
import com.branovio.withlearn.view.quest.feed.QuestFeedFragmentGenerated;
import com.branovio.withlearn.view.account2.s05m01QuestCreateActivity_;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;

public class GroupContainerActivity extends BaseActivity {
    /**
     * The menu colours are used for the content menu's quest and lecture buttons; normalColor and
     * pressedColor are used for the invite menu buttons and memberFab.
     */
    int menuNormalColor;
    int menuPressedColor;
    int normalColor;
    int pressedColor;

    /**
     * One of groupSeq and group must be supplied; setupViews fills in the other.
     */
    String groupSeq;
    WOGroupMyGroup group;

    TabLayout tabLayout;
    ViewPager viewPager;


    ToolbarHelper actionBarHelper;
    GroupPagerAdapter pagerAdapter;

    FloatingActionsMenu contentMenu;
    AddFloatingActionButton boardFab;

    FloatingActionsMenu inviteMenu;

    View dimView;
    AddFloatingActionButton memberFab;

    Context context;

    /**
     * Holds the level enum's name() and stays null until loadMyInfo succeeds; the page listener
     * compares it with "owner".
     */
    String userLevel;

    void setupViews() {

        // Kept for the screen builders started from openGroupCode.
        context = this;
        actionBarHelper = ToolbarHelper.createFor(this);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));

        if (actionBarHelper != null) {
            setSupportActionBar(actionBarHelper.getToolbar());

           actionBarHelper.setBackgroundRes(R.drawable.group_title);

            // This default is static, so it applies beyond this activity until onDestroy resets
            // it.
            ToolbarHelper.setDefaultBackground(R.drawable.group_title);
        }

        // The menu buttons are built in code and added to contentMenu, so contentMenu, dimView and
        // the colour fields must be set before this runs.
        questButton = new FloatingActionButton(this);
        questButton.setTitle(getResources().getString(R.string.mQuestionTxt));
        questButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuestCreate();
            }
        });
        questButton.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.group_menu_icon_quest));
        questButton.setColorNormal(menuNormalColor);
        questButton.setColorPressed(menuPressedColor);
        contentMenu.addButton(questButton);

        lectureButton = new FloatingActionButton(this);
        lectureButton.setTitle(getResources().getString(R.string.mLectureTxt));
        lectureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLectureCreate();
            }
        });
        lectureButton.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.group_menu_icon_lecture));
        lectureButton.setColorNormal(menuNormalColor);
        lectureButton.setColorPressed(menuPressedColor);
        contentMenu.addButton(lectureButton);

        contentMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                //dim 보이기
                dimView.setVisibility(View.VISIBLE);
                // While the dim is shown, every touch on it is consumed (returns true) and goes to
                // contentMenu.collapse(), so nothing behind the dim receives touches.
                dimView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        contentMenu.collapse();
                        return true;
                    }
                });
            }

            @Override
            public void onMenuCollapsed() {
                //dim 가리기
                dimView.setVisibility(View.GONE);
                dimView.setOnTouchListener(null);
            }
        });

        //fab menu
        inviteButton = new FloatingActionButton(this);
        inviteButton.setTitle(getResources().getString(R.string.mGroupInviteTxt));
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing first lets onMenuCollapsed hide the dim before the share chooser
                // opens.
                inviteMenu.collapse();
                createInviteLink();
            }
        });
        inviteButton.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.group_menu_sns));
        inviteButton.setColorNormal(normalColor);
        inviteButton.setColorPressed(pressedColor);
        inviteMenu.addButton(inviteButton);

        codeButton = new FloatingActionButton(this);
        codeButton.setTitle(getResources().getString(R.string.mCreateGroupCodeTxt));
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dim is cleared here directly as well as through collapse, then the code
                // screen opens.
                dimView.setVisibility(View.GONE);
                dimView.setOnTouchListener(null);

                inviteMenu.collapse();
                openGroupCode();
            }
        });
        codeButton.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.group_menu_groupcode));
        codeButton.setColorNormal(normalColor);
        codeButton.setColorPressed(pressedColor);
        inviteMenu.addButton(codeButton);

        inviteMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                //dim 보이기
                dimView.setVisibility(View.VISIBLE);
                dimView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        inviteMenu.collapse();
                        return true;
                    }
                });
            }

            @Override
            public void onMenuCollapsed() {
                //dim 가리기
                dimView.setVisibility(View.GONE);
                dimView.setOnTouchListener(null);
            }
        });

        // Without a group, a progress dialog stays up while loadGroup runs; loadGroup dismisses it
        // on success (through setupPager) and on failure.
        if (group == null) {
            ProgressDialogUtils.show(this, false);
            loadGroup(groupSeq);
        } else {
            // groupSeq is filled from the group because openGroupCode reads groupSeq and not
            // group.
            groupSeq = group.getSeq();
            setupPager();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the static default background set in setupViews.
        ToolbarHelper.resetDefaultBackground();

    }

    protected void loadMyInfo() {

        // Before the group is loaded, the seq passed in is used instead.
        WOGroupMyinfo result = WRGroup.getMyInfo((group == null) ? groupSeq : group.getSeq());

        if (result.isSuccess()) {
            // On failure userLevel stays null, so the next page selection tries again.
            userLevel = result.getLevel().name();
        }

    }


    void loadGroup(String groupSeq) {

        WOGroupMyGroupList result = WRGroup.getMyGroupList(groupSeq);
        // The first group in the result is used; a failed call or an empty list closes the screen.
        if (result.isSuccess() && result.getGroupList().size() > 0) {
            this.group = result.getGroupList().get(0);
            setupPager();
        } else {
            ProgressDialogUtils.dismiss();
            finish();
        }

    }

    void setupPager() {
        // Dismisses the dialog shown on the loading path of setupViews.
        ProgressDialogUtils.dismiss();

        pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // The listener is added before the tabs are tied to the pager.
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.setupWithViewPager(viewPager);

        actionBarHelper.setTitleText(group.getName());

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            // Page 0 (quest feed) shows contentMenu and page 1 (board) shows boardFab; each is
            // hidden on every other page.
            contentMenu.setVisibility((i == 0) ? View.VISIBLE : View.GONE);
            boardFab.setVisibility((i == 1) ? View.VISIBLE : View.GONE);

            // The level is fetched on first need, on the thread that delivers page selections.
            if (userLevel == null) {
                loadMyInfo();
            }

            // For example, an owner on page 2 sees inviteMenu, while any other level, including a
            // still-null one, sees memberFab; the branch that is not taken leaves its own button's
            // visibility unchanged.
            if ("owner".equals(userLevel))
                inviteMenu.setVisibility((i == 2) ? View.VISIBLE : View.GONE);
            else {

                memberFab.setColorNormal(normalColor);
                memberFab.setColorPressed(pressedColor);

                memberFab.setVisibility((i == 2) ? View.VISIBLE : View.GONE);

            }


        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private class GroupPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        /**
         * The three titles also fix the page count that getCount reports.
         */
        private String[] titles = new String[3];

        public GroupPagerAdapter(androidx.fragment.app.FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
            loadTitles();
        }

        private void loadTitles() {
            titles[0] = getString(R.string.mQuestionListTxt);
            titles[1] = getString(R.string.mBoardTxt);
            titles[2] = getString(R.string.mGroupTxt);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    // The quest feed is shown as list type 4, filtered by this group's seq.
                    return QuestFeedFragmentGenerated.builder().listType(4).groupSeq(group.getSeq()).build();
                case 1:
                    return BoardListFragmentImpl.builder().setTargetGroup(group).build();
                case 2:
                    return MemberListFragmentImpl.builder().setTargetGroup(group).build();
                // getCount() reports three pages, so any position past 2 falls back to the quest feed.
                default:
                    return QuestFeedFragmentGenerated.builder().listType(4).groupSeq(group.getSeq()).build();
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed directly by position, which the pager keeps below getCount.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    private void openQuestCreate() {

        //quest - fab
        s05m01QuestCreateActivity_
                .intent(this)
                .group(group)
                .start();

        // The menu is collapsed after the create screen starts, which also hides the dim.
        contentMenu.collapse();
    }

    private void openLectureCreate() {
        s05m01QuestCreateActivity_
                .intent(this)
                .isLecture(true)
                .group(group)
                .start();
        contentMenu.collapse();
    }

    protected void openPostCreate() {
        Log.i("GroupContainer", "post button click");

        s02m04GroupPostActivity_.createBuilder(this).group(group).start();


    }

    protected void onMemberButtonClick() {
        Log.i("GroupContainer", "member button click");

        createInviteLink();


    }

    protected void openGroupSettings() {
        // Request code 0; handleQuitResult reads the isQuit extra from this screen's result.
        s02m07GroupSettingActivity_.intentBuilder(this).group(group).startForResult(0);
    }



    /**
     * requestCode is not checked, and only the isQuit extra decides anything; null data leaves the
     * screen open.
     */
    protected void handleQuitResult(int requestCode, Intent data) {

        if (data != null) {
            boolean isQuit = data.getBooleanExtra("isQuit", false);

            // 그룹에서 탈퇴시 화면 닫기
            if (isQuit) {
                finish();
            }
        }

    }


    protected void createInviteLink() {

        // On success the URL goes to the share sheet; on failure it is only logged and the user
        // sees nothing.
        WOGroupInviteCreate result = WRGroupInvite.createInviteLink(group.getSeq());

        if (result.isSuccess()) {

            shareInviteLink(result.getUrl());

        } else {
            Log.i("GroupContainer", "invite url create failed");
        }
    }

    protected void shareInviteLink(String linkUrl) {

        // The share text is the group-name message, then the link on the next line.
        String textMsg = new String("당신을 위드런의 " + group.getName() + " 그룹으로 초대합니다.");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_TEXT, textMsg + "\n" + linkUrl);

        intent.setType("text/plain");

        // A chooser lets the user pick the app that receives the plain-text invite.
        startActivity(Intent.createChooser(intent, "그룹초대"));
    }

    /**
     * A shared singleton; onResume pushes this activity every time it resumes.
     */
    private ActivityStack screenTracker = ActivityStack.getInstance();

    @Override
    protected void onResume() {
        screenTracker.push(this);
        super.onResume();
    }

    void reloadMyInfo() {
        loadMyInfo();
    }

    void closeScreen() {
        finish();
    }


    FloatingActionButton questButton;
    FloatingActionButton lectureButton;
    FloatingActionButton inviteButton;
    FloatingActionButton codeButton;

    void openGroupCode() {
        // 여기에서 해당 그룹의 그룹코드를 체크함
        WOGroupInviteShortList result = WRGroupInvite.getListShort(groupSeq);

        // If a code already exists, the first link's URL and valid date are shown; if the call
        // fails or no code exists, the create-code screen opens for this group.
        if (result.isSuccess() && result.isCreated()) {
            //그룹 코드가 있으면
            s02m11ExistCodeActivity_.builder(context)
                    .inviteCode(result.getLinkList().get(0).getUrl())
                    .validDate(result.getLinkList().get(0).getValidDate())
                    .groupSeq(groupSeq)
                    .start();
        } else {
            s02m10CreateCodeActivity_.builder(context).groupSeq(group.getSeq()).start();
        }

    }

}
