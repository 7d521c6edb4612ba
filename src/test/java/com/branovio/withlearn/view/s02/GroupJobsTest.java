package com.branovio.withlearn.view.s02;

import static com.branovio.withlearn.view.account.AccountJobsTest.type;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitFor;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.session.PreferenceStore;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.view.main.MainContainerActivity_;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.ApiServer;

/** Group jobs (create, join, board, members, invites, settings, quit) from the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("withlearn.api.base", "http://127.0.0.1:" + server.port());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PreferenceStore.getInstance().putString("gcm_push", "push-token");
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putBoolean("isFirst", false).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void logIn(String email, String nick) {
        WRSignup.doSignup(email, "secret1", nick);
        assertTrue(Session.getInstance().loginWithCredentials(false, email, "secret1"));
    }

    private static MainContainerActivity_ main() {
        return Robolectric.buildActivity(MainContainerActivity_.class).setup().get();
    }

    /** Taps the group tab's floating menu button with the given title. */
    private static Intent groupMenu(MainContainerActivity_ main, int title) throws Exception {
        FloatingActionsMenu menu = main.findViewById(R.id.wl_s02m00_group_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View button = menu.getChildAt(i);
            if (button instanceof FloatingActionButton && main.getString(title).equals(((FloatingActionButton) button).getTitle())) {
                button.performClick();
            }
        }
        return waitForStart(main);
    }

    private static RecyclerView myGroups(MainContainerActivity_ main) {
        return ((SuperRecyclerView) main.findViewById(R.id.s02m00_list)).getRecyclerView();
    }

    @Test
    public void createAGroupWithATagAndSeeItInMyGroups() throws Exception {
        logIn("kim@example.com", "김철수");
        MainContainerActivity_ main = main();
        s02m01CreateGroupActivity_ create = Robolectric.buildActivity(s02m01CreateGroupActivity_.class, groupMenu(main, R.string.mNewGroupTxt)).setup().get();
        type(create, R.id.s02m01_group_name, "Algebra club");
        type(create, R.id.s02m01_group_desc, "Weekly problems");
        type(create, R.id.s02m01_group_tag, "math");
        create.findViewById(R.id.s02m01_group_tag).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(shadowOf(create).clickMenuItem(R.id.s02m01_submit));
        waitFor(create::isFinishing);

        assertEquals(Arrays.asList("math"), WRGroup.getMyGroupList().getGroupList().get(0).getTag());

        final MainContainerActivity_ again = main();
        final RecyclerView list = myGroups(again);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Algebra club", ((TextView) list.getChildAt(0).findViewById(R.id.s02m00_group_name)).getText().toString());
        list.getChildAt(0).performClick();
        s02m02GroupContainerActivity_ group = openGroup(waitForStart(again));
        assertEquals("Algebra club", ((TextView) group.findViewById(R.id.wl_actionbar_title)).getText().toString());
    }

    /** Opens a group screen and waits for its three tabs. */
    private static s02m02GroupContainerActivity_ openGroup(Intent intent) throws Exception {
        final s02m02GroupContainerActivity_ group = Robolectric.buildActivity(s02m02GroupContainerActivity_.class, intent).setup().get();
        waitFor(() -> ((TabLayout) group.findViewById(R.id.s02m02_tab_layout)).getTabCount() == 3);
        return group;
    }
}
