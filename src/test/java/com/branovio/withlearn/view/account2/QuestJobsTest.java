/*
 * Runs the quest screens under Robolectric against the API that ApiTestBase reaches, and checks
 * each outcome twice: once on screen (views, popups, dialogs, started intents) and once by reading
 * state back through the REST wrappers. Each test first calls groupWithMember, which creates an
 * owner, a group and one joined member. The owner then creates a quest with ask, and the test
 * switches between the two accounts with logIn. Screens are built from the intents that their
 * generated builders or the previous screen produce. waitFor and waitForStart carry each step
 * across loading that finishes after the click returns.
 */
package com.branovio.withlearn.view.account2;

import static com.branovio.withlearn.view.account.AccountJobsTest.waitFor;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.ApiTestBase;
import com.branovio.withlearn.rest.GroupApiTest;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestFeed;
import com.branovio.withlearn.rest.api.WRQuestFeedback;
import com.branovio.withlearn.rest.api.WRQuestAnswer;
import com.branovio.withlearn.rest.api.WRQuestAttach;
import com.branovio.withlearn.rest.api.WRQuestInfo;
import com.branovio.withlearn.rest.api.WRStatistics;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestCreateAnswer;
import com.branovio.withlearn.rest.quest.WOQuestCreateSegment;
import com.branovio.withlearn.rest.quest.WOQuestAnswer;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttach;
import com.branovio.withlearn.rest.quest.feedback.WOQuestFeedbackReply;
import com.branovio.withlearn.view.WLYouTubePlayerActivity_;
import com.branovio.withlearn.view.draw.WVDrawingPadActivity_;
import com.branovio.withlearn.view.main.MainContainerActivity_;
import com.branovio.withlearn.view.s04.MoreFragment;
import com.branovio.withlearn.view.s01.s01m04MyQuestInfoActivity_;
import com.branovio.withlearn.view.s01.s01m06EntryContainerActivity_;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.branovio.withlearn.view.s02.s02m00GroupListActivity_;
import com.branovio.withlearn.view.statistics.WLStatisticsGraphActivity_;
import com.branovio.withlearn.view.statistics.WLStatisticsViewerActivity_;
import com.branovio.withlearn.view.widget.WLLinePercentGraph;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Quest jobs 19-26 (video through the YouTube stand-in): one user asks quests in a group, another answers them; screens built from the intents their starters build. */
public class QuestJobsTest extends ApiTestBase {
    /**
     * Set only by groupWithMember. Every test calls it before ask or card, because both read
     * group; a null group would reach the REST calls otherwise.
     */
    private String owner, member, group;

    /** A quest of the given type asked by the owner in the group: a question, two choices for a choice quest, the answer. */
    private String ask(WREnum.QTYPE type, String question, String answer) throws Exception {
        // Segments are numbered from 1. The first is always the question text and any later ones
        // are choices. For a choice quest the contents are question, "3" and "4" at indices 1, 2
        // and 3, and the video takes index 4, which is contents.length + 1.
        List<WOQuestCreateSegment> blocks = new ArrayList<>();
        String[] contents = type == WREnum.QTYPE.choice ? new String[] {question, "3", "4"} : new String[] {question};
        for (int i = 0; i < contents.length; i++) {
            WOQuestCreateSegment s = new WOQuestCreateSegment();
            s.setIndex(i + 1);
            s.setType(i == 0 ? WREnum.QDATA.text : WREnum.QDATA.choice);
            s.setContent(contents[i]);
            blocks.add(s);
        }
        // Only choice quests get the youtube segment. The first test relies on it when it opens
        // youtube_view and expects "video-1".
        if (type == WREnum.QTYPE.choice) {
            WOQuestCreateSegment video = new WOQuestCreateSegment();
            video.setIndex(contents.length + 1);
            video.setType(WREnum.QDATA.youtube);
            video.setContent("video-1");
            blocks.add(video);
        }
        WOQuestCreateAnswer a = new WOQuestCreateAnswer();
        // The answer type is looked up by the quest type's name. A QTYPE whose name has no
        // matching ANSW constant makes valueOf throw IllegalArgumentException before anything is
        // sent.
        a.setAnswerType(WREnum.ANSW.valueOf(type.name()));
        a.setAnswerContent(answer);
        // Only explain quests carry an answer picture, built by ProfileJobsTest.picture from the
        // file answer.png.
        if (type == WREnum.QTYPE.explain) a.setAnswerFileContent(ProfileJobsTest.picture(file("answer.png", "")));
        // Every quest is tagged "maths", which the my-quest test later reads back, and targets
        // only the current group. It returns the quest's sequence id, which card and the REST
        // lookups take.
        return WRQuest.createQuest(Collections.singletonList("maths"), Collections.singletonList(group), type, blocks, a).getQstSeq();
    }

    /**
     * The steps run in order. The owner is made first, the group and its invite code are created
     * next, and only then is the member made and joined through that code. The owner is logged
     * back in at the end, so the caller's next ask runs as the owner.
     */
    private void groupWithMember() throws Exception {
        owner = newUser();
        group = GroupApiTest.newGroup("Class of " + me());
        String link = WRGroupInvite.createInviteLink(group).getCode();
        member = newUser();
        assertTrue(WRGroup.joinGroup(link, null).isSuccess());
        logIn(owner);
    }

    /**
     * Searches the group feed as seen by whoever is logged in and returns the entry whose quest
     * sequence matches. It throws AssertionError instead of returning null, so a missing quest
     * fails here and not later inside an intent builder.
     */
    private WOQuestFeed card(String quest) {
        for (WOQuestFeed f : WRQuestFeed.getGroupFeedList(group).getQuestList()) {
            if (f.getQuestSeq().equals(quest)) return f;
        }
        throw new AssertionError("no card for " + quest);
    }

    @Test
    public void aChoiceQuestAnsweredRightShowsItsResult() throws Exception {
        groupWithMember();
        String quest = ask(WREnum.QTYPE.choice, "2 + 2 = ?", "2");
        // One attachment is a file and one is a URL. The result screen must show exactly these two
        // rows, both before and after a reply is posted.
        WOQuestAttach notes = new WOQuestAttach(), link = new WOQuestAttach();
        notes.setAttachFileName("notes.txt");
        notes.setAttachFile(file("notes.txt", "notes"));
        link.setAttachFileName("video");
        link.setAttachUrl("http://video.example/1");
        assertTrue(WRQuestAttach.registAttaches(quest, Arrays.asList(notes, link)).isSuccess());
        // The explanation text is checked later on the explanation screen, where it comes back
        // with a trailing newline.
        assertTrue(WRQuest.registExplain(quest, WREnum.QTEXP.text, file("why.txt", "Two and two make four")).isSuccess());
        logIn(member);
        Intent intent = s05m13AnswerInputActivity_.intent(RuntimeEnvironment.getApplication()).questFeed(card(quest)).position(0).get();
        final s05m13AnswerInputActivity_ answer = Robolectric.buildActivity(s05m13AnswerInputActivity_.class, intent).setup().get();
        // The choice view becomes visible only after the quest has loaded. Clicking earlier would
        // hit views that are not filled yet.
        waitFor(() -> answer.choiceView.getVisibility() == View.VISIBLE);
        // The second choice, "4", is labelled ② and answered by button 2.
        View four = ((ViewGroup) answer.findViewById(R.id.wl_quest_item_layout)).getChildAt(2);
        // Child 0 is the question and children 1 and 2 are the choices "3" and "4". The expected
        // answer "2" given to ask is therefore the choice number, so button 2 is the right answer.
        assertEquals("4", ((TextView) four.findViewById(R.id.wl_qsegment_text)).getText().toString());
        assertEquals("②", ((TextView) four.findViewById(R.id.wl_qsegment_cindex)).getText().toString());
        answer.findViewById(R.id.wl_answer_choice_button_2).performClick();
        answer.findViewById(R.id.wl_answer_choice_click_submit).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The confirmation popup repeats the chosen button number. Nothing is recorded until its
        // confirm button is clicked.
        assertEquals("2\ubc88", ((TextView) popup.findViewById(R.id.wl_s05d06_text_answer)).getText().toString());
        popup.findViewById(R.id.wl_s05d06_click_comfim).performClick();
        // The answer screen starts the result screen with the state extra. The same verdict must
        // also be stored on the server for this member.
        Intent result = waitForStart(answer);
        assertEquals(WREnum.QSTAT.correct, result.getSerializableExtra("state"));
        assertEquals(WREnum.QSTAT.correct, WRQuestInfo.getResultInfo(quest, group).getUserAnswerList().get(0).getAnswerResult());

        // The result screen is built from the very intent the answer screen started, so it
        // receives exactly the extras that screen passed.
        final s05m11QuestResultActivity_ detail = Robolectric.buildActivity(s05m11QuestResultActivity_.class, result).setup().get();
        final LinearLayout replies = detail.findViewById(R.id.wl_quest_reply_layout);
        final LinearLayout attaches = detail.findViewById(R.id.attach_list_layout);
        // Attachments and replies are filled only once questInfo has loaded, so the count must
        // wait for it.
        waitFor(() -> detail.questInfo != null);
        assertEquals(2, attaches.getChildCount());
        ((EditText) detail.findViewById(R.id.wl_quest_reply_input)).setText("Nice one");
        detail.findViewById(R.id.wl_quest_reply_button_submit).performClick();
        waitFor(() -> replies.getChildCount() == 1);
        assertEquals(2, attaches.getChildCount());
        assertEquals("Nice one", WRQuestFeedback.getReplyList(quest, group).getReplyList().get(0).getContent());
        // Deleting a reply asks for confirmation first. The row only goes once the dialog's
        // positive button is clicked.
        replies.getChildAt(0).findViewById(R.id.wl_post_reply_click_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> replies.getChildCount() == 0);

        detail.findViewById(R.id.wl_quest_func_result_click_favorite).performClick();
        detail.findViewById(R.id.wl_quest_func_result_click_recommend).performClick();
        // Both toggles update questInfo on their own. Waiting for both flags keeps the
        // favourite-list check from running before the server has stored the favourite.
        waitFor(() -> detail.questInfo.isMarkState() && detail.questInfo.isRecoState());
        // The member has favourited only this quest, so it must be the first entry in the
        // favourite list.
        assertEquals(quest, WRQuestFeed.getFavoriteList().getQuestList().get(0).getQuestSeq());

        detail.findViewById(R.id.wl_quest_func_result_click_report).performClick();
        final s05m00ReportActivity_ report = Robolectric.buildActivity(s05m00ReportActivity_.class, waitForStart(detail)).setup().get();
        ((Spinner) report.findViewById(R.id.wl_s05m00_report_spinner)).setSelection(1);
        ((EditText) report.findViewById(R.id.wl_s05m00_report_edittext)).setText("Copied from a book");
        // The report is sent from the OK menu item, with spinner position 1 and the typed reason.
        // It counts as done once the screen finishes, and then the server must hold exactly one
        // report record.
        report.onOptionsItemSelected(new RoboMenuItem(R.id.wl_topbar_ok_btn));
        waitFor(report::isFinishing);
        assertEquals(1, server.store().records("report").size());

        detail.findViewById(R.id.wl_s01m04_mycreated_click_explainview).performClick();
        final s05m00ExplainViewActivity_ explain = Robolectric.buildActivity(s05m00ExplainViewActivity_.class, waitForStart(detail)).setup().get();
        // The expected text includes the trailing newline that the explanation file gains on the
        // way back.
        waitFor(() -> "Two and two make four\n".equals(((TextView) explain.findViewById(R.id.wl_s05m00_explain_text)).getText().toString()));

        detail.findViewById(R.id.youtube_view).performClick();
        WLYouTubePlayerActivity_ video = Robolectric.buildActivity(WLYouTubePlayerActivity_.class, waitForStart(detail)).setup().get();
        // The player reads its video id from the intent; "video-1" is the content of the youtube
        // segment that ask added.
        assertEquals("video-1", ((TextView) video.findViewById(R.id.youtube_view)).getText().toString());
    }

    @Test
    public void aWrongChoiceShowsTheWrongPopupAndPassesStatusNot() throws Exception {
        groupWithMember();
        String quest = ask(WREnum.QTYPE.choice, "2 + 2 = ?", "2");
        logIn(member);
        Intent intent = s05m13AnswerInputActivity_.intent(RuntimeEnvironment.getApplication()).questFeed(card(quest)).position(0).get();
        final s05m13AnswerInputActivity_ answer = Robolectric.buildActivity(s05m13AnswerInputActivity_.class, intent).setup().get();
        waitFor(() -> answer.choiceView.getVisibility() == View.VISIBLE);
        // Submit is clicked with no choice picked, which is graded as wrong.
        answer.findViewById(R.id.wl_answer_choice_click_submit).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(answer.getString(R.string.wl_quest_wrong), ((TextView) ((LinearLayout) popup).getChildAt(0)).getText().toString());
        popup.findViewById(R.id.wl_s05d06_click_comfim).performClick();
        // The screen passes QSTAT.not to the result screen while the server stores QSTAT.ng for
        // the same answer. The test keeps the two states apart on purpose.
        assertEquals(WREnum.QSTAT.not, waitForStart(answer).getSerializableExtra("state"));
        assertEquals(WREnum.QSTAT.ng, WRQuestInfo.getResultInfo(quest, group).getUserAnswerList().get(0).getAnswerResult());
    }

    @Test
    public void choiceQuestStatisticsShowTheDonutBarsAndUsers() throws Exception {
        groupWithMember();
        String quest = ask(WREnum.QTYPE.choice, "2 + 2 = ?", "2");
        logIn(member);
        // The member answers through the REST wrapper rather than the screen, so the statistics
        // have one answer to chart.
        assertTrue(WRQuestAnswer.registAnswer(quest, group, "choice", "2").isSuccess());
        logIn(owner);
        WOQuestFeed feed = card(quest);
        Intent intent = s05m11MyQuestResultActivity_.intent(RuntimeEnvironment.getApplication()).questFeed(feed)
                .groupName(feed.getGroupName()).groupSeq(feed.getGroupSeq()).get();
        final s05m11MyQuestResultActivity_ mine = Robolectric.buildActivity(s05m11MyQuestResultActivity_.class, intent).setup().get();
        mine.findViewById(R.id.wl_quest_func_myresult_click_statistics).performClick();
        final WLStatisticsGraphActivity_ graph = Robolectric.buildActivity(WLStatisticsGraphActivity_.class, waitForStart(mine)).setup().get();
        final RecyclerView bars = graph.findViewById(R.id.wl_statistics_graph_recycler);
        // The adapter appears only after loading, and more than one item must arrive. The second
        // wait then requires every item to be laid out as a child.
        waitFor(() -> bars.getAdapter() != null && bars.getAdapter().getItemCount() > 1);
        waitFor(() -> bars.getChildCount() == bars.getAdapter().getItemCount());
    }

    @Test
    public void theResultGraphFillsInProportion() {
        // 40 of 100 answers right on a 250 px bar: the filler covers the other 60, 150 px.
        WLLinePercentGraph graph = new WLLinePercentGraph(RuntimeEnvironment.getApplication());
        // Width is fixed at exactly 250 and height is left free. The view is measured and laid out
        // before setProgress, and the expected 150 px is reached from that 250 px width.
        graph.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        graph.layout(0, 0, 250, graph.getMeasuredHeight());
        graph.setProgress(100, 40);
        assertEquals(150, graph.findViewById(R.id.wl_line_percentgraph_progress).getLayoutParams().width);
    }

    @Test
    public void theAuthorSeesStatisticsAndViewersGradesAndSharesToAGroup() throws Exception {
        groupWithMember();
        String quest = ask(WREnum.QTYPE.text, "Capital of France?", "Paris");
        // The owner is still logged in here, so this second group also belongs to the owner. It is
        // the share target later.
        String second = GroupApiTest.newGroup("Second of " + me());
        logIn(member);
        assertTrue(WRStatistics.registViewed(group, quest).isSuccess());
        // The lower-case "paris" is recorded for grading; the author's tick below is what marks it
        // correct.
        assertTrue(WRQuestAnswer.registAnswer(quest, group, "text", "paris").isSuccess());
        logIn(owner);
        WOQuestFeed feed = card(quest);
        Intent intent = s05m11MyQuestResultActivity_.intent(RuntimeEnvironment.getApplication()).questFeed(feed)
                .groupName(feed.getGroupName()).groupSeq(feed.getGroupSeq()).get();
        final s05m11MyQuestResultActivity_ mine = Robolectric.buildActivity(s05m11MyQuestResultActivity_.class, intent).setup().get();

        mine.findViewById(R.id.wl_quest_func_myresult_click_statistics).performClick();
        final WLStatisticsGraphActivity_ graph = Robolectric.buildActivity(WLStatisticsGraphActivity_.class, waitForStart(mine)).setup().get();
        final RecyclerView bars = graph.findViewById(R.id.wl_statistics_graph_recycler);
        waitFor(() -> bars.getAdapter() != null && bars.getAdapter().getItemCount() > 1);

        mine.findViewById(R.id.wl_s01m04_mycreated_click_info).performClick();
        final WLStatisticsViewerActivity_ viewers = Robolectric.buildActivity(WLStatisticsViewerActivity_.class, waitForStart(mine)).setup().get();
        final RecyclerView rows = viewers.findViewById(R.id.wl_statistics_viewer_recycler);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);

        mine.findViewById(R.id.wl_quest_func_myresult_click_check).performClick();
        final s01m06EntryContainerActivity_ grading = Robolectric.buildActivity(s01m06EntryContainerActivity_.class, waitForStart(mine)).setup().get();
        final RecyclerView entries = ((SuperRecyclerView) grading.findViewById(R.id.wl_s01m06_entry_recycler)).getRecyclerView();
        // The grading list holds two children. The one at index 1 is the member's answer, with
        // both its X and O buttons showing.
        waitFor(() -> entries.getChildCount() == 2);
        assertTrue(entries.getChildAt(1).findViewById(R.id.wl_s01m06_text_xbtn).isShown());
        View right = entries.getChildAt(1).findViewById(R.id.wl_s01m06_text_obtn);
        assertTrue(right.isShown());
        right.performClick();
        // The O button marks the answer correct on the server, after which the answer drops out of
        // the open list.
        waitFor(() -> WRQuestAnswer.readAnswerList(quest, group, true).getGroupList().get(0).getAnswerList().get(0).getAnswerResult() == WREnum.QSTAT.correct);
        waitFor(() -> entries.getChildCount() == 1); // the graded answer leaves the open waiting list

        while (shadowOf(mine).getNextStartedActivityForResult() != null) ;
        mine.findViewById(R.id.wl_quest_func_myresult_click_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The lambda can only assign into an array slot, so the captured start is kept there for
        // use after the wait.
        waitFor(() -> (started[0] = shadowOf(mine).getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult pick = started[0];
        final s02m00GroupListActivity_ picker = Robolectric.buildActivity(s02m00GroupListActivity_.class, pick.intent).setup().get();
        final RecyclerView groups = ((SuperRecyclerView) picker.findViewById(R.id.s02m00_list)).getRecyclerView();
        // Both groups are the owner's, so exactly two rows appear. Only the one named "Second…" is
        // selected.
        waitFor(() -> groups.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = groups.getChildAt(i);
            if (((TextView) row.findViewById(R.id.s02m00_group_name)).getText().toString().startsWith("Second")) row.performClick();
        }
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.wl_s02m00_menu_ok));
        // Robolectric does not deliver results between activities, so the picker's result code and
        // intent are passed to the result screen by hand. The quest then sits in two groups.
        shadowOf(mine).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> WRQuestInfo.getMyCreate(quest).getGroups().size() == 2);

        while (shadowOf(mine).getNextStartedActivity() != null) ;
        mine.findViewById(R.id.wl_quest_func_myresult_click_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent sent = waitForStart(mine).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text travels inside the chooser's EXTRA_INTENT and must end in a 32-digit hex
        // code.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).matches("http://quiz-share\\.example/q/[0-9a-f]{32}"));

        // a reply with a drawing, then one without: the drawing goes with the first alone
        mine.findViewById(R.id.wl_quest_reply_button_attach).performClick();
        File drawing = File.createTempFile("reply", ".fwz");
        Files.write(drawing.toPath(), new byte[] {1, 2, 3});
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("exdrawfile", drawing));
        final LinearLayout replies = mine.findViewById(R.id.wl_quest_reply_layout);
        for (int i = 1; i <= 2; i++) {
            // The loop variable cannot be captured by the lambda, so it is copied into a final
            // variable first.
            final int count = i;
            ((EditText) mine.findViewById(R.id.wl_quest_reply_input)).setText("Reply " + i);
            mine.findViewById(R.id.wl_quest_reply_button_submit).performClick();
            waitFor(() -> replies.getChildCount() == count);
        }
        for (WOQuestFeedbackReply reply : WRQuestFeedback.getReplyList(quest, group).getReplyList()) {
            // The reply's content is the failure message. Only "Reply 1" may carry a file id,
            // which shows the drawing goes with the first reply alone.
            assertEquals(reply.getContent(), reply.getContent().equals("Reply 1"), reply.getFileID() != null);
        }
    }

    @Test
    public void myQuestInfoAddsAndRemovesItsExplanationAndDeletesItOnceInNoGroup() throws Exception {
        groupWithMember();
        String quest = ask(WREnum.QTYPE.text, "Capital of France?", "Paris");
        // The owner has created just this one quest, so it is entry 0 of their created list.
        Intent intent = s01m04MyQuestInfoActivity_.intent(RuntimeEnvironment.getApplication()).quest(WRQuestFeed.getMyCreateList().getQuestList().get(0)).get();
        final s01m04MyQuestInfoActivity_ info = Robolectric.buildActivity(s01m04MyQuestInfoActivity_.class, intent).setup().get();
        final View create = info.findViewById(R.id.wl_s01m04_mycreated_click_explaincreate);
        final RecyclerView groups = info.findViewById(R.id.wl_s01m04_mycreated_group_list);
        // Both the create button and the one-group list fill in asynchronously, so the test waits
        // for both together.
        waitFor(() -> create.getVisibility() == View.VISIBLE && groups.getAdapter().getItemCount() == 1);
        assertEquals("maths", ((TextView) info.findViewById(R.id.wl_tag_text)).getText().toString());

        create.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent write = waitForStart(info);
        s05m12TextCreateActivity_ editor = Robolectric.buildActivity(s05m12TextCreateActivity_.class, write).setup().get();
        ((EditText) editor.findViewById(R.id.wl_s05m12_text_input)).setText("Paris is on the Seine");
        editor.findViewById(R.id.wl_s05m12_text_save).performClick();
        // The editor's result is passed back by hand. The remove button then shows and the served
        // explanation holds the saved text.
        shadowOf(info).receiveResult(write, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> info.findViewById(R.id.wl_s01m04_mycreated_click_explainremove).getVisibility() == View.VISIBLE);
        assertServed(WRQuestInfo.getMyCreate(quest).getExplainUrl(), "Paris is on the Seine");
        info.findViewById(R.id.wl_s01m04_mycreated_click_explainremove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> create.getVisibility() == View.VISIBLE);
        // Once the explanation is removed, the create button comes back and the quest no longer
        // has an explanation sequence.
        assertNull(WRQuestInfo.getMyCreate(quest).getExplainSeq());

        info.findViewById(R.id.wl_s01m04_mycreated_click_delete).performClick();
        // While the quest is still in a group, delete only shows a message that it is already
        // shared, and nothing is deleted.
        assertEquals(info.getString(R.string.s01m04_already_shared_body_delete),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The group's result screen takes the quest off the group; its change event reloads my quest's screen.
        WOQuestFeed feed = card(quest);
        Intent result = s05m11MyQuestResultActivity_.intent(RuntimeEnvironment.getApplication()).questFeed(feed)
                .groupName(feed.getGroupName()).groupSeq(feed.getGroupSeq()).get();
        final s05m11MyQuestResultActivity_ mine = Robolectric.buildActivity(s05m11MyQuestResultActivity_.class, result).setup().get();
        mine.findViewById(R.id.wl_quest_func_myresult_click_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting from the group's result screen finishes that screen and empties this screen's
        // group list.
        waitFor(() -> mine.isFinishing() && groups.getAdapter().getItemCount() == 0);
        info.findViewById(R.id.wl_s01m04_mycreated_click_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no groups left, delete asks for confirmation and then removes the quest. After that
        // the lookup fails and the created list is empty.
        waitFor(info::isFinishing);
        assertFalse(WRQuestInfo.getMyCreate(quest).isSuccess());
        assertTrue(WRQuestFeed.getMyCreateList().getQuestList().isEmpty());
    }

    /** The review (tab 1) and favourite (tab 2) feeds of the main screen, once their cards have loaded. */
    private static RecyclerView tab(MainContainerActivity_ main, int page, int cards) throws Exception {
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        pager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        final Fragment fragment = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuestListFragment && ((QuestListFragment) f).listType == (page == 1 ? 3 : 2)).findFirst().get();
        final RecyclerView cardsView = ((SuperRecyclerView) fragment.getView().findViewById(R.id.s01m00_list)).getRecyclerView();
        waitFor(() -> cardsView.getAdapter().getItemCount() == cards);
        return cardsView;
    }

    @Test
    public void aTextQuestNeedsAnAnswerThenGoesToReviewAndFavouriteTabs() throws Exception {
        groupWithMember();
        String quest = ask(WREnum.QTYPE.text, "Capital of France?", "Paris");
        logIn(member);
        Intent intent = s05m13AnswerInputActivity_.intent(RuntimeEnvironment.getApplication()).questFeed(card(quest)).position(0).get();
        final s05m13AnswerInputActivity_ answer = Robolectric.buildActivity(s05m13AnswerInputActivity_.class, intent).setup().get();
        waitFor(() -> answer.textAnswerView.getVisibility() == View.VISIBLE);
        // An empty answer is rejected on the screen. It shows the hint dialog, no result popup
        // appears and nothing reaches the server.
        answer.findViewById(R.id.wl_answer_text_click_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(answer.getString(R.string.mAnswerHint), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(WRQuestInfo.getResultInfo(quest, group).getUserAnswerList().isEmpty());

        ((EditText) answer.findViewById(R.id.wl_answer_text_input)).setText("Paris");
        answer.findViewById(R.id.wl_answer_text_click_submit).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The popup's review button starts the result screen, and its state extra must be correct.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wl_s05d05_click_review).performClick();
        final s05m11QuestResultActivity_ detail = Robolectric.buildActivity(s05m11QuestResultActivity_.class, waitForStart(answer)).setup().get();
        assertEquals(WREnum.QSTAT.correct, detail.getIntent().getSerializableExtra("state"));
        waitFor(() -> detail.questInfo != null);
        detail.findViewById(R.id.wl_quest_func_result_click_favorite).performClick();
        waitFor(() -> detail.questInfo.isMarkState());

        MainContainerActivity_ main = Robolectric.buildActivity(MainContainerActivity_.class).setup().get();
        // The review tab shows one card after the answer. Favourites shows one card after the
        // click above, and clicking it opens the result screen.
        tab(main, 1, 1);
        RecyclerView favourites = tab(main, 2, 1);
        waitFor(() -> favourites.getChildCount() == 1);
        favourites.getChildAt(0).performClick();
        assertEquals(s05m11QuestResultActivity_.class.getName(), waitForStart(main).getComponent().getClassName());

        // More's favourites row opens the same list in its own screen.
        Fragment more = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MoreFragment).findFirst().get();
        // Built as More's favourites row builds it: feed type 2 lists the same single favourite.
        s05m15FeedListActivity_ list = Robolectric.buildActivity(s05m15FeedListActivity_.class,
                s05m15FeedListActivity_.forFragment(more).feedType(2).get()).setup().get();
        waitFor(() -> list.recyclerView.getRecyclerView().getAdapter().getItemCount() == 1);
    }

    @Test
    public void aDrawnAnswerIsSentAndWaitsForGrading() throws Exception {
        groupWithMember();
        String quest = ask(WREnum.QTYPE.explain, "Draw a triangle", "triangle");
        logIn(member);
        Intent intent = WVDrawingPadActivity_.builder(RuntimeEnvironment.getApplication()).questFeed(card(quest)).position(0).get();
        final WVDrawingPadActivity_ pad = Robolectric.buildActivity(WVDrawingPadActivity_.class, intent).setup().get();
        View canvas = pad.findViewById(R.id.wl_drawing_pad_canvas);
        // A single stroke is drawn from (10, 10) to (100, 80), so the pad has something to send.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 80, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 80, 0));
        // Closing the pad sends the drawing. The popup shows only once the send is done, and the
        // server then holds an explain answer that waits for grading.
        pad.findViewById(R.id.wl_drawing_pad_close).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        WOQuestAnswer sent = WRQuestInfo.getResultInfo(quest, group).getUserAnswerList().get(0);
        assertEquals(WREnum.ANSW.explain, sent.getAnswerType());
        assertEquals(WREnum.QSTAT.wait, sent.getAnswerResult());
    }

    @Test
    public void aDrawnAnswerToAQuestDeletedMeanwhileStaysOnThePad() throws Exception {
        groupWithMember();
        String quest = ask(WREnum.QTYPE.explain, "Draw a square", "square");
        logIn(member);
        Intent intent = WVDrawingPadActivity_.builder(RuntimeEnvironment.getApplication()).questFeed(card(quest)).position(0).get();
        final WVDrawingPadActivity_ pad = Robolectric.buildActivity(WVDrawingPadActivity_.class, intent).setup().get();
        logIn(owner);
        // The owner deletes the quest while the member's pad is already open.
        assertTrue(WRQuest.deleteQuest(quest).isSuccess());
        logIn(member);
        pad.findViewById(R.id.wl_drawing_pad_close).performClick();
        // Sending now fails with a toast. No popup appears and the pad stays open, so the drawing
        // is not lost.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(pad.isFinishing());
    }

    @Test
    public void anUnansweredDrawingQuestTakesRepliesFromItsCard() throws Exception {
        groupWithMember();
        WOQuestFeed feed = card(ask(WREnum.QTYPE.explain, "Draw a triangle", "triangle"));
        logIn(member);
        // As the card's reply menu item starts it.
        Intent intent = s05m11QuestResultActivity_.intent(RuntimeEnvironment.getApplication()).questFeed(feed)
                .groupName(feed.getGroupName()).groupSeq(feed.getGroupSeq()).openReply(true).get();
        final s05m11QuestResultActivity_ detail = Robolectric.buildActivity(s05m11QuestResultActivity_.class, intent).setup().get();
        final LinearLayout replies = detail.findViewById(R.id.wl_quest_reply_layout);
        waitFor(() -> detail.questInfo != null);
        ((EditText) detail.findViewById(R.id.wl_quest_reply_input)).setText("Which way up?");
        detail.findViewById(R.id.wl_quest_reply_button_submit).performClick();
        waitFor(() -> replies.getChildCount() == 1);
    }
}
