/*
 * Drives a RecyclerView through a three-step quest authoring flow: composing content blocks,
 * entering an answer, then setting extras such as explanation, share groups, tags and attachments.
 * Every row, fixed or content, lives in the single list blocks, and setStep rebuilds that list for
 * each step, copying content rows into savedBlocks when composition ends. Editors and pickers are
 * started for a result, and the host must forward onActivityResult to handleActivityResult, which
 * inserts or updates rows. trailingCount records how many fixed rows follow the content so new
 * blocks land just before them. The host must assign activity and photoPicker, call initLists,
 * then attachTo, before any step change.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.quest.WOQuestCreateAnswer;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttach;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.UriPathResolver;
import com.branovio.withlearn.view.audio.AudioRecordBaseActivity;
import com.branovio.withlearn.view.audio.WVAudioRecordActivity_;
import com.branovio.withlearn.view.account2.DrawEditActivity;
import com.branovio.withlearn.view.account2.TextEditActivity;
import com.branovio.withlearn.view.account2.s05m12DrawCreateActivity_;
import com.branovio.withlearn.view.account2.s05m12TextCreateActivity_;
import com.branovio.withlearn.view.draw.DrawAnswerActivity;
import com.branovio.withlearn.view.draw.WVDrawingPadActivity_;
import com.branovio.withlearn.view.photo.PhotoImportModel;
import com.branovio.withlearn.view.quest.answer.AnswerListener;
import com.branovio.withlearn.view.quest.answer.AnswerView;
import com.branovio.withlearn.view.s02.s02m00GroupListActivity_;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 퀘스트 세그먼트 편집 어댑터
 */

public class QuestCreateSegmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each request code is distinct so handleActivityResult can route a returning result by code
     * alone; REQUEST_DRAW_EDIT serves both new and edited drawings, told apart by the returned
     * index extra.
     */
    private static final int REQUEST_TEXT_EDIT = 5815;
    private static final int REQUEST_QUEST_CHOICE= 5819;
    private static final int REQUEST_DRAW_EDIT = 5810;
    private static final int REQUEST_ANSWER_DRAW = 5811;
    private static final int REQUEST_REGIST_GROUP = 5814;
    private static final int REQUEST_REGIST_TAG = 5820;
    private static final int REQUEST_QUEST_TEXT = 5818;
    private static final int REQUEST_TEXT_EXPLAIN = 5816;
    private static final int REQUEST_DRAW_EXPLAIN = 5817;
    private static final int REQUEST_TEXT_YOUTUBE = 5822;
    private static final int REQUEST_LECTURE_DRAWING = 5813;
    private static final int REQUEST_AUDIO_RECORD = 5812;
    private static final int REQUEST_PICK_FILE = 5821;

    /**
     * Host activity used to start editors, show dialogs and hide the keyboard; openPhotoPicker
     * casts it to BaseActivity, so it must be one.
     */
    Activity activity;
    /**
     * Assigned once by attachTo or attachWithShareFlag; setStep reads its window token, so no step
     * change may happen before attachment.
     */
    private RecyclerView recyclerView;
    /**
     * Drags start only through dragListener, because SegmentDragCallback turns off long-press
     * dragging.
     */
    private androidx.recyclerview.widget.ItemTouchHelper touchHelper;
    private RegistListener registListener;

    /**
     * Holders captured in onBindViewHolder so later results can update the visible row without
     * rebinding; answerHolder and propHolder are set back to null when their view detaches.
     */
    private WVQcsegTitleHolder titleHolder = null;
    private WVQcsegAddBlockHolder addBlockHolder = null;
    private WVQcsegAddLectureHolder addLectureHolder = null;
    private WVQcsegAnswerInputHolder answerHolder = null;
    private WVQcsegSetPropHolder propHolder = null;

    /**
     * Each row carries a marker in rowType. 0 is a content block, shown by its QDATA type. Negative
     * values are fixed rows: -1 top icon, -2 title, -3 add bar, -4 preview, -5 answer input, -6
     * property bar, -7 answer preview, -8 explain, -9 share groups, -10 tags, -11 attachments.
     */
    private List<WLQcsegData> blocks = new ArrayList<>();
    /**
     * Content rows captured when composition ends; the preview row shows them and countItems reads
     * them whenever blocks holds only fixed rows.
     */
    private List<WLQcsegData> savedBlocks;
    /**
     * Created by initLists as ArrayLists and later filled or cleared in place, never replaced, so
     * the references handed out by the getters and the casts in propClickListener stay valid.
     */
    private List<WOQuestAttach> attachments;
    private List<WOGroupMyGroup> shareGroups;
    private List<String> tags;
    /**
     * The explanation row (-8) is shown only while both the type and the file are non-null.
     */
    private WREnum.QTEXP explainType;
    private File explainFile;
    /**
     * Shared with the answer holders; setLectureMode overwrites its type and content, and leaving
     * composition with choice blocks forces its type to choice.
     */
    private WOQuestCreateAnswer answer;
    /**
     * Maximum number of chosen answers, read from the answer input holder on each step change and
     * passed back when an editable answer is rebound.
     */
    private int answerCount;
    /**
     * Number of choice blocks, recomputed only on the move from composition to the answer step; a
     * positive value makes the answer row bind as a choice answer.
     */
    private int choiceCount;

    /**
     * Fixed rows after the content. With blocks [-1, -2, A, B, -3, -10] the value is 2, so a new
     * block goes at index 6 - 2 = 4, right after B.
     */
    private int trailingCount;
    private boolean lectureMode = false;
    /**
     * Set when an explanation option is picked and cleared by openPhotoPicker, so an imported or
     * cropped image becomes either the explanation or an image block.
     */
    private boolean explainPending = false;
    /**
     * Drives the enabled state of the next button on both add bars; refreshed when the title row
     * binds or detaches and when a title returns.
     */
    private boolean titleEmpty = true;
    private boolean youtubeAddable = true;
    private boolean lectureAddable = true;
    private SegmentStep step = SegmentStep.INPUT_SEGMENT;
    /**
     * When true, the share button on the property row is disabled and dimmed at each bind.
     */
    private boolean shareDisabled;

    /**
     * Handed to YoutubeHolder only when that holder is created, which is why the recycled view
     * pool is cleared whenever this value changes.
     */
    String youtubeUrl;

    /**
     * Opens the matching editor for a tapped content row and passes its adapter position, so the
     * returned result replaces that row instead of adding one.
     */
    View.OnClickListener blockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            int position = recyclerView.getChildAdapterPosition(view);
            if (holder instanceof WVQcsegChoiceHolder) {
                // countChoicesBefore counts choices up to and including position, so with choices
                // at positions 3, 4 and 5 a tap on 4 yields 2 - 1 = 1, the zero-based choice
                // index.
                int gindex = countChoicesBefore(position) - 1;
                WVQuestChoiceActivity_.intent(activity)
                        .choiceIndex(gindex)
                            .editPosition(position)
                        .content(((WVQcsegChoiceHolder) holder).data.getContent())
                        .startForResult(REQUEST_QUEST_CHOICE);
                return;
            } else if (holder instanceof WVQcsegTextHolder) {
                WVQuestTextActivity_.intent(activity)
                        .editPosition(position)
                        .content(((WVQcsegTextHolder) holder).data.getContent())
                        .startForResult(REQUEST_QUEST_TEXT);
                return;
            } else if (holder instanceof WVQcsegImageHolder) {
                WVQcsegImageHolder iholder = (WVQcsegImageHolder) holder;
                // Only drawn images reopen in the drawing pad; photos and other block types ignore
                // the tap.
                if (iholder.data.getType() == WREnum.QDATA.draw) {
                    WVDrawingPadActivity_.builder(activity)
                            .editMode(true)
                            .file(iholder.data.getFileContent())
                            .editPosition(position)
                            .startForResult(REQUEST_DRAW_EDIT);
                    return;
                }
            }
        }
    };

    /**
     * 답안 선택/입력 리스너
     */
    private AnswerListener answerTextListener = new AnswerListener() {
        @Override
        public void onAnswered(AnswerView item, String answer) {
            // The cached holder is null after detaching, so the answer row is looked up by its -5
            // marker and fetched from the RecyclerView; if it is off screen the call returns
            // without changing anything.
            if (answerHolder == null) {
                for (int i = 0; i < blocks.size(); i++) {
                    if (blocks.get(i).getRowType() == (-5)) {
                        RecyclerView.ViewHolder found = recyclerView.findViewHolderForAdapterPosition(i);
                        if (found instanceof WVQcsegAnswerInputHolder) answerHolder = (WVQcsegAnswerInputHolder) found;
                        break;
                    }
                }
                if (answerHolder == null) return;
            }
            // The next button stays enabled only while the typed or chosen answer is non-empty.
            answerHolder.setNextEnabled(!answer.isEmpty());
        }
    };

    /**
     * Rows are rebuilt only once the attachment list is empty, which removes the attachment row;
     * in composition optional rows are appended at the end, in later steps placed before the
     * trailing rows.
     */
    private WVQcsegAttachHolder.AttachListener attachListener = new WVQcsegAttachHolder.AttachListener() {
        @Override
        public void onAttachRemoved(WOQuestAttach data) {
            if (attachments.size() < 1) {
                removeOptionalBlocks();
                addOptionalBlocks(step == SegmentStep.INPUT_SEGMENT);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onAttachesCleared() {
            if (attachments.size() < 1) {
                removeOptionalBlocks();
                addOptionalBlocks(step == SegmentStep.INPUT_SEGMENT);
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Enforces the block limits before opening an editor: at most five choices and one each of
     * audio, lecture and YouTube; the same limits drive updateAddButtons.
     */
    private View.OnClickListener addButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wl_quest_func_create_click_addphoto:
                    openPhotoPicker();
                    break;
                case R.id.wl_quest_func_create_click_addchoice:
                    if (countItems(WREnum.QDATA.choice) < 5) {
                        // The new choice index is the current choice count, e.g. 2 when two
                        // choices exist, making it the next zero-based slot.
                        WVQuestChoiceActivity_.intent(activity)
                                .choiceIndex(countItems(WREnum.QDATA.choice))
                                .startForResult(REQUEST_QUEST_CHOICE);
                    } else {
                        DialogHelper.createMessageDialog(activity, R.string.s05m01_regist_exceed_choice).show();
                    }
                    break;
                case R.id.wl_quest_func_create_click_addtext:
                    WVQuestTextActivity_.intent(activity).startForResult(REQUEST_QUEST_TEXT);
                    break;
                case R.id.wl_quest_func_create_click_adddraw:
                    openDrawPad();
                    break;
                case R.id.wl_quest_func_create_click_addvoice:
                    if (countItems(WREnum.QDATA.audio) < 1) {
                        openAudioRecorder();
                    } else {
                        DialogHelper.createMessageDialog(activity, R.string.s05m01_regist_exceed_audio).show();
                    }
                    break;
                case R.id.wl_quest_func_create_click_addlecture:
                    if (countItems(WREnum.QDATA.lecture) < 1) {
                        openLectureCreator();
                    } else {
                        DialogHelper.createMessageDialog(activity, R.string.s05m01_regist_exceed_lecture).show();
                    }
                    break;

                // Two button ids lead to the lecture creator, one for each add bar layout, with
                // the same one-lecture limit.
                case R.id.wl_quest_func_create_addyoutube:
                    if (countItems(WREnum.QDATA.youtube) < 1) {
                        openYoutubeInput();
                    } else {
                        DialogHelper.createMessageDialog(activity, R.string.s05m01_regist_exceed_youtube).show();
                    }
                    break;
                case R.id.wl_quest_func_create_addlecture:
                    if (countItems(WREnum.QDATA.lecture) < 1) {
                        openLectureCreator();
                    } else {
                        DialogHelper.createMessageDialog(activity, R.string.s05m01_regist_exceed_lecture).show();
                    }
                    break;

                // next_block_btn jumps straight to the property step, skipping the answer step,
                // while next_block_button goes to the answer step.
                case R.id.next_block_btn:
                    setStep(SegmentStep.SET_PROP);
                    break;
                case R.id.next_block_button:
                    setStep(SegmentStep.INPUT_ANSWER);
                    break;
            }
        }
    };

    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title is read from the first -2 row, with a null content treated as empty text.
            String text = "";
            for (int i = 0; i < blocks.size(); i++) {
                if (blocks.get(i).getRowType() == -2) {
                    text = blocks.get(i).getContent() != null ? blocks.get(i).getContent() : "";
                    break;
                }
            }
            // Lecture mode edits the title in the generic text editor with title mode and position
            // 0; both paths return through REQUEST_TEXT_EDIT under the "qstTitleObj" extra.
            if (lectureMode) {
                WVQuestTextActivity_.intent(activity)
                        .titleMode(true)
                        .editPosition(0)
                        .content(text.isEmpty() ? "" : text)
                        .startForResult(REQUEST_TEXT_EDIT);
            } else {
                WVQuestTitleActivity_.intent(activity)
                        .title(text)
                        .startForResult(REQUEST_TEXT_EDIT);
            }
        }
    };

    /**
     * Shared by the preview row and the answer input row, since both carry next, previous and
     * modify buttons.
     */
    private View.OnClickListener previewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.next_block_button:
                    setStep(SegmentStep.SET_PROP);
                    break;
                case R.id.prev_block_button:
                case R.id.wl_qcseg_btn_modify_quest:
                    setStep(SegmentStep.INPUT_SEGMENT);
                    break;
                case R.id.wl_qcseg_btn_changetype:
                    showAnswerTypeDialog();
                    break;
            }
        }
    };

    private View.OnClickListener propClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.prev_block_button:
                    // Lecture mode has no answer step because setLectureMode fixes the answer, so
                    // going back returns to composition.
                    if (lectureMode) {
                        setStep(SegmentStep.INPUT_SEGMENT);
                    } else {
                        setStep(SegmentStep.INPUT_ANSWER);
                    }
                    break;
                case R.id.wl_quest_func_create_click_addexplain:
                    showExplainDialog();
                    break;
                case R.id.wl_quest_func_create_click_setsharegroup:
                    s02m00GroupListActivity_.intent(activity)
                            .shareGroupList((ArrayList) shareGroups)
                            .startForResult(REQUEST_REGIST_GROUP);
                    break;
                case R.id.wl_quest_func_create_click_settags:
                    WVQuestTagActivity_.intent(activity)
                            .tags((ArrayList<String>)tags)
                            .startForResult(REQUEST_REGIST_TAG);
                    break;
                case R.id.wl_quest_func_create_click_addattach:
                    openFilePicker();
                    break;
                case R.id.wl_quest_func_create_click_regist:
                case R.id.wl_quest_func_create_click_regist_icon:
                case R.id.wl_quest_func_create_click_regist_text:
                    // The listener receives this adapter and reads the collected state through its
                    // getters.
                    if (registListener != null)
                        registListener.onRegist(QuestCreateSegmentAdapter.this);
                    break;
            }
        }
    };

    PhotoImportModel photoPicker;
    private PhotoImportModel.ImportListener photoResultListener = new PhotoImportModel.ImportListener() {

        @Override
        public void onImported(File file) {
            if (file != null && file.exists()) {
                // An explanation image rebuilds the optional rows before the trailing rows, since
                // it is chosen from the property step; otherwise the image becomes a new content
                // block.
                if (explainPending) {
                    explainType = WREnum.QTEXP.image;
                    explainFile = file;
                    removeOptionalBlocks();
                    addOptionalBlocks(false);
                    notifyDataSetChanged();
                } else {
                    insertFileItem(WREnum.QDATA.image, file);
                }
            }
        }
    };

    /**
     * Creates the lists and answer that setStep and the listeners read, so it must run before any
     * step change, and before setAnswer or setSavedBlocks, whose values it would otherwise
     * replace; photoPicker must already be assigned.
     */
    void initLists() {
        // The crop listener is static, so it reaches the activity through this static field; the
        // last adapter to call initLists determines which activity starts the cropper.
        cropActivity = activity;
        photoPicker.setImportListener(photoResultListener);
        photoPicker.setCropListener(photoCaptureListener);

        tags = new ArrayList<>();
        shareGroups = new ArrayList<>();
        savedBlocks = new ArrayList<>();
        attachments = new ArrayList<>();
        answer = new WOQuestCreateAnswer();
    }

    /**
     * Only the first call binds the adapter and installs the drag helper; later calls with another
     * RecyclerView change nothing.
     */
    public void attachTo(RecyclerView recyclerView) {
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
            this.recyclerView.setAdapter(this);
            SegmentDragCallback callback = new SegmentDragCallback();
            touchHelper = new androidx.recyclerview.widget.ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(this.recyclerView);
        }
    }

    /**
     * The share flag is stored on every call, while binding happens only on the first, as in
     * attachTo.
     */
    public void attachWithShareFlag(RecyclerView recyclerView, boolean shareDisabled) {
        this.shareDisabled = shareDisabled;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
            this.recyclerView.setAdapter(this);
            SegmentDragCallback callback = new SegmentDragCallback();
            touchHelper = new androidx.recyclerview.widget.ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(this.recyclerView);
        }
    }

    public File getExplainFile() {
        return explainFile;
    }

    public WREnum.QTEXP getExplainType() {
        return explainType;
    }

    public WOQuestCreateAnswer getAnswer() {
        return answer;
    }

    /**
     * The getters return the adapter's own lists and objects, so a caller changing them changes
     * what the adapter shows.
     */
    public List<WOGroupMyGroup> getShareGroups() {
        return shareGroups;
    }

    public List<WLQcsegData> getSavedBlocks() {
        return savedBlocks;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<WOQuestAttach> getAttachments() {
        return attachments;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    /**
     * 답안 정보 설정
     */
    public void setAnswer(WOQuestCreateAnswer answer) {
        // setLectureMode writes into the current answer, so setting an answer afterwards discards
        // the lecture values.
        this.answer = answer;
    }

    /**
     * 미리 저장된 문항 설정
     */
    public void setSavedBlocks(List<WLQcsegData> savedBlocks) {
        // The list is kept as given, not copied; setStep clears and refills it when composition
        // ends, so the caller's list changes too.
        this.savedBlocks = savedBlocks;
    }

    /**
     * 강의 등록인 경우 등록 모드 설정
     */
    public void setLectureMode(boolean lectureMode) {
        this.lectureMode = lectureMode;
        if(this.lectureMode){
            // A lecture needs no user answer, so a fixed text answer fills it and the answer
            // preview stays hidden in lecture mode.
            answer.setAnswerType(WREnum.ANSW.text);
            answer.setAnswerContent("lecture");
        }
        // Rebuilds the rows for composition, which needs initLists and attachment to have happened
        // first.
        setStep(SegmentStep.INPUT_SEGMENT);

    }

    /**
     * 부가 설정 단계로 바로 진입
     */
    public void showPropStep(boolean lectureMode){
        this.lectureMode = lectureMode;
        titleEmpty = false;

        // step is set before setStep, so prevStep is SET_PROP and savedBlocks is not refilled from
        // blocks; the preview then shows savedBlocks exactly as set by setSavedBlocks.
        step = SegmentStep.SET_PROP;
        setStep(SegmentStep.SET_PROP);
    }

    /**
     * 현재 선택된 진행 스텝 변경
     * @param step 문항 작성, 정답 입력, 부가 설정
     */
    private void setStep(SegmentStep step) {
        SegmentStep prevStep = this.step;
        this.step = step;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);

        // The answer is saved from the bound holder before its row disappears, and its maximum
        // chosen count is kept for the next rebind.
        if (answerHolder != null) {
            answerHolder.saveAnswer();
            answerCount = answerHolder.getMaximumChosens();
        }
        if (this.step == SegmentStep.INPUT_SEGMENT) {
            // Composition rows are rebuilt as top icon, title, saved content, add bar, then the
            // optional answer preview and optional rows.
            blocks.clear();
            trailingCount = 0;
            blocks.add(new WLQcsegData(-1));
            int pos = 0;
            WLQcsegData data;
            // A first saved block of type text becomes the title row; the title result sets the
            // row type to text, which lets it be recognized again here. Saved [text "Q", A, B]
            // gives title "Q" followed by A and B.
            if (!savedBlocks.isEmpty() && savedBlocks.get(0).getType() == WREnum.QDATA.text) {
                data = savedBlocks.get(0);
                data.setRowType(-2);
                pos += 1;
            } else {
                data = new WLQcsegData(-2);
            }
            blocks.add(data);
            if (!savedBlocks.isEmpty()) {
                for (; pos < savedBlocks.size(); pos++) {
                    WLQcsegData sData = savedBlocks.get(pos);
                    // Each saved block is reset before it is shown again as a content row.
                    sData.reset();
                    blocks.add(sData);
                }
            }
            // With an answer and tags present the list becomes [-1, -2, A, B, -3, -7, -10] and
            // trailingCount is 3, so the next block is inserted at 7 - 3 = 4.
            blocks.add(new WLQcsegData(-3));
            trailingCount++;
            addAnswerPreview(true);
            addOptionalBlocks(true);

            // A restored YouTube block sets youtubeUrl, and the pool is cleared so the YouTube row
            // is created afresh with that url instead of reusing an old holder.
            for (WLQcsegData itemData : blocks) {
                if (itemData.getType() != null) {
                    if (itemData.getType().equals(WREnum.QDATA.youtube)) {
                        youtubeUrl = itemData.getContent();
                        recyclerView.getRecycledViewPool().clear();
                        notifyDataSetChanged();
                    }
                }
            }
        } else {
            // Only when leaving composition are content rows, those with rowType 0, copied into
            // savedBlocks; moving between the answer and property steps keeps the earlier
            // snapshot.
            if (prevStep == SegmentStep.INPUT_SEGMENT) {
                savedBlocks.clear();
                for (int i = 0; i < blocks.size(); i++) {
                    WLQcsegData data = blocks.get(i);
                    // The title row is reset on the same object before the rowType == 0 check
                    // below.
                    if (data.getRowType() == -2) {
                        data.reset();
                    }
                    if (data.getRowType() == 0) {
                        savedBlocks.add(data);
                    }
                }
            }
            // Both later steps start with the preview row showing savedBlocks.
            blocks.clear();
            trailingCount = 0;
            blocks.add(new WLQcsegData(-4));
            if (this.step == SegmentStep.INPUT_ANSWER) {
                if (prevStep == SegmentStep.INPUT_SEGMENT) {
                    // step is already updated, so countItems reads savedBlocks, which were just
                    // filled from the composed rows.
                    choiceCount = countItems(WREnum.QDATA.choice);
                    // Any choice block forces a choice answer; switching type clears the old
                    // content so a text answer is not read as a choice.
                    if (choiceCount > 0 && answer.getAnswerType() != WREnum.ANSW.choice) {
                        answer.setAnswerType(WREnum.ANSW.choice);
                        answer.setAnswerContent("");
                    }
                }
                // The answer step shows [-4, -5] with optional rows appended after the answer
                // input row.
                blocks.add(new WLQcsegData(-5));
                trailingCount++;
                addOptionalBlocks(true);
            } else if (this.step == SegmentStep.SET_PROP) {
                // With insertLast false each row goes just after the preview, so later rows come
                // first: with everything present the result is [-4, -8, -10, -9, -11, -7, -6].
                addAnswerPreview(false);
                addOptionalBlocks(false);
                blocks.add(new WLQcsegData(-6));
                trailingCount++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The answer preview appears outside the answer step only when an answer exists and lecture
     * mode is off.
     */
    private void addAnswerPreview(boolean insertLast) {
        if (step != SegmentStep.INPUT_ANSWER && !answer.isEmpty() && !lectureMode) {
            // insertLast true appends at the end; false inserts before the rows counted in
            // trailingCount.
            blocks.add(blocks.size() - (insertLast ? 0 : trailingCount), new WLQcsegData(-7));
            trailingCount++;
        }
    }

    /**
     * Each optional row is added only when it has data, and each one increments trailingCount
     * because it is counted among the trailing rows.
     */
    private void addOptionalBlocks(boolean insertLast) {
        if (attachments.size() > 0) {
            blocks.add(blocks.size() - (insertLast ? 0 : trailingCount), new WLQcsegData(-11));
            trailingCount++;
        }
        if (shareGroups.size() > 0) {
            blocks.add(blocks.size() - (insertLast ? 0 : trailingCount), new WLQcsegData(-9));
            trailingCount++;
        }
        if (tags.size() > 0) {
            blocks.add(blocks.size() - (insertLast ? 0 : trailingCount), new WLQcsegData(-10));
            trailingCount++;
        }
        if (explainType != null && explainFile != null) {
            blocks.add(blocks.size() - (insertLast ? 0 : trailingCount), new WLQcsegData(-8));
            trailingCount++;
        }
        // The explanation button on the property row is enabled only while no complete explanation
        // exists.
        if (propHolder != null) {
            propHolder.setExplainEnabled(explainType == null || explainFile == null);
        }
    }

    private void removeOptionalBlocks() {
        // Walking backwards keeps the indices still to be visited valid after a removal; each
        // removal decrements trailingCount to match addOptionalBlocks, while the answer preview
        // and the fixed bars stay.
        for (int i = blocks.size() - 1; i > -1; i--) {
            switch (blocks.get(i).getRowType()) {
                case -11:
                case -10:
                case -9:
                case -8:
                    blocks.remove(i);
                    trailingCount--;
                    break;
            }
        }
    }

    /**
     * Enables the add buttons only while their limits allow: fewer than five choices, and no
     * lecture or audio yet.
     */
    private void updateAddButtons() {
        if (addBlockHolder == null) return;
        if (addBlockHolder != null) {
            addBlockHolder.setChoiceEnabled(countItems(WREnum.QDATA.choice) < 5);
            addBlockHolder.setLectureEnabled(countItems(WREnum.QDATA.lecture) < 1);
            addBlockHolder.setVoiceEnabled(countItems(WREnum.QDATA.audio) < 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        WLQcsegData data = blocks.get(position);
        // Content rows return their QDATA ordinal, which is zero or more, and fixed rows their
        // negative marker, so the two ranges never collide; content rows must therefore have a
        // non-null type.
        return data.getRowType() == 0 ? data.getType().ordinal() : data.getRowType();
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Dropping detached holders makes later updates find the visible row again instead of
        // writing to a recycled view.
        if (holder instanceof WVQcsegAnswerInputHolder) {
            answerHolder = null;
        } else if (holder instanceof WVQcsegSetPropHolder) {
            propHolder = null;
        } else if (holder instanceof WVQcsegAddBlockHolder) {
        } else if (holder instanceof WVQcsegAddLectureHolder) {
        } else if (holder instanceof WVQcsegTitleHolder) {
            // The title's emptiness is kept before the holder is released, so the add bars can
            // still enable next correctly.
            titleEmpty = ((WVQcsegTitleHolder) holder).questTitle.getText().toString().isEmpty();
            titleHolder = null;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each row spans the full width and wraps its height.
        RecyclerView.LayoutParams lParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType < 0) {
            switch (viewType) {
                case -1: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_topicon, null);
                    view.setLayoutParams(lParams);
                    return new TopIconHolder(view);
                }
                case -2: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_title, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegTitleHolder(view);
                }
                case -3:
                    // The add bar layout depends on lectureMode when the holder is created: a
                    // lecture bar in lecture mode, otherwise the general block bar.
                    if (lectureMode) {
                        View view = View.inflate(parent.getContext(), R.layout.item_qcseg_add_lecture, null);
                        view.setLayoutParams(lParams);
                        return new WVQcsegAddLectureHolder(view);
                    } else if (!lectureMode) {
                        View view = View.inflate(parent.getContext(), R.layout.item_qcseg_add_block, null);
                        view.setLayoutParams(lParams);
                        return new WVQcsegAddBlockHolder(view);
                    }
                case -4: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_preview, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegPreviewHolder(view);
                }
                case -5: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_add_answer, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegAnswerInputHolder(view);
                }
                case -6: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_add_prop, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegSetPropHolder(view);

                }
                case -7: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_answer_preview, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegAnswerPreviewHolder(view);
                }
                case -8: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_explain, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegExplainHolder(view);
                }
                case -9: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_prop_sharegroup, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegShareGroupHolder(view);
                }
                case -10: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_tag, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegTagHolder(view);
                }
                case -11: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_attach_file, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegAttachHolder(view);
                }
            }
        } else {
            // Non-negative view types map back to QDATA by ordinal, reversing getItemViewType;
            // image and draw share one layout.
            WREnum.QDATA type = WREnum.QDATA.values()[viewType];
            switch (type) {
                case text: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_text, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegTextHolder(view);
                }
                case choice: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_choice, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegChoiceHolder(view);
                }
                case youtube: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_youtube, null);
                    view.setLayoutParams(lParams);
                    return new YoutubeHolder(view, youtubeUrl);
                }
                case lecture: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_lecture, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegLectureHolder(view);
                }
                case image:
                case draw: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_image, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegImageHolder(view);
                }
                case audio: {
                    View view = View.inflate(parent.getContext(), R.layout.item_qcseg_audio, null);
                    view.setLayoutParams(lParams);
                    return new WVQcsegAudioHolder(view);
                }
            }
        }
        // An unmatched view type yields null.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Content rows get their data plus the drag, delete and click listeners that lead back to
        // this adapter.
        if (holder instanceof WVQcsegContentHolder) {
            WVQcsegContentHolder cHolder = (WVQcsegContentHolder) holder;
            cHolder.bindData(blocks.get(position));
            cHolder.setSwipeListener(dragListener);
            cHolder.setDeleteListener(removeListener);
            cHolder.itemView.setOnClickListener(blockClickListener);
        } else if (holder instanceof WVQcsegAddBlockHolder) {
            addBlockHolder = (WVQcsegAddBlockHolder) holder;
            addBlockHolder.setClickListener(addButtonListener);
            addBlockHolder.setChoiceLectureVisible(lectureMode);
            // Next stays disabled until a title exists.
            addBlockHolder.setNextEnabled(!titleEmpty);
            updateAddButtons();
        } else if (holder instanceof WVQcsegAddLectureHolder) {
            addLectureHolder = (WVQcsegAddLectureHolder) holder;
            // The lecture bar allows one lecture or one YouTube block, not both; any existing
            // lecture or YouTube block disables it.
            if(countItems(WREnum.QDATA.lecture) < 1 && countItems(WREnum.QDATA.youtube) < 1){
                addLectureHolder.setLectureEnabled(true);
            } else {
                addLectureHolder.setLectureEnabled(false);
            }
            addLectureHolder.setClickListener(addButtonListener);
            addLectureHolder.setNextEnabled(!titleEmpty);
            updateAddButtons();
        } else if (holder instanceof WVQcsegSetPropHolder) {
            propHolder = (WVQcsegSetPropHolder) holder;
            // Disabling is applied at each bind, so a recycled property holder follows the current
            // flag.
            if(shareDisabled){
                propHolder.btnAddShare.setEnabled(false);
                propHolder.btnAddShare.setAlpha(0.4f);
            }
            propHolder.setClickListener(propClickListener);
            propHolder.setLectureMode(lectureMode);
        } else if (holder instanceof WVQcsegTitleHolder) {
            WVQcsegTitleHolder tHolder = (WVQcsegTitleHolder) holder;
            tHolder.bindData(blocks.get(position));
            // The title's emptiness is read from the text the holder just displayed.
            titleEmpty = tHolder.questTitle.getText().toString().isEmpty();
            tHolder.setClickListener(titleClickListener);
        } else if (holder instanceof WVQcsegPreviewHolder) {
            WVQcsegPreviewHolder pHolder = (WVQcsegPreviewHolder) holder;
            // The preview shows the snapshot taken when composition ended, not the current rows.
            pHolder.setSegments(savedBlocks);
            pHolder.setClickListener(previewClickListener);
            pHolder.modifyButton.setText(lectureMode ? R.string.mFixLectureTxt : R.string.mQuestionModifyTxt);
        } else if (holder instanceof WVQcsegAnswerInputHolder) {
            answerHolder = (WVQcsegAnswerInputHolder) holder;
            answerHolder.setClickListener(previewClickListener);
            answerHolder.setAnswerHandler(answerTextListener);
            answerHolder.setNextEnabled(!answer.isEmpty());
            // A positive choiceCount binds selectable choices; otherwise an editable answer
            // limited by answerCount.
            if (choiceCount > 0) {
                answerHolder.bindChoiceAnswer(answer, choiceCount);
            } else {
                answerHolder.bindEditableAnswer(answer, answerCount);
            }
        } else if (holder instanceof WVQcsegAnswerPreviewHolder) {
            WVQcsegAnswerPreviewHolder aHolder = (WVQcsegAnswerPreviewHolder) holder;
            aHolder.bindAnswer(answer);
        } else if (holder instanceof WVQcsegShareGroupHolder) {
            WVQcsegShareGroupHolder sHolder = (WVQcsegShareGroupHolder) holder;
            sHolder.bindGroups(shareGroups);
            sHolder.shareDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting after confirmation clears the groups in place and rebuilds the
                    // optional rows, which drops the share-group row.
                    DialogHelper.createConfirmCancelDialog(activity,
                            R.string.mOptionDeleteTxt, R.string.mOptionDeleteMsgTxt,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    shareGroups.clear();
                                    removeOptionalBlocks();
                                    addOptionalBlocks(step == SegmentStep.INPUT_SEGMENT);
                                    notifyDataSetChanged();
                                }
                            }).show();
                }
            });
        } else if (holder instanceof WVQcsegTagHolder) {
            WVQcsegTagHolder tHolder = (WVQcsegTagHolder) holder;
            tHolder.bindTags(tags);
            tHolder.tagDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.createConfirmCancelDialog(activity,
                            R.string.mOptionDeleteTxt, R.string.mOptionDeleteMsgTxt,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tags.clear();
                                    removeOptionalBlocks();
                                    addOptionalBlocks(step == SegmentStep.INPUT_SEGMENT);
                                    notifyDataSetChanged();
                                }
                            }).show();
                }
            });
        } else if (holder instanceof WVQcsegExplainHolder) {
            WVQcsegExplainHolder eHolder = (WVQcsegExplainHolder) holder;
            eHolder.bindExplain(explainType, explainFile);
            eHolder.explainDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.createConfirmCancelDialog(activity,
                            R.string.mOptionDeleteTxt, R.string.mOptionDeleteMsgTxt,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    explainFile = null;
                                    explainType = null;
                                    removeOptionalBlocks();
                                    addOptionalBlocks(step == SegmentStep.INPUT_SEGMENT);
                                    notifyDataSetChanged();
                                }
                            }).show();
                }
            });
        } else if (holder instanceof WVQcsegAttachHolder) {
            final WVQcsegAttachHolder attachHolder = (WVQcsegAttachHolder) holder;
            attachHolder.setAttachListener(attachListener);
            attachHolder.bindAttachments(attachments);
            // Delete-all goes through the holder's clearAttachments, while rows are rebuilt
            // through attachListener set just above.
            attachHolder.attachDeleteAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.createConfirmCancelDialog(activity,
                            R.string.mOptionDeleteTxt, R.string.mOptionDeleteMsgTxt,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    attachHolder.clearAttachments();
                                }
                            }).show();
                }
            });
        } else if (holder instanceof YoutubeHolder) {
            youtubeAddable = false;
        } else if (holder instanceof WVQcsegLectureHolder) {
            lectureAddable = false;
        }
    }

    /**
     * The host must forward its onActivityResult here; each branch matches a request code and
     * usually requires RESULT_OK.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo picker's own request codes are checked first and handed back to it, and its
        // results arrive through photoResultListener.
        if (photoPicker.isImportRequest(requestCode)) {
            photoPicker.handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_DRAW_EDIT && resultCode == Activity.RESULT_OK) {
            File file = DrawAnswerActivity.getResultFile(data);
            // The index comes from the editPosition passed by blockClickListener; a new drawing
            // sends none, so -1 means insert and any other value replaces the drawing at that row.
            int index = data.getIntExtra("extag_int", -1);
            boolean isEdit = index > -1;
            if (file != null && file.exists()) {
                if (isEdit) {
                    blocks.get(index).setFileContent(file);
                    notifyItemChanged(index);
                } else {
                    insertFileItem(WREnum.QDATA.draw, file);
                }
            }
        } else if (requestCode == REQUEST_AUDIO_RECORD && resultCode == Activity.RESULT_OK) {
            File file = AudioRecordBaseActivity.getAudioFile(data);
            if (file != null && file.exists()) {
                // After adding audio the add buttons are refreshed, since only one audio block is
                // allowed.
                insertFileItem(WREnum.QDATA.audio, file);
                updateAddButtons();
            }

        } else if (requestCode == REQUEST_LECTURE_DRAWING && resultCode == Activity.RESULT_OK) {
            File file = DrawEditActivity.getDrawFile(data);
            if (file != null && file.exists()) {
                insertFileItem(WREnum.QDATA.lecture, file);
                lectureAddable = false;
                updateAddButtons();
            }
        } else if (requestCode == REQUEST_TEXT_YOUTUBE && resultCode == Activity.RESULT_OK) {
            // Clearing the pool forces the new YouTube row to be created with the url returned
            // here.
            recyclerView.getRecycledViewPool().clear();
            youtubeUrl = "";
            youtubeUrl = data.getStringExtra("result");
            insertTextItem(WREnum.QDATA.youtube, youtubeUrl);
            youtubeAddable = false;
        } else if (requestCode == REQUEST_QUEST_TEXT && resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra(QuestTextActivity.EXTRA_TEXT_KEY);
            boolean isChange=data.getBooleanExtra(QuestTextActivity.EXTRA_EDIT_FLAG_KEY, false);
            int pos_index=data.getIntExtra(QuestTextActivity.EXTRA_EDIT_INDEX_KEY,-1);
            if (text != null) {
                // An edit result replaces the text at its recorded row; otherwise the text is
                // inserted as a new block.
                if(isChange){
                    blocks.get(pos_index).setContent(text);
                    notifyItemChanged(pos_index);
                }else
                insertDataItem(WREnum.QDATA.text, text);
            }
        } else if (requestCode == REQUEST_TEXT_EDIT && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("qstTitleObj");
            if (result != null && !result.isEmpty()) {
                for (int i = 0; i < blocks.size(); i++) {
                    // The first -2 row takes the title, and its type is set to text so setStep can
                    // restore it as the title after a round trip through savedBlocks.
                    if (blocks.get(i).getRowType() == -2) {
                        blocks.get(i).setContent(result);
                        blocks.get(i).setType(WREnum.QDATA.text);
                        notifyItemChanged(i);
                        break;
                    }
                }
                // A non-empty title enables next on whichever add bar is cached.
                titleEmpty = false;
                if (addBlockHolder != null)
                    addBlockHolder.setNextEnabled(!titleEmpty);
                if (addLectureHolder != null)
                    addLectureHolder.setNextEnabled(!titleEmpty);
            }

        } else if (requestCode == REQUEST_QUEST_CHOICE && resultCode == Activity.RESULT_OK) {
            List<String> result = data.getStringArrayListExtra(ChoiceResultExtras.EXTRA_CHOICES_KEY);
            boolean isChange = data.getBooleanExtra(ChoiceResultExtras.EXTRA_EDIT_FLAG_KEY, false);
            int pos_index=data.getIntExtra(ChoiceResultExtras.EXTRA_EDIT_INDEX_KEY,-1);

            if (result != null) {
                // An edit replaces the row with the first returned choice and renumbers; a new
                // entry may return several choices, each inserted in order.
                if (isChange) {
                    blocks.get(pos_index).setContent(result.get(0));
                    renumberChoices();
                    notifyItemChanged(pos_index);
                } else {
                    for (int i = 0; i < result.size(); i++) {
                        insertDataItem(WREnum.QDATA.choice, result.get(i));
                    }
                }
                updateAddButtons();
            }
        } else if (requestCode == REQUEST_ANSWER_DRAW && resultCode == Activity.RESULT_OK) {
            File file = DrawAnswerActivity.getResultFile(data);
            if (file != null && file.exists()) {
                // A drawn answer switches the answer to the explain type and carries the file; the
                // answer rows are then rebuilt.
                answer.setAnswerType(WREnum.ANSW.explain);
                answer.setAnswerFileContent(file);
                refreshAnswerPreview();
            }
        } else if (requestCode == REQUEST_REGIST_GROUP && resultCode == Activity.RESULT_OK) {
            ArrayList<WOGroupMyGroup> shares = data.getParcelableArrayListExtra("shareGroupObj");
            if (shares != null) {
                shareGroups.clear();
                // Contents are replaced in place so the same list stays referenced, then optional
                // rows are rebuilt before the trailing rows because these come from the property
                // step.
                shareGroups.addAll(shares);
                removeOptionalBlocks();
                addOptionalBlocks(false);
                notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_REGIST_TAG && resultCode == Activity.RESULT_OK) {
            List<String> tagList = data.getStringArrayListExtra("taglist");
            if (tagList != null) {
                tags.clear();
                tags.addAll(tagList);
                removeOptionalBlocks();
                addOptionalBlocks(false);
                notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_DRAW_EXPLAIN || requestCode == REQUEST_TEXT_EXPLAIN) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_DRAW_EXPLAIN) {
                    // The type is set even when no file comes back, but the explanation row needs
                    // both, so rows are rebuilt only with a file.
                    explainFile = DrawEditActivity.getDrawFile(data);
                    explainType = WREnum.QTEXP.draw;
                } else {
                    explainFile = TextEditActivity.getTextFile(data);
                    explainType = WREnum.QTEXP.text;
                }

                if (explainFile != null) {
                    removeOptionalBlocks();
                    addOptionalBlocks(false);
                    notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK) {
            Uri fileData = data.getData();
            String filePath = UriPathResolver.getPath(activity, fileData);
            // The content Uri is resolved to a local path, and only an existing regular file
            // becomes a local attachment.
            if (fileData != null && filePath != null) {
                File newFile = new File(filePath);
                if (!newFile.exists() || newFile.isDirectory()) {
                    return;
                } else {
                    WOQuestAttach attach = new WOQuestAttach();
                    attach.setAttachFileName(newFile.getName());
                    attach.setAttachType(WREnum.QATTH.local);
                    attach.setAttachFile(newFile);
                    attachments.add(attach);
                    removeOptionalBlocks();
                    addOptionalBlocks(false);
                    notifyDataSetChanged();
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                String[] wholePath = resultUri.toString().split("file://");
                File file = new File(wholePath[1]);

                // As with photo imports, a pending explanation takes the cropped image; otherwise
                // it becomes an image block.
                if (explainPending) {
                    explainType = WREnum.QTEXP.image;
                    explainFile = file;
                    removeOptionalBlocks();
                    addOptionalBlocks(false);
                    notifyDataSetChanged();
                } else {
                    insertFileItem(WREnum.QDATA.image, file);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                Exception error = result.getError();
                Toast.makeText(activity, R.string.wl_system_error_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void insertDataItem(WREnum.QDATA type, String text) {
        WLQcsegData data = new WLQcsegData();
        data.setType(type);
        data.setContent(text);
        if (type == WREnum.QDATA.choice) renumberChoices();
        // New blocks go before the trailing rows, at the end of the content.
        int index = blocks.size() - trailingCount;
        blocks.add(index, data);
        // Renumbering after the insert numbers choices by list position: with [-1, -2, A, -3] a
        // new choice lands at index 3 and becomes number 2.
        renumberChoices();
        notifyItemInserted(index);
        recyclerView.scrollToPosition(index);
    }

    /**
     * Uses the same placement as insertDataItem but refreshes the whole list and does no choice
     * renumbering.
     */
    private void insertFileItem(WREnum.QDATA type, File file) {
        WLQcsegData data = new WLQcsegData();
        data.setType(type);
        data.setFileContent(file);
        int index = blocks.size() - trailingCount;
        blocks.add(index, data);
        notifyDataSetChanged();
        recyclerView.scrollToPosition(index);

    }

    void insertTextItem(WREnum.QDATA type, String text) {
        WLQcsegData data = new WLQcsegData();
        data.setType(type);
        data.setContent(text);
        int index = blocks.size() - trailingCount;
        blocks.add(index, data);
        notifyDataSetChanged();
        recyclerView.scrollToPosition(index);
    }

    /**
     * Starts a new drawing with no edit position, so its result is inserted rather than replacing
     * a row.
     */
    void openDrawPad() {
        WVDrawingPadActivity_.builder(activity).editMode(true).startForResult(REQUEST_DRAW_EDIT);
    }

    /**
     * The drawing returns under REQUEST_ANSWER_DRAW and becomes the answer, not a content block.
     */
    void openDrawAnswerPad() {
        WVDrawingPadActivity_.builder(activity).editMode(true).startForResult(REQUEST_ANSWER_DRAW);
    }

    void openPhotoPicker() {
        // Cleared so the picked photo becomes a content block even if an explanation was chosen
        // earlier.
        explainPending = false;
        photoPicker.showImportDialog((BaseActivity)activity);
    }

    void openAudioRecorder() {
        WVAudioRecordActivity_.intentBuilder(activity).startForResult(REQUEST_AUDIO_RECORD);
    }

    /**
     * 그리기로 강의 등록하기
     */
    void openLectureCreator() {
        s05m12DrawCreateActivity_.intent(activity)
                .startForResult(REQUEST_LECTURE_DRAWING);
    }

    void openYoutubeInput() {
        WVQuestTextActivity_.intent(activity).youtubeMode(true).startForResult(REQUEST_TEXT_YOUTUBE);
    }

    void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted; handleActivityResult still requires a resolvable path to an
        // existing file.
        intent.setType("*/*");
        activity.startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    void showExplainDialog() {
        DialogHelper.createBaseDialog(activity)
                .setTitle(R.string.s05m01_regist_explain_title)
                .setItems(R.array.s05m01_regist_explain_type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before launching any option so image results, which arrive through
                        // the photo picker or cropper, are treated as the explanation.
                        explainPending = true;
                        // Options by index: 0 text editor, 1 gallery, 2 camera, 3 drawing pad.
                        switch (which) {
                            case 0:
                                s05m12TextCreateActivity_.intent(activity).startForResult(REQUEST_TEXT_EXPLAIN);
                                break;
                            case 1:
                                photoPicker.pickFromGallery();
                                break;
                            case 2:
                                photoPicker.captureFromCamera();
                                break;
                            case 3:
                                s05m12DrawCreateActivity_.intent(activity).startForResult(REQUEST_DRAW_EXPLAIN);
                                break;
                        }
                    }
                }).setNegativeButton(R.string.s05m01_regist_explain_none, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public int countItems(WREnum.QDATA itemType) {
        // In composition content rows are in blocks; in later steps blocks holds only fixed rows,
        // so savedBlocks is counted instead.
        List<WLQcsegData> data = step == SegmentStep.INPUT_SEGMENT ? blocks : savedBlocks;
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType() == itemType) {
                count++;
            }
        }
        return count;
    }

    public int countChoicesBefore(int position) {
        List<WLQcsegData> data = blocks;
        int count = 0;
        // The loop includes position itself, so for a choice row the result is its one-based
        // ordinal among choices.
        for (int i = 0; i <= position; i++) {
            if (data.get(i).getType() == WREnum.QDATA.choice) {
                count++;
            }
        }
        return count;
    }

    private void showAnswerTypeDialog() {
        DialogHelper.createCancelDialog(activity)
                .setTitle(R.string.type_answer_title)
                .setItems(R.array.type_answer_array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 selects choice and 1 text, while 2 opens the drawing pad and
                        // leaves the type to be set when the drawing returns.
                        WREnum.ANSW newType = WREnum.ANSW.choice;
                        if (which == 0) newType = WREnum.ANSW.choice;
                        else if (which == 1) newType = WREnum.ANSW.text;
                        else if (which == 2) {
                            openDrawAnswerPad();
                            return;
                        }
                        // The answer rows are rebuilt only when the type actually changes.
                        if (newType != answer.getAnswerType()) {
                            answer.setAnswerType(newType);
                            refreshAnswerPreview();
                        }
                    }
                }).show();
    }

    private void refreshAnswerPreview() {
        // The last answer input row is removed and a fresh one appended, and the full refresh
        // makes it bind again with the new answer type.
        for (int i = blocks.size() - 1; i >= 0; i--) {
            if (blocks.get(i).getRowType() == -5) {
                blocks.remove(i);

                break;
            }
        }
        blocks.add(new WLQcsegData(-5));

        notifyDataSetChanged();
    }

    /**
     * Choice rows get consecutive numbers from 1 in list order, e.g. choices at positions 3, 5 and
     * 6 become 1, 2 and 3.
     */
    private void renumberChoices() {
        List<WLQcsegData> data = blocks;
        int count = 0;
        WLQcsegData item;
        for (int i = 0; i < data.size(); i++) {
            item = data.get(i);
            if (item.getType() == WREnum.QDATA.choice) {
                count++;
                item.setCount(count);
            }
        }
    }

    /**
     * Adjacent swaps shift every row between from and to by one, matching notifyItemMoved: moving
     * index 2 to 4 turns [a, b, X, c, d] into [a, b, c, d, X].
     */
    protected void moveItem(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(blocks, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(blocks, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        WLQcsegData mv = blocks.get(to);
    }

    protected void removeItem(int position) {
        // The bounds check ignores positions outside the list, such as -1 for a holder without a
        // position.
        if (position > -1 && position < blocks.size()) {
            WLQcsegData data = blocks.remove(position);
            notifyItemRemoved(position);
            updateAddButtons();
            // Removing a choice renumbers the rest so their numbers stay consecutive.
            if (data.getType() == WREnum.QDATA.choice) {
                renumberChoices();
                notifyDataSetChanged();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Drags start only from this callback, since long-press dragging is off.
     */
    private WVQcsegContentHolder.SwipeListener dragListener = new WVQcsegContentHolder.SwipeListener() {
        @Override
        public void onSwipeDetected(RecyclerView.ViewHolder holder) {
            touchHelper.startDrag(holder);
        }
    };

    /**
     * Deletes the row at the holder's current adapter position through removeItem.
     */
    private WVQcsegContentHolder.DeleteListener removeListener = new WVQcsegContentHolder.DeleteListener() {

        @Override
        public void onItemDelete(RecyclerView.ViewHolder holder) {
            removeItem(holder.getAdapterPosition());
        }
    };

    public void setRegistListener(RegistListener registListener) {
        this.registListener = registListener;
    }

    /**
     * Provides vertical dragging only, with no swipe and no long-press start.
     */
    class SegmentDragCallback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The title row cannot move; every other row reports up and down movement.
            if (viewHolder instanceof WVQcsegTitleHolder) {
                return makeMovementFlags(0, 0);
            } else {
                return makeMovementFlags(androidx.recyclerview.widget.ItemTouchHelper.UP | androidx.recyclerview.widget.ItemTouchHelper.DOWN, 0);
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder tgt) {
            moveItem(src.getAdapterPosition(), tgt.getAdapterPosition());
            return true;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Drops are allowed only between content rows, so the fixed rows keep their positions.
            return (viewHolder instanceof WVQcsegContentHolder) && target instanceof WVQcsegContentHolder;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Choice numbers are refreshed once the drag ends, since moves may change choice
            // order.
            renumberChoices();
            notifyDataSetChanged();
        }
    }

    /**
     * Called when one of the register buttons on the property row is tapped.
     */
    public interface RegistListener {
        void onRegist(QuestCreateSegmentAdapter adapter);
    }

    /**
     * Steps in flow order; lecture mode goes from composition straight to properties.
     */
    private enum SegmentStep {
        INPUT_SEGMENT, INPUT_ANSWER, SET_PROP
    }

    /**
     * Static so the static crop listener can reach an activity; set by initLists.
     */
    static Activity cropActivity;
    /**
     * Starts the cropper with guidelines for a file that exists; its result comes back to
     * handleActivityResult under the cropper's request code.
     */
    public static PhotoImportModel.CropListener photoCaptureListener = new PhotoImportModel.CropListener() {
        @Override
        public void onCropped(File file) {
            if (file.exists()) {
                CropImage.activity(Uri.fromFile(file))
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(cropActivity);
            }
        }
    };
}
