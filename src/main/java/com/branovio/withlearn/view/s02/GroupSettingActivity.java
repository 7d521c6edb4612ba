/*
 * A settings screen for one group: the user's alarm, quest and post notification flags, plus the
 * edit, invite-list, quit and owner-change actions. initActivity sets up the toolbar, registers
 * the screen and calls loadMySettings. loadMySettings caches the user's level and the three flags,
 * then refreshSettingViews draws them. Each toggle sends all three flags, with one flipped, to
 * saveAlarmSetting, which changes the cached flags only when the server accepts. Quitting goes
 * through a confirm dialog; success returns an isQuit extra to the caller, and failure offers the
 * owner-change screen.
 */
package com.branovio.withlearn.view.s02;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupModify;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.WOGroupMyinfo;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.ActivityStack;

public class GroupSettingActivity extends BaseActivity {


    RelativeLayout alarmDetailLayout;
    RelativeLayout questDetailLayout;
    RelativeLayout ownerOnlyLayout;

    TextView alarmStatusText;
    TextView questStatusText;
    TextView postStatusText;

    ToolbarHelper actionBarHelper;
    /**
     * These flags mirror the server; only loadMySettings and a successful saveAlarmSetting change
     * them.
     */
    boolean alarmEnabled;
    boolean questEnabled;
    boolean postEnabled;

    /**
     * Null until loadMySettings succeeds; null is not normal, so ownerOnlyLayout is shown in that
     * case.
     */
    WREnum.GUSER userLevel;

    WOGroupMyGroup group;

    void initActivity() {

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));

        actionBarHelper = ToolbarHelper.createFor(this);
        if (actionBarHelper != null) {
            setSupportActionBar(actionBarHelper.getToolbar());

            actionBarHelper.setTitle(R.string.mGroupSettingTxt);
            actionBarHelper.setBackgroundRes(R.drawable.group_title);
        }
        // screenTracker is set by its field initializer when the object is built, so it is ready
        // here.
        screenTracker.push(this);

        loadMySettings();

    }

    protected void loadMySettings() {

        WOGroupMyinfo myInfo = WRGroup.getMyInfo(group.getSeq());

        // On failure no fields are set and the views keep their layout defaults.
        if (myInfo.isSuccess()) {

            userLevel = myInfo.getLevel();

            this.alarmEnabled = myInfo.getIsUse();
            this.questEnabled = myInfo.getIsUseQst();
            this.postEnabled = myInfo.getIsUsePost();

            refreshSettingViews();

        }

    }

    protected void refreshSettingViews() {

        // The alarm line uses the on/off texts, while the quest and post lines use a separate pair
        // of strings.
        String alarm = (this.alarmEnabled) ? getString(R.string.wl_on_text) : getString(R.string.wl_off_text);
        String quest = (this.questEnabled) ? getString(R.string.mLightONTxt) : getString(R.string.mLightOFFTxt);
        String post = (this.postEnabled) ? getString(R.string.mLightONTxt) : getString(R.string.mLightOFFTxt);

        alarmStatusText.setText(alarm);
        questStatusText.setText(quest);
        postStatusText.setText(post);

        // For example, alarmEnabled false hides both the alarm and the quest detail layouts,
        // whatever questEnabled holds.
        int visible = (alarmEnabled) ? View.VISIBLE : View.GONE;

        alarmDetailLayout.setVisibility(visible);
        questDetailLayout.setVisibility(visible);

        // Every level except normal sees the owner-only section.
        visible = (userLevel == WREnum.GUSER.normal) ? View.GONE : View.VISIBLE;
        ownerOnlyLayout.setVisibility(visible);

    }

    public void alarmToggleAction(View v) {
        // The flag flips and the views refresh only when the save succeeds.
        saveAlarmSetting(!this.alarmEnabled, this.questEnabled, this.postEnabled);
    }

    public void questToggleAction(View v) {
        saveAlarmSetting(this.alarmEnabled, !this.questEnabled, this.postEnabled);
    }

    public void postToggleAction(View v) {
        saveAlarmSetting(this.alarmEnabled, this.questEnabled, !this.postEnabled);
    }

    public void openGroupEdit() {
        // Request code 0 for the group edit screen.
        s02m01CreateGroupActivity_.intent(this).isEdit(true).group(group).startForResult(0);
    }

    public void openInviteList() {
        s02m08InviteListActivity_.newIntentBuilder(this)
                .group(group)
                .start();
    }

    public void confirmQuitGroup() {

        // quitGroup runs only when the confirm button is pressed.
        DialogHelper.createConfirmCancelDialog(this,
                R.string.mFeedback_member_out_title,
                R.string.mFeedback_group_memberout_qst,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        quitGroup();
                    }
                }).show();

    }

    /**
     * Sets the result without closing the screen.
     */
    protected void cancelWithResult() {
        setResult(RESULT_CANCELED);
    }

    protected void cancelAndClose() {
        setResult(RESULT_CANCELED);
        finish();
    }

    void closeActivity() {
        finish();
    }

    protected void saveAlarmSetting(boolean isUse, boolean isUseQst, boolean isUsePost) {

        // setAlarm takes the post flag before the quest flag, so the arguments are reordered. For
        // example, with alarm on and quest and post off, questToggleAction calls
        // saveAlarmSetting(true, true, false), which sends setAlarm(seq, true, false, true).
        if (WRGroupModify.setAlarm(group.getSeq(), isUse, isUsePost, isUseQst).isSuccess()) {
            this.alarmEnabled = isUse;
            this.questEnabled = isUseQst;
            this.postEnabled = isUsePost;
            refreshSettingViews();
        } else {
            Log.i("GroupSetting", "set alarm failed");
        }

    }

    protected void quitGroup() {

        if (WRGroup.quitGroup(group.getSeq()).isSuccess()) {

            //그룹설정 마침
            Intent i = new Intent();
            i.putExtra("isQuit", true);

            // The code is RESULT_CANCELED even on success; the caller's handleQuitResult reads the
            // isQuit extra without checking the code.
            setResult(RESULT_CANCELED, i);
            finish();

        } else {

            // owner tries to quit ..
            showQuitFailedDialog();
        }

    }

    protected void openOwnerChange() {
        // Request code 1 for the owner-change screen.
        s02m07GroupQuitActivity_.intentBuilder(this).group(this.group).startForResult(1);
    }

    protected void showQuitFailedDialog() {

        // Offers the owner-change screen after a failed quit; nothing happens unless the user
        // confirms.
        DialogHelper.createConfirmCancelDialog(this,
                R.string.mFeedback_group_member_out_text,
                R.string.mFeedback_group_owner_change,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openOwnerChange();
                    }
                }).show();

    }

    private ActivityStack screenTracker = ActivityStack.getInstance();

}
