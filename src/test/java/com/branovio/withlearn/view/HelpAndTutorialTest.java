/*
 * Starts help and tutorial screens under Robolectric and checks what they show and do. The
 * tutorial test pages through the view pager and watches the dots, presses start, answers the
 * permission request, and checks that the "isFirst" preference is cleared. The help screens are
 * checked through their recycler adapters, and the notice, inquiry and help pages through the URL
 * their web view last loaded, which loadedUrl reads.
 */
package com.branovio.withlearn.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.s04.s04m01Notice;
import com.branovio.withlearn.view.s04.s04m02Inquiry;
import com.branovio.withlearn.view.s04.s04m03Help;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Job 34 (tutorial) and job 35 (notice, inquiry, help pages), from the intents their starters build. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndTutorialTest {

    /**
     * Robolectric's application context, used to build the intents and to read the "pref" shared
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tutorialPagesLeadToStartWhichMarksTheTutorialSeen() {
        // "isFirst" is set to true beforehand so the test can see the start button turn it to
        // false.
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("isFirst", true).commit();
        WLTutorialActivity_ tutorial = Robolectric.buildActivity(WLTutorialActivity_.class,
                WLTutorialActivity_.intentBuilder(context).get()).setup().get();
        // The tutorial has four pages, so the last page is index 3.
        assertEquals(4, tutorial.viewPager.getAdapter().getCount());
        // back on the first page stays; the dots hide on the last page only
        tutorial.onBackPressed();
        assertEquals(0, tutorial.viewPager.getCurrentItem());
        tutorial.viewPager.setCurrentItem(3);
        // Idling the main looper lets the page change reach the listener that shows or hides the
        // dots before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, tutorial.dotsView.getVisibility());
        tutorial.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tutorial.dotsView.getVisibility());
        tutorial.viewPager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        tutorial.findViewById(R.id.startBtn).performClick();
        // the missing permissions are asked for first; the tutorial closes once they are answered
        ShadowActivity.PermissionsRequest asked = shadowOf(tutorial).getLastRequestedPermission();
        // new int[3] holds three zeros, and 0 is PackageManager.PERMISSION_GRANTED, so this grants
        // up to three requested permissions.
        tutorial.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        assertTrue(tutorial.isFinishing());
        // The default true is passed, so false can only come from the tutorial having written it.
        assertFalse(context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("isFirst", true));
    }

    @Test
    public void helpScreensListTheirImagesAndTexts() {
        // Built from a plain Intent, while the quest help below uses its generated intent builder;
        // both should start the same way.
        WLHelpGroupActivity_ group = Robolectric.buildActivity(WLHelpGroupActivity_.class,
                new Intent(context, WLHelpGroupActivity_.class)).setup().get();
        RecyclerView list = group.findViewById(R.id.wl_help_main_recyclerview);
        // Six rows whose view types differ: position 1 is type 0 and position 2 is type 2.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(1));
        assertEquals(2, list.getAdapter().getItemViewType(2));
        // The holder for position 2 is created and bound by hand to check that its title text
        // comes from the string resource.
        RecyclerView.ViewHolder text = list.getAdapter().createViewHolder(list, 2);
        list.getAdapter().bindViewHolder(text, 2);
        assertEquals(context.getString(R.string.wl_help_group_firsttitle),
                ((TextView) text.itemView.findViewById(R.id.titleTxt)).getText().toString());

        WLHelpQuestActivity_ quest = Robolectric.buildActivity(WLHelpQuestActivity_.class,
                WLHelpQuestActivity_.intent(context).get()).setup().get();
        RecyclerView questList = quest.findViewById(R.id.wl_help_main_recyclerview);
        // The quest help lists eight rows, and its cancel button finishes the activity.
        assertEquals(8, questList.getAdapter().getItemCount());
        quest.findViewById(R.id.help_cancel).performClick();
        assertTrue(quest.isFinishing());
    }

    @Test
    public void noticeInquiryAndHelpPagesLoadTheirPages() {
        // Each page loads its own bundled asset file into the web view.
        assertEquals("file:///android_asset/notice.html", loadedUrl(s04m01Notice.class));
        assertEquals("file:///android_asset/inquiry.html", loadedUrl(s04m02Inquiry.class));
        assertEquals("file:///android_asset/help.html", loadedUrl(s04m03Help.class));
    }

    /**
     * Builds the page through onResume with a plain intent, then asks the web view's shadow for
     * the last URL it was told to load.
     */
    private String loadedUrl(Class<? extends android.app.Activity> page) {
        android.app.Activity activity = Robolectric.buildActivity(page, new Intent(context, page)).setup().get();
        WebView webView = activity.findViewById(R.id.x_app_s04_webview);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
