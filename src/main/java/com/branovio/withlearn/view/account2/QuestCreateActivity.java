/*
 * Creates a new quest or lecture, or edits an existing one, using QuestCreateSegmentAdapter as the
 * editor. loadQuestData runs first and sets isModify and isLecture from whichever of myFeed or
 * quest is present, with myFeed checked first. setupScreen then attaches the adapter and, when
 * modifying, fills it through fillFromFeed or fillFromQuest. When the adapter's register callback
 * fires, submitQuest validates the blocks and the answer and sends a create or modify request. It
 * then registers any explain file and attachments against the resulting questSeq. submitSucceeded
 * and questSeq carry the outcome to onDestroy, which posts a QuestChangeEvent only after a
 * successful submit.
 */
package com.branovio.withlearn.view.account2;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRFileVault;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestAttach;
import com.branovio.withlearn.rest.api.WRQuestModify;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.quest.WOQuestCreateAnswer;
import com.branovio.withlearn.rest.quest.WOQuestCreateSeq;
import com.branovio.withlearn.rest.quest.WOQuestMyFeed;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.WLHelpLectureActivity_;
import com.branovio.withlearn.view.WLHelpQuestActivity_;
import com.branovio.withlearn.view.bus.QuestChangeEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEvent;
import com.branovio.withlearn.view.s05.qcreate.QuestCreateSegmentAdapter;
import com.branovio.withlearn.view.s05.qcreate.WLQcsegData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestCreateActivity extends BaseActivity {
    RecyclerView segmentList;

    private ToolbarHelper titleBar;

    QuestCreateSegmentAdapter createView;


    WOQuestMyFeed myFeed;
    WOQuest quest;
    WOGroupMyGroup group;

    QuestChangeEventBus eventHub;

    /**
     * loadQuestData only ever sets this to true. It selects the title strings, the adapter's
     * lecture mode and the help screen, and forces questType to lecture on submit.
     */
    boolean isLecture = false;
    boolean hasYoutube = false;

    /**
     * Set to true when myFeed or quest is non-null at load time. It chooses the attach call, the
     * fill path, the modify request and the event kind posted in onDestroy.
     */
    private boolean isModify = false;

    /**
     * Stays false after a validation error, a failed request or a cancel, so onDestroy then posts
     * no change event.
     */
    private boolean submitSucceeded = false;
    /**
     * Holds the existing seq when editing, or the seq returned by createQuest. It is used for the
     * explain and attachment registration and for the posted event.
     */
    private String questSeq = "";

    private QuestCreateSegmentAdapter.RegistListener createListener = new QuestCreateSegmentAdapter.RegistListener() {
        @Override
        public void onRegist(QuestCreateSegmentAdapter view) {
            // submitQuest dismisses this dialog on every path.
            ProgressDialogUtils.show(QuestCreateActivity.this,false);
            submitQuest();

        }
    };
    private WREnum.QTYPE questType;
    int dividerColor;


    /**
     * Must run before setupScreen, which reads isModify and isLecture. The progress dialog shown
     * on the edit path is dismissed by finishLoading once a fill method completes.
     */
    void loadQuestData(){
        if (myFeed != null) {
            ProgressDialogUtils.show(QuestCreateActivity.this,false);
            isModify = true;
            if (myFeed.getQuestType() == WREnum.QTYPE.lecture) isLecture = true;
        } else if (quest != null) {
            ProgressDialogUtils.show(QuestCreateActivity.this,false);
            isModify = true;
            if (quest.getQuestType().equals(WREnum.QTYPE.lecture)) isLecture = true;
        } else isModify = false;
    }

    void setupScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        titleBar = ToolbarHelper.createFor(this);
        if(titleBar != null ){
            if(isLecture)titleBar.setTitle(isModify?R.string.mFixLectureTxt:R.string.mCreateLectureTxt);
            else titleBar.setTitle(isModify?R.string.mQuestionModifyTxt:R.string.mQuestionPrepareTxt);
            setSupportActionBar(titleBar.applyDefaultNavIcon());
        }

        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.wl_group_status_bar_color));
        titleBar.setBackgroundRes(R.drawable.group_title);
        segmentList.setLayoutManager(new LinearLayoutManager(this));
        segmentList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).color(dividerColor).size(0).build());

        if(isModify) {
            createView.attachWithShareFlag(segmentList, true);
        } else {
            createView.attachTo(segmentList);
        }
        createView.setRegistListener(createListener);

        // Only the edit path fills blocks and calls finishLoading. A new quest instead gets the
        // optional starting share group and lecture mode, and no progress dialog was shown for it.
        if(isModify) {
            if(myFeed != null) fillFromFeed(myFeed);
            else if(quest != null) fillFromQuest(quest);
        } else {
            if (group != null) {
                createView.getShareGroups().add(group);
            }
            createView.setLectureMode(isLecture);
        }
    }

    /**
     * Converts an existing quest into editor blocks. Text, choice and youtube segments keep their
     * content string. Any other type is resolved through WRFileVault to a local file and is
     * dropped if that file is missing. An explain answer is resolved the same way and gets no
     * content if its file is absent; other answer types copy their content string. Tags are
     * appended to the adapter's list, and finishLoading ends the load.
     */
    void fillFromQuest(WOQuest refq) {
        List<WLQcsegData> savedBlocks = new ArrayList<>();
        WOQuestCreateAnswer answer = new WOQuestCreateAnswer();
        answer.setAnswerType(refq.getAnswer().getAnswerType());
        if(answer.getAnswerType() == WREnum.ANSW.explain) {
            File explainFile = WRFileVault.getFile(this, refq.getAnswer().getAnswerContent());
            if(explainFile != null && explainFile.exists()) {
                answer.setAnswerFileContent(explainFile);
            }
        } else {
            answer.setAnswerContent(refq.getAnswer().getAnswerContent());
        }


        // Dropped segments shift later positions. For example, segments [text, image with missing
        // file, choice] become blocks [text, choice].
        for(int i = 0 ; i < refq.getSegments().size() ; i++){
            WOQuestSegment segment = refq.getSegments().get(i);
            WLQcsegData data = new WLQcsegData();
            data.setType(segment.getType());
            boolean isValid = true;

            switch (segment.getType()) {
                case text:
                case choice:
                    data.setContent(segment.getContent());
                    break;
                case youtube:
                    data.setContent(segment.getContent());
                    break;
                //file content
                default:
                    File dataFile = WRFileVault.getFile(this, segment.getContent());
                    if( dataFile != null && dataFile.exists()) {
                        data.setFileContent(dataFile);
                    } else {
                        isValid = false;
                    }
                    break;
            }
            if(isValid)	{
                savedBlocks.add(data);
            }
        }
        createView.getTags().addAll(refq.getTagList());
        createView.setAnswer(answer);
        createView.setSavedBlocks(savedBlocks);
        finishLoading();
    }

    /**
     * Performs the same conversion as fillFromQuest, reading a WOQuestMyFeed instead. Both methods
     * must be changed together when segment handling changes.
     */
    void fillFromFeed(WOQuestMyFeed ref){
        List<WLQcsegData> savedBlocks = new ArrayList<>();
        WOQuestCreateAnswer answer = new WOQuestCreateAnswer();
        answer.setAnswerType(ref.getAnswer().getAnswerType());
        if(answer.getAnswerType() == WREnum.ANSW.explain) {
            File explainFile = WRFileVault.getFile(this, ref.getAnswer().getAnswerContent());
            if(explainFile != null && explainFile.exists()) {
                answer.setAnswerFileContent(explainFile);
            }
        } else {
            answer.setAnswerContent(ref.getAnswer().getAnswerContent());
        }


        for(int i = 0 ; i < ref.getSegments().size() ; i++){
            WOQuestSegment segment = ref.getSegments().get(i);
            WLQcsegData data = new WLQcsegData();
            data.setType(segment.getType());
            boolean isValid = true;

            switch (segment.getType()) {
                case text:
                case choice:
                    data.setContent(segment.getContent());
                    break;
                case youtube:
                    data.setContent(segment.getContent());
                    break;
                //file content
                default:
                    File dataFile = WRFileVault.getFile(this, segment.getContent());
                    if( dataFile != null && dataFile.exists()) {
                        data.setFileContent(dataFile);
                    } else {
                        isValid = false;
                    }
                    break;
            }
            if(isValid)	{
                savedBlocks.add(data);
            }
        }
        createView.getTags().addAll(ref.getTagList());
        createView.setAnswer(answer);
        createView.setSavedBlocks(savedBlocks);
        finishLoading();
    }




    /**
     * Dismissal here matches the show in loadQuestData; showPropStep is then given the lecture
     * flag.
     */
    void finishLoading(){

        ProgressDialogUtils.dismiss();


        createView.showPropStep(isLecture);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go on to the adapter, which handles whatever request codes it used.
        createView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only the confirm button sets RESULT_CANCELED and finishes, and submitSucceeded stays
        // false on this path.
        DialogHelper.createConfirmCancelDialog(QuestCreateActivity.this, R.string.s05m01_cancel_title, R.string.s05m01_cancel_msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }).show();
    }

    /**
     * Runs the numbered steps in order. Each validation failure shows a dialog, dismisses the
     * progress dialog and returns before any request is sent. The create, modify and registration
     * calls return their responses directly, so they run on the calling thread.
     */
    void submitQuest() {
        //1. 텍스트 퀘스트 등록을 한다
        //1-1. 타이틀 & 본문내용 세그먼트이 없는경우 에러
        if(createView.getSavedBlocks().size() < 1 || createView.getSavedBlocks().get(0).getType() != WREnum.QDATA.text) {
            DialogHelper.showOnMainThread(DialogHelper.createTitledMessageDialog(QuestCreateActivity.this, R.string.s05m01_regist_error_title, R.string.s05m01_regist_error_notitle));
            ProgressDialogUtils.dismiss();
            return;
        }

        // Starts at 1 because block 0 was checked above. A block counts as empty only when its
        // content is null or empty and it also has no file; the message gets i, so the third block
        // reports 2.
        for(int i = 1 ; i < createView.getSavedBlocks().size() ; i++) {
            WLQcsegData segment = createView.getSavedBlocks().get(i);
            hasYoutube = segment.getType().equals(WREnum.QDATA.youtube);
            if((segment.getContent() == null || segment.getContent().isEmpty())) {
                //빈 데이터
                if(segment.getFileContent() == null) {
                    AlertDialog.Builder builder = DialogHelper.createTitledMessageDialog(QuestCreateActivity.this, R.string.s05m01_regist_error_title, R.string.s05m01_regist_error_notitle);
                    builder.setMessage(getResources().getString(R.string.s05m01_regist_error_noblock, i));
                    DialogHelper.showOnMainThread(builder);
                    ProgressDialogUtils.dismiss();
                    return;
                }
            }
        }
        //1-2. 답 없는경우 에러
        WOQuestCreateAnswer answer = createView.getAnswer();
        // As with blocks, the answer needs either non-empty content or a file.
        if(answer.getAnswerContent() == null || answer.getAnswerContent().isEmpty()) {
            if(answer.getAnswerFileContent() == null) {
                DialogHelper.showOnMainThread(DialogHelper.createTitledMessageDialog(QuestCreateActivity.this, R.string.s05m01_regist_error_title, R.string.s05m01_regist_error_noanswer));
                ProgressDialogUtils.dismiss();
                return;
            }
        }

        //1-3. 타입 지정
        switch (answer.getAnswerType()) {
            case choice:
                questType = WREnum.QTYPE.choice;
                break;
            case text:
                questType = WREnum.QTYPE.text;
                break;
            case explain:
                questType = WREnum.QTYPE.explain;

                break;
        }

        //1-4. 추가 파라메터 설정
        List<String> shareGroups = new ArrayList<>();
        for(WOGroupMyGroup group:createView.getShareGroups()) {
            shareGroups.add(group.getSeq());
        }
        List<WLQcsegData> saveBlocks = createView.getSavedBlocks();
        List<String> addedTags = createView.getTags();
        //1-5. segment no 설정
        int indexing = 0;
        // Blocks are numbered from 1 in list order, so three blocks get 1, 2 and 3.
        for(WLQcsegData segData : saveBlocks) {
            segData.setIndex(++indexing);
        }

        //1-6. 객관식을 만들때 답의숫자가 0개가 아니나, 데이터가 한개도 없는경우, 빈칸으로 답의수에 따라 만들어준다
        if(questType == WREnum.QTYPE.choice) {
            // If a choice answer count is set but no choice block exists, that many blank choice
            // blocks are appended. Each gets size()+1 at the time it is added, so with 3 blocks
            // and a count of 2 they get 4 and 5.
            if(createView.getAnswerCount() > 0 && createView.countItems(WREnum.QDATA.choice) < 1) {
                questType = WREnum.QTYPE.choice;
                for(int i = 0 ; i < createView.getAnswerCount() ; i++) {
                    final WLQcsegData blankItem = new WLQcsegData();
                    blankItem.setType(WREnum.QDATA.choice);
                    blankItem.setContent("");
                    blankItem.setIndex(saveBlocks.size()+1);
                    saveBlocks.add(blankItem);
                }
            }
        }
        // Lecture overrides whatever quest type the answer type produced above.
        if(isLecture) questType = WREnum.QTYPE.lecture;

        //2. 퀘스트를 수정하거나 새로 등록한다
        if(isModify) {
            // myFeed is checked before quest, the same order loadQuestData uses; only the
            // response's success flag is kept.
            if(myFeed != null) {
                final WOResponse response = WRQuestModify.modifyQuest(myFeed.getQuestSeq(), addedTags, shareGroups, questType, saveBlocks, answer);
                questSeq = myFeed.getQuestSeq();
                submitSucceeded = response.isSuccess();
            } else if(quest != null) {
                final WOResponse response = WRQuestModify.modifyQuest(quest.getQuestSeq(), addedTags, shareGroups, questType, saveBlocks, answer);
                questSeq = quest.getQuestSeq();
                submitSucceeded = response.isSuccess();
            }
        } else {
            final WOQuestCreateSeq questCreateSeq = WRQuest.createQuest(addedTags, shareGroups, questType, saveBlocks, answer);
            submitSucceeded = questCreateSeq.isSuccess();
            // A failed create returns before the explain and attachment steps, since no quest seq
            // exists to register them against.
            if (!submitSucceeded) {
                onSubmitResult(submitSucceeded);
                return;
            }
            questSeq = questCreateSeq.getQstSeq();
        }

        //3. 만약 explain file 이 등록되었다면 file도 별도 등록처리
        boolean isSuccessRegist_Explain = false;

        // Explain and attachment registration run after both create and modify. Their results are
        // only logged; onSubmitResult is driven by submitSucceeded alone.
        if((createView.getExplainType() != null) && (createView.getExplainFile()!= null)) {
            WOResponse registExpResult = WRQuest.registExplain(questSeq, createView.getExplainType(), createView.getExplainFile());
            isSuccessRegist_Explain = registExpResult.isSuccess();
            Log.e("maguro", "#! isSuccessRegist_Explain: " + isSuccessRegist_Explain);
        }

        //4. attach data가 있는경우 등록
        boolean isSuccessRegist_Attach = false;

        if(createView.getAttachments().size() > 0) {
            WOResponse registAttachResult = WRQuestAttach.registAttaches(questSeq, createView.getAttachments());
            isSuccessRegist_Attach = registAttachResult.isSuccess();
            Log.e("maguro", "#! isSuccessRegist_Attach: " + isSuccessRegist_Attach);
        }
        onSubmitResult(submitSucceeded);
    }

    /**
     * Failure shows the system error dialog and keeps the screen open. Success finishes, and
     * onDestroy then posts the change event.
     */
    void onSubmitResult(boolean success) {
        ProgressDialogUtils.dismiss();
        if(!success) {
            DialogHelper.showOnMainThread(DialogHelper.createSystemErrorDialog(QuestCreateActivity.this));
        } else {
            finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.wl_maincontainer_menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the help screen for the current mode: quest help, or lecture help
        // when isLecture is set.
        if(!isLecture) {
            WLHelpQuestActivity_.intent(QuestCreateActivity.this).start();
        } else {
            if(isLecture) {
                WLHelpLectureActivity_.intent(QuestCreateActivity.this).start();
            }
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A new quest posts ALL with ADDED, and an edit posts MYCREATE with UPDATE; both carry
        // questSeq.
        if(submitSucceeded) {
            QuestChangeEvent.RefreshType refresh = QuestChangeEvent.RefreshType.ALL;
            QuestChangeEvent.Action action = QuestChangeEvent.Action.ADDED;
            if(isModify) {
                refresh = QuestChangeEvent.RefreshType.MYCREATE;
                action = QuestChangeEvent.Action.UPDATE;
            }

            eventHub.post(new QuestChangeEvent(refresh, action, questSeq));
        }

    }
}
