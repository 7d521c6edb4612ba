/*
 * Builds the own-profile editing screen on top of MyProfileActivity. During onCreate it registers
 * the activity with its own OnViewChangedNotifier and resolves two strings and a photo import
 * helper. It reads no intent extras and starts no loading itself. Setting the layout binds the
 * editing views, attaches six click handlers and calls initView. loadProfile and
 * uploadProfileImage run on BackgroundExecutor, while bindProfile and onImageUploaded are posted
 * to the main thread, so network work and view updates stay on separate threads.
 */
package com.branovio.withlearn.view.account2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.user.WOProfile;
import com.branovio.withlearn.view.photo.ContextPhotoImportModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class s05m05EditProfileActivity_ extends MyProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in init_ and is fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this notifier current for init_'s registration and restores the previous one after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views become available only after this call triggers onViewChanged and initView.
        setContentView(R.layout.view_s05m05_editprofile);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Re-setting content rebinds the fields, reattaches the listeners and reruns initView.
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
        // Strings are resolved once here; the two fields hold whatever these resource ids contain,
        // whatever the field names suggest.
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        pendingTitle = resources_.getString(R.string.password_content);
        pendingState = resources_.getString(R.string.mMembershipWithdrawalTxt);
        // The photo helper exists before super.onCreate, so the parent's onCreate can already use
        // it.
        photoPicker = ContextPhotoImportModel.create(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null for an id missing from the current layout; those fields then stay null and
        // get no listener.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        backgroundLayout = (LinearLayout)hasViews.internalFindViewById(R.id.s05m05_top_toolbarlayout);
        avatarImage = (CircleImageView)hasViews.internalFindViewById(R.id.s05m05_profile);
        editImage = (ImageView)hasViews.internalFindViewById(R.id.s05m05_profile_camera);
        nicknameText = (TextView)hasViews.internalFindViewById(R.id.s05m05_nickname);
        stateRow = (RelativeLayout)hasViews.internalFindViewById(R.id.s05m05_state_layout);
        passwordRow = (RelativeLayout)hasViews.internalFindViewById(R.id.s05m05_password_layout);
        mailAuthRow = (RelativeLayout)hasViews.internalFindViewById(R.id.s05m05_mailauth_layout);
        titleText = (TextView)hasViews.internalFindViewById(R.id.s05m05_callname);
        stateText = (TextView)hasViews.internalFindViewById(R.id.s05m05_state_txt);
        memberRow = (RelativeLayout)hasViews.internalFindViewById(R.id.s05m05_memberout_layout);
        toolbarFrame = (FrameLayout)hasViews.internalFindViewById(R.id.wl_toolbar_title);
        // Kept only as a local: this view is used just to attach the openTitleList listener and is
        // not stored in a field.
        View viewTitleRow = hasViews.internalFindViewById(R.id.s05m05_layout_callname);
        // Each listener is attached only when its view exists. Follow the calls, not the view
        // names: the avatar calls onAvatarClick, stateRow calls onStateClick, and the camera icon
        // calls onEditImageClick.
        if (avatarImage != null)
        {
            avatarImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m05EditProfileActivity_.this.onAvatarClick();
                }
            });
        }
        if (editImage != null)
        {
            editImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m05EditProfileActivity_.this.onEditImageClick();
                }
            });
        }
        if (stateRow != null)
        {
            stateRow.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m05EditProfileActivity_.this.onStateClick();
                }
            });
        }
        // The withdrawal row calls onMemberClick, the call-name row opens the title list and the
        // password row calls openPassword.
        if (memberRow != null)
        {
            memberRow.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m05EditProfileActivity_.this.onMemberClick();
                }
            });
        }
        if (viewTitleRow != null)
        {
            viewTitleRow.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m05EditProfileActivity_.this.openTitleList();
                }
            });
        }
        if (passwordRow != null)
        {
            passwordRow.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m05EditProfileActivity_.this.openPassword();
                }
            });
        }
        // initView runs after all fields and listeners are set up.
        initView();
    }

    @Override
    void bindProfile(final WOProfile profile)
    {
        // Always posted with zero delay, so the parent's bindProfile touches views on the main
        // thread even when loadProfile's worker calls this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                s05m05EditProfileActivity_.super.bindProfile(profile);
            }

        }, 0L);
    }

    @Override
    void onImageUploaded(final WOResponse response)
    {
        // Posted to the main thread like bindProfile, so an upload result from a worker thread can
        // update views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                s05m05EditProfileActivity_.super.onImageUploaded(response);
            }

        }, 0L);
    }

    @Override
    void loadProfile()
    {
        // loadProfile returns immediately; the parent body runs on a worker thread, and any
        // Throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute(){
                try {
                    s05m05EditProfileActivity_.super.loadProfile();
                } catch (Throwable exception_)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception_);
                }
            }

        });
    }

    @Override
    void uploadProfileImage(final File file)
    {
        // The upload runs off the main thread; the file reference is captured as final for the
        // task, and failures go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute(){
                try {
                    s05m05EditProfileActivity_.super.uploadProfileImage(file);
                } catch (Throwable exception_)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception_);
                }
            }

        });
    }

}
