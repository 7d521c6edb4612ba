/*
 * Hosts the four-tab main screen: a ViewPager fed by MainPagerAdapter, a bottom bar of check boxes
 * and labels, a toolbar that follows the selected page, and a floating menu for creating questions
 * or lectures. initContent first checks the Session for cookies. Without them it relaunches
 * MainActivity_ in a cleared task; with them, initMainView builds the helpers, the pager and the
 * menu, then handles the tutorial, permissions and any pending group invite. Swipes and
 * onBottomTabClick both end in selectTab, which restyles the tabs. Call extras open a
 * CallRequestDialog, and group picker results arrive in onGroupResult and onShareGroupResult.
 */
package com.branovio.withlearn.view.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branovio.withlearn.BaseApplication;
import com.branovio.withlearn.MainActivity_;
import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRQbook;
import com.branovio.withlearn.rest.api.WRQuestModify;
import com.branovio.withlearn.rest.api.WRTokTalk;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.qbook.TickerItem;
import com.branovio.withlearn.rest.qbook.WOQbookTicker;
import com.branovio.withlearn.session.DeviceInfo;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.CallRequestDialog;
import com.branovio.withlearn.view.WLTalkTalkDrawActivity_;
import com.branovio.withlearn.view.WLTutorialActivity_;
import com.branovio.withlearn.view.custom.DoubleBackExitHelper;
import com.branovio.withlearn.view.s02.GroupListFragment;
import com.branovio.withlearn.view.s02.GroupListFragmentBase;
import com.branovio.withlearn.view.s02.s02m02GroupContainerActivity_;
import com.branovio.withlearn.view.s02.s02m09GroupJoinActivity_;
import com.branovio.withlearn.view.s04.MoreFragment_;
import com.branovio.withlearn.view.account2.QuestListFragment;
import com.branovio.withlearn.view.account2.s05m01QuestCreateActivity_;
import com.branovio.withlearn.view.statistics.StatisticsConstants;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

public class MainContainerActivity extends BaseActivity
{
	private final OkHttpClient httpClient = new OkHttpClient();

	Activity activity;
	Context context;

	BaseApplication application;
	/**
	 * Shared, mutable layout params for toolbarContainer. initContent and the group branch of
	 * onBottomTabClick set margins 0/15 with centre gravity, while the other tabs zero its margins
	 * before swapping in fresh params.
	 */
	Toolbar.LayoutParams toolbarParams;
	ToolbarHelper titleHelper;
	DoubleBackExitHelper exitDialog;
	MainPagerAdapter pagerAdapter;

	// permission request codes
	public final int mediaPermissionRequest = 6;
	public final int storagePermissionRequest = 7;
	public final int cameraPermissionRequest = 8;

	ViewPager viewPager;
	CheckBox groupCheck;
	CheckBox questionCheck;
	CheckBox notifyCheck;
	CheckBox moreCheck;
	TextView groupLabel;
	TextView questionLabel;
	TextView notifyLabel;
	TextView moreLabel;
	TextView titleText;
	TextView subtitleText;

    FloatingActionsMenu actionsMenu;
    ImageView groupIcon;
    View menuOverlay;
    AppBarLayout appBarLayout;
    FrameLayout toolbarContainer;

	// tab label colors
	int unselectedColor;
	int questionSelectedColor;
	int groupSelectedColor;
	int bookSelectedColor;
	int notifySelectedColor;
	int moreSelectedColor;

	/**
	 * Filled from the launching Intent in initContent when the "isCall" extra is true. caller is
	 * the opponent seq passed to the drawing activity, and callerScreen holds
	 * StatisticsConstants.callTicket, which the deny button sends as the ticket.
	 */
	public String caller;
	public String callerScreen;
	// 통화하는 사용자 닉
	public String nickname;
	
	/**
	 * Passed as the dialog body by showCallDialog; it keeps whatever value it has when the dialog
	 * is built, and is null if it was never assigned.
	 */
	String dialogMessage;

	@Override
	public void onBackPressed()
	{
		// Back presses go to the helper built in initMainView rather than finishing the activity
		// directly.
		exitDialog.handleBackPress();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        activity = this;
        context = this;

        toolbarParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The status bar colour is set before super.onCreate; selectTab later overrides it for
        // each page.
        StatusBarUtil.setStatusBarColor(MainContainerActivity.this, getResources().getColor(R.color.wl_func_default_group));

        // Saved state reaches the framework only when it carries the "bsavedstatus" key. Otherwise
        // passing null makes the activity start fresh instead of restoring fragments and view
        // state from the bundle.
        if(savedInstanceState != null && savedInstanceState.containsKey("bsavedstatus"))
            super.onCreate(savedInstanceState);
        else
            super.onCreate(null);

        Log.i("deviceKey", DeviceInfo.getInstance().getDeviceId());
        Log.i("devicepushKey", DeviceInfo.getInstance().getGcmToken());
        Log.i("deviceType", DeviceInfo.getInstance().getDeviceType());
    }

	/**
	 * Uses toolbarContainer and, through initMainView, the pager, tabs and floating menu, so those
	 * view fields must be assigned before it runs. The layout set at its start matches the group
	 * tab, which is the first page shown.
	 */
	void initContent()
	{
        toolbarParams.leftMargin = 0;
        toolbarParams.rightMargin = 15;
        toolbarParams.gravity = Gravity.CENTER;
        toolbarContainer.setLayoutParams(toolbarParams);

        // Without session cookies the main screen is not built. The activity finishes, clears its
        // stack and starts MainActivity_ with NEW_TASK and CLEAR_TASK, so nothing stays underneath
        // it.
        if(!Session.getInstance().hasCookies())
        {
            Log.e("MainContainerActivity", "Detect Abnormal Launch!, Relaunch Missile");
            finish();
            clearActivityStack();

            MainActivity_.builder(getApplicationContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
        else
        {
            Log.e("MainContainerActivity", "prepareInitViewContent");
            initMainView();
        }

	    // An incoming call request is signalled by the boolean "isCall" extra. The opponent's seq
	    // is read from "caller" and the display name from "nick" before the dialog is shown.
	    if ((getIntent().getExtras() != null) && (getIntent().getExtras().getBoolean("isCall")))
		{
			caller = getIntent().getExtras().getString("caller");
			callerScreen = StatisticsConstants.callTicket;
			nickname = getIntent().getExtras().getString("nick");
			showCallDialog();
		}
	}

    /**
     * Shows a translucent dialog with the caller's nickname: the first listener declines through
     * denyTalkRequest and the second accepts. setCancelable(false) blocks back and outside taps,
     * so one of the two buttons must be pressed.
     */
    void showCallDialog() {

	    final CallRequestDialog dialog = new CallRequestDialog(
                context,
                android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setData(this,
                nickname,
                dialogMessage,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        denyTalkRequest(callerScreen);
                        dialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Before opening the drawing screen, the shared StatisticsConstants record
                        // the current user's seq and mark this side as not the host.
                        StatisticsConstants.myUserSeq = Session.getInstance().getUserSeq();
                        StatisticsConstants.isHost = false;
                        WLTalkTalkDrawActivity_.intentBuilder(activity).setOpponentSeq(caller)
                                .setOpponentName(nickname).start();
                        dialog.dismiss();
                    }
                });

        dialog.setCancelable(false);
        dialog.show();
    }
	
	/**
	 * Sends the deny request for the given ticket and gets a WOResponse back directly. Only a
	 * successful response reaches onTalkDenied; a failure is dropped without feedback.
	 */
	void denyTalkRequest(String ticket)
	{
		WOResponse response = WRTokTalk.requestDeny(ticket);
		if(response.isSuccess())
		{
			onTalkDenied();
		}
	}
	
	void onTalkDenied() 
	{
		Log.i("toktalk", "deny toktalk");
	}

    // main screen
    void initMainView()
    {
        // The back helper and the toolbar helper are created first, because onBackPressed uses
        // exitDialog and selectTab uses titleHelper.
        exitDialog = new DoubleBackExitHelper(this);
        titleHelper = ToolbarHelper.createFor(this);
        setSupportActionBar(titleHelper.enableNavIcon(false));
        clearActivityStack();
        initFloatingMenu();
        // Fetches the qbook counts while the view is being built; applyTicker shows how the result
        // is read.
        loadQbookCounts();

        // The adapter and the listener are set before setCurrentItem(0). selectTab(0) is then
        // called directly so the tab bar and toolbar match the first page without depending on a
        // change callback.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
        selectTab(0);

        // "isFirst" defaults to true. So when the key has never been written, the tutorial opens
        // on top and the permission request below is skipped for this pass.
        SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        boolean isFirst = pref.getBoolean("isFirst",true);
        if (isFirst)
        {
            viewPager.setCurrentItem(0);
            startActivity(new Intent(this, WLTutorialActivity_.class));
        }

        // Asks for storage, camera and microphone together when any one of them is missing. Both
        // branches of the rationale check send the same array under mediaPermissionRequest, so the
        // answer lands in the first case of onRequestPermissionsResult.
        if (!isFirst && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)){

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, mediaPermissionRequest);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, mediaPermissionRequest);
            }
        }

        // 외부에서 Main생성 후 집입 그룹 신청
        if (application != null && BaseApplication.inviteGroupSeq != null) {
            // The static invite seq is cleared right after the join screen is launched, so one
            // invite is handled once. The join screen's result comes back under request code 1.
            s02m09GroupJoinActivity_.builder(this).groupCode(BaseApplication.inviteGroupSeq).startForResult(1);
            BaseApplication.inviteGroupSeq = null;
        }
    }

    /**
     * Reads a parcelable "targetGroup" from the result; when present, the pager moves to the group
     * tab and the group container starts for that group. A null Intent or a missing extra does
     * nothing, and resultCode is not checked.
     */
    void onGroupResult(int resultCode, Intent data)
    {
        if(data != null)
        {
            WOGroupMyGroup targetGroup = data.getParcelableExtra("targetGroup");
            if(targetGroup != null)
            {
                viewPager.setCurrentItem(0);
                GroupListFragmentBase fragment = (GroupListFragmentBase) pagerAdapter.getItem(0);
                s02m02GroupContainerActivity_.intent(this).withGroup(targetGroup).start();
            }
        }
    }

    /**
     * Logs the callback; with a null Intent no share request is sent.
     */
    void onShareGroupResult(int resultCode, Intent data)
    {
        Log.i("Main Container", "share group share group");

        if(data != null)
        {
            shareQuestToGroups(data);
        }
    }

    @SuppressWarnings("unchecked")
    protected void shareQuestToGroups(Intent data)
    {
        List<WOGroupMyGroup> targetGroups = data.getParcelableArrayListExtra("shareGroupObj");
        String targetQuestSeq = data.getStringExtra("targetQuestSeq");
        List<String> groupSeqset = new ArrayList<String>();

        for(WOGroupMyGroup group : targetGroups) {
            groupSeqset.add(group.getSeq());
        }

        WOResponse response = WRQuestModify.shareToGroup(targetQuestSeq, groupSeqset);
        showShareResult(response);
    }

    void showShareResult(WOResponse response ) {

        if(response.isSuccess()) {
            ToastUtils.postToast(this, "Group Share Complete", Gravity.CENTER);
        } else {
            ToastUtils.postToast(this, "Group Share Failed", Gravity.CENTER);
        }
    }


        /**
         * Changing the pager page fires onPageSelected, which runs selectTab. Each branch then
         * also sets the status bar colour and repositions toolbarContainer for its tab. The group
         * branch restores margins 0/15 on the shared toolbarParams; the other branches zero its
         * margins first and then replace them with new centred params.
         */
        protected void onBottomTabClick(View v)
        {
		    switch(v.getId())
            {
			    case R.id.bottom_base_group_layout:
                    // title icon
                    toolbarParams.leftMargin = 0;
                    toolbarParams.rightMargin = 15;
                    toolbarParams.gravity = Gravity.CENTER;
                    toolbarContainer.setLayoutParams(toolbarParams);

                    viewPager.setCurrentItem(0);
                    StatusBarUtil.setStatusBarColor(MainContainerActivity.this, getResources().getColor(R.color.wl_group_status_bar_color));
				    break;
                case R.id.bottom_base_exam_layout:
                    viewPager.setCurrentItem(1);
                    StatusBarUtil.setStatusBarColor(MainContainerActivity.this, getResources().getColor(R.color.wl_feed_status_bar_color));
                    // title icon
                    toolbarParams.leftMargin = 0;
                    toolbarParams.rightMargin = 0;
                    toolbarContainer.setLayoutParams(toolbarParams);

                    // These fresh params are what stays applied. The exam tab is centred with a 10
                    // px left margin, while the notify and more tabs use a 7 px right margin.
                    Toolbar.LayoutParams params3 = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params3.gravity = Gravity.CENTER;
                    params3.leftMargin = 10;
                    toolbarContainer.setLayoutParams(params3);
                    break;
			    case R.id.bottom_base_notify_layout:
                    viewPager.setCurrentItem(2);
                    StatusBarUtil.setStatusBarColor(MainContainerActivity.this, getResources().getColor(R.color.wl_alarm_status_bar_color));
                    // title icon
                    toolbarParams.leftMargin = 0;
                    toolbarParams.rightMargin = 0;
                    toolbarContainer.setLayoutParams(toolbarParams);

                    Toolbar.LayoutParams params5 = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params5.gravity = Gravity.CENTER;
                    params5.rightMargin = 7;
                    toolbarContainer.setLayoutParams(params5);
                    break;
			    case R.id.bottom_base_more_layout:
                    viewPager.setCurrentItem(3);
                    StatusBarUtil.setStatusBarColor(MainContainerActivity.this, getResources().getColor(R.color.wl_more_status_bar_color));
                    // title icon
                    toolbarParams.leftMargin = 0;
                    toolbarParams.rightMargin = 0;
                    toolbarContainer.setLayoutParams(toolbarParams);

                    Toolbar.LayoutParams params7 = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params7.gravity = Gravity.CENTER;
                    params7.rightMargin = 7;
                    toolbarContainer.setLayoutParams(params7);
			}
		}

	/**
	 * Restyles the toolbar and bottom bar for page index 0–3, and turns the options menu on only
	 * for page 0. The loop walks all four tabs and marks only the selected one. For position 2,
	 * the notify box is checked, its label gets notifySelectedColor, the other three labels get
	 * unselectedColor, and the title background becomes etc1_title. Title size 18 is set on every
	 * call, since the loop's page-0 case runs whatever the position.
	 */
	private void selectTab(int position)
	{
        // Page 0's title is the empty string from initTitles, so the toolbar shows no title text
        // while groupIcon is visible.
        titleHelper.setTitleText(pagerAdapter.getPageTitle(position));

        setOptionsMenuEnabled(position == 0);

        // title icon
        groupIcon.setVisibility(View.GONE);
        // subTitle text
        subtitleText.setVisibility(View.GONE);

        // 질문/알림/더보기
        switch (position){
            case 0:
                groupIcon.setVisibility(View.VISIBLE);
                StatusBarUtil.setStatusBarColor(MainContainerActivity.this, getResources().getColor(R.color.wl_group_status_bar_color));
                break;
            case 1:
                StatusBarUtil.setStatusBarColor(MainContainerActivity.this, getResources().getColor(R.color.wl_feed_status_bar_color));
                break;
            case 2:
                StatusBarUtil.setStatusBarColor(MainContainerActivity.this, getResources().getColor(R.color.wl_alarm_status_bar_color));
                break;
            case 3:
                StatusBarUtil.setStatusBarColor(MainContainerActivity.this, getResources().getColor(R.color.wl_more_status_bar_color));
                break;
        }

        for (int i = 0; i < 4; i++)
		{
			boolean selected = position == i;
			switch (i) {
				case 0:
					if(selected)
                        titleHelper.setBackgroundRes(R.drawable.group_title);
                    groupCheck.setChecked(selected);
                    groupLabel.setTextColor(selected ? groupSelectedColor : unselectedColor);
                    titleText.setTextSize(18);
                    break;
				case 1:
                    questionCheck.setChecked(selected);
                    questionLabel.setTextColor(selected ? questionSelectedColor : unselectedColor);
                    if(selected)
                        titleHelper.setBackgroundRes(R.drawable.question_title);
					break;
				case 2:
                    notifyCheck.setChecked(selected);
                    notifyLabel.setTextColor(selected ? notifySelectedColor : unselectedColor);
                    if(selected)
                        titleHelper.setBackgroundRes(R.drawable.etc1_title);
					break;
				case 3:
                    moreCheck.setChecked(selected);
                    moreLabel.setTextColor(selected ? moreSelectedColor : unselectedColor);
                    if(selected)
                        titleHelper.setBackgroundRes(R.drawable.etc2_title);
					break;
			}

        }
	}

	/**
	 * Only onPageSelected acts, so both swipes and setCurrentItem calls that change the page end
	 * in selectTab.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
		@Override
		public void onPageScrolled(int i, float v, int i2)
        {
			// ignore
		}

		@Override
		public void onPageSelected(int i)
        {
			selectTab(i);
		}

		@Override
		public void onPageScrollStateChanged(int i)
        {
            // ignore
		}
	};

	boolean menuEnabled = false;
	/**
	 * invalidateOptionsMenu makes the framework rebuild the options menu, so the new flag takes
	 * effect on the next build.
	 */
	private void setOptionsMenuEnabled(boolean enable)
	{
		menuEnabled = enable;
		invalidateOptionsMenu();
	}

	/**
	 * Colours for both floating buttons. As plain int fields they stay 0 unless assigned before
	 * initFloatingMenu runs.
	 */
	int normalColor;
	int pressedColor;

	/**
	 * Builds the question and lecture buttons and adds them to actionsMenu, lecture first.
	 * Collapsing the menu hides the overlay and removes its touch listener. The menu ends
	 * collapsed and hidden, because setFloatingMenuVisible(false) is called last.
	 */
	private void initFloatingMenu()
	{
		com.getbase.floatingactionbutton.FloatingActionButton questMenu =
				new com.getbase.floatingactionbutton.FloatingActionButton(this);
		questMenu.setTitle(getResources().getString(R.string.mQuestionTxt));
		questMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				openQuestCreate();
			}
		});
		questMenu.setIconDrawable(ContextCompat.getDrawable(this,
                R.drawable.group_menu_icon_quest));
		questMenu.setColorNormal(normalColor);
		questMenu.setColorPressed(pressedColor);

		com.getbase.floatingactionbutton.FloatingActionButton lectureMenu =
				new com.getbase.floatingactionbutton.FloatingActionButton(this);
		lectureMenu.setTitle(getResources().getString(R.string.mLectureTxt));
		lectureMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				openLectureCreate();
			}
		});
		lectureMenu.setIconDrawable(ContextCompat.getDrawable(this,
                R.drawable.group_menu_icon_lecture));
		lectureMenu.setColorNormal(normalColor);
		lectureMenu.setColorPressed(pressedColor);

		actionsMenu.addButton(lectureMenu);
		actionsMenu.addButton(questMenu);
		actionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
			@Override
			public void onMenuExpanded() {
				// While the menu is open a full overlay is shown. The touch listener is set here
				// and removed again in onMenuCollapsed, so the overlay reacts only while the menu is open.
				menuOverlay.setVisibility(View.VISIBLE);
				// tapping outside the menu closes it
				menuOverlay.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						actionsMenu.collapse();
						return true;
					}
				});
			}

			@Override
			public void onMenuCollapsed() {
				menuOverlay.setVisibility(View.GONE);
				menuOverlay.setOnTouchListener(null);
			}
		});
		setFloatingMenuVisible(false);
	}

	/**
	 * Hiding first collapses the menu without animation, so it starts closed the next time it is
	 * shown.
	 */
	private void setFloatingMenuVisible(boolean visible)
	{
		if (visible)
		{
			actionsMenu.setVisibility(View.VISIBLE);
		} else {
			actionsMenu.collapseImmediately();
			actionsMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * Both create actions open the same quest editor, with withLecture choosing question mode
	 * (false) or lecture mode (true). Collapsing after the launch also hides the overlay through
	 * the update listener.
	 */
	private void openQuestCreate()
	{
		s05m01QuestCreateActivity_.intentBuilder(this)
				.withLecture(false).start();
		actionsMenu.collapse();
	}

	private void openLectureCreate()
	{
        s05m01QuestCreateActivity_.intentBuilder(this)
                .withLecture(true).start();
        actionsMenu.collapse();
	}

	/**
	 * Requests the counts directly and passes them on only when the response reports success; a
	 * failed response leaves the screen unchanged.
	 */
	void loadQbookCounts()
	{
		WOQbookTicker ticker = WRQbook.getCounts();
		if (ticker.isSuccess())
		{
			applyTicker(ticker);
		}

	}

	/**
	 * Scans the ticker list, keeping the book item and the exam item and skipping other types.
	 * When a type appears more than once, the last entry wins. Both start as new TickerItem
	 * objects, so a type missing from the list leaves an empty item.
	 */
	void applyTicker(WOQbookTicker ticker)
	{
		TickerItem examTick = new TickerItem();
		TickerItem bookTick = new TickerItem();
		for (int i = 0; i < ticker.getTickerList().size(); i++)
		{
			switch(ticker.getTickerList().get(i).getType())
			{
				case book:
					bookTick = ticker.getTickerList().get(i);
					break;
				case exam:
					examTick = ticker.getTickerList().get(i);
					break;
				default:
					break;
			}
		}
	}

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults)
    {
        // Only grantResults[0] is checked. For mediaPermissionRequest that is the storage result,
        // since READ_EXTERNAL_STORAGE comes first in the requested array. An empty array, as when
        // the request is interrupted, counts as denied and shows the long warning toast; a grant
        // on this code shows nothing.
        switch (requestCode) {
            case mediaPermissionRequest: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this,
                            "원활한 앱 실행을 위해서는 권한을 설정해야 합니다",
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
            // The storage and camera codes toast in both cases, confirming a grant or warning
            // about a denial.
            case storagePermissionRequest: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,
                            "저장공간 권한을 설정 하였습니다.",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this,
                            "원활한 앱 실행을 위해서는 저장공간 권한을 설정해야 합니다",
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
            case cameraPermissionRequest: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,
                            "카메라 권한을 설정 하였습니다.",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this,
                            "원활한 앱 실행을 위해서는 카메라 권한을 설정해야 합니다",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Supplies the four main pages in fixed order: the group list, two QuestListFragment lists and
     * the more screen. Its count of 4 has to match the titles array and the four tabs handled by
     * selectTab and onBottomTabClick.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Index 0 stays empty; the other titles are loaded from string resources when the adapter
         * is built.
         */
        private String[] titles = new String[4];
        private Context context;

        public MainPagerAdapter(FragmentManager fragmentManager, Context context)
        {
            super(fragmentManager);
            this.context = context;
            initTitles();
        }

        private void initTitles()
        {
            this.titles[0] = "";
            this.titles[1] = context.getResources().getString(R.string.titleSecondText);
            this.titles[2] = context.getResources().getString(R.string.titleThirdText);
            this.titles[3] = context.getResources().getString(R.string.titleFourthText);
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0 :
                    return GroupListFragment.newBuilder().build();
                case 1 :
                    Bundle args = new Bundle();
                    args.putInt("targetListType", 3);
                    return QuestListFragment.builder().arg(args).build();
                case 2 :
                    Bundle args2 = new Bundle();
                    args2.putInt("targetListType", 2);
                    return QuestListFragment.builder().arg(args2).build();
                case 3 :
                    return MoreFragment_.builder().build();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // An index outside 0–3 throws ArrayIndexOutOfBoundsException instead of returning
            // null.
            return titles[position];
        }

        // pages are always recreated when the data set changes
        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }

        @Override
        public int getCount()
        {
            return 4;
        }
    }
}
