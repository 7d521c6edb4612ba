package com.branovio.withlearn.view.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.branovio.withlearn.R;
import com.branovio.withlearn.WLApplication_;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.qbook.WOQbookTicker;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.appbar.AppBarLayout;

import org.a.a.a.e;
import org.a.a.b.c;
import org.a.a.b_2;

/**
 * Final subclass of MainContainerActivity that loads resources and views, wires the bottom tab
 * clicks, routes activity results, and overrides some methods to run the superclass body on the UI
 * thread or in the background.
 */
public final class MainContainerActivity_ extends MainContainerActivity  implements org.a.a.b.a_2, org.a.a.b.b {
    private final c viewInjector = new c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c previousState = c.a(viewInjector);
        // Runs before super.onCreate, so the strings, colors and launchState are already set when
        // the superclass onCreate uses them.
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousState);
        // The layout is set only after super.onCreate, so views are looked up only once the
        // superclass onCreate has run.
        setContentView(R.layout.view_main_container);

    }

    @Override
    public <T extends View> T c(int id) {
        return this.findViewById(id);
    }

    private void initResources(Bundle bundle_) {

        Resources resources_ = this.getResources();
        c.a((org.a.a.b.b) this);
        dialogMessage = resources_.getString(R.string.wl_talktalk_dialog_content);
        unselectedColor = ContextCompat.getColor(this, R.color.wl_bi_gray_102);
        questionSelectedColor = ContextCompat.getColor(this, R.color.wl_func_default_feed);
        groupSelectedColor = ContextCompat.getColor(this, R.color.wl_func_default_group);
        spareColor = ContextCompat.getColor(this, R.color.wl_func_default_exam);
        notifySelectedColor = ContextCompat.getColor(this, R.color.wl_func_default_etc);
        moreSelectedColor = ContextCompat.getColor(this, R.color.wl_func_default_alarm);
        normalColor = ContextCompat.getColor(this, R.color.wl_bi_cyan);
        holoBlueColor = ContextCompat.getColor(this, android.R.color.holo_blue_light);
        launchState = WLApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads hand this activity to viewInjector after the layout
        // is set, so the step runs whichever overload a caller uses.
        viewInjector.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a((org.a.a.b.a_2) this);
    }

    public static MainContainerActivity_.IntentBuilder builder(Context context) {
        return new MainContainerActivity_.IntentBuilder(context);
    }

    @Override
    public void a(org.a.a.b.a_2 source) {

        // Any id missing from the layout leaves its field null. The casts throw ClassCastException
        // if a view has a different type.
        viewPager = ((ViewPager) source.c(R.id.main_viewpager));
        groupCheck = ((CheckBox) source.c(R.id.bottom_base_group_icon));
        questionCheck = ((CheckBox) source.c(R.id.bottom_base_exam_icon));
        notifyCheck = ((CheckBox) source.c(R.id.bottom_base_noti_icon));
        moreCheck = ((CheckBox) source.c(R.id.bottom_base_more_icon));
        groupLabel = ((TextView) source.c(R.id.bottom_base_group_txt));
        questionLabel = ((TextView) source.c(R.id.bottom_base_exam_txt));
        notifyLabel = ((TextView) source.c(R.id.bottom_base_noti_txt));
        moreLabel = ((TextView) source.c(R.id.bottom_base_more_txt));
        groupIcon = ((ImageView) source.c(R.id.group_title_logo));
        subtitleText = ((TextView) source.c(R.id.wl_actionbar_test_title));
        appBarLayout = ((AppBarLayout) source.c(R.id.s01m00_search_layout));
        titleText = ((TextView) source.c(R.id.wl_actionbar_title));
        toolbarContainer = ((FrameLayout) source.c(R.id.wl_toolbar_title));
        actionsMenu = ((FloatingActionsMenu) source.c(R.id.s01_bottom_button));
        menuOverlay = (source.c(R.id.s01_bottom_button_overlay));

        View view_baseLayout_group = (source.c(R.id.bottom_base_group_layout));
        View view_baseLayout_exam = (source.c(R.id.bottom_base_exam_layout));
        View view_baseLayout_notify = (source.c(R.id.bottom_base_notify_layout));
        View view_baseLayout_more = (source.c(R.id.bottom_base_more_layout));

        // Each tab row gets a click listener only if the layout has it. All four rows go to
        // onBottomTabClick, which gets the clicked row as its argument.
        if(view_baseLayout_group != null) {
            view_baseLayout_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {

                    MainContainerActivity_.this.onBottomTabClick(view_);
                }
            });
        }
        if(view_baseLayout_exam != null) {
            view_baseLayout_exam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {

                    MainContainerActivity_.this.onBottomTabClick(view_);
                }
            });
        }
        if(view_baseLayout_notify != null) {
            view_baseLayout_notify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {

                    MainContainerActivity_.this.onBottomTabClick(view_);
                }
            });
        }
        if(view_baseLayout_more != null) {
            view_baseLayout_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {

                    MainContainerActivity_.this.onBottomTabClick(view_);
                }
            });
        }
        // Runs last, after every view field has been assigned.
        initContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1 and 5813 are routed. Any other code reaches only the superclass.
        switch (requestCode) {
            case 1:
                this.onGroupResult(resultCode, data);
                break;
            case 5813:
                this.onShareGroupResult(resultCode, data);
                break;
        }
    }

    // Runs on the UI thread.
    @Override
    void onTalkDenied() {

        b_2.a("", new Runnable() {

            @Override
            public void run() {
                // Calls the superclass body. Calling this.onTalkDenied() here would schedule the
                // runnable again and never run the real work.
                MainContainerActivity_.super.onTalkDenied();
            }
        }, 0L);
    }

    // Runs on the UI thread.
    @Override
    void showShareResult(final WOResponse er) {

        b_2.a("", new Runnable() {

            @Override
            public void run() {
                // The response is captured as a final parameter, so the runnable sees the value
                // passed to the call.
                MainContainerActivity_.super.showShareResult((er));
            }
        }, 0L);
    }

    // Runs on the UI thread.
    @Override
    void applyTicker(final WOQbookTicker ticker_) {

        b_2.a("", new Runnable() {

            @Override
            public void run() {
                MainContainerActivity_.super.applyTicker((ticker_));
            }
        }, 0L);
    }

    // Runs in the background.
    @Override
    void denyTalkRequest(final String tr) {

        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {

            @Override
            public void a() {
                try {
                    MainContainerActivity_.super.denyTalkRequest(tr);
                } catch (Throwable e) {
                    // Throwables are passed to the default uncaught exception handler, so failures
                    // on the worker thread are not dropped silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    // Runs in the background.
    @Override
    protected void shareQuestToGroups(final Intent tr) {

        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {

            @Override
            public void a() {
                try {
                    MainContainerActivity_.super.shareQuestToGroups(tr);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    // Runs in the background.
    @Override
    void loadQbookCounts() {

        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {

            @Override
            public void a() {
                try {
                    MainContainerActivity_.super.loadQbookCounts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    public static class IntentBuilder extends org.a.a.a.a_2<MainContainerActivity_.IntentBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, MainContainerActivity_.class);
        }

        // Starts the activity for a result from the support fragment, the fragment or the context, whichever is set.
        @Override
        public e a(int request_) {
            Fragment fragment_;
            androidx.fragment.app.Fragment supportFragment_;
            // A support fragment takes precedence over a platform fragment, and either one takes
            // precedence over the context.
            if (((supportFragment_ = this.supportFragment) != null)) {
                supportFragment_.startActivityForResult(c, request_);
            } else {
                if (((fragment_ = this.fragment) != null)) {
                    fragment_.startActivityForResult(c, request_, a);
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped and the activity is started without one.
                    if ((b instanceof Activity)) {
                        ActivityCompat.startActivityForResult(((Activity) b), c, request_, a);
                    } else {
                        b.startActivity(c, a);
                    }
                }
            }
            return new e(b);
        }

    }

}
