/*
 * Connects the terms-agreement step of SNS signup to SnsSignupActivity. Before the base onCreate
 * it registers for view changes and copies the SNS type, user key, image path and nickname from
 * the intent extras into fields. After that, inflating the agreement layout binds the agreement
 * text field, the agree checkbox and the next button, then initActivity runs. Loading the
 * agreement, the SNS sign-in step and registration run as background tasks, and showing the
 * agreement is posted to the main thread. The Builder writes the same four extras, so the keys in
 * its setters and in readSnsExtras must stay identical.
 */
package com.branovio.withlearn.view.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public final class s00m01TermsActivity_
    extends SnsSignupActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that every setContentView overload fires.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(binder);
        // Runs while binder is current, so the listener registration goes to it. The SNS fields
        // are filled from the extras before the base onCreate runs.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the previous notifier so later registrations do not attach to this screen.
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
        // Sets the agreement layout after the base onCreate; this fires onViewChanged and then
        // initActivity.
        setContentView(R.layout.view_s00m01_agreement);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readSnsExtras();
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
        agreementView = ((EditText) finder.internalFindViewById(R.id.s00m01_etxt));
        agreeCheckbox = ((CheckBox) finder.internalFindViewById(R.id.s00m01_chk));
        View nextButton = finder.internalFindViewById(R.id.s00m01_btn);
        // If the layout lacks the button, it simply gets no listener instead of throwing.
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNextClicked();
                }

            });
        }
        // Called after all the views are bound.
        initActivity();
    }

    private void readSnsExtras() {
        // An intent with no extras gives null here, so all four fields keep their earlier values.
        Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            // Each key is read only if present, so an absent key never overwrites a value already
            // held. A key that is present but holds null does set the field to null.
            if (args_.containsKey("snsType")) {
                snsType = args_.getString("snsType");
            }
            if (args_.containsKey("snsUserKey")) {
                snsKey = args_.getString("snsUserKey");
            }
            if (args_.containsKey("snsUserImagePath")) {
                imagePath = args_.getString("snsUserImagePath");
            }
            if (args_.containsKey("snsNickname")) {
                nickname = args_.getString("snsNickname");
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reading after setIntent updates the SNS fields from the new intent. Keys missing from
        // the new intent keep the old values.
        super.setIntent(intent);
        readSnsExtras();
    }

    @Override
    protected void showAgreement(final java.lang.String source) {
        // Always posted, even from the main thread, so the base method runs later and never
        // inline. Callers cannot rely on the agreement being shown when this returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                s00m01TermsActivity_.super.showAgreement(source);
            }

        }, 0);
    }

    @Override
    protected void loadAgreement() {
        // Runs the base loading on a background task and returns at once. Because that body runs
        // off the main thread, any text it produces must reach the views through a main-thread
        // call such as showAgreement.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    s00m01TermsActivity_.super.loadAgreement();
                } catch (Throwable exception) {
                    // Exceptions are passed to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    protected void onSnsSignedIn() {
        // The call returns immediately while the base sign-in handling runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    s00m01TermsActivity_.super.onSnsSignedIn();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void registerSns() {
        // Registration follows the same pattern. Callers get no completion signal from this method
        // itself.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    s00m01TermsActivity_.super.registerSns();
                } catch (Throwable exception) {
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
            super(context, s00m01TermsActivity_.class);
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

        public Builder setSnsType(String snsType) {
            // This key must match the one readSnsExtras checks. A mismatch would leave snsType
            // unset without any error; the same holds for the three setters below.
            return super.extra("snsType", snsType);
        }

        public Builder setSnsUserKey(String snsUserKey) {
            return super.extra("snsUserKey", snsUserKey);
        }

        public Builder setSnsUserImagePath(String snsUserImagePath) {
            return super.extra("snsUserImagePath", snsUserImagePath);
        }

        public Builder setSnsNickname(String snsNickname) {
            return super.extra("snsNickname", snsNickname);
        }

    }

}
