/*
 * Shows the details of a quest the current user created, with a header with counts, its segments,
 * a horizontal row of groups it is shared with and its explanation, and lets the user share,
 * delete and add or remove the explanation. loadQuestInfo fetches the creator view of the quest,
 * and showQuestInfo stores it in myCreateInfo, folds it into quest, renders the header and
 * segments and refreshes the group row. Each server change goes through a WRQuest or WRQuestModify
 * call whose outcome either reloads the quest info or, for deletion, posts a removal event and
 * finishes. Results of the screens this one opens come back to onActivityResult, routed by request
 * code. initViews needs eventBus, photoPicker, quest and the views set beforehand, and
 * myCreateInfo stays null until the first successful load.
 */
package com.branovio.withlearn.view.s01;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestInfo;
import com.branovio.withlearn.rest.api.WRQuestModify;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.cmcode.WREnum.QTEXP;
import com.branovio.withlearn.rest.cmcode.WREnum.QTYPE;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.quest.WOQuestMyFeed;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoMyCreate;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.bus.QuestChangeEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEvent;
import com.branovio.withlearn.view.photo.PhotoImportModel;
import com.branovio.withlearn.view.quest.result.QuestResultView;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListView;
import com.branovio.withlearn.view.s02.s02m00GroupListActivity_;
import com.branovio.withlearn.view.account2.DrawEditActivity;
import com.branovio.withlearn.view.account2.TextEditActivity;
import com.branovio.withlearn.view.account2.s05m00ExplainViewActivity_;
import com.branovio.withlearn.view.account2.s05m01QuestCreateActivity_;
import com.branovio.withlearn.view.account2.s05m11MyQuestResultActivity_;
import com.branovio.withlearn.view.account2.s05m11QuestResultActivity_;
import com.branovio.withlearn.view.account2.s05m12DrawCreateActivity_;
import com.branovio.withlearn.view.account2.s05m12TextCreateActivity_;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class s01m04MyQuestInfoActivity extends BaseActivity {

    private ToolbarHelper toolbarHelper;

    /**
     * Set to each instance in initViews so the static cropCallback has an activity to start the
     * cropper from; it refers to whichever instance ran initViews last.
     */
    static Activity currentActivity;

    RecyclerView groupRecyclerView;

    LinearLayout primaryActionLayout;
    LinearLayout secondaryActionLayout;
    LinearLayout answerLayout;

    FrameLayout toolbarContainer;

    QuestResultView headerView;
    QuestSegmentListView segmentView;
    /**
     * Null until the first successful showQuestInfo; the share, delete and explanation actions
     * read it, so they rely on a load having succeeded.
     */
    private WOQuestInfoMyCreate myCreateInfo;
    PhotoImportModel photoPicker;
    QuestChangeEventBus eventBus;

    WOQuestMyFeed quest;

    /**
     * Backing list of ShareGroupAdapter; showQuestInfo replaces it with the loaded list and then
     * notifies the adapter.
     */
    List<WOQuestInfoMyCreate.Groups> groups;
    ShareGroupAdapter groupAdapter;

    Context context;

    /**
     * Being static, it reaches the activity only through currentActivity; an existing file opens
     * the crop screen with guidelines, whose result returns to onActivityResult under CropImage's
     * request code, and a missing file does nothing.
     */
    public static PhotoImportModel.CropListener cropCallback = new PhotoImportModel.CropListener() {
        @Override
        public void onCropped(File cropFile) {
            if (cropFile.exists()) {
                CropImage.activity(Uri.fromFile(cropFile))
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(currentActivity);
            }
        }
    };

    /**
     * An imported file is registered as an image explanation; a missing one takes the failure
     * path, which still reloads the quest info.
     */
    private PhotoImportModel.ImportListener fileCallback = new PhotoImportModel.ImportListener() {
        @Override
        public void onImported(File importFile) {
            if (importFile.exists()) {
                registExplain(quest.getQuestSeq(), QTEXP.image, importFile);
            } else {
                onExplainResult(false);
            }

        }
    };

    protected void initViews() {
        // Registered first so bus events reach this instance; onDestroy unregisters it.
        eventBus.register(this);
        context = this;
        currentActivity = this;
        groups = new ArrayList<>();

        groupRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // The transparent divider only spaces the group items apart.
        groupRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(this).colorResId(R.color.transparent).build());
        groupAdapter = new ShareGroupAdapter();
        groupRecyclerView.setAdapter(groupAdapter);

        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        // Toolbar layout margins are in pixels, so this is 10 px whatever the screen density.
        params.rightMargin = 10; // Set margins
        toolbarContainer.setLayoutParams(params);

        toolbarHelper = ToolbarHelper.createFor(this);

        if (toolbarHelper != null) {
            this.setSupportActionBar(toolbarHelper.applyDefaultNavIcon());
            toolbarHelper.setTitle(R.string.mDetailContentViewTxt);
        }

        photoPicker.setImportListener(fileCallback);
        photoPicker.setCropListener(cropCallback);

        // Lecture quests show the secondary action bar and every other type the primary one.
        if (quest.getQuestType() == WREnum.QTYPE.lecture) {
            primaryActionLayout.setVisibility(View.GONE);
            secondaryActionLayout.setVisibility(View.VISIBLE);
        } else {
            primaryActionLayout.setVisibility(View.VISIBLE);
            secondaryActionLayout.setVisibility(View.GONE);
        }

        if (quest.getQuestType() == QTYPE.choice) {
            answerLayout.setEnabled(false);
        }
    }

    protected void reloadQuestInfo() {
        // The progress dialog shown here is dismissed by loadQuestInfo on failure or by
        // showQuestInfo on success.
        ProgressDialogUtils.show(this,false);
        loadQuestInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        eventBus.unregister(this);
    }

    @Subscribe
    public void requestRefreshFeed(QuestChangeEvent event) {
        // Reloads only for ALL or MYCREATE refreshes that are not removals, so the
        // MYCREATE/REMOVED event this screen posts after its own deletion is ignored.
        if( (event.refreshType == QuestChangeEvent.RefreshType.ALL ||
                event.refreshType == QuestChangeEvent.RefreshType.MYCREATE) &&
                event.action != QuestChangeEvent.Action.REMOVED) {
            ProgressDialogUtils.show(this,false);
            loadQuestInfo();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void onShareClick() { openQuestEditor(); }

    void onShareMenuClick() { openQuestEditor(); }

    private void openQuestEditor() {
        // Editing is offered only for a quest shared with no group; with one or more groups a
        // notice dialog appears instead.
        if (myCreateInfo.getGroups().size() > 0) {
            DialogHelper.createTitledMessageDialog(this,
                    R.string.s01m04_already_shared_title,
                    R.string.s01m04_already_shared_body)
                    .show();
        } else {
            s05m01QuestCreateActivity_.intent(this)
                    .quest(quest)
                    .start();
        }
    }

    void onDeleteClick() { confirmDeleteQuest(); }

    void onDeleteMenuClick() { confirmDeleteQuest(); }

    private void confirmDeleteQuest() {
        // Same rule as openQuestEditor: a shared quest cannot be deleted from here and only shows
        // the notice.
        if (myCreateInfo.getGroups().size() > 0) {
            DialogHelper.createTitledMessageDialog(this,
                    R.string.s01m04_already_shared_title,
                    R.string.s01m04_already_shared_body_delete)
                    .show();
        } else {
            DialogHelper.createRemoveConfirmDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteQuest();
                }})
                    .show();
        }
    }

    void onShareGroupClick() { openGroupPicker(); }

    void onShareGroupMenuClick() { openGroupPicker(); }

    private void openGroupPicker() {
        // Shadows the groups field; each entry carries only the seq of a group the quest is
        // already shared with, passed to the group list in share mode.
        ArrayList<WOGroupMyGroup> groups = new ArrayList<>();
        for( WOQuestInfoMyCreate.Groups g : myCreateInfo.getGroups()) {
            WOGroupMyGroup group = new WOGroupMyGroup();
            group.setSeq(g.getSeq());
            groups.add(group);
        }
        // 5813: group selection request
        s02m00GroupListActivity_.intent(this)
                .shareGroupList(groups)
                .shareMode(true)
                .startForResult(5813);
    }

    void openEntryList() {
        s01m06EntryContainerActivity_.intent(this)
                .questSeq(quest.getQuestSeq())
                .allGroup(true)
                .start();
    }

    protected void loadQuestInfo() {
        // my created quest
        WOQuestInfoMyCreate myCreateInfo = WRQuestInfo.getMyCreate(quest.getQuestSeq());
        if (myCreateInfo.isSuccess()) {
            showQuestInfo(myCreateInfo);
        } else {
            ProgressDialogUtils.dismiss();
        }
    }

    protected void showQuestInfo(WOQuestInfoMyCreate myCreateInfo) {
        this.myCreateInfo = myCreateInfo;
        // The quest is updated from the fetched info before the header and segments are given it.
        quest.updateQuestInfo(this.myCreateInfo);

        headerView.setQuest(quest);
        segmentView.setSegments(quest.getSegments());

        // Rendering comes after setQuest and setSegments so the views draw the updated data.
        headerView.render();
        segmentView.buildSegments();

        // share
        this.groups = myCreateInfo.getGroups();
        groupAdapter.notifyDataSetChanged();

        if (quest.getQuestType() == QTYPE.lecture) {
            // for Lecture Config
            findViewById(R.id.wl_feed_line).setVisibility(View.GONE);
            findViewById(R.id.wl_s01m04_mycreated_answer_wrap).setVisibility(View.GONE);
            findViewById(R.id.wl_questinfo_explain_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.wl_feed_line).setVisibility(View.VISIBLE);
            findViewById(R.id.wl_s01m04_mycreated_answer_wrap).setVisibility(View.VISIBLE);
        }

        headerView.setRecommendCount(myCreateInfo.getRecommendCount());
        headerView.setExplainCount(myCreateInfo.getExplainCount());
        headerView.setCommentCount(myCreateInfo.getCommentCount());

        // A null or empty explainSeq means there is no explanation yet, so the header offers to
        // create one; otherwise it shows the explanation actions.
        if (myCreateInfo.getExplainSeq() == null || myCreateInfo.getExplainSeq().isEmpty()) {
            headerView.showCreateExplain();
        } else {
            headerView.showExplainActions();
        }

        ProgressDialogUtils.dismiss();
    }
    
    // explain registration
    void showExplainTypeDialog() {
        DialogHelper.createBaseDialog(this)
                .setTitle(R.string.s05m01_regist_explain_title)
                .setItems(R.array.s05m01_regist_explain_type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into the explanation type array, so that array's
                        // order must match: 0 text editor (5815), 1 gallery, 2 camera, 3 drawing
                        // (5816); gallery and camera results arrive through photoPicker.
                        switch(which) {
                            case 0:
                                // text edit
                                s05m12TextCreateActivity_.intent(s01m04MyQuestInfoActivity.this)
                                        .startForResult(5815);

                                break;
                            case 1:
                                // gallery
                                photoPicker.pickFromGallery();

                                break;
                            case 2:
                                // photo
                                photoPicker.captureFromCamera();
                                break;
                            case 3:
                                // draw
                                s05m12DrawCreateActivity_.intent(s01m04MyQuestInfoActivity.this)
                                        .startForResult(5816);

                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.s05m01_regist_explain_none, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    void openExplainView() {
        s05m00ExplainViewActivity_.intent(this).quest(quest).explainType(myCreateInfo.getExplainType()).explainContent(myCreateInfo.getExplainUrl()).start();
    }

    void confirmRemoveExplain() {
        DialogHelper.createYesNoDialog(this,
                R.string.mExplanRemoving,
                R.string.mFeedback_real_remove,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The explanation seq is read when the user confirms, from the latest
                        // loaded info.
                        deleteExplain(myCreateInfo.getExplainSeq());
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Only success registers the image; an error shows a toast and any other result, such
            // as a cancel, does nothing.
            if(resultCode == RESULT_OK) {
                String[] ary = result.getUri().toString().split("file://");

                File resultFile = new File(ary[1]);

                registExplain(quest.getQuestSeq(), QTEXP.image, resultFile);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                ToastUtils.postToast(this, getString(R.string.wl_system_error_msg), Gravity.CENTER);
            }
        } else if (photoPicker.isImportRequest(requestCode)) {
            photoPicker.handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 5816 || requestCode == 5815) {
            // 5816: draw explain, 5815: text explain
            QTEXP type = QTEXP.text;
            if (resultCode == RESULT_OK) {
                File resultFile = null;
                if (requestCode == 5816) {
                    resultFile = DrawEditActivity.getDrawFile(data);
                    type = QTEXP.draw;
                } else {
                    resultFile = TextEditActivity.getTextFile(data);
                }

                // A missing file still takes the failure path, which reloads the quest info.
                if (resultFile != null) {
                    registExplain(quest.getQuestSeq(), type, resultFile);
                } else {
                    onExplainResult(false);
                }
            }
        } else if (requestCode == 5813) {
            Log.i("questInfo", "share group");
            // A null Intent, as on cancel, leaves the sharing unchanged.
            if (data != null) {
                handleShareGroupResult(data);
            }
        }
    }

    protected void handleShareGroupResult(Intent d) {
        // The raw list is cast to WOGroupMyGroup items, and only each group's seq is sent with the
        // quest seq to shareToGroup.
        List arr = d.getParcelableArrayListExtra("shareGroupObj");
        List<String> seqList = new ArrayList<>();
        for (WOGroupMyGroup g : (List<WOGroupMyGroup>) arr) {
            seqList.add(g.getSeq());
        }
        onShareResponse(WRQuestModify.shareToGroup(quest.getQuestSeq(), seqList));
    }

    void onShareResponse(WOResponse response) {
        // Success reloads through loadQuestInfo without showing the progress dialog; failure only
        // shows a toast.
        if (response.isSuccess()) {
            loadQuestInfo();
        } else {
            ToastUtils.postToast(this, "Group Share Failed", Gravity.CENTER);
        }
    }

    void registExplain(String questSeq, QTEXP type, File file) {
        // Only the success flag of the response is used.
        onExplainResult(WRQuest.registExplain(questSeq, type, file).isSuccess());
    }

    void deleteExplain(String explainSeq) {
        onExplainResult(WRQuest.deleteExplain(explainSeq).isSuccess());
    }

    void deleteQuest() {
        onDeleteResult(WRQuest.deleteQuest(quest.getQuestSeq()).isSuccess());
    }

    void onExplainResult(boolean success) {
        if (!success) {
            Log.e("CheckExplain", "Explain Regist Fail");
        }

        // The info is reloaded whether or not the call succeeded, so the header shows the server's
        // current explanation state.
        reloadQuestInfo();
    }

    void onDeleteResult(boolean success) {
        if (!success) {
            Log.e("CheckDelete", "Explain Regist Fail");
            // The error dialog's button closes the screen.
            DialogHelper.createSystemErrorDialog(this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            // post
            eventBus.post(new QuestChangeEvent(QuestChangeEvent.RefreshType.MYCREATE,QuestChangeEvent.Action.REMOVED, quest.getQuestSeq()));

            finish();
        }
    }

    // RECYCLERVIEW //
    public class ShareGroupAdapter extends RecyclerView.Adapter<shareGroupHolder> {

        @Override
        public shareGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(shareGroupHolder holder, int position) {
            bindHolder(holder, position);
        }

        public shareGroupHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item view is not attached here; the RecyclerView
            // attaches it.
            View view = View.inflate(parent.getContext(), R.layout.item_qcseg_sharegroup, null);

            return new shareGroupHolder(view);
        }

        public void bindHolder(shareGroupHolder holder, int position) {
            // Reads the activity's groups field at bind time, so it must be the list the adapter
            // was last notified about.
            final WOQuestInfoMyCreate.Groups group = groups.get(position);

            group.getGroupImage().inject(holder.shareGroupImageView);
            holder.shareGroupNameTextView.setText(group.getName());
            holder.shareGroupImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the quest's user seq equals the session user's, the my-result screen
                    // opens, otherwise the general result screen, both given the same group seq,
                    // group name and quest.
                    if (quest.getUserSeq().equals(Session.getInstance().getUserSeq())) {
                        s05m11MyQuestResultActivity_.intent(context)
                                .groupSeq(group.getSeq())
                                .groupName(group.getName())
                                .questFeed(quest)
                                .start();
                    } else {
                        s05m11QuestResultActivity_.intent(context)
                                .groupSeq(group.getSeq())
                                .groupName(group.getName())
                                .questFeed(quest)
                                .start();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // groups is set in initViews, so the count is valid only after that has run.
            return groups.size();
        }
    }

    /**
     * Its two fields are filled by ButterKnife.bind and cleared by the matching binding's unbind.
     */
    public class shareGroupHolder extends RecyclerView.ViewHolder {
        @BindView(com.branovio.withlearn.R.id.wl_s05m01_header_groupimage)
        CircleImageView shareGroupImageView;
        @BindView(com.branovio.withlearn.R.id.wl_s05m01_header_groupname)
        TextView shareGroupNameTextView;

        public shareGroupHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            // The cast assumes the item layout's root is a ViewGroup; the current typeface is
            // applied across the item's view tree.
            FontManager.applyCurrentTypeface((ViewGroup)view);
        }
    }

}
