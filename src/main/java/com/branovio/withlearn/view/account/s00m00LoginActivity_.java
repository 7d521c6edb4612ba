/*
 * Connects the login screen to LoginActivity. During onCreate it swaps in its own view notifier,
 * registers itself with it and creates the SNS login model. After the base onCreate it inflates
 * the login layout, which triggers onViewChanged. That binds the email, password and auto-login
 * fields and the connect and signup buttons, then initViews runs. Credential login runs as a
 * background task, while the login result and the move to the main screen are brought back to the
 * main thread.
 */
package com.branovio.withlearn.view.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.branovio.withlearn.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class s00m00LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance. Each setContentView overload fires it, so onViewChanged
     * rebinds the fields to whatever layout is now shown.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Register this activity with its own notifier while the base class is created.
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(binder);
        // Must run while binder is the current notifier, because registering the listener attaches
        // it to the current one. snsModel is also assigned before the base onCreate runs.
        initPreferences(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations from landing in this
        // activity's binder.
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
        // The layout is set only after the base onCreate, so the view fields are still null during
        // it. This call fires onViewChanged.
        setContentView(R.layout.view_s00m00_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current layout, which is why the buttons are
        // null-checked below.
        return findViewById(id);
    }

    private void initPreferences(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        snsModel = SnsLoginModelImpl.create(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        binder.notifyViewChanged(this);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        emailInput = ((EditText) finder.internalFindViewById(R.id.s00etxt_email));
        passwordInput = ((EditText) finder.internalFindViewById(R.id.s00etxt_password));
        autoLoginCheck = ((CheckBox) finder.internalFindViewById(R.id.s00cbox_autologin));
        View connectView = finder.internalFindViewById(R.id.s00btn_connect);
        View signupView = finder.internalFindViewById(R.id.s00btn_signup);
        // A layout without this button leaves it without a listener instead of throwing.
        if (connectView!= null) {
            connectView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    attemptLogin();
                }

            });
        }
        if (signupView!= null) {
            signupView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openTerms();
                }

            });
        }
        // Runs last so that initViews sees every field already bound.
        initViews();
    }

    @Override
    void onLoginResult(final boolean loginSuccess) {
        // Run on the UI thread, directly if already there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // On the main thread the base handler runs inline and synchronously. From any other
            // thread, for example the login task, it is posted and runs later.
            super.onLoginResult(loginSuccess);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                s00m00LoginActivity_.super.onLoginResult(loginSuccess);
            }

        }, 0);
    }

    @Override
    public void goToMain() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.goToMain();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                s00m00LoginActivity_.super.goToMain();
            }

        }, 0);
    }

    @Override
    void loginWithCredentials(final java.lang.String email, final java.lang.String password, final boolean remember) {
        // Called from the click path, so the base work runs off the main thread and this override
        // returns before that work is done. Nothing in it may touch views except through
        // main-thread wrappers such as onLoginResult and goToMain.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    s00m00LoginActivity_.super.loginWithCredentials(email, password, remember);
                } catch (Throwable exception) {
                    // Any exception is handed to the default uncaught-exception handler rather
                    // than disappearing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    public static class Builder
        extends ActivityIntentBuilder<Builder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public Builder(Context context) {
            super(context, s00m00LoginActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
