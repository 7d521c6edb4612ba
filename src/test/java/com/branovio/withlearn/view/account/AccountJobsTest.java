/*
 * Runs the account screens (launch, login, terms, sign-up, logout) under Robolectric against a
 * local API server started fresh for each test. The screens do their network calls in the
 * background and post results to the main thread, so waitFor polls a condition while idling the
 * main looper, and waitForStart uses it to catch the next activity a screen starts. That started
 * intent is then used to build the next screen, so a flow is tested one screen at a time. Facebook
 * login goes through an extra local Graph server, reached by rerouting https URLs.
 */
package com.branovio.withlearn.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.branovio.withlearn.MainActivity_;
import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.session.PreferenceStore;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.view.main.MainContainerActivity_;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.ApiServer;
import stubserver.GraphServer;

/** Auto-login at launch, log in, sign up by email or SNS, log out: from the login screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Unlike ApiTestBase's static server, this one is per test, so accounts made in one test are
     * not seen by the next.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, and the property then points the app at it.
        server = ApiServer.start(0);
        System.setProperty("withlearn.api.base", "http://127.0.0.1:" + server.port());
        // A device id, and the push token the start gets from Play services (which can't run here).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PreferenceStore.getInstance().putString("gcm_push", "push-token");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (background tasks post their results). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked once before any sleep; then up to 800 rounds of 25 ms each,
        // about 20 seconds in all, each followed by a main-looper idle.
        boolean met = condition.call();
        for (int i = 0; i < 800 && !met; i++) {
            Thread.sleep(25);
            // Idling runs the results background tasks posted to the main thread, which is what
            // can change the condition.
            ShadowLooper.idleMainLooper();
            met = condition.call();
        }
        assertTrue("condition not met in time", met);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the poll keeps it in a one-element
     * array; a lambda can only write to such a captured object, not to a local.
     */
    public static Intent waitForStart(Activity activity) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * setText also fires the field's text watchers, which is what starts the sign-up form's live
     * checks.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private s00m00LoginActivity_ loginScreen() {
        // Built without an intent and run through onResume, as at launch.
        return Robolectric.buildActivity(s00m00LoginActivity_.class).setup().get();
    }

    private s00m01TermsActivity_ agreeToTerms(Intent intent) throws Exception {
        final s00m01TermsActivity_ terms = Robolectric.buildActivity(s00m01TermsActivity_.class, intent).setup().get();
        // The terms text loads in the background, so the checkbox is ticked only after it shows.
        waitFor(() -> ((EditText) terms.findViewById(R.id.s00m01_etxt)).length() > 0);
        ((CheckBox) terms.findViewById(R.id.s00m01_chk)).setChecked(true);
        terms.findViewById(R.id.s00m01_btn).performClick();
        return terms;
    }

    @Test
    public void emailLoginOpensMainAndAWrongPasswordIsRefused() throws Exception {
        // The account is created by a direct call, so only the login screen itself is driven by
        // the UI.
        assertTrue(WRSignup.doSignup("kim@example.com", "secret1", "김철수").isSuccess());
        s00m00LoginActivity_ login = loginScreen();

        // Empty fields are refused with a toast before any request is sent.
        login.findViewById(R.id.s00btn_connect).performClick();
        assertEquals("Please enter your email and password.", ShadowToast.getTextOfLatestToast());

        type(login, R.id.s00etxt_email, "kim@example.com");
        type(login, R.id.s00etxt_password, "wrong1");
        login.findViewById(R.id.s00btn_connect).performClick();
        // The failure toast comes from the background login, so it is waited for, and no screen
        // may have been started.
        waitFor(() -> "로그인에 실패하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.s00etxt_password, "secret1");
        login.findViewById(R.id.s00btn_connect).performClick();
        // The right password opens the main container, and the session then holds the account's
        // profile.
        assertEquals(MainContainerActivity_.class.getName(), waitForStart(login).getComponent().getClassName());
        assertEquals("김철수", Session.getInstance().getProfile().getNickName());
    }

    @Test
    public void emailSignUpGoesThroughTheTermsToMain() throws Exception {
        s00m00LoginActivity_ login = loginScreen();
        // The sign-up button goes to the terms screen first; its intent is used to build that
        // screen.
        login.findViewById(R.id.s00btn_signup).performClick();
        Intent termsIntent = waitForStart(login);

        s00m01TermsActivity_ terms = Robolectric.buildActivity(s00m01TermsActivity_.class, termsIntent).setup().get();
        waitFor(() -> ((EditText) terms.findViewById(R.id.s00m01_etxt)).length() > 0);
        // Pressing before agreeing shows a toast; idling lets it appear before it is read.
        terms.findViewById(R.id.s00m01_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please agree to the terms first.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) terms.findViewById(R.id.s00m01_chk)).setChecked(true);
        terms.findViewById(R.id.s00m01_btn).performClick();
        // After agreeing, the terms screen starts the sign-up form with the intent used below.
        Intent signupIntent = waitForStart(terms);

        final s00m02SignupActivity_ signup = Robolectric.buildActivity(s00m02SignupActivity_.class, signupIntent).setup().get();
        type(signup, R.id.s00m02_etxt_email, "lee@example.com");
        type(signup, R.id.s00m02_etxt_pass, "secret1");
        type(signup, R.id.s00m02_etxt_passre, "secret1");
        type(signup, R.id.s00m02_etxt_nick, "이영희");
        // The e-mail and nickname checks run in the background and tick their boxes when they
        // pass, so sign-up is pressed only after both are ticked.
        waitFor(() -> ((CheckBox) signup.findViewById(R.id.s00_m02_email)).isChecked()
                && ((CheckBox) signup.findViewById(R.id.s00_m02_name)).isChecked());
        signup.findViewById(R.id.s00m02_btn_signup).performClick();
        assertEquals(MainContainerActivity_.class.getName(), waitForStart(signup).getComponent().getClassName());
        assertEquals("이영희", Session.getInstance().getProfile().getNickName());
    }

    @Test
    public void signUpFormFlagsATakenEmailAndAShortPassword() throws Exception {
        // The result is not checked here; the call only has to make the e-mail taken.
        WRSignup.doSignup("park@example.com", "secret1", "박민수");
        final s00m02SignupActivity_ signup = Robolectric.buildActivity(s00m02SignupActivity_.class).setup().get();
        type(signup, R.id.s00m02_etxt_email, "park@example.com");
        // "abc" has 3 characters, fewer than the 6 the password message asks for.
        type(signup, R.id.s00m02_etxt_pass, "abc");
        final TextView emailError = signup.findViewById(R.id.s00m02_check_email);
        // The duplicate check answers from the server in the background, so its message is waited
        // for, and the e-mail box then stays unticked.
        waitFor(() -> "This email address is already registered.".equals(emailError.getText().toString()));
        assertFalse(((CheckBox) signup.findViewById(R.id.s00_m02_email)).isChecked());
        assertEquals("6글자 이상이어야 합니다.", ((TextView) signup.findViewById(R.id.s00m02_textview_password)).getText().toString());
    }

    @Test
    public void signUpFormAcceptsAHyphenatedEmailAndALatinNickname() throws Exception {
        final s00m02SignupActivity_ signup = Robolectric.buildActivity(s00m02SignupActivity_.class).setup().get();
        // Hyphens in both the name and the domain part of the e-mail are accepted, as is a Latin
        // nickname; both boxes must end up ticked.
        type(signup, R.id.s00m02_etxt_email, "mi-rae@my-school.kr");
        type(signup, R.id.s00m02_etxt_nick, "Mirae");
        waitFor(() -> ((CheckBox) signup.findViewById(R.id.s00_m02_email)).isChecked()
                && ((CheckBox) signup.findViewById(R.id.s00_m02_name)).isChecked());
    }

    @Test
    public void googleAccountSignsUpOnFirstUseThenLogsInStraightAway() throws Exception {
        // What the Google sign-in screen hands back: the account and a success status.
        Intent account = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zab("{\"id\":\"g-4711\",\"displayName\":\"최구글\","
                        + "\"expirationTime\":9999999999,\"obfuscatedIdentifier\":\"g-4711\",\"grantedScopes\":[]}"))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);

        s00m00LoginActivity_ login = loginScreen();
        login.findViewById(R.id.s00m00_google_login).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // The Google sign-in screen is started for a result with request code 2000.
        assertEquals(2000, signIn.requestCode);
        // Starting for a result is also recorded as a plain start; draining it here makes the
        // later waitForStart see only the terms screen.
        shadowOf(login).getNextStartedActivity();
        // Hands the account back as the sign-in screen would, which the login screen's
        // onActivityResult then handles.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, account);
        Intent termsIntent = waitForStart(login);
        // An account the server doesn't know leads to the terms screen marked as a Google sign-up,
        // and the progress dialog has been closed.
        assertEquals("google", termsIntent.getStringExtra("snsType"));
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        s00m01TermsActivity_ terms = agreeToTerms(termsIntent);
        assertEquals(MainContainerActivity_.class.getName(), waitForStart(terms).getComponent().getClassName());
        assertEquals("최구글", Session.getInstance().getProfile().getNickName());
        // The new session is marked as an SNS login.
        assertTrue(Session.getInstance().isSnsLogin());

        s00m00LoginActivity_ again = loginScreen();
        again.findViewById(R.id.s00m00_google_login).performClick();
        // The second time, the sign-in intent itself is answered, and the known account goes
        // straight to the main container without the terms screen.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, account);
        assertEquals(MainContainerActivity_.class.getName(), waitForStart(again).getComponent().getClassName());
    }

    /** The host's part: the Facebook SDK's https requests go to the Graph stand-in (the factory is set once per JVM). */
    private static void routeHttpsTo(GraphServer graph) {
        // URL.setURLStreamHandlerFactory may be set only once per JVM, and a second call throws an
        // Error, so the port property marks that it is already set.
        if (System.getProperty("withlearn.test.graph.port") == null) {
            // Returning null for other protocols keeps the JDK's own handlers for them, http
            // included.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    // The port is read on each connection, so a later test's Graph server on a new
                    // port is still reached; the path and query are kept and the scheme becomes
                    // http on loopback.
                    URLConnection c = new URL("http", "127.0.0.1", Integer.getInteger("withlearn.test.graph.port"), u.getFile()).openConnection();
                    c.setDoOutput(true); // the SDK streams chunked, which the JDK refuses for a GET
                    return c;
                }
            });
        }
        System.setProperty("withlearn.test.graph.port", String.valueOf(graph.port()));
    }

    /** Taps Facebook and answers for the SDK's own login screen as it does on a login: a token for that user. */
    private static void facebookLogin(Activity login, String token, String userId) throws Exception {
        login.findViewById(R.id.s00m00_facebook_login_v).performClick();
        ShadowActivity.IntentForResult fb = shadowOf(login).getNextStartedActivityForResult();
        // The SDK starts its login screen for a result with this request code; the plain start it
        // also records is drained next.
        assertEquals(64206, fb.requestCode);
        shadowOf(login).getNextStartedActivity();
        // The SDK's own login request is taken from the intent so the result can be built for that
        // same request.
        Parcelable request = fb.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken access = new AccessToken(token, FacebookSdk.getApplicationId(), userId, Arrays.asList("email", "public_profile"),
                null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        // The factory that builds the SDK's result is not public, so it is found by name and made
        // accessible through reflection.
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        // The result goes back under the key the SDK reads, as its login screen would return it.
        shadowOf(login).receiveResult(fb.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, access)));
    }

    @Test
    public void facebookAccountSignsUpOnFirstUseThenLogsInStraightAwayAndAnUnknownTokenIsRefused() throws Exception {
        GraphServer graph = GraphServer.start(0);
        routeHttpsTo(graph);
        // Only fb-token-1 is known to the Graph server, for user id 100027551234.
        graph.addAccount("fb-token-1", "100027551234", "한페북", "han@example.com");
        try {
            s00m00LoginActivity_ login = loginScreen();
            // The unknown token is tried first, on the same screen; the first start seen
            // afterwards is the terms screen for the known token, so the unknown one started
            // nothing.
            facebookLogin(login, "fb-token-9", "100000000000009");
            facebookLogin(login, "fb-token-1", "100027551234");
            Intent termsIntent = waitForStart(login);
            assertEquals("facebook", termsIntent.getStringExtra("snsType"));
            // The terms intent carries the Facebook user id as the SNS user key, which ties the
            // new account to it.
            assertEquals("100027551234", termsIntent.getStringExtra("snsUserKey"));
            s00m01TermsActivity_ terms = agreeToTerms(termsIntent);
            assertEquals(MainContainerActivity_.class.getName(), waitForStart(terms).getComponent().getClassName());
            assertEquals("한페북", Session.getInstance().getProfile().getNickName());

            // After logging out, the same token on a fresh login screen goes straight to the main
            // container.
            Session.getInstance().logout();
            s00m00LoginActivity_ again = loginScreen();
            facebookLogin(again, "fb-token-1", "100027551234");
            assertEquals(MainContainerActivity_.class.getName(), waitForStart(again).getComponent().getClassName());
            assertEquals("한페북", Session.getInstance().getProfile().getNickName());
            // The first login screen has started nothing more, which confirms the unknown token
            // was refused.
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            // Stopped in finally so a failed assertion doesn't leave its port in use; the https
            // routing stays set for the JVM.
            graph.stop();
        }
    }

    @Test
    public void savedCredentialsSkipTheLoginScreenAtLaunch() throws Exception {
        WRSignup.doSignup("jung@example.com", "secret1", "정우성");
        s00m00LoginActivity_ login = loginScreen();
        type(login, R.id.s00etxt_email, "jung@example.com");
        type(login, R.id.s00etxt_password, "secret1");
        ((CheckBox) login.findViewById(R.id.s00cbox_autologin)).setChecked(true);
        login.findViewById(R.id.s00btn_connect).performClick();
        waitForStart(login);

        // The launch activity logs in with the stored credentials and opens the main container
        // without showing the login screen.
        MainActivity_ launch = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertEquals(MainContainerActivity_.class.getName(), waitForStart(launch).getComponent().getClassName());
        assertEquals("정우성", Session.getInstance().getProfile().getNickName());

        Session.getInstance().logout();
        // After logout, the same launch goes to the login screen instead.
        MainActivity_ again = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertEquals(s00m00LoginActivity_.class.getName(), waitForStart(again).getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionAndAutoLogin() {
        WRSignup.doSignup("choi@example.com", "secret1", "최수진");
        assertTrue(Session.getInstance().loginWithCredentials(true, "choi@example.com", "secret1"));
        // Logout reports success, clears the cookies and turns auto-login off, so a later
        // autoLogin call fails.
        assertTrue(Session.getInstance().logout());
        assertFalse(Session.getInstance().hasCookies());
        assertFalse(Session.getInstance().autoLogin());
    }
}
