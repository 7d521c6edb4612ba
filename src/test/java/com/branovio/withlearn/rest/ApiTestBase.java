package com.branovio.withlearn.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.branovio.withlearn.rest.api.WRFileVault;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.session.PreferenceStore;
import com.branovio.withlearn.session.Session;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubserver.ApiServer;

/** Starts the server stand-in, points the app at it and signs users up and in through the app's own calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {
    protected static ApiServer server;
    private static int users;
    protected static final String PASSWORD = "pw1234";

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start(0);
        System.setProperty("withlearn.api.base", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("withlearn.api.base");
    }

    /** The device id and push token the app stores before any log-in (log-in sends both). */
    @Before
    public void deviceIds() {
        PreferenceStore.getInstance().putString("dev_id", "test-device");
        PreferenceStore.getInstance().putString("gcm_push", "test-push-token");
    }

    /** Signs a new user up by e-mail and logs it in as the login screen does; returns its e-mail. */
    protected static String newUser() {
        String email = "user" + (++users) + "@test.example";
        assertTrue(WRSignup.doSignup(email, PASSWORD, "김철수" + users).isSuccess());
        logIn(email);
        return email;
    }

    protected static void logIn(String email) {
        assertTrue(Session.getInstance().loginWithCredentials(true, email, PASSWORD));
    }

    protected static String me() {
        return Session.getInstance().getUserSeq();
    }

    protected static File file(String name, String content) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    /** Reads a stored file back through /api/file/<key> as the app's image loader does. */
    protected static void assertServed(String key, String content) throws IOException {
        File back = WRFileVault.getFile(RuntimeEnvironment.getApplication(), key);
        assertNotNull(key, back);
        assertArrayEquals(content.getBytes("UTF-8"), Files.readAllBytes(back.toPath()));
    }
}
