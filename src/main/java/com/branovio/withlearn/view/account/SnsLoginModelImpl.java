/*
 * Binds SnsLoginModel to the login screen's views and runs its login step off the main thread.
 * create() registers the instance for view-changed notification and takes the context as the
 * owning LoginActivity. When the views are ready, onViewChanged looks up the Facebook button and
 * both click targets, wires their clicks and then calls start(), so setup always follows the view
 * lookup. onSnsLoginSuccess is moved onto BackgroundExecutor, which is why the parent queues its
 * dialog work on the main looper.
 */
package com.branovio.withlearn.view.account;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.facebook.login.widget.LoginButton;
import com.branovio.withlearn.R;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SnsLoginModelImpl extends SnsLoginModel implements OnViewChangedListener {

    private Context context;

    private SnsLoginModelImpl(Context context) {
        super();
        this.context = context;
        init();
    }

    public static SnsLoginModelImpl create(Context context) {
        return new SnsLoginModelImpl(context);
    }

    private void init() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Context rootContext = context;
        // Any other context leaves activity null, and the dialogs, toasts and navigation that use
        // it then have no activity; only a warning is logged.
        if ((rootContext instanceof LoginActivity))
            activity = ((LoginActivity) rootContext);
        else
            Log.w("s00m00LoginSnsModel_",
                    "Due to Context class " + context.getClass().getSimpleName()
                            + ", the @RootContext s00m00LoginActivity won't be populated");
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.fbLoginButton = ((LoginButton) hasViews.internalFindViewById(R.id.s00m00_facebook_login));
        View s00m00FacebookLoginV = hasViews.internalFindViewById(R.id.s00m00_facebook_login_v);
        View s00m00GoogleLogin = hasViews.internalFindViewById(R.id.s00m00_google_login);

        // Absent views are skipped. Both click targets share onViewClicked, which switches on the
        // view id.
        if (s00m00FacebookLoginV != null)
            s00m00FacebookLoginV.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    onViewClicked(v);
                }
            });
        if (s00m00GoogleLogin != null)
            s00m00GoogleLogin.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    onViewClicked(v);
                }
            });
        // start() needs the fbLoginButton assigned above and the activity set in init().
        start();
    }

    @Override
    protected void onSnsLoginSuccess() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SnsLoginModelImpl.super.onSnsLoginSuccess();
                } catch (Throwable e) {
                    // Any throwable from the task is handed to the default uncaught exception
                    // handler for the worker thread, as if nothing had caught it there.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
