/*
 * Generated subclass of the splash activity that wires injection and threading around it. onCreate
 * fills deviceInfo and the dialog string and registers itself as view listener; once the layout is
 * set, onViewChanged binds the logo and background views. Overrides move prepareSplash to a
 * background executor and post applyRatio, openLogin and openMain to the UI thread. The nested
 * IntentBuilder starts this activity from a context, activity or fragment.
 */
package com.branovio.withlearn;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.branovio.withlearn.session.AppDeviceInfo;

import org.androidannotations.api.builder.PostActivityStarter;

public final class MainActivity_
    extends MainActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Per-activity notifier; calling notifyViewChanged on it runs onViewChanged once content is
     * set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public static MainActivity_ .IntentBuilder builder(Context context) {
        return new MainActivity_ .IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this one during init_ and super.onCreate, so
        // listeners registered there attach here; the previous one is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout here still fires this activity's helper through the setContentView
        // overrides, so the views are bound before onResume reaches prepareSplash.
        setContentView(R.layout.view_common_splashlogo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        talkDialogContent = resources_.getString(R.string.wl_talktalk_dialog_content);
        // AppDeviceInfo is a process-wide singleton; this context is used only if it has not been
        // created yet.
        deviceInfo = (AppDeviceInfo.getInstance(this));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the view fields are rebound whenever the
        // content changes.
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Binds the two views that applyRatio writes to.
        logoImage = ((ImageView) hasViews.internalFindViewById(R.id.splash_logo_image));
        backgroundLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.splash_bg_layout));
    }

    @Override
    void applyRatio(final float ratio) {
        // The UI thread executor, with delay 0, runs the parent's method on the main thread, which
        // is needed because the caller is the background prepareSplash.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_ .super.applyRatio(ratio);
            }

        }
        , 0);
    }

    @Override
    void openLogin() {
        // Posted to the UI thread because it starts an activity, while the callers are background
        // or registration threads.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_ .super.openLogin();
            }

        }
        , 0);
    }

    @Override
    void openMain() {
        // Posted to the UI thread for the same reason as openLogin.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_ .super.openMain();
            }

        }
        , 0);
    }

    @Override
    void prepareSplash() {
        // Runs the parent's splash work on a background thread; any throwable is handed to the
        // default uncaught handler instead of being dropped inside the executor.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_ .super.prepareSplash();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder <MainActivity_ .IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MainActivity_ .class);
        }

        /**
         * Picks the launcher in order: the support fragment, then the platform fragment, then an
         * Activity context with the request code. A non-activity context starts the activity
         * plainly, and no result is delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
