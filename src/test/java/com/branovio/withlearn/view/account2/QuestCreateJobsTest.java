package com.branovio.withlearn.view.account2;

import static com.branovio.withlearn.view.account.AccountJobsTest.type;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRQuestFeed;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestMyFeed;
import com.branovio.withlearn.session.PreferenceStore;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.view.s05.qcreate.WVQuestTextActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.ApiServer;

/** Creating a lecture from a recorded drawing, and the title rule, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestCreateJobsTest {

    private ApiServer server;

    @Before
    public void signUpAndLogIn() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("withlearn.api.base", "http://127.0.0.1:" + server.port());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PreferenceStore.getInstance().putString("gcm_push", "push-token");
        WRSignup.doSignup("kim@example.com", "secret1", "Kim");
        assertTrue(Session.getInstance().loginWithCredentials(false, "kim@example.com", "secret1"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** As MainContainerActivity's lecture button starts it. */
    private static s05m01QuestCreateActivity_ lectureScreen() {
        Intent intent = s05m01QuestCreateActivity_.intentBuilder(RuntimeEnvironment.getApplication()).withLecture(true).get();
        s05m01QuestCreateActivity_ screen = Robolectric.buildActivity(s05m01QuestCreateActivity_.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.wl_s05m01_list_block);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    private static void click(Activity screen, int id) {
        row(screen, 0);
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lectureFromARecordedDrawing() throws Exception {
        s05m01QuestCreateActivity_ screen = lectureScreen();

        row(screen, 1).performClick();
        Intent titleEdit = shadowOf(screen).getNextStartedActivity();
        Activity title = Robolectric.buildActivity(WVQuestTextActivity_.class, titleEdit).setup().get();
        type(title, R.id.wl_qcseg_text_input, "Fractions");
        title.findViewById(R.id.wl_qcseg_text_confirm).performClick();
        shadowOf(screen).receiveResult(titleEdit, Activity.RESULT_OK, shadowOf(title).getResultIntent());

        click(screen, R.id.wl_quest_func_create_addlecture);
        Intent record = shadowOf(screen).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(s05m12DrawCreateActivity_.class, record).setup().get();
        editor.findViewById(R.id.wl_s05m12_start_record).performClick();
        ShadowLooper.idleMainLooper();
        DrawRecordingTest.stroke(editor.findViewById(R.id.wl_s05m12_drawing_area), 40, 40, 200, 120);
        editor.findViewById(R.id.wl_s05m12_save).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(screen).receiveResult(record, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        click(screen, R.id.next_block_btn);
        click(screen, R.id.wl_quest_func_create_click_regist_text);
        waitFor(screen::isFinishing);

        List<WOQuestMyFeed> mine = WRQuestFeed.getMyCreateList().getQuestList();
        assertEquals(1, mine.size());
        assertEquals(WREnum.QTYPE.lecture, mine.get(0).getQuestType());
        assertEquals(2, mine.get(0).getSegments().size());
        assertEquals("Fractions", mine.get(0).getSegments().get(0).getContent());
    }

    @Test
    public void noTitleNoNextStep() throws Exception {
        s05m01QuestCreateActivity_ screen = lectureScreen();
        row(screen, 0);
        assertFalse(screen.findViewById(R.id.next_block_btn).isEnabled());
        screen.onActivityResult(5815, Activity.RESULT_OK, new Intent().putExtra("qstTitleObj", ""));
        row(screen, 0);
        assertFalse(screen.findViewById(R.id.next_block_btn).isEnabled());
        screen.onActivityResult(5815, Activity.RESULT_OK, new Intent().putExtra("qstTitleObj", "Fractions"));
        row(screen, 0);
        assertTrue(screen.findViewById(R.id.next_block_btn).isEnabled());
    }
}
