/*
 * Each quest-create editor is opened from the intent its generated builder makes, and the test
 * types into its input, presses its confirm, add or save control and reads the result intent
 * Robolectric kept for it. The title, choice, tag and explanation editors run one after another in
 * a single test. Each editor is built through create, start and resume before any text is set. A
 * system property set once before the class keeps tag suggestions from reaching a real server.
 */
package com.branovio.withlearn.view.s05.qcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.account2.TextEditActivity;
import com.branovio.withlearn.view.account2.s05m12TextCreateActivity_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.Arrays;

/** The editors the quest-create adapter starts, from the intents its calls build; results under the keys it reads. */
@RunWith(RobolectricTestRunner.class)
public class SegmentEditorsTest {

    /**
     * Runs once before any test in the class, so the property is already set when the first editor
     * is built.
     */
    @BeforeClass
    public static void noServer() {
        // Tag suggestions go to a closed loopback port and find none.
        System.setProperty("withlearn.api.base", "http://127.0.0.1:1");
    }

    /**
     * setup() carries the activity through create, start and resume, so its views exist when the
     * text is set. The id must name an EditText shown by that screen; otherwise the cast or the
     * null lookup throws. The running activity is returned so the caller can press its buttons.
     */
    private static Activity open(Intent intent, Class<? extends Activity> screen, int input, String text) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ((EditText) activity.findViewById(input)).setText(text);
        return activity;
    }

    @Test
    public void titleChoicesTagsAndExplanationComeBackAsTheAdapterReadsThem() throws Exception {
        // Opened with an empty title extra; the typed "Fractions" must come back unchanged under
        // "qstTitleObj".
        Activity title = open(WVQuestTitleActivity_.intent(RuntimeEnvironment.getApplication()).title("").get(),
                WVQuestTitleActivity_.class, R.id.wl_qcseg_text_input, "Fractions");
        title.findViewById(R.id.wl_qcseg_text_confirm).performClick();
        assertEquals("Fractions", shadowOf(title).getResultIntent().getStringExtra("qstTitleObj"));

        // A new choice at index 0. The blank line between the two entries must not become a
        // choice: the expected list has exactly two items.
        Activity choice = open(WVQuestChoiceActivity_.intent(RuntimeEnvironment.getApplication()).choiceIndex(0).get(),
                WVQuestChoiceActivity_.class, R.id.wl_qcseg_text_input, "1/2\n\n2/3");
        choice.findViewById(R.id.wl_qcseg_text_confirm).performClick();
        Intent chosen = shadowOf(choice).getResultIntent();
        assertEquals(Arrays.asList("1/2", "2/3"), chosen.getStringArrayListExtra(ChoiceResultExtras.EXTRA_CHOICES_KEY));
        // The default passed is true, so a missing edit flag fails the assert just as a true flag
        // would.
        assertFalse(chosen.getBooleanExtra(ChoiceResultExtras.EXTRA_EDIT_FLAG_KEY, true));

        // Editing the choice at position 4 that held "1/2". Both defaults differ from the expected
        // values, so the result must carry the flag and the index 4 itself.
        Activity edit = open(WVQuestChoiceActivity_.intent(RuntimeEnvironment.getApplication()).editPosition(4).content("1/2").get(),
                WVQuestChoiceActivity_.class, R.id.wl_qcseg_text_input, "3/4");
        edit.findViewById(R.id.wl_qcseg_text_confirm).performClick();
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra(ChoiceResultExtras.EXTRA_EDIT_FLAG_KEY, false));
        assertEquals(4, shadowOf(edit).getResultIntent().getIntExtra(ChoiceResultExtras.EXTRA_EDIT_INDEX_KEY, -1));

        Activity tags = open(WVQuestTagActivity_.intent(RuntimeEnvironment.getApplication()).get(),
                WVQuestTagActivity_.class, R.id.wl_qcseg_tag_input, "math");
        // Adding a tag leaves work on the main looper. Idling it lets that work finish before
        // confirm reads the list, so "math" is returned as the only tag.
        tags.findViewById(R.id.wl_qcseg_tag_add).performClick();
        ShadowLooper.idleMainLooper();
        tags.findViewById(R.id.wl_qcseg_tag_confirm).performClick();
        assertEquals(Arrays.asList("math"), shadowOf(tags).getResultIntent().getStringArrayListExtra("taglist"));

        Activity explain = open(s05m12TextCreateActivity_.intent(RuntimeEnvironment.getApplication()).get(),
                s05m12TextCreateActivity_.class, R.id.wl_s05m12_text_input, "Halve both.");
        // The explanation editor returns no text extra. The result intent names a file, and the
        // bytes read from it, decoded with the platform's default charset, must equal the typed
        // text.
        explain.findViewById(R.id.wl_s05m12_text_save).performClick();
        assertEquals("Halve both.", new String(Files.readAllBytes(
                TextEditActivity.getTextFile(shadowOf(explain).getResultIntent()).toPath())));
    }
}
