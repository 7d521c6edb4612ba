/*
 * Activity for creating a group invite code, layered on GroupInviteCreateActivity with
 * AndroidAnnotations wiring. onCreate runs initialize, which registers this activity as a view
 * listener, loads title and reads the target group id from the intent. It then calls the parent
 * onCreate and finally sets the layout. Every setContentView overload notifies injectionHelper,
 * which calls onViewChanged to bind the inputs and button and then runs initViews. showInviteCode
 * and createInviteCode hand their parent methods to the UI thread and a background thread
 * respectively.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.branovio.withlearn.R;

/**
 * Activity on top of GroupInviteCreateActivity, opened through its builder. It reads extras, binds
 * views after setContentView and sends showInviteCode and createInviteCode through the
 * androidannotations executors.
 */
public final class s02m10CreateCodeActivity_
    extends GroupInviteCreateActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{


    /**
     * Notifier that receives this activity's registration in initialize and is fired by the
     * setContentView overrides.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // initialize runs before super.onCreate, so title and groupId are set when
        // the parent onCreate runs. The value from replaceNotifier is handed back afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier superInjectionHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(superInjectionHelper);
        // Setting the layout triggers view binding in onViewChanged through the setContentView
        // overrides.
        setContentView(R.layout.view_s02m10_code_create);
    }

    /**
     * Looks up in the activity window, so it yields null before a layout is set or for an id the
     * layout lacks.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    private void initialize(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // While injectionHelper is the current notifier, this registration attaches onViewChanged
        // to it.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        title = resources_.getString(R.string.mGroupCodeTxt);
        readIntentExtras();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // If the parent onCreate sets its own layout, binding runs then as well, and again for the
        // layout set at the end of onCreate.
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static CreateCodeActivityBuilder builder(Context context) {
        return new CreateCodeActivityBuilder(context);
    }

    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        confirmButton = ((Button) finder.internalFindViewById(R.id.createCodeBtn));
        codeInput = ((EditText) finder.internalFindViewById(R.id.passText));
        confirmInput = ((EditText) finder.internalFindViewById(R.id.rePassText));
        helpView = finder.internalFindViewById(R.id.s02m10_spaceView);
        errorText = ((TextView) finder.internalFindViewById(R.id.notEqualTxt));
        // Views missing from the layout stay null; the click handler is attached only when the
        // confirm button exists, and pressing it calls verifyInput.
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    s02m10CreateCodeActivity_.this.verifyInput();
                }

            });
        }
        // Runs after all fields are assigned, so initViews can use them.
        initViews();
    }

    private void readIntentExtras() {
        Bundle bundle_ = this.getIntent().getExtras();
        // No extras, or no "preloadTargetGroupSeq" key, leaves groupId unchanged.
        if (bundle_ == null) {
            return ;
        }
        if (bundle_.containsKey("preloadTargetGroupSeq")) {
            // A key present with a null value sets groupId to null.
            groupId = bundle_.getString("preloadTargetGroupSeq");
        }
    }

    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading again here makes groupId follow an intent replaced after creation.
        readIntentExtras();
    }

    void showInviteCode(final String creatCode) {
        // Posts the parent method to the UI thread with an empty id and no delay, so it can be
        // called from the background task.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                s02m10CreateCodeActivity_.super.showInviteCode(creatCode);
            }

        }
        , 0L);
    }

    void createInviteCode(final String inputValue) {
        // The parent method runs on a background thread; any Throwable it throws is handed to the
        // default uncaught exception handler rather than lost.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    s02m10CreateCodeActivity_.super.createInviteCode(inputValue);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class CreateCodeActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CreateCodeActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public CreateCodeActivityBuilder(Context context) {
            super(context, s02m10CreateCodeActivity_.class);
        }


        /**
         * Picks the first available starter: support fragment, platform fragment, activity
         * context, and otherwise a plain startActivity, where no result comes back for
         * requestCode.
         */
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public CreateCodeActivityBuilder groupSeq(String targetGroupSeq) {
            // The key matches the one readIntentExtras looks for.
            return super.extra("preloadTargetGroupSeq", targetGroupSeq);
        }

    }

}
