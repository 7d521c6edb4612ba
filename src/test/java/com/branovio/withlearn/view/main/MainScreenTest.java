/*
 * End-to-end Robolectric tests that drive the launcher, the main container's tabs, the settings
 * screen and an invite link against one ApiServer on the loopback address. The server lives for
 * the whole class, so every account made in one test is still there in the next. For that reason
 * each set-up signs up a fresh, numbered user, logs it in through the Session singleton and makes
 * its groups with the REST helpers before any screen opens. Each screen is then built from the
 * intent the screen before it started, and waitFor polls until that screen's background calls have
 * landed.
 */
package com.branovio.withlearn.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.branovio.withlearn.view.account.AccountJobsTest.type;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitFor;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitForStart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.BaseApplication;
import com.branovio.withlearn.MainActivity_;
import com.branovio.withlearn.R;
import com.branovio.withlearn.WLPassExtraActivity_;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteCreate;
import com.branovio.withlearn.session.PreferenceStore;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.view.account.s00m00LoginActivity_;
import com.branovio.withlearn.view.s02.s02m09GroupJoinActivity_;
import com.branovio.withlearn.view.s04.s04m00MoreActivity_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.ApiServer;

/** Jobs 5, 9, 12, 36 and the tabs, from the launcher as Android starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Static and shared by every test in the class, so accounts and groups pile up across tests on
     * the same server.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which port() then reports.
        server = ApiServer.start(0);
        // Set before any test runs, so every REST call made through withlearn.api.base goes to the
        // port the server picked.
        System.setProperty("withlearn.api.base", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        // Stopped once, after the last test of the class.
        server.stop();
    }

    /**
     * Static so it survives JUnit making a new instance for each test; it keeps mails, nicknames
     * and group names distinct on the shared server.
     */
    private static int users;

    /** A new user with two groups, logged in with auto-login saved, as the login screen leaves it. */
    private void newUserWithTwoGroups() {
        // the device id and push token the splash stores before any log-in
        PreferenceStore.getInstance().putString("dev_id", "main-device");
        PreferenceStore.getInstance().putString("gcm_push", "main-push-token");
        String mail = "main" + (++users) + "@example.com";
        assertTrue(WRSignup.doSignup(mail, "pass1234", "main" + users).isSuccess());
        // The true argument saves auto-login, which the log-out test later expects to be cleared.
        assertTrue(Session.getInstance().loginWithCredentials(true, mail, "pass1234"));
        // Made while logged in, so the new user owns both groups; the tag list is empty.
        assertTrue(WRGroup.createGroup("Algebra " + users, new ArrayList<String>(), "numbers", null).isSuccess());
        assertTrue(WRGroup.createGroup("Biology " + users, new ArrayList<String>(), "cells", null).isSuccess());
        // commit() writes at once, so the launcher built right after already sees that the first
        // run is over.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirst", false).commit();
    }

    /** Waits until the activity starts one of cls; other started intents (a permission request) are passed over. */
    private static String started(final Activity from, final Class<?> cls) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals; it
        // holds the class name once that class is matched.
        final String[] seen = new String[1];
        waitFor(() -> {
            // Each poll drains the queue of started intents and drops every intent that is not for
            // cls; intents with no component fail the null check and are skipped. Draining stops
            // at the match, so intents started after it stay queued.
            for (Intent next; seen[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    seen[0] = cls.getName();
                }
            }
            // waitFor repeats this check until it returns true.
            return seen[0] != null;
        });
        // On success this is cls's name, which callers compare with the expected name.
        return seen[0];
    }

    /** Launches MainActivity_ and returns the intent it starts once it has routed. */
    private Intent launch(Intent launcher) throws Exception {
        // setup() takes the activity through create, start and resume; its routing happens later,
        // so the next line waits for it.
        final Activity splash = Robolectric.buildActivity(MainActivity_.class, launcher).setup().get();
        // peek leaves the intent in the queue for the next line to take.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private MainContainerActivity_ openMain() throws Exception {
        // The same action Android uses from the launcher; the assertion below checks that a
        // logged-in user is routed straight to the main container.
        Intent main = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainContainerActivity_.class.getName(), main.getComponent().getClassName());
        // Built from the routed intent, so any extras the launcher added reach the container.
        return Robolectric.buildActivity(MainContainerActivity_.class, main).setup().get();
    }

    @Test
    public void loggedInUserSeesGroupsOnTab0AndSwitchesTabs() throws Exception {
        newUserWithTwoGroups();
        final MainContainerActivity_ main = openMain();
        // The list widget is a SuperRecyclerView; its inner RecyclerView is the one whose adapter
        // counts the rows.
        final RecyclerView groups = main.findViewById(R.id.s02m00_list) == null ? null
                : ((com.malinskiy.superrecyclerview.SuperRecyclerView) main.findViewById(R.id.s02m00_list)).getRecyclerView();
        assertNotNull(groups);
        // two groups and the New group card
        waitFor(() -> groups.getAdapter().getItemCount() == 3);
        // The groups tab is the one checked when the container opens.
        assertTrue(((CheckBox) main.findViewById(R.id.bottom_base_group_icon)).isChecked());

        main.findViewById(R.id.bottom_base_exam_layout).performClick();
        // Runs the work the click posted, so the page and the checkboxes have switched before the
        // assertions.
        ShadowLooper.idleMainLooper();
        // Page 1 is the exam tab; the groups tab is page 0.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(((CheckBox) main.findViewById(R.id.bottom_base_exam_icon)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.bottom_base_group_icon)).isChecked());
        // The action bar title follows the selected tab.
        assertEquals(main.getString(R.string.titleSecondText),
                ((TextView) main.findViewById(R.id.wl_actionbar_title)).getText().toString());
    }

    @Test
    public void moreLogOutReturnsToLoginAndClearsAutoLogin() throws Exception {
        newUserWithTwoGroups();
        MainContainerActivity_ main = openMain();
        main.findViewById(R.id.bottom_base_more_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((CheckBox) main.findViewById(R.id.bottom_base_more_icon)).isChecked());
        // Log-out asks for confirmation, and the positive button on the next line confirms it.
        main.findViewById(R.id.s04m00_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // started() also passes over any other intents the log-out fires.
        assertEquals(s00m00LoginActivity_.class.getName(), started(main, s00m00LoginActivity_.class));
        // Log-out clears both the stored autologin key and the session's flag.
        assertFalse(PreferenceStore.getInstance().contains("autologin"));
        assertFalse(Session.getInstance().autoLogin());
    }

    @Test
    public void settingsShowTheVersionAndClearTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A 2048-byte file in the cache directory gives the size label a known value: 2048 / 1024
        // = 2.0 KB.
        FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "img.cache"));
        out.write(new byte[2048]);
        out.close();
        // Started directly, with no log-in and no server call.
        s04m00MoreActivity_ settings = Robolectric.buildActivity(s04m00MoreActivity_.class,
                new Intent(context, s04m00MoreActivity_.class)).setup().get();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.s04m00_version_right)).getText().toString());
        assertEquals("2.0 KB", ((TextView) settings.findViewById(R.id.s04m00_cacheset_right)).getText().toString());
        settings.findViewById(R.id.s04m00_cacheset).performClick();
        // Asserted right after the click with no wait, so the cache is cleared on the main thread.
        assertEquals("0 B", ((TextView) settings.findViewById(R.id.s04m00_cacheset_right)).getText().toString());
    }

    @Test
    public void inviteLinkLeadsToTheJoinStepForThatGroup() throws Exception {
        newUserWithTwoGroups();
        // The link the owner's "Invite by link" shares, opened on a phone: Android hands it to the link entry.
        WOGroupInviteCreate invite = WRGroupInvite.createInviteLink(WRGroup.getMyGroupList().getGroupList().get(0).getSeq());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(invite.getUrl()));
        // Resolving the ACTION_VIEW intent through the package manager checks that the manifest
        // sends the link to WLPassExtraActivity_.
        assertEquals(WLPassExtraActivity_.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // A second user, logged out, follows it and logs in.
        assertTrue(Session.getInstance().logout());
        // The guest's address reuses the current counter value, so it is unique on the shared
        // server.
        assertTrue(WRSignup.doSignup("guest" + users + "@example.com", "pass1234", "guest" + users).isSuccess());
        Activity loader = Robolectric.buildActivity(WLPassExtraActivity_.class, link).setup().get();
        // The link's code is kept in the static BaseApplication.inviteGroupSeq, so it outlives the
        // log-in screens that come next.
        assertEquals(invite.getCode(), BaseApplication.inviteGroupSeq);
        Intent next = shadowOf(loader).getNextStartedActivity();
        // The link entry hands off to the launcher, and the launcher routes from there.
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        Intent login = launch(next);
        // With nobody logged in, the launcher routes to the login screen.
        assertEquals(s00m00LoginActivity_.class.getName(), login.getComponent().getClassName());
        s00m00LoginActivity_ loginScreen = Robolectric.buildActivity(s00m00LoginActivity_.class, login).setup().get();
        type(loginScreen, R.id.s00etxt_email, "guest" + users + "@example.com");
        type(loginScreen, R.id.s00etxt_password, "pass1234");
        loginScreen.findViewById(R.id.s00btn_connect).performClick();

        // waitForStart returns the intent the login screen started once the log-in succeeded,
        // which opens the container.
        MainContainerActivity_ main = Robolectric.buildActivity(MainContainerActivity_.class, waitForStart(loginScreen)).setup().get();
        // On opening, the container sees the pending invite and starts the join screen for it.
        Intent join = shadowOf(main).getNextStartedActivity();
        assertEquals(s02m09GroupJoinActivity_.class.getName(), join.getComponent().getClassName());
        // The container clears the pending code, so the invite is used only once.
        assertEquals(null, BaseApplication.inviteGroupSeq);
        final s02m09GroupJoinActivity_ joinScreen = Robolectric.buildActivity(s02m09GroupJoinActivity_.class, join).setup().get();
        // The join screen fetches the group from the server, so its name is polled until it
        // appears.
        waitFor(() -> ("Algebra " + users).equals(((TextView) joinScreen.findViewById(R.id.wl_s02m09_join_name)).getText().toString()));
    }
}
