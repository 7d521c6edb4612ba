/*
 * Gson turns a literal book detail into WOQbookDetail, and TestResultAdapter.applyDetail splits
 * its contents into question groups. The test then prints each group in order and compares the
 * result to one expected string. T1 joins the groups of both Q1 and Q2. The gend item makes no
 * group of its own, and Q3 after it stands alone.
 */
package com.branovio.withlearn.view.s06;

import static org.junit.Assert.assertEquals;

import com.branovio.withlearn.rest.qbook.WOQbookContent;
import com.branovio.withlearn.rest.qbook.WOQbookDetail;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rule the test pages and the answer reviews rest on: texts go with every later question until gend. */
@RunWith(RobolectricTestRunner.class)
public class QbookGroupingTest {

    @Test
    public void textsBeforeAQuestionStayWithItUntilGend() {
        // The keys are the JSON names the model maps. The text item has no qbc_qseq, so names()
        // prints its qbc_expstr instead.
        WOQbookDetail detail = new Gson().fromJson("{\"result\":\"OK\",\"qb_contents\":["
                + "{\"qbc_type\":\"text\",\"qbc_exptype\":\"text\",\"qbc_expstr\":\"T1\"},"
                + "{\"qbc_type\":\"quest\",\"qbc_qseq\":\"Q1\",\"qst_answer_type\":\"choice\"},"
                + "{\"qbc_type\":\"quest\",\"qbc_qseq\":\"Q2\",\"qst_answer_type\":\"text\"},"
                + "{\"qbc_type\":\"gend\"},"
                + "{\"qbc_type\":\"quest\",\"qbc_qseq\":\"Q3\",\"qst_answer_type\":\"explain\"}]}", WOQbookDetail.class);
        TestResultAdapter adapter = new TestResultAdapter();
        adapter.applyDetail(detail);

        // Three groups: T1 copied ahead of Q1 and ahead of Q2, then Q3 with no text because gend
        // came between.
        assertEquals("[T1 Q1, T1 Q2, Q3]", names(adapter.groupedQuests));
    }

    /**
     * Members of a group are joined by one space, and groups by ", ", inside brackets. A member
     * shows its qseq, or its expstr when the qseq is null.
     */
    private static String names(List<List<WOQbookContent>> groups) {
        StringBuilder sb = new StringBuilder("[");
        for (List<WOQbookContent> group : groups) {
            // The builder holds only "[" until the first group is written, so the separator starts
            // from the second group.
            if (sb.length() > 1) sb.append(", ");
            for (int i = 0; i < group.size(); i++) {
                WOQbookContent c = group.get(i);
                sb.append(i > 0 ? " " : "").append(c.getQseq() != null ? c.getQseq() : c.getExpstr());
            }
        }
        return sb.append("]").toString();
    }
}
