/*
 * Launches the splash activity with no saved login, waits through AppStart.route until it starts
 * another activity, and checks that this is the login screen and that it builds without finishing
 * at once.
 */
package com.branovio.withlearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.branovio.withlearn.view.account.s00m00LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With no saved login, the launcher routes to the login screen, and that screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherWithoutSavedLoginOpensLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // route gives up with an AssertionError after 400 polls of 50 ms each.
        Intent next = AppStart.route(splash);
        assertEquals(s00m00LoginActivity_.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(s00m00LoginActivity_.class, next).setup().get();
        assertFalse(login.isFinishing());
    }
}
