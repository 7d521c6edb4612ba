/*
 * Connects the email signup form to EmailSignupActivity. Inflating the signup layout after the
 * base onCreate binds four inputs, four error labels, four status checkboxes and the submit
 * button, then initViews runs. Submitting and the email and nickname duplicate checks run as
 * background tasks. Their outcomes (validation errors, duplicate results and the login result) are
 * brought back to the main thread, where the base methods can touch the views safely.
 */
package com.branovio.withlearn.view.account;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.branovio.withlearn.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class s00m02SignupActivity_
    extends EmailSignupActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier fired by each setContentView overload so the fields rebind to the
     * current layout.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(binder);
        // Must run while binder is current so that the listener registration attaches to it.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier once the base onCreate has finished.
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
        // Setting the layout here fires onViewChanged; until then every view field is null.
        setContentView(R.layout.view_s00m02_signup);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    @Override
    public void onViewChanged(HasViews finder) {
        emailInput = ((EditText) finder.internalFindViewById(R.id.s00m02_etxt_email));
        passwordInput = ((EditText) finder.internalFindViewById(R.id.s00m02_etxt_pass));
        passwordConfirmInput = ((EditText) finder.internalFindViewById(R.id.s00m02_etxt_passre));
        nicknameInput = ((EditText) finder.internalFindViewById(R.id.s00m02_etxt_nick));
        emailError = ((TextView) finder.internalFindViewById(R.id.s00m02_check_email));
        passwordError = ((TextView) finder.internalFindViewById(R.id.s00m02_textview_password));
        passwordConfirmError = ((TextView) finder.internalFindViewById(R.id.s00m02_textview_repassword));
        nicknameError = ((TextView) finder.internalFindViewById(R.id.s00m02_check_nick));
        emailCheck = ((CheckBox) finder.internalFindViewById(R.id.s00_m02_email));
        nicknameCheck = ((CheckBox) finder.internalFindViewById(R.id.s00_m02_name));
        passwordCheck = ((CheckBox) finder.internalFindViewById(R.id.s00_m02_pw));
        passwordConfirmCheck = ((CheckBox) finder.internalFindViewById(R.id.s00_m02_repw));
        View submitButton = finder.internalFindViewById(R.id.s00m02_btn_signup);
        // A layout without the submit button leaves it without a listener instead of throwing.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Goes through the onSubmit override below, so the base submit logic runs on a
                    // background task rather than on the click thread.
                    onSubmit();
                }

            });
        }
        // Runs only after all twelve view fields are bound.
        initViews();
    }

    @Override
    protected void showValidationErrors() {
        // Always posted, even when already on the main thread, so the errors appear after the
        // current call returns. This also lets the background submit update the labels.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                s00m02SignupActivity_.super.showValidationErrors();
            }

        }, 0);
    }

    @Override
    protected void onEmailDuplicateResult(final boolean duplicate) {
        // Posted so a result coming from a background check can update the email views. The flag
        // is final so the runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                s00m02SignupActivity_.super.onEmailDuplicateResult(duplicate);
            }

        }, 0);
    }

    @Override
    protected void onNicknameDuplicateResult(final boolean duplicate) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                s00m02SignupActivity_.super.onNicknameDuplicateResult(duplicate);
            }

        }, 0);
    }

    @Override
    void onLoginResult(final boolean loginSuccess) {
        // Run on the UI thread, directly if already there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // On the main thread the base handler runs inline. Otherwise it is posted and runs
            // after earlier posted UI tasks.
            super.onLoginResult(loginSuccess);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                s00m02SignupActivity_.super.onLoginResult(loginSuccess);
            }

        }, 0);
    }

    @Override
    protected void onSubmit() {
        // The base submit runs off the main thread and this returns at once. Any view work inside
        // it must go through the posted methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    s00m02SignupActivity_.super.onSubmit();
                } catch (Throwable exception) {
                    // Exceptions go to the default uncaught-exception handler instead of vanishing
                    // in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    protected void checkEmailDuplicate(final java.lang.String email) {
        // Each duplicate check runs as its own background task. Its answer can reach the UI safely
        // only through a main-thread method such as onEmailDuplicateResult.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    s00m02SignupActivity_.super.checkEmailDuplicate(email);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    protected void checkNicknameDuplicate(final java.lang.String nickname) {
        // Same pattern for nicknames, paired with onNicknameDuplicateResult for the UI update.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    s00m02SignupActivity_.super.checkNicknameDuplicate(nickname);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

}
