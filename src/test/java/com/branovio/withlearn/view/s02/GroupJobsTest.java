/*
 * Robolectric tests of the group jobs. Each one walks screen by screen: it takes the intent the
 * last activity started with waitForStart, builds the next activity from it and checks both the
 * views and the server's data through the WR* helpers. A new ApiServer is started before each test
 * and stopped after it, so every test can reuse the same fixed accounts and group names. Users
 * switch with logIn, which signs up first and then logs in. The static screen field holds the
 * controller of the group screen opened last, so a test can pause and resume that screen around
 * the screens it starts.
 */
package com.branovio.withlearn.view.s02;

import static com.branovio.withlearn.view.account.AccountJobsTest.type;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitFor;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branovio.withlearn.MainActivity_;
import com.branovio.withlearn.R;
import com.branovio.withlearn.WLPassExtraActivity_;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.rest.api.WRGroupPost;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.session.PreferenceStore;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.RelativeTimeFormatter;
import com.branovio.withlearn.view.account2.QuestCreateJobsTest;
import com.branovio.withlearn.view.main.MainContainerActivity_;
import com.branovio.withlearn.view.s02m10CreateCodeActivity_;
import com.branovio.withlearn.view.s02m11ExistCodeActivity_;
import com.branovio.withlearn.view.s02m12CodeJoinActivity_;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.ApiServer;

/** Group jobs (create, join, board, members, invites, settings, quit) from the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall screen: every row of the lists here is laid out
public class GroupJobsTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and the property below points the app's calls at it.
        server = ApiServer.start(0);
        System.setProperty("withlearn.api.base", "http://127.0.0.1:" + server.port());
        // A fixed ANDROID_ID gives every log-in the same device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PreferenceStore.getInstance().putString("gcm_push", "push-token");
        // Past the first run (tutorial) with the media permissions granted: main opens on the groups tab.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putBoolean("isFirst", false).commit();
        // Granted on the application, so these permissions hold for every activity built later in
        // the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void logIn(String email, String nick) {
        // The result is ignored: the second time a test logs in with the same address, signup
        // fails and the log-in below still succeeds.
        WRSignup.doSignup(email, "secret1", nick);
        assertTrue(Session.getInstance().loginWithCredentials(true, email, "secret1"));
    }

    private static MainContainerActivity_ main() {
        // Built with the default intent; it relies on the Session already holding a logged-in
        // user.
        return Robolectric.buildActivity(MainContainerActivity_.class).setup().get();
    }

    /** Taps the group tab's floating menu button with the given title. */
    private static Intent groupMenu(MainContainerActivity_ main, int title) throws Exception {
        tap((FloatingActionsMenu) main.findViewById(R.id.wl_s02m00_group_menu), title);
        // The tapped button starts a screen, and its intent is returned for the caller to build.
        return waitForStart(main);
    }

    @Test
    public void createAGroupWithATagAndSeeItInMyGroups() throws Exception {
        logIn("kim@example.com", "김철수");
        MainContainerActivity_ main = main();
        s02m01CreateGroupActivity_ create = Robolectric.buildActivity(s02m01CreateGroupActivity_.class, groupMenu(main, R.string.mNewGroupTxt)).setup().get();
        type(create, R.id.s02m01_group_name, "Algebra club");
        type(create, R.id.s02m01_group_desc, "Weekly problems");
        type(create, R.id.s02m01_group_tag, "math");
        // Pressing Enter in the tag field turns the typed text into a tag; the list checked below
        // is ["math"].
        create.findViewById(R.id.s02m01_group_tag).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        create.findViewById(R.id.s02m01_group_image).performClick();
        // A photo picked here gives the group a thumbnail with a non-empty image key.
        QuestCreateJobsTest.pickPhoto(create);
        // clickMenuItem returns true only when the menu item was handled.
        assertTrue(shadowOf(create).clickMenuItem(R.id.s02m01_submit));
        // The create screen finishes once the server has accepted the group.
        waitFor(create::isFinishing);

        // Index 0 is the first group made on this test's fresh server.
        assertEquals(Arrays.asList("math"), WRGroup.getMyGroupList().getGroupList().get(0).getTag());
        assertTrue(!WRGroup.getMyGroupList().getGroupList().get(0).getThumb().getImageKey().isEmpty());

        // A taken name is refused with the app's message and the screen stays.
        final s02m01CreateGroupActivity_ again = Robolectric.buildActivity(s02m01CreateGroupActivity_.class, groupMenu(main, R.string.mNewGroupTxt)).setup().get();
        type(again, R.id.s02m01_group_name, "Algebra club");
        assertTrue(shadowOf(again).clickMenuItem(R.id.s02m01_submit));
        waitFor(() -> "A group with this name already exists.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused name leaves the screen open, so the same screen can submit again.
        assertTrue(!again.isFinishing());
        // Another name is made, and with no photo picked on this screen it has none.
        type(again, R.id.s02m01_group_name, "Geometry club");
        assertTrue(shadowOf(again).clickMenuItem(R.id.s02m01_submit));
        waitFor(again::isFinishing);
        // Index 1 is the second group; no photo was picked on this screen, so its image key is the
        // empty string.
        assertEquals("", WRGroup.getMyGroupList().getGroupList().get(1).getThumb().getImageKey());

        final MainContainerActivity_ back = main();
        RecyclerView list = rows(back.findViewById(R.id.s02m00_list), 3); // my groups, then the add tile
        assertEquals("Algebra club", text(list.getChildAt(0), R.id.s02m00_group_name));
        // Tapping a group row opens that group's screen.
        list.getChildAt(0).performClick();
        s02m02GroupContainerActivity_ group = openGroup(waitForStart(back));
        assertEquals("Algebra club", text(group.findViewById(R.id.wl_actionbar), R.id.wl_actionbar_title));
    }

    /** The owner's group, made through the app's call, as the group list hands it to the group screen. */
    private static Intent ownGroup(String name) {
        // Tag "math" and the description "Weekly problems" are what the settings test later finds
        // and extends.
        assertTrue(WRGroup.createGroup(name, Arrays.asList("math"), "Weekly problems", null).isSuccess());
        // The "group_obj" extra carries the group the way the group list passes it; on a fresh
        // server, index 0 is the group just made.
        return new Intent(RuntimeEnvironment.getApplication(), s02m02GroupContainerActivity_.class)
                .putExtra("group_obj", WRGroup.getMyGroupList().getGroupList().get(0));
    }

    /** Taps a button of a floating menu by its title. */
    private static void tap(FloatingActionsMenu menu, int title) {
        // Every child is checked, and only a FloatingActionButton whose title matches is clicked.
        // If nothing matches, no click happens, and the caller's wait for a started screen is what
        // fails.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View button = menu.getChildAt(i);
            if (button instanceof FloatingActionButton && menu.getContext().getString(title).equals(((FloatingActionButton) button).getTitle())) {
                button.performClick();
            }
        }
    }

    private static void selectTab(s02m02GroupContainerActivity_ group, int tab) {
        ((ViewPager) group.findViewById(R.id.s02m02_viewpager)).setCurrentItem(tab);
        // Runs the page change's posted work, so the tab's views exist before the test uses them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void joinWithTheGroupCodeThenByAnInviteLink() throws Exception {
        logIn("kim@example.com", "김철수");
        s02m02GroupContainerActivity_ group = openGroup(ownGroup("Algebra club"));
        // The members tab holds the floating menu with the code and invite buttons.
        selectTab(group, 2);
        tap((FloatingActionsMenu) group.findViewById(R.id.wl_s02m02_member_button), R.string.mCreateGroupCodeTxt);
        s02m10CreateCodeActivity_ create = Robolectric.buildActivity(s02m10CreateCodeActivity_.class, waitForStart(group)).setup().get();
        type(create, R.id.passText, "pass12");
        // The two password fields match, so the code can be created.
        type(create, R.id.rePassText, "pass12");
        create.findViewById(R.id.createCodeBtn).performClick();
        // The create-code screen passes the new code to the screen it starts, as the "group_code"
        // extra.
        String code = waitForStart(create).getStringExtra("group_code");

        tap((FloatingActionsMenu) group.findViewById(R.id.wl_s02m02_member_button), R.string.mGroupInviteTxt);
        // The invite button starts a chooser; the share intent is wrapped under EXTRA_INTENT, and
        // its EXTRA_TEXT is the text that gets shared.
        String shared = waitForStart(group).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // Keeps what follows the last slash; a shared text ending in "/abc" gives "abc".
        String link = shared.substring(shared.lastIndexOf('/') + 1);

        logIn("lee@example.com", "이영희");
        MainContainerActivity_ main = main();
        s02m12CodeJoinActivity_ codeJoin = Robolectric.buildActivity(s02m12CodeJoinActivity_.class, groupMenu(main, R.string.mInviteCodeJoinTxt)).setup().get();
        type(codeJoin, R.id.s02m12_codeText, code);
        type(codeJoin, R.id.s02m12_passText, "wrong1");
        // A wrong password is refused with a toast, and the screen stays open.
        codeJoin.findViewById(R.id.joinCodeBtn).performClick();
        waitFor(() -> "비밀번호를 확인해주세요.".equals(ShadowToast.getTextOfLatestToast()));
        // The code was made with "pass12", and this upper-case entry is then accepted: the join
        // screen below opens.
        type(codeJoin, R.id.s02m12_passText, "PASS12");
        codeJoin.findViewById(R.id.joinCodeBtn).performClick();
        // The code-join screen starts the join step, which shows the group's name before
        // confirming.
        final s02m09GroupJoinActivity_ join = Robolectric.buildActivity(s02m09GroupJoinActivity_.class, waitForStart(codeJoin)).setup().get();
        waitFor(() -> "Algebra club".equals(((TextView) join.findViewById(R.id.wl_s02m09_join_name)).getText().toString()));
        join.findViewById(R.id.wl_s02m09_join_ok).performClick();
        waitFor(join::isFinishing);
        // After joining, the club is the second user's only group, and so at index 0.
        assertEquals("Algebra club", WRGroup.getMyGroupList().getGroupList().get(0).getName());
        // A member who opens the invite again is told so.
        Robolectric.buildActivity(s02m09GroupJoinActivity_.class, s02m09GroupJoinActivity_.builder(main).groupCode(code).password("pass12").get()).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("You are already a member of this group.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));

        // A third user follows the link; the invite page hands its code to the app as ?group_seq=.
        logIn("park@example.com", "박민수");
        // The group_seq query carries the link part cut out above.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://invite.example/?group_seq=" + link));
        WLPassExtraActivity_ pass = Robolectric.buildActivity(WLPassExtraActivity_.class, view).setup().get();
        // Link entry, then launcher, then main container: each is built from the intent the one
        // before it started.
        MainActivity_ splash = Robolectric.buildActivity(MainActivity_.class, waitForStart(pass)).setup().get();
        main = Robolectric.buildActivity(MainContainerActivity_.class, waitForStart(splash)).setup().get();
        // The container starts the join screen for the pending invite.
        Intent joinIntent = waitForStart(main);
        final s02m09GroupJoinActivity_ linkJoin = Robolectric.buildActivity(s02m09GroupJoinActivity_.class, joinIntent).setup().get();
        waitFor(() -> "Algebra club".equals(((TextView) linkJoin.findViewById(R.id.wl_s02m09_join_name)).getText().toString()));
        linkJoin.findViewById(R.id.wl_s02m09_join_ok).performClick();
        waitFor(linkJoin::isFinishing);
        // The join screen was started for a result, so its result is handed back to the container.
        // The container then opens the joined group, as the next line checks.
        shadowOf(main).receiveResult(joinIntent, shadowOf(linkJoin).getResultCode(), shadowOf(linkJoin).getResultIntent());
        assertEquals(s02m02GroupContainerActivity_.class.getName(), waitForStart(main).getComponent().getClassName());
    }

    /** The owner makes a group and a second user joins it with its code; the owner is logged in again. */
    private static void groupWithAMember() {
        // The first user creates the group and a code with password "pass12".
        logIn("kim@example.com", "김철수");
        ownGroup("Algebra club");
        String code = WRGroupInvite.createInviteCode(WRGroup.getMyGroupList().getGroupList().get(0).getSeq(), "pass12").getCode();
        logIn("lee@example.com", "이영희");
        // The second user joins with that code.
        assertTrue(WRGroup.joinGroup(code, "pass12").isSuccess());
        // The test ends logged in as the owner again, which is what callers expect.
        logIn("kim@example.com", "김철수");
    }

    /** My first group's screen, as the group list starts it. */
    private static s02m02GroupContainerActivity_ myGroup() throws Exception {
        // On a fresh server each user here is in a single group, so index 0 is that group.
        return openGroup(new Intent(RuntimeEnvironment.getApplication(), s02m02GroupContainerActivity_.class)
                .putExtra("group_obj", WRGroup.getMyGroupList().getGroupList().get(0)));
    }

    private static RecyclerView rows(View list, int count) throws Exception {
        // The list widget wraps the RecyclerView that holds the rows.
        final RecyclerView rows = ((SuperRecyclerView) list).getRecyclerView();
        // getChildCount counts laid-out rows; the tall-screen qualifier lets every row be laid
        // out, so this equals the row count.
        waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    /** The post screen's rows once the post has loaded (row 0 shows its text). */
    private static RecyclerView post(s02m05BoardDetailActivity_ detail, String text, int count) throws Exception {
        // Row 0 is the post itself, and any rows after it are replies.
        final RecyclerView rows = ((SuperRecyclerView) detail.findViewById(R.id.wl_s02m05_detail_list)).getRecyclerView();
        // Both the count and row 0's text are polled, so a reopened screen that still shows the
        // old text after an edit does not pass.
        waitFor(() -> rows.getChildCount() == count && text.equals(text(rows.getChildAt(0), R.id.wl_s02m05_detail_txt)));
        return rows;
    }

    private static String text(View row, int id) {
        // Looks a TextView up by id under the given view and returns its text.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ownerWritesAPostTheMemberRepliesAndDeletesTheReplyTheOwnerEditsAndDeletesThePost() throws Exception {
        groupWithAMember();
        s02m02GroupContainerActivity_ group = myGroup();
        selectTab(group, 1);
        group.findViewById(R.id.wl_s02m02_post_button).performClick();
        // Pauses and stops the group screen through its controller, as happens when the post
        // screen covers it.
        screen.pause().stop(); // covered by the post screen
        s02m04GroupPostActivity_ post = Robolectric.buildActivity(s02m04GroupPostActivity_.class, waitForStart(group)).setup().get();
        type(post, R.id.wl_s02m04_post_content, "Problem 1: x + 2 = 5");
        assertTrue(shadowOf(post).clickMenuItem(R.id.wl_topbar_ok_btn));
        waitFor(post::isFinishing);
        // Row 0 of the board is the newest post.
        screen.restart().resume(); // back on the open board, the new post is listed with no refresh
        assertEquals("Problem 1: x + 2 = 5", text(rows(group.findViewById(R.id.wl_s02m05_list), 1).getChildAt(0), R.id.wl_s02m05_board_txt));

        logIn("lee@example.com", "이영희");
        // The member's only group is the one it joined, so myGroup opens it.
        group = myGroup();
        selectTab(group, 1);
        View board = rows(group.findViewById(R.id.wl_s02m05_list), 1).getChildAt(0);
        assertEquals("Problem 1: x + 2 = 5", text(board, R.id.wl_s02m05_board_txt));
        // the post's age: a count and its unit, e.g. "5 seconds ago"
        assertTrue(text(board, R.id.wl_user_profile_time).endsWith("seconds ago"));
        // a post 30 days old still counts its days, one 360 days old its months
        long day = 24 * 3600 * 1000L;
        // Both times are taken from now, so the assertions pin the formatter's units at these two
        // ages.
        assertEquals("30 days ago", RelativeTimeFormatter.format(group, System.currentTimeMillis() - 30 * day));
        assertEquals("11 months ago", RelativeTimeFormatter.format(group, System.currentTimeMillis() - 360 * day));
        // The board row's click area opens the post; its intent is reused below to open the same
        // post as other users.
        board.findViewById(R.id.wl_s02m05_board_click).performClick();
        Intent read = waitForStart(group);
        s02m05BoardDetailActivity_ detail = Robolectric.buildActivity(s02m05BoardDetailActivity_.class, read).setup().get();
        post(detail, "Problem 1: x + 2 = 5", 1);
        type(detail, R.id.wl_s02m05_detail_reply, "x = 3");
        assertEquals("Send", text(detail.findViewById(R.id.wl_s02m05_detail_submit), R.id.wl_gray_imagebutton_text));
        detail.findViewById(R.id.wl_s02m05_detail_submit).performClick();
        // Row 1 is the reply just sent.
        View reply = post(detail, "Problem 1: x + 2 = 5", 2).getChildAt(1);
        assertEquals("x = 3", text(reply, R.id.wl_s02m05_reply_txt));

        // Only a reply's author gets its delete button.
        logIn("kim@example.com", "김철수");
        // The owner opens the same post; the reply is not the owner's, so the delete button is
        // hidden.
        s02m05BoardDetailActivity_ ownerView = Robolectric.buildActivity(s02m05BoardDetailActivity_.class, read).setup().get();
        View ownerRow = post(ownerView, "Problem 1: x + 2 = 5", 2).getChildAt(1);
        assertEquals(View.GONE, ownerRow.findViewById(R.id.wl_s02m05_reply_delete).getVisibility());

        logIn("lee@example.com", "이영희");
        detail = Robolectric.buildActivity(s02m05BoardDetailActivity_.class, read).setup().get();
        reply = post(detail, "Problem 1: x + 2 = 5", 2).getChildAt(1);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.wl_s02m05_reply_delete).getVisibility());
        // Delete asks for confirmation; the next line confirms it.
        reply.findViewById(R.id.wl_s02m05_reply_delete).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list falls back to just the post row.
        rows(detail.findViewById(R.id.wl_s02m05_detail_list), 1);
        // The post's seq travels in the read intent's "detailPostSeq" extra.
        String seq = WRGroup.getMyGroupList().getGroupList().get(0).getSeq(), postSeq = read.getStringExtra("detailPostSeq");
        // The server has dropped the reply as well.
        assertEquals(0, WRGroupPost.readPost(seq, postSeq).getReply().size());

        // The owner edits the post, then deletes it.
        logIn("kim@example.com", "김철수");
        final s02m05BoardDetailActivity_ mine = Robolectric.buildActivity(s02m05BoardDetailActivity_.class, read).setup().get();
        View head = post(mine, "Problem 1: x + 2 = 5", 1).getChildAt(0);
        // Modify opens the post editor, pre-filled with the current text.
        head.findViewById(R.id.wl_s02m05_detail_modify).performClick();
        s02m04GroupPostActivity_ edit = Robolectric.buildActivity(s02m04GroupPostActivity_.class, waitForStart(mine)).setup().get();
        // android.R.id.content is the editor's whole content view, so the lookup searches all of
        // it.
        assertEquals("Problem 1: x + 2 = 5", text(edit.findViewById(android.R.id.content), R.id.wl_s02m04_post_content));
        type(edit, R.id.wl_s02m04_post_content, "Problem 1: x + 3 = 5");
        assertTrue(shadowOf(edit).clickMenuItem(R.id.wl_topbar_ok_btn));
        waitFor(edit::isFinishing);
        head = post(mine, "Problem 1: x + 3 = 5", 1).getChildAt(0); // the open post shows the edit
        head.findViewById(R.id.wl_s02m05_detail_delete).performClick();
        // Runs the posted work so the confirm dialog is showing before its button is taken.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the post closes the post screen.
        waitFor(mine::isFinishing);
        rows(group.findViewById(R.id.wl_s02m05_list), 0); // and the open board drops the deleted post
    }

    /** Taps a row of the members tab and picks an entry of the list the app offers. */
    private static RecyclerView memberAction(s02m02GroupContainerActivity_ group, int row, int entry) throws Exception {
        // Six rows are laid out: three headers, the owner twice and the member.
        final RecyclerView rows = rows(group.findViewById(R.id.wl_s02m06_list), 6);
        rows.getChildAt(row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
        // The tapped row has become a header, with no nickname view, once the list has re-rendered
        // after the server call.
        waitFor(() -> rows.getChildAt(row).findViewById(R.id.wl_s02m06_nickname) == null);
        return rows;
    }

    @Test
    public void ownerPromotesAndRemovesAMemberAndRemovesTheGroupCode() throws Exception {
        groupWithAMember();
        s02m02GroupContainerActivity_ group = myGroup();
        selectTab(group, 2);
        // Rows: my header, me, managers header, the owner, members header, the member.
        assertEquals("이영희", text(rows(group.findViewById(R.id.wl_s02m06_list), 6).getChildAt(5), R.id.wl_s02m06_nickname));
        // Made a manager: the member row turns into the members header, the member moves up.
        assertEquals("이영희", text(memberAction(group, 5, 0).getChildAt(4), R.id.wl_s02m06_nickname));
        // Removed: row 4 becomes the members header.
        memberAction(group, 4, 1);
        String seq = WRGroup.getMyGroupList().getGroupList().get(0).getSeq();
        // Only the owner is left in the group.
        assertEquals(1, WRGroup.getGroupMember(seq, null).getUserList().size());

        // The group has a code: the code button opens it, and it can be removed there.
        tap((FloatingActionsMenu) group.findViewById(R.id.wl_s02m02_member_button), R.string.mCreateGroupCodeTxt);
        // The group already has a code, so the code button opens the existing-code screen rather
        // than the create one.
        final s02m11ExistCodeActivity_ code = Robolectric.buildActivity(s02m11ExistCodeActivity_.class, waitForStart(group)).setup().get();
        // The validity text comes from the server, so it is polled until filled.
        waitFor(() -> ((TextView) code.findViewById(R.id.codeVaildDate)).getText().toString().startsWith("이 코드는 "));
        code.findViewById(R.id.s02m11_linkremove_button).performClick();
        waitFor(code::isFinishing);
        assertEquals("초대코드가 제거되었습니다.", ShadowToast.getTextOfLatestToast());
        // The server no longer reports a code for the group.
        assertTrue(!WRGroupInvite.getListShort(seq).isCreated());
    }

    private static s02m07GroupSettingActivity_ settings(s02m02GroupContainerActivity_ group) throws Exception {
        // The setting menu item opens the settings screen.
        assertTrue(shadowOf(group).clickMenuItem(R.id.wl_s02m02_menu_setting));
        final s02m07GroupSettingActivity_ settings = Robolectric.buildActivity(s02m07GroupSettingActivity_.class, waitForStart(group)).setup().get();
        // A non-empty alarm status shows that the settings have loaded from the server.
        waitFor(() -> text(settings.findViewById(R.id.wl_s02m07_alarm), R.id.wl_s02m07_alarm_status).length() > 0);
        return settings;
    }

    @Test
    public void changeGroupAlarmsAndPropertiesThenTheMemberQuits() throws Exception {
        groupWithAMember();
        final s02m07GroupSettingActivity_ settings = settings(myGroup());
        final String seq = WRGroup.getMyGroupList().getGroupList().get(0).getSeq();
        // Post alarms start on; one tap turns them off.
        assertEquals("On", text(settings.findViewById(R.id.wl_s02m07_post), R.id.wl_s02m07_post_status));
        settings.findViewById(R.id.wl_s02m07_post).performClick();
        waitFor(() -> "Off".equals(text(settings.findViewById(R.id.wl_s02m07_post), R.id.wl_s02m07_post_status)));
        settings.findViewById(R.id.wl_s02m07_alarm).performClick();
        // Turning the main alarm off hides the detail switches.
        waitFor(() -> settings.findViewById(R.id.wl_s02m07_alarm_detail).getVisibility() == View.GONE);
        // On the server, the main and post alarms are off and the question alarm is still on.
        assertTrue(!WRGroup.getMyInfo(seq).getIsUse() && !WRGroup.getMyInfo(seq).getIsUsePost() && WRGroup.getMyInfo(seq).getIsUseQst());

        settings.findViewById(R.id.wl_s02m07_edit).performClick();
        // Edit reuses the create screen, filled with the group's current values.
        final s02m01CreateGroupActivity_ edit = Robolectric.buildActivity(s02m01CreateGroupActivity_.class, waitForStart(settings)).setup().get();
        waitFor(() -> "Weekly problems".equals(((TextView) edit.findViewById(R.id.s02m01_group_desc)).getText().toString()));
        // The name can't be changed when editing.
        assertTrue(!edit.findViewById(R.id.s02m01_group_name).isEnabled());
        type(edit, R.id.s02m01_group_desc, "Daily problems");
        type(edit, R.id.s02m01_group_tag, "algebra");
        edit.findViewById(R.id.s02m01_group_tag).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(shadowOf(edit).clickMenuItem(R.id.s02m01_submit));
        waitFor(edit::isFinishing);
        assertEquals("Daily problems", WRGroup.getMyGroupList().getGroupList().get(0).getDesc());
        // The new tag is added after the existing one.
        assertEquals(Arrays.asList("math", "algebra"), WRGroup.getMyGroupList().getGroupList().get(0).getTag());

        logIn("lee@example.com", "이영희");
        s02m02GroupContainerActivity_ group = myGroup();
        final s02m07GroupSettingActivity_ mine = settings(group);
        // The owner-only part of the settings is hidden from a member.
        assertEquals(View.GONE, mine.findViewById(R.id.wl_s02m07_owner_only).getVisibility());
        mine.findViewById(R.id.wl_s02m07_quit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(mine::isFinishing);
        // The quit result is handed back to the group screen, which then finishes.
        shadowOf(group).receiveResult(shadowOf(group).getNextStartedActivityForResult().intent, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        assertTrue(group.isFinishing());
        // The member is in no groups any more.
        assertEquals(0, WRGroup.getMyGroupList().getGroupList().size());
    }

    @Test
    public void ownerSeesTheInvitesAndHandsTheGroupOverToQuit() throws Exception {
        groupWithAMember();
        String seq = WRGroup.getMyGroupList().getGroupList().get(0).getSeq();
        // Two invite links, which the invite list shows as two rows.
        assertTrue(WRGroupInvite.createInviteLink(seq).isSuccess());
        assertTrue(WRGroupInvite.createInviteLink(seq).isSuccess());
        s02m02GroupContainerActivity_ group = myGroup();
        s02m07GroupSettingActivity_ settings = settings(group);
        settings.findViewById(R.id.wl_s02m07_invite_list).performClick();
        s02m08InviteListActivity_ invites = Robolectric.buildActivity(s02m08InviteListActivity_.class, waitForStart(settings)).setup().get();
        RecyclerView inviteRows = rows(invites.findViewById(R.id.wl_s02m08_invite_list), 2);
        // An invite row starts with the owner's nickname.
        assertTrue(text(inviteRows.getChildAt(0), R.id.wl_s02m08_invite_content).startsWith("김철수"));
        // Both invites removed, the second confirmed once the first is off the server but still listed.
        invites.removeInvite(0);
        while (WRGroupInvite.getList(seq).getLinkList().size() > 1) Thread.sleep(10);
        // Index 1 because the first invite is still listed on screen.
        invites.removeInvite(1);
        waitFor(() -> WRGroupInvite.getList(seq).getLinkList().isEmpty());
        // With both invites gone from the server, the screen's list is empty too.
        rows(invites.findViewById(R.id.wl_s02m08_invite_list), 0);

        // The owner can't simply quit: the app offers to hand the group over first.
        settings.findViewById(R.id.wl_s02m07_quit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming quit as owner brings up a second dialog, which offers to hand the group over.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final s02m07GroupQuitActivity_ quit = Robolectric.buildActivity(s02m07GroupQuitActivity_.class, waitForStart(settings)).setup().get();
        final ListView members = quit.findViewById(R.id.wl_s02m07_member_list);
        // The only candidate is the one member.
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
        assertEquals("이영희", members.getAdapter().getItem(0));
        // Picking the member asks for confirmation, and the next line confirms it.
        members.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(quit::isFinishing);
        // Handing over removes the group from the former owner's list.
        assertEquals(0, WRGroup.getMyGroupList().getGroupList().size());
        logIn("lee@example.com", "이영희");
        // The member is now the owner.
        assertEquals("owner", WRGroup.getMyInfo(seq).getLevel().name());
    }

    /**
     * Overwritten by every openGroup call; the post test pauses and resumes this controller around
     * the post screen.
     */
    private static ActivityController<s02m02GroupContainerActivity_> screen; // the group screen opened last

    /** Opens a group screen and waits for its three tabs. */
    private static s02m02GroupContainerActivity_ openGroup(Intent intent) throws Exception {
        // Keeps the controller in screen so the screen's lifecycle can be driven later.
        final s02m02GroupContainerActivity_ group = (screen = Robolectric.buildActivity(s02m02GroupContainerActivity_.class, intent).setup()).get();
        // The tabs are added after the activity starts, so this waits until all three are there.
        waitFor(() -> ((TabLayout) group.findViewById(R.id.s02m02_tab_layout)).getTabCount() == 3);
        return group;
    }
}
