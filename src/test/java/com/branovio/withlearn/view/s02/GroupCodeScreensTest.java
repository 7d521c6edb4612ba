package com.branovio.withlearn.view.s02;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.s02m11ExistCodeActivity_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Group code screens, started from the intents their starters build. */
@RunWith(RobolectricTestRunner.class)
// The app's own start (Facebook SDK) is set up by the start issue; this screen needs none of it.
@Config(application = android.app.Application.class)
public class GroupCodeScreensTest {

    @BeforeClass
    public static void noServer() {
        // A closed loopback port: the validity lookup fails and the screen keeps what it shows.
        System.setProperty("withlearn.api.base", "http://127.0.0.1:1");
    }

    @Test
    public void existingCodeIsShownSpacedAndUpperCase() {
        // As GroupInviteCreateActivity.showInviteCode starts it.
        Intent intent = s02m11ExistCodeActivity_.builder(RuntimeEnvironment.getApplication())
                .inviteCode("ab12").groupSeq("7").get();
        s02m11ExistCodeActivity_ activity = Robolectric.buildActivity(s02m11ExistCodeActivity_.class, intent).setup().get();

        assertEquals("A B 1 2 ", ((TextView) activity.findViewById(R.id.codeText)).getText().toString());
        assertEquals("Group code", ((TextView) activity.findViewById(R.id.wl_actionbar_title)).getText().toString());
    }
}
