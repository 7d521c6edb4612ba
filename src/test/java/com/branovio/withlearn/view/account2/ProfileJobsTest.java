/*
 * Exercises the edit-profile screen and the screens it starts, against a local ApiServer the app
 * is pointed at before each test. Setup signs up and logs in one user. Each test opens the profile
 * screen, waits for the nickname to load, clicks a row, builds the started activity from the
 * intent the profile screen started, drives it, then checks the change on the server through
 * WRUser or Session. The last test creates a second user and views their profile from the first
 * user's session.
 */
package com.branovio.withlearn.view.account2;

import static com.branovio.withlearn.view.account.AccountJobsTest.type;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitFor;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.rest.api.WRUser;
import com.branovio.withlearn.session.PreferenceStore;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.view.account.s00m00LoginActivity_;
import com.branovio.withlearn.view.user.WVUserProfileSection_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

/** My profile (photo, status, password, title), withdrawal and another user's profile, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * A fresh server per test, started in setup and stopped after, so no account or title carries
     * over.
     */
    private ApiServer server;

    @Before
    public void signUpAndLogIn() throws Exception {
        // Port 0 is passed and the bound port read back with port() to build the base address.
        server = ApiServer.start(0);
        // Set before signup, the first REST call of each test.
        System.setProperty("withlearn.api.base", "http://127.0.0.1:" + server.port());
        // A fixed device id and push token are put in place before signup and login run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PreferenceStore.getInstance().putString("gcm_push", "push-token");
        WRSignup.doSignup("han@example.com", "secret1", "한지민");
        // Asserting the login makes setup fail here rather than later inside a screen.
        assertTrue(Session.getInstance().loginWithCredentials(false, "han@example.com", "secret1"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The nickname arrives from the server asynchronously, so waiting for it means the profile is
     * loaded before any row is clicked.
     */
    private s05m05EditProfileActivity_ myProfile() throws Exception {
        // As MoreFragment.openEditProfile starts it.
        final s05m05EditProfileActivity_ profile = Robolectric.buildActivity(s05m05EditProfileActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), s05m05EditProfileActivity_.class)).setup().get();
        waitFor(() -> "한지민".equals(((TextView) profile.findViewById(R.id.s05m05_nickname)).getText().toString()));
        return profile;
    }

    @Test
    public void statusPasswordAndTitleAreChangedFromMyProfile() throws Exception {
        s05m05EditProfileActivity_ profile = myProfile();
        // A new account starts with the title Newcomer; the title step later changes it.
        assertEquals("Newcomer", ((TextView) profile.findViewById(R.id.s05m05_callname)).getText().toString());

        profile.findViewById(R.id.s05m05_state_layout).performClick();
        // waitForStart hands back the intent the profile screen started; building the change
        // screen from it follows the navigation.
        final s05m09ChangeStateActivity_ state = Robolectric.buildActivity(s05m09ChangeStateActivity_.class, waitForStart(profile)).setup().get();
        type(state, R.id.wl_s05m09_text_state, "Studying maths");
        // A RoboMenuItem with the menu id stands for pressing the save action.
        state.onOptionsItemSelected(new RoboMenuItem(R.id.wl_s05m09_menu));
        // The screen finishes once the change is saved, and only then is the profile fetched again
        // from the server.
        waitFor(state::isFinishing);
        assertEquals("Studying maths", WRUser.getProfile().getUserState());

        profile.findViewById(R.id.s05m05_password_layout).performClick();
        final s05m10ChangePasswordActivity_ password = Robolectric.buildActivity(s05m10ChangePasswordActivity_.class, waitForStart(profile)).setup().get();
        // One OK item is reused for all three presses.
        MenuItem ok = new RoboMenuItem(R.id.wl_topbar_ok_btn);
        type(password, R.id.wl_s05m10_text_nowpass, "secret1");
        // Three characters fails the six-character minimum; the screen shows a toast and stays
        // open.
        type(password, R.id.wl_s05m10_text_changepass, "abc");
        password.onOptionsItemSelected(ok);
        assertEquals("The new password needs 6 or more characters.", ShadowToast.getTextOfLatestToast());
        type(password, R.id.wl_s05m10_text_changepass, "secret2");
        // A confirmation differing from the new password is refused next.
        type(password, R.id.wl_s05m10_text_checkchangepass, "secret3");
        password.onOptionsItemSelected(ok);
        assertEquals("The new passwords do not match.", ShadowToast.getTextOfLatestToast());
        type(password, R.id.wl_s05m10_text_checkchangepass, "secret2");
        // With both fields equal to a six-character password the change goes through.
        password.onOptionsItemSelected(ok);
        waitFor(password::isFinishing);
        // The old password now fails and the new one works, so the change reached the server; the
        // session ends logged in with the new password.
        assertFalse(Session.getInstance().loginWithCredentials(false, "han@example.com", "secret1"));
        assertTrue(Session.getInstance().loginWithCredentials(false, "han@example.com", "secret2"));

        // The title is granted straight in the server's store, so the list shows two entries.
        server.store().grantTitle(Session.getInstance().getUserSeq(), "Quiz master");
        profile.findViewById(R.id.s05m05_layout_callname).performClick();
        final s05m08TitleListActivity_ titles = Robolectric.buildActivity(s05m08TitleListActivity_.class, waitForStart(profile)).setup().get();
        final ListView list = titles.findViewById(R.id.tiltle_listView);
        waitFor(() -> list.getCount() == 2);
        // The list order isn't assumed: the granted title's position is looked up first.
        int pick = "Quiz master".equals(list.getItemAtPosition(0)) ? 0 : 1;
        list.performItemClick(null, pick, pick);
        waitFor(titles::isFinishing);
        assertEquals("Quiz master", WRUser.getProfile().getUserTitle());
    }

    /**
     * Package-private so QuestCreateJobsTest can reuse it. Writes a blank 40 by 30 PNG; later
     * checks read the width back, 40 for an untouched image and 30 for a cropped one.
     */
    static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aPhotoTakenWithTheCameraIsCroppedAndBecomesTheAvatar() throws Exception {
        s05m05EditProfileActivity_ profile = myProfile();
        profile.findViewById(R.id.s05m05_profile_camera).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Choosing the first dialog item starts the camera for a result; its EXTRA_OUTPUT uri says
        // where the photo must go.
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).getNextStartedActivity();
        // The camera app writes the photo where the app asked it to.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written into the cache's withlearn directory, named after the uri's last
        // path segment.
        picture(new File(new File(profile.getCacheDir(), "withlearn"), output.getLastPathSegment()));
        // A camera that wrote to EXTRA_OUTPUT returns no data intent, so null is passed.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The camera result leads straight to the cropper, started with the library's request
        // code.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // The crop activity is only created; whatever result it has set by then is fed back to the
        // profile screen unchanged.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get());
        shadowOf(profile).receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
        // The upload has finished once the profile has a non-empty image key.
        waitFor(() -> !WRUser.getProfile().getProfileId().getImageKey().isEmpty());
    }

    @Test
    public void withdrawalNeedsThePasswordThenEndsTheAccount() throws Exception {
        s05m05EditProfileActivity_ profile = myProfile();
        profile.findViewById(R.id.s05m05_memberout_layout).performClick();
        final s05m05SNSMemberOutActivity_ withdraw = Robolectric.buildActivity(s05m05SNSMemberOutActivity_.class, waitForStart(profile)).setup().get();
        MenuItem confirm = new RoboMenuItem(R.id.wl_s05m05_memberout_menu);

        type(withdraw, R.id.wl_s05m05_memberout_text, "wrong1");
        withdraw.onOptionsItemSelected(confirm);
        // The toast for a wrong password appears only after the server answers, hence the wait.
        waitFor(() -> "Please check the password.".equals(ShadowToast.getTextOfLatestToast()));

        type(withdraw, R.id.wl_s05m05_memberout_text, "secret1");
        withdraw.onOptionsItemSelected(confirm);
        // The right password starts the login screen with CLEAR_TASK, so no screen of the removed
        // account stays behind it.
        Intent login = waitForStart(withdraw);
        assertEquals(s00m00LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The account no longer accepts its password.
        assertFalse(Session.getInstance().loginWithCredentials(false, "han@example.com", "secret1"));
    }

    @Test
    public void anotherUsersProfileOpensFromTheirNameRow() throws Exception {
        WRSignup.doSignup("yoon@example.com", "secret1", "윤서연");
        assertTrue(Session.getInstance().loginWithCredentials(false, "yoon@example.com", "secret1"));
        // The second user's sequence is read while logged in as them; their status text and photo
        // are set in the same session.
        String other = Session.getInstance().getUserSeq();
        WRUser.setStatTxt("Hello there");
        WRUser.setProfileImg(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "yoon.png")));
        // Logging back in as the first user makes the second user's profile someone else's.
        assertTrue(Session.getInstance().loginWithCredentials(false, "han@example.com", "secret1"));

        s05m05EditProfileActivity_ host = myProfile();
        // The row is built in code rather than inflated, so onFinishInflate is called by hand
        // before the user id is set.
        WVUserProfileSection_ row = new WVUserProfileSection_(host);
        row.onFinishInflate();
        row.setUserId(other);
        row.findViewById(R.id.wl_user_profile_layout).performClick();
        Intent intent = waitForStart(host);
        // The started intent must carry a type extra of 1001; 0 is read if it is missing.
        assertEquals(1001, intent.getIntExtra("type", 0));

        // The other user's profile shows their nickname, status text and the default title
        // Newcomer.
        final s05m04ProfileActivity_ profile = Robolectric.buildActivity(s05m04ProfileActivity_.class, intent).setup().get();
        waitFor(() -> "윤서연".equals(((TextView) profile.findViewById(R.id.s05m04_nickname)).getText().toString()));
        assertEquals("Hello there", ((TextView) profile.findViewById(R.id.s05m04_statemsg)).getText().toString());
        assertEquals("Newcomer", ((TextView) profile.findViewById(R.id.s05m04_callname)).getText().toString());

        // Tapping the photo opens the big image screen, which has loaded once its ImageView holds
        // a drawable.
        profile.findViewById(R.id.imageView3).performClick();
        final s05m14BigImageActivity_ big = Robolectric.buildActivity(s05m14BigImageActivity_.class, waitForStart(profile)).setup().get();
        waitFor(() -> ((ImageView) big.findViewById(R.id.bigImage)).getDrawable() != null);
    }
}
