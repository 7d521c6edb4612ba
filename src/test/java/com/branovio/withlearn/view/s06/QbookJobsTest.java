/*
 * Books are built in the test server's store and the answer screens are driven through
 * Robolectric. waitFor and waitForStart poll for a condition or for the next started intent. The
 * first test takes a three-question book, reads its score of 2 out of 3 and opens one answer for
 * review. Two others check that an answer made after a drawing question is kept and that an exam
 * is handed in when its time runs out. The last feeds set scores straight to the result screen.
 * page() finds views inside the answer pager.
 */
package com.branovio.withlearn.view.s06;

import static com.branovio.withlearn.view.account.AccountJobsTest.waitFor;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.ApiTestBase;
import com.branovio.withlearn.rest.GroupApiTest;
import com.branovio.withlearn.rest.api.WRQbook;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.qbook.WOQbookStatics;
import com.branovio.withlearn.rest.quest.WOQuestCreateAnswer;
import com.branovio.withlearn.rest.quest.WOQuestCreateSegment;
import com.branovio.withlearn.view.draw.WVQbookDrawingActivity_;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** Takes a question book of a choice, a text and a drawing question, reads its score and reviews an answer. */
public class QbookJobsTest extends ApiTestBase {

    /**
     * A question segment with its position, its kind and its text.
     */
    private static WOQuestCreateSegment block(int index, WREnum.QDATA type, String content) {
        WOQuestCreateSegment s = new WOQuestCreateSegment();
        s.setIndex(index);
        s.setType(type);
        s.setContent(content);
        return s;
    }

    /**
     * Creates a question in the given group and returns its sequence. WREnum.QTYPE.valueOf takes
     * the ANSW name, so each answer type used here needs a QTYPE of the same name or valueOf
     * throws IllegalArgumentException. Every question gets the same text segment and the choices
     * "a" and "b", whatever its answer type.
     */
    private static String quest(String group, WREnum.ANSW type, String answer, File drawing) {
        WOQuestCreateAnswer a = new WOQuestCreateAnswer();
        a.setAnswerType(type);
        a.setAnswerContent(answer);
        a.setAnswerFileContent(drawing);
        return WRQuest.createQuest(null, Collections.singletonList(group), WREnum.QTYPE.valueOf(type.name()),
                Arrays.asList(block(1, WREnum.QDATA.text, "Question " + type), block(2, WREnum.QDATA.choice, "a"),
                        block(3, WREnum.QDATA.choice, "b")), a).getQstSeq();
    }

    @Test
    public void takeATestReadItsScoreAndReviewAnAnswer() throws Exception {
        newUser();
        String group = GroupApiTest.newGroup("Class of " + me());
        // The deadline is 86,400,000 ms, 24 hours, after now. The 0 passed here is the same value
        // as the tmLimit extra given below.
        String book = server.store().addBook(group, me(), "book", "Quiz", 0, System.currentTimeMillis() + 86400000L);
        server.store().addBookItem(book, "text", "Read first");
        // The choice question's answer is "2", the text question's is "Seoul", and the drawing
        // question keeps its key as the file "key.png".
        server.store().addBookItem(book, "quest", quest(group, WREnum.ANSW.choice, "2", null));
        server.store().addBookItem(book, "quest", quest(group, WREnum.ANSW.text, "Seoul", null));
        // The gend item ends the group that "Read first" starts. Only the two questions before it
        // carry that text.
        server.store().addBookItem(book, "gend", null);
        server.store().addBookItem(book, "quest", quest(group, WREnum.ANSW.explain, null, file("key.png", "key")));

        // questCount is 3, one for each quest item. The text and gend items are not counted.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), s06m01AnswerInputActivity_.class)
                .putExtra("qbSeq", book).putExtra("groupSeq", group).putExtra("qBookTitle", "Quiz")
                .putExtra("questCount", 3).putExtra("bookType", WREnum.QBTYPE.book).putExtra("tmLimit", 0);
        final s06m01AnswerInputActivity_ test = Robolectric.buildActivity(s06m01AnswerInputActivity_.class, start).setup().get();
        // The first page is built only after the book loads, so the test polls until a shown page
        // holds the second choice button.
        waitFor(() -> page(test, R.id.wl_answer_choice_button_2) != null);
        assertEquals("①", ((TextView) page(test, R.id.wl_qsegment_cindex)).getText().toString());
        // On book pages no submit button is shown; the shared next button moves on and keeps the
        // answer.
        assertNull(page(test, R.id.wl_answer_choice_click_submit));
        page(test, R.id.wl_answer_choice_button_2).performClick();
        test.findViewById(R.id.s06m01_next_btn).performClick();
        waitFor(() -> page(test, R.id.wl_answer_text_input) != null);
        assertNull(page(test, R.id.wl_answer_text_click_submit));
        ((EditText) page(test, R.id.wl_answer_text_input)).setText("Seoul");
        test.findViewById(R.id.s06m01_next_btn).performClick();

        // After the text page, next starts the drawing screen for the third question rather than
        // another page. waitForStart returns the intent it used.
        Intent drawing = waitForStart(test);
        assertEquals(WVQbookDrawingActivity_.class.getName(), drawing.getComponent().getClassName());
        WVQbookDrawingActivity_ pad = Robolectric.buildActivity(WVQbookDrawingActivity_.class, drawing).setup().get();
        pad.findViewById(R.id.wl_drawing_save).performClick();
        // Saving the drawing from the last question ends the test, so the answer screen finishes.
        waitFor(test::isFinishing);

        Intent result = new Intent(RuntimeEnvironment.getApplication(), s06m03ResultActivity_.class)
                .putExtra("qbSeq", book).putExtra("groupSeq", group).putExtra("bookType", WREnum.QBTYPE.book)
                .putExtra("bookState", WREnum.QBSTAT.wait).putExtra("qbookTitle", "Quiz");
        final s06m03ResultActivity_ score = Robolectric.buildActivity(s06m03ResultActivity_.class, result).setup().get();
        final RecyclerView rows = score.findViewById(R.id.s06m03_result_recyclerview);
        // Rows are added once the result loads; three rows match the three questions.
        waitFor(() -> rows.getChildCount() == 3);
        // Score 2 of a total of 3. The drawing question adds 1 to the total but not to the score.
        assertEquals("2", ((TextView) score.findViewById(R.id.s06m03_myscore)).getText().toString());
        assertEquals("3", ((TextView) score.findViewById(R.id.s06m03_total_score)).getText().toString());

        // 2 out of 3, about 0.67, is below the 7 out of 10 that the message test expects to give
        // workHardMessage, so the lowest message shows.
        assertEquals(score.tryHarderMessage, ((TextView) score.findViewById(R.id.s06m03_result_text)).getText().toString());
        assertTrue(rows.getChildAt(2).findViewById(R.id.marking_text).getVisibility() == View.VISIBLE);

        // The click below needs the adapter's groups. Waiting for all three keeps it from running
        // before the detail has loaded.
        waitFor(() -> score.answerAdapter.groupedQuests.size() == 3);
        // Row 1 is the text question. Its review shows the typed answer and the stored correct
        // answer, both "Seoul".
        rows.getChildAt(1).findViewById(R.id.quest_result_item).performClick();
        Intent review = waitForStart(score);
        final s06m04QuestinfoActivity_ info = Robolectric.buildActivity(s06m04QuestinfoActivity_.class, review).setup().get();
        assertEquals("Seoul", ((TextView) info.findViewById(R.id.s06m04_myanswer_text)).getText().toString());
        assertEquals("Seoul", ((TextView) info.findViewById(R.id.s06m04_correctanswer_text)).getText().toString());
    }

    /** The page after a drawing question, made while the drawing page shows, still takes its answer. */
    @Test
    public void aChoiceAfterADrawingQuestionIsKept() throws Exception {
        newUser();
        String group = GroupApiTest.newGroup("Class of " + me());
        String book = server.store().addBook(group, me(), "book", "Quiz", 0, System.currentTimeMillis() + 86400000L);
        server.store().addBookItem(book, "quest", quest(group, WREnum.ANSW.explain, null, file("key.png", "key")));
        server.store().addBookItem(book, "quest", quest(group, WREnum.ANSW.choice, "2", null));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), s06m01AnswerInputActivity_.class)
                .putExtra("qbSeq", book).putExtra("groupSeq", group).putExtra("qBookTitle", "Quiz")
                .putExtra("questCount", 2).putExtra("bookType", WREnum.QBTYPE.book).putExtra("tmLimit", 0);
        final s06m01AnswerInputActivity_ test = Robolectric.buildActivity(s06m01AnswerInputActivity_.class, start).setup().get();
        // Next is pressed on the drawing question, the first page, without drawing anything. The
        // choice is then made on the second page, and it must land at index 1 of the answers.
        test.findViewById(R.id.s06m01_next_btn).performClick();
        waitFor(() -> page(test, R.id.wl_answer_choice_button_2) != null);
        page(test, R.id.wl_answer_choice_button_2).performClick();
        assertEquals("2", test.answers.get(1).getAnswerString());
    }

    /** An exam whose time runs out is handed in with the answers made so far. */
    @Test
    public void anExamIsHandedInWhenItsTimeRunsOut() throws Exception {
        newUser();
        String group = GroupApiTest.newGroup("Class of " + me());
        // An exam with a limit of 5 in the same place the book tests pass 0. The matching tmLimit
        // extra is what the answer screen counts down.
        String book = server.store().addBook(group, me(), "exam", "Exam", 5, System.currentTimeMillis() + 86400000L);
        server.store().addBookItem(book, "quest", quest(group, WREnum.ANSW.choice, "2", null));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), s06m01AnswerInputActivity_.class)
                .putExtra("qbSeq", book).putExtra("groupSeq", group).putExtra("qBookTitle", "Exam")
                .putExtra("questCount", 1).putExtra("bookType", WREnum.QBTYPE.exam).putExtra("tmLimit", 5);
        final s06m01AnswerInputActivity_ test = Robolectric.buildActivity(s06m01AnswerInputActivity_.class, start).setup().get();
        waitFor(() -> page(test, R.id.wl_answer_choice_button_2) != null);
        page(test, R.id.wl_answer_choice_button_2).performClick();
        // No next or submit is pressed. The screen finishes only when the time runs out, and the
        // one correct choice must then be recorded as a score of 1.
        waitFor(test::isFinishing);
        assertEquals(1, WRQbook.getStatics(book, group).getQbsScore());
    }

    /** The score's share of the total picks the message; a total of 0 gives the lowest one. */
    @Test
    public void scoreShareChoosesTheResultMessage() throws Exception {
        // "none" names no stored book, so whatever the screen loads for itself doesn't match the
        // cases. Each case calls showStatistics directly.
        Intent result = new Intent(RuntimeEnvironment.getApplication(), s06m03ResultActivity_.class)
                .putExtra("qbSeq", "none").putExtra("groupSeq", "none").putExtra("bookType", WREnum.QBTYPE.exam);
        s06m03ResultActivity_ screen = Robolectric.buildActivity(s06m03ResultActivity_.class, result).setup().get();
        TextView message = screen.findViewById(R.id.s06m03_result_text);
        // Each case gives score, total and expected message. 10/10 gives perfect, 9 good, 8 well
        // done, 7 work hard, and 6 the lowest. 0/0 must give the lowest message rather than
        // failing on a zero total.
        String[][] cases = {{"10", "10", screen.perfectMessage}, {"9", "10", screen.goodMessage},
                {"8", "10", screen.wellDoneMessage}, {"7", "10", screen.workHardMessage},
                {"6", "10", screen.tryHarderMessage}, {"0", "0", screen.tryHarderMessage}};
        for (String[] c : cases) {
            // Clearing the text first means an unchanged view can't pass by keeping the previous
            // case's message.
            message.setText("");
            screen.showStatistics(new Gson().fromJson("{\"result\":\"OK\",\"qbs_score\":" + c[0]
                    + ",\"qbs_all_score\":" + c[1] + "}", WOQbookStatics.class));
            // Runs whatever showStatistics posted to the main looper, so the text is set before it
            // is read.
            ShadowLooper.idleMainLooper();
            // The failure label shows the case as score/total, for example "9/10".
            assertEquals(c[0] + "/" + c[1], c[2], message.getText().toString());
        }
    }

    /**
     * More than one child of the pager can hold a view with the same id. Only a view that isShown
     * counts, so the one on the visible page is returned. Null means no shown page has the view;
     * the waits poll on that and the submit asserts expect it.
     */
    private static View page(s06m01AnswerInputActivity_ test, int id) {
        ViewGroup pager = test.findViewById(R.id.s06m01_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }
}
