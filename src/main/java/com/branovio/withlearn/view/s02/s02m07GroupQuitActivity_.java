/*
 * Lists the group's members who are not at owner level. When the user taps one and confirms,
 * ownership passes to that member and then the user quits the group. Members are fetched on a
 * background task, and the filtered list goes to the UI thread, which stores it and shows the
 * nicknames in the same order. The owner change and the quit run in sequence on a background task.
 * On success the screen returns "isQuit" true; on failure it posts an error toast.
 */
package com.branovio.withlearn.view.s02;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupModify;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.group.WOGroupMember;
import com.branovio.withlearn.rest.group.WOGroupMemberUser;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.util.ToolbarHelper;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the owner, who cannot quit a group, hand it over to another member and then quit. The
 * result carries "isQuit" as GroupSettingActivity's quit does.
 */
public final class s02m07GroupQuitActivity_ extends BaseActivity {

    WOGroupMyGroup group;
    ListView memberList;
    /**
     * Backs the list rows index for index. showMembers replaces it as a whole, together with the
     * adapter.
     */
    List<WOGroupMemberUser> members = new ArrayList<WOGroupMemberUser>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group must be passed, because its seq is used by every server call below.
        group = getIntent().getParcelableExtra("group");
        setContentView(R.layout.view_s02m07_group_quit);
        memberList = (ListView) findViewById(R.id.wl_s02m07_member_list);
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index members directly because showMembers builds the adapter from
                // the same list it stores here.
                confirmOwnerChange(members.get(position));
            }
        });

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));
        ToolbarHelper toolbarHelper = ToolbarHelper.createFor(this);
        setSupportActionBar(toolbarHelper.applyDefaultNavIcon());
        toolbarHelper.setTitle(R.string.mFeedback_group_owner_change);
        toolbarHelper.setBackgroundRes(R.drawable.group_title);

        // Loading starts last, after the list view and its click listener exist.
        loadMembers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including up, closes without setting a result. The settings screen then gets
        // no data and does not forward a quit.
        finish();
        return true;
    }

    /**
     * Every member but the owner can take the group over.
     */
    void loadMembers() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                WOGroupMember result = WRGroup.getGroupMember(group.getSeq(), null);
                // On failure nothing reaches the UI thread, so the list stays empty and nothing
                // can be tapped.
                if (result.isSuccess()) {
                    final List<WOGroupMemberUser> others = new ArrayList<WOGroupMemberUser>();
                    for (WOGroupMemberUser user : result.getUserList()) {
                        // For example, with members at levels owner, member and member, the two
                        // members stay in the list in their original order.
                        if (user.getUserLevel() != WREnum.GUSER.owner) {
                            others.add(user);
                        }
                    }
                    // Only the finished list crosses to the UI thread, so members and the adapter
                    // are never touched from the background.
                    UiThreadExecutor.runTask("", new Runnable() {
                        @Override
                        public void run() {
                            showMembers(others);
                        }
                    }, 0L);
                }
            }
        });
    }

    void showMembers(List<WOGroupMemberUser> others) {
        // Assigned before the adapter is set, so clicks on the new rows index into this list.
        members = others;
        List<String> names = new ArrayList<String>();
        for (WOGroupMemberUser user : others) {
            names.add(user.getNickname());
        }
        memberList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    void confirmOwnerChange(final WOGroupMemberUser user) {
        // Only the confirm button starts the change. Cancelling leaves the group as it is.
        DialogHelper.createConfirmCancelDialog(this,
                R.string.mFeedback_group_owner_change,
                R.string.mFeedback_group_memberout_qst,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        changeOwnerAndQuit(user.getSeq());
                    }
                }).show();
    }

    void changeOwnerAndQuit(final String memberSeq) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // The && stops at the first failure, so the quit is sent only after ownership has
                // moved. If modifyOwner succeeds but quitGroup fails, the user is no longer owner
                // but still a member, and the toast is shown.
                if (WRGroupModify.modifyOwner(group.getSeq(), memberSeq).isSuccess()
                        && WRGroup.quitGroup(group.getSeq()).isSuccess()) {
                    Intent i = new Intent();
                    i.putExtra("isQuit", true);
                    // RESULT_CANCELED is paired with the flag. The settings screen checks the
                    // request code and isQuit but never the result code.
                    setResult(RESULT_CANCELED, i);
                    finish();
                } else {
                    Log.i("GroupQuit", "owner change failed");
                    ToastUtils.postToast(s02m07GroupQuitActivity_.this, getString(R.string.wl_system_error_msg), Gravity.CENTER);
                }
            }
        });
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        public IntentBuilder(Context context) {
            super(context, s02m07GroupQuitActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                // An Activity context gets a real start for a result, which the settings screen
                // needs to hear about the quit.
                androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public IntentBuilder group(WOGroupMyGroup group) {
            return super.extra("group", group);
        }

    }

}
