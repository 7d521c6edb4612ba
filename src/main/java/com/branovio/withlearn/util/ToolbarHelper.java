/*
 * Wraps an activity's toolbar to clear its built-in title, write a custom title view, choose
 * navigation icons and control the background. A static default background, where -1 means none,
 * is applied by each new helper and then blocks setBackgroundRes. Activities in the s05 view
 * package ignore that default. createFor builds the helper and returns null when the activity's
 * layout has no toolbar with the expected id.
 */
package com.branovio.withlearn.util;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.branovio.withlearn.R;

public class ToolbarHelper {
    /**
     * Shared by every helper, so it must be set before createFor for the constructor to apply it.
     */
    private static int defaultBackground = -1;
    private Context context;
    private Toolbar toolbar;
    private TextView titleText;
    private boolean skipBackground;

    public static void setDefaultBackground(int res) {
        defaultBackground = res;
    }

    public static void resetDefaultBackground() {
        defaultBackground = -1;
    }

    public static boolean hasDefaultBackground() {
        return (defaultBackground != -1);
    }

    public static ToolbarHelper createFor(BaseActivity activity) {
        ToolbarHelper wlToolbar = new ToolbarHelper(activity);
        if (!wlToolbar.hasToolbar())
            return null;
        return wlToolbar;
    }

    private ToolbarHelper(BaseActivity activity) {
        // Only the application context is kept, not the activity itself.
        this.context = activity.getApplicationContext();

        /** Find toolbar and give it an empty title */
        this.toolbar = (Toolbar) activity.findViewById(R.id.wl_actionbar);
        if (this.toolbar != null) {
            this.titleText = (TextView) toolbar.findViewById(R.id.wl_actionbar_title);
            this.toolbar.setTitle("");
            String classname = activity.getClass().getName();
            // Activities under this package prefix opt out of the default background and may set
            // their own through setBackgroundRes.
            if (classname.startsWith("com.branovio.withlearn.view.s05")) {
                skipBackground = true;
            }
            if (ToolbarHelper.defaultBackground != -1 && !skipBackground) {
                this.toolbar.setBackgroundResource(ToolbarHelper.defaultBackground);
            }
        }
    }

    private boolean hasToolbar() {
        return toolbar != null;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public Toolbar applyDefaultNavIcon() {
        return enableNavIcon(true);
    }

    public Toolbar applyNavIcon(int drawableId) {
        return setNavIcon(true, drawableId);
    }

    public Toolbar applyCloseNavIcon() {
        return setNavIcon(true, R.drawable.question_icon_block_delete);
    }

    /**
     * A false argument leaves any existing icon in place rather than removing it. The toolbar is
     * returned either way for chaining.
     */
    public Toolbar enableNavIcon(boolean visible) {
        return setNavIcon(visible, R.drawable.question_title_icon_32);
    }

    public void setTitle(int res) {
        titleText.setText(res);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleText(CharSequence title) {
        titleText.setText(title);
    }

    public void setBackgroundRes(int res) {
        // While a default background applies to this toolbar, the request is refused and only
        // logged.
        if (ToolbarHelper.defaultBackground != -1 && !skipBackground) {
            Log.e("WLToolBar", "# Already setting default overriding resource!");
        }
        else {
            toolbar.setBackgroundResource(res);
        }
    }

    private Toolbar setNavIcon(boolean visible, int drawableId) {
        if (visible)
            toolbar.setNavigationIcon(drawableId);
        return toolbar;
    }

}
