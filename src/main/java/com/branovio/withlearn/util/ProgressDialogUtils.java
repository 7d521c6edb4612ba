/*
 * Keeps a single loading dialog in a static field shared across the app. show creates it on first
 * use with the given activity and shows it if it is hidden. dismiss cancels it and clears the
 * field, so the next show builds a new dialog for the current activity. Errors in either call are
 * printed and not rethrown.
 */
package com.branovio.withlearn.util;

import android.app.Activity;

import com.branovio.withlearn.view.custom.LoadingDialog;

public class ProgressDialogUtils {

    private static LoadingDialog dialog;

    public static void show(Activity context, boolean show) {
        try {
            if (dialog == null) {
                dialog = new LoadingDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            }

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismiss() {
        try {
            if (dialog != null)
                dialog.cancel();
            dialog = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
