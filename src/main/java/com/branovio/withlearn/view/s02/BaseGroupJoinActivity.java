/*
 * Loads the invite details for inviteCode, with inviteKey when one is set, and fills the
 * thumbnail, name and description views with them. setupToolbar styles the status bar and toolbar
 * and then starts that load, so inviteCode, inviteKey and the three views must be ready before it
 * is called. joinGroup reuses the loaded inviteInfo. After a successful join it copies those
 * fields into a WOGroupMyGroup, returns it to the caller under "targetGroup" with result code 1
 * and closes the screen.
 */
package com.branovio.withlearn.view.s02;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteInformation;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;

public class BaseGroupJoinActivity extends BaseActivity {
    /**
     * Last loaded invite response, kept so joinGroup can copy its fields. When loading fails it
     * still holds the failed response.
     */
    WOGroupInviteInformation inviteInfo;

    String inviteCode;
    String inviteKey;

    ImageView thumbImage;

    TextView nameText;

    TextView descText;

    void setupToolbar() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));
        ToolbarHelper toolbarHelper = ToolbarHelper.createFor(this);
        this.setSupportActionBar(toolbarHelper.applyDefaultNavIcon());
        toolbarHelper.setTitle(R.string.mGroupInviteTitle);
        toolbarHelper.setBackgroundRes(R.drawable.group_title);

        // Loading starts only after the toolbar has been styled.
        loadInviteInfo(inviteCode);
    }

    protected void loadInviteInfo(String inviteCode) {
        if(inviteKey != null )
            inviteInfo = WRGroupInvite.getInformation(inviteCode, inviteKey);
        else
            inviteInfo = WRGroupInvite.getInformation(inviteCode, null);

        // On failure nothing is shown, the views keep their old content and only a log line is
        // written.
        if(inviteInfo.isSuccess()) {
            // Being a member does not stop the details from being filled: the dialog opens and the
            // info is still shown under it.
            if(inviteInfo.getIsMember()) {
                showAlreadyJoinedDialog();
            }
            showInviteInfo(inviteInfo);
        }
        else
            Log.i("groupJoin", "group info load failed");
    }

    protected void showInviteInfo(WOGroupInviteInformation result) {
        result.getThumb().inject(thumbImage);
        nameText.setText(result.getName());
        descText.setText(result.getDesc());
    }

    protected void showAlreadyJoinedDialog() {
        DialogHelper.createBaseDialog(this)
                .setMessage(R.string.s02m09_already_joined_msg)
                .setPositiveButton(R.string.mCheckTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("groupJoin", "user is member!!!");
                        // Confirming the dialog closes the join screen without setting a result.
                        BaseGroupJoinActivity.this.finish();
                    }
                })
                .show();
    }


    protected void joinGroup() {
        // A null inviteKey is sent as null. Only a successful join builds and returns the group.
        if((inviteKey != null ? WRGroup.joinGroup(inviteCode, inviteKey) : WRGroup.joinGroup(inviteCode, null)).isSuccess()) {
            WOGroupMyGroup group = new WOGroupMyGroup();
            group.setDesc(inviteInfo.getDesc());
            group.setName(inviteInfo.getName());
            group.setSeq(inviteInfo.getSeq());
            group.setTag(inviteInfo.getTag());
            group.setThumb(inviteInfo.getThumb());

            Intent intent = new Intent();
            intent.putExtra("targetGroup", group);

            // The caller receives result code 1 and the copied group under "targetGroup". On
            // failure no result is set and the screen stays open.
            setResult(1, intent);
            finishScreen();
        }
        else
            Log.i("groupJoin", "group join failed");
    }

    void closeScreen() {
        finish();
    }

    /**
     * Protected exit used after a successful join, so a subclass can change what happens then.
     * closeScreen also just finishes.
     */
    protected void finishScreen() {
        finish();
    }

}
