/*
 * Colours the status bar of an Activity's window, or of the Activity that hosts a Fragment. All
 * three public methods end in the Activity overload, which sets the window flags first and then
 * the colour.
 */
package com.branovio.withlearn.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

/**
 * Paints the system status bar of a screen in the colour of its section.
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status bar would let content show through, so that flag is cleared before
        // the window is told to draw the bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColor(Fragment fragment, int color) {
        // requireActivity throws if the fragment is not attached, so null is never passed on.
        setStatusBarColor(fragment.requireActivity(), color);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }
}
