/*
 * Wires GroupContainerActivity to its layout, menu, extras, activity results and threads with
 * AndroidAnnotations helpers. Before the base onCreate, initialize resolves the four floating-menu
 * colours and calls openQuestCreate, which reads the "group_obj" and "group_seq" extras and then
 * calls reloadMyInfo. Setting view_s02m02_group_container binds the tabs, pager, floating menus,
 * dim overlay and two buttons, and then calls setupViews. loadMyInfo, loadGroup, createInviteLink
 * and openGroupCode run on background tasks. shareInviteLink is posted to the main thread, and
 * setupPager runs there either at once or by posting.
 */
package com.branovio.withlearn.view.s02;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.UiThreadExecutor;

public final class s02m02GroupContainerActivity_
    extends GroupContainerActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Notifier that holds this activity's view listener. onCreate makes it current only while
     * initialize and the base onCreate run.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after the base onCreate, so the registration
        // in initialize lands here.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Views are bound only by this call. reloadMyInfo is called from initialize before this
        // point, when the view fields are not yet bound.
        setContentView(R.layout.view_s02m02_group_container);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initialize(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // Colours are resolved once, before any view exists, and stored as ARGB ints.
        menuNormalColor = androidx.core.content.ContextCompat.getColor(this, (R.color.wl_bi_cyan));
        menuPressedColor = androidx.core.content.ContextCompat.getColor(this, (android.R.color.holo_blue_light));
        normalColor = androidx.core.content.ContextCompat.getColor(this, (R.color.group_menu_normal));
        pressedColor = androidx.core.content.ContextCompat.getColor(this, (android.R.color.holo_orange_dark));
        // Runs before the base onCreate, so group and groupSeq are set from the extras first.
        openQuestCreate();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
        // Each field is null when its id is absent from the layout. dimView stays a plain View.
        tabLayout = ((TabLayout) viewFinder.internalFindViewById(R.id.s02m02_tab_layout));
        viewPager = ((ViewPager) viewFinder.internalFindViewById(R.id.s02m02_viewpager));
        contentMenu = ((FloatingActionsMenu) viewFinder.internalFindViewById(R.id.s02m02_quest_button));
        boardFab = ((AddFloatingActionButton) viewFinder.internalFindViewById(R.id.wl_s02m02_post_button));
        inviteMenu = ((FloatingActionsMenu) viewFinder.internalFindViewById(R.id.wl_s02m02_member_button));
        dimView = viewFinder.internalFindViewById(R.id.s02m02_bottom_button_overlay);
        memberFab = ((AddFloatingActionButton) viewFinder.internalFindViewById(R.id.wl_s02m02_invite_button));
        // Click handlers are attached only when the button is found: the board button opens post
        // creation and the member button calls onMemberButtonClick.
        if (boardFab!= null) {
            boardFab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    s02m02GroupContainerActivity_.this.openPostCreate();
                }

            });
        }
        if (memberFab!= null) {
            memberFab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    s02m02GroupContainerActivity_.this.onMemberButtonClick();
                }

            });
        }
        // setupViews runs last, after every view field has been assigned.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.x_app_s02m02_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen and the settings item opens group settings. Both consume the
        // event.
        if (id == android.R.id.home) {
            closeScreen();
            return true;
        }
        if (id == R.id.wl_s02m02_menu_setting) {
            openGroupSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openQuestCreate() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite group and groupSeq. reloadMyInfo is then called
        // whether or not any extra was found.
        if (extras_!= null) {
            if (extras_.containsKey("group_obj")) {
                group = ((WOGroupMyGroup) extras_.getParcelable("group_obj"));
            }
            if (extras_.containsKey("group_seq")) {
                groupSeq = extras_.getString("group_seq");
            }
        }
        reloadMyInfo();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement Intent re-reads the extras and calls reloadMyInfo again.
        openQuestCreate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is routed to handleQuitResult after the base class has seen the result.
        // Other codes reach only the base class.
        switch(requestCode) {
            case 0:
                handleQuitResult(resultCode, data);
                break;
        }
    }

    @Override
    void setupPager() {
        // On the main looper's thread the base method runs at once. From any other thread it is
        // only handed to UiThreadExecutor.runTask inside a Runnable.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setupPager();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    s02m02GroupContainerActivity_.super.setupPager();
                }
            }, 0L);
        }
    }

    @Override
    protected void shareInviteLink(final String inviteUrl) {
        // Always posted to the main thread, even when called from it, so the base share runs on a
        // later turn of the main loop.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                s02m02GroupContainerActivity_.super.shareInviteLink(inviteUrl);
            }
        }, 0L);
    }

    @Override
    protected void loadMyInfo() {
        // The base loader runs on a background task. A Throwable goes to the default
        // uncaught-exception handler together with the worker thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    s02m02GroupContainerActivity_.super.loadMyInfo();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void loadGroup(final String groupSeq) {
        // groupSeq is captured as final, so the task uses the value passed in rather than the
        // field of the same name.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    s02m02GroupContainerActivity_.super.loadGroup(groupSeq);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    protected void createInviteLink() {
        // Runs the base link creation off the main thread, with the same error forwarding.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    s02m02GroupContainerActivity_.super.createInviteLink();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void openGroupCode() {
        // The base openGroupCode runs on a background thread, not on the main thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    s02m02GroupContainerActivity_.super.openGroupCode();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, s02m02GroupContainerActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A support fragment is used first and gets no launch options. Next comes a platform
            // fragment, then an Activity context. Any other context starts the screen without a
            // request code, so no result comes back.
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stores the group under "group_obj", while groupSeq below uses "group_seq"; these are the
         * keys that openQuestCreate reads.
         */
        public IntentBuilder withGroup(WOGroupMyGroup groupObj) {
            return super.extra("group_obj", groupObj);
        }

        public IntentBuilder groupSeq(String groupSeq) {
            return super.extra("group_seq", groupSeq);
        }

    }

}
