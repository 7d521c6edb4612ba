/*
 * Shows another user's profile on top of OtherProfileActivity. onCreate registers the activity
 * with its own OnViewChangedNotifier, sets borderColor and reads the "type" and "seq" extras
 * before calling loadProfile. It then sets the layout, whose notification binds the profile views,
 * attaches two click handlers and calls setupToolbar. requestProfile runs on BackgroundExecutor
 * and bindProfile is always posted to the main thread. ProfileIntentBuilder writes the extras read
 * here.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.user.WOProfileOther;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class s05m04ProfileActivity_ extends OtherProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the registration made in init_; fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this notifier current for the registration in init_; the previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views become available only after this call triggers onViewChanged.
        setContentView(R.layout.view_s05m04_profile);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Re-setting content through any overload rebinds the fields, attaches the listeners again
        // and calls setupToolbar again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The color is resolved before super.onCreate, so it is already set when the parent's
        // onCreate runs.
        borderColor = ContextCompat.getColor(this, R.color.wl_bi_cyan_round);
        readIntentExtras();
    }

    public static ProfileIntentBuilder intentBuilder(Context context)
    {
        // Each call returns a new builder for this activity.
        return new ProfileIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null for an id missing from the current layout.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Eleven views are bound here; avatarFrame takes the shared toolbar title id rather than a
        // screen-specific one.
        profileImage = (CircleImageView)hasViews.internalFindViewById(R.id.imageView3);
        titleText = (TextView)hasViews.internalFindViewById(R.id.s05m04_callname);
        nicknameText = (TextView)hasViews.internalFindViewById(R.id.s05m04_nickname);
        stateText = (TextView)hasViews.internalFindViewById(R.id.s05m04_statemsg);
        actionLayout = (LinearLayout)hasViews.internalFindViewById(R.id.s05m04_start_talktalk);
        qstCountText = (TextView)hasViews.internalFindViewById(R.id.s05m04_qst_count);
        recoCountText = (TextView)hasViews.internalFindViewById(R.id.s05m04_reco_count);
        markCountText = (TextView)hasViews.internalFindViewById(R.id.s05m04_favorite_count);
        explainCountText = (TextView)hasViews.internalFindViewById(R.id.s05m04_explan_count);
        ratioText = (TextView)hasViews.internalFindViewById(R.id.s05m04_correct_count);
        avatarFrame = (FrameLayout)hasViews.internalFindViewById(R.id.wl_toolbar_title);
        // The profile image opens the enlarged image and the action layout calls startDraw; each
        // listener is attached only when its view was found.
        if (profileImage != null)
        {
            profileImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m04ProfileActivity_.this.openBigImage();
                }

            }
);
        }
        if (actionLayout != null)
        {
            actionLayout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m04ProfileActivity_.this.startDraw();
                }

            }
);
        }
        // setupToolbar runs after every field is bound.
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home is routed to exitActivity rather than onBackPressed and is consumed by returning
        // true.
        if (item.getItemId() == android.R.id.home)
        {
            exitActivity();
            return true;
        } else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    private void readIntentExtras()
    {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, requestType and userId keep their current values and loadProfile still
        // runs.
        if (extras_ != null)
        {
            if (extras_.containsKey("type"))
            {
                // The "type" value is read as an int and "seq" as a String into userId, matching
                // the builder setters.
                requestType = extras_.getInt("type");
            }
            if (extras_.containsKey("seq"))
            {
                userId = extras_.getString("seq");
            }
        }
        // Called for every extras read, so a new intent reloads the profile.
        loadProfile();
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    void bindProfile(final WOProfileOther profile)
    {
        // Always posted to the main looper with zero delay, even when already on it, so the
        // parent's bindProfile can update views whichever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                s05m04ProfileActivity_.super.bindProfile(profile);
            }

        }, 0L);
    }

    @Override
    void requestProfile(final String seq)
    {
        // requestProfile returns at once; the parent body runs on a worker thread and any
        // Throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute(){
                try {
                    s05m04ProfileActivity_.super.requestProfile(seq);
                } catch (Throwable exception_)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception_);
                }
            }

        });
    }

    public static class ProfileIntentBuilder extends ActivityIntentBuilder<ProfileIntentBuilder>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public ProfileIntentBuilder(Context context)
        {
            super(context, s05m04ProfileActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Launch order: support fragment, platform fragment, Activity context; a plain Context
            // uses startActivity, which ignores requestCode.
            if (supportFragment_ != null)
            {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else
            if (fragment_ != null)
            {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if ((context instanceof Activity))
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            }else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public ProfileIntentBuilder setType(int type)
        {
            // Stored as an int under "type"; readIntentExtras reads it with getInt.
            return super.extra("type", type);
        }

        public ProfileIntentBuilder setSeq(String seq)
        {
            return super.extra("seq", seq);
        }
    }


}
