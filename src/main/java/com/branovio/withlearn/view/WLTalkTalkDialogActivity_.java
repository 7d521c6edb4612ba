package com.branovio.withlearn.view;

import android.content.res.Resources;
import android.os.Bundle;

import com.branovio.withlearn.R;

/**
 * The incoming-call screen that WLGcmPushService opens: loads the dialog's message before
 * PushCallActivity's onCreate hands it to the dialog, and runs denyRequest in the background. It
 * has no injected views or extras of its own.
 */
public final class WLTalkTalkDialogActivity_ extends PushCallActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so message is set when the superclass onCreate uses it.
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void initResources(Bundle bundle_) {
        Resources resources_ = this.getResources();
        message = resources_.getString(R.string.wl_talktalk_dialog_content);
    }

    // Runs in the background.
    @Override
    void denyRequest(final String ticket) {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WLTalkTalkDialogActivity_.super.denyRequest(ticket);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }
}
