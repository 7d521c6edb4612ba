/*
 * Requires two back presses within 2000 ms to close an activity. The first press records the time
 * and shows a toast. A second press inside the window finishes the activity and cancels the toast.
 */
package com.branovio.withlearn.view.custom;

import android.app.Activity;
import android.widget.Toast;

import com.branovio.withlearn.R;

public class DoubleBackExitHelper {

    private Activity activity;

    private long lastBackPressTime = 0;
    private Toast toast;
    private String exitMessage = "";

    public DoubleBackExitHelper(Activity activity) {
        this.activity = activity;
        this.exitMessage = activity.getString(R.string.wl_system_exit_really);
    }

    public void handleBackPress() {
        // For example, a press at t = 10,000 ms shows the toast. A press at 11,500 ms is within
        // 12,000 and finishes the activity. A press at 12,500 ms would show a new toast and start
        // the window again.
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            showToast();
            return;
        }

        if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
            activity.finish();
            // toast is set here because this branch can only be reached after an earlier press ran
            // showToast, given that lastBackPressTime starts at 0.
            toast.cancel();
        }
    }

    public void showToast() {
        // Each call creates a new Toast and replaces the reference, so cancel only affects the
        // latest one.
        toast = Toast.makeText(activity, exitMessage, Toast.LENGTH_SHORT);
        toast.show();
    }

}
