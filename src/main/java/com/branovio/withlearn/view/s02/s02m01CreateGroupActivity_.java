/*
 * Wires CreateGroupActivity to its layout, menu, extras, activity results and threads with
 * AndroidAnnotations helpers. initialize runs before the base onCreate: it reads the tag spacing
 * dimension, creates the photo import helper and reads the "group_obj" and "isModify" extras, so
 * these are ready while the views are not yet bound. Setting view_s02m01_create_group then binds
 * the inputs, the image and tag views and the two click listeners, and calls setupViews. Loading
 * the group for edit, fetching tag suggestions and submitting run on background tasks. Their
 * results (the loaded group, the suggestions and the duplicate error) are posted back to the main
 * thread.
 */
package com.branovio.withlearn.view.s02;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.WOGroupMyGroupList;
import com.branovio.withlearn.view.photo.ContextPhotoImportModel;
import com.greenfrvr.hashtagview.HashtagView;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;

public final class s02m01CreateGroupActivity_
    extends CreateGroupActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Notifier that collects this activity's view listener. It is current only while onCreate runs
     * initialize and the base onCreate.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be put back once the registration in initialize
        // is done.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Only this call binds the views and runs setupViews, after the extras and the photo
        // helper are already in place.
        setContentView(R.layout.view_s02m01_create_group);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initialize(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // getDimension gives the size in pixels as a float, already scaled for the screen density.
        tagSpacing = resources_.getDimension(R.dimen.wl_native_24);
        // Created with this activity as its Context.
        photoHelper = ContextPhotoImportModel.create((Context) this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is set before notifying, so the lookups in onViewChanged find its views.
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
        // Each lookup returns null when its id is absent from the layout, and the casts then pass
        // that null through.
        previewImage = ((ImageView) viewFinder.internalFindViewById(R.id.s02m01_group_image));
        nameInput = ((EditText) viewFinder.internalFindViewById(R.id.s02m01_group_name));
        descInput = ((EditText) viewFinder.internalFindViewById(R.id.s02m01_group_desc));
        tagInput = ((AutoCompleteTextView) viewFinder.internalFindViewById(R.id.s02m01_group_tag));
        tagView = ((HashtagView) viewFinder.internalFindViewById(R.id.wl_s02m01_hash_list));
        View view_ = viewFinder.internalFindViewById(R.id.s02m01_image_button);
        // Listeners are attached only to views that exist, so a layout without the image button
        // skips it.
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The button opens the camera, while a tap on the preview image opens the
                    // gallery.
                    s02m01CreateGroupActivity_.this.openCamera();
                }

            });
        }
        if (previewImage!= null) {
            previewImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    s02m01CreateGroupActivity_.this.openGallery();
                }

            });
        }
        // setupViews runs last, after every field above has been assigned.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.x_app_s02m01_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and the submit item starts submitGroup. Both consume the event.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            closeScreen();
            return true;
        }
        if (id == R.id.s02m01_submit) {
            submitGroup();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A field changes only when its key is present. Without "isModify", isEditMode keeps its
        // prior value.
        if (extras_!= null) {
            if (extras_.containsKey("group_obj")) {
                editingGroup = ((WOGroupMyGroup) extras_.getParcelable("group_obj"));
            }
            if (extras_.containsKey("isModify")) {
                isEditMode = extras_.getBoolean("isModify");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement Intent is read with the same rules.
        readExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base class sees every result. 3380 goes to the gallery handler
        // and 3381 to the camera handler. Any other code is handled only by super.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 3380:
                onGalleryResult(resultCode, data);
                break;
            case 3381:
                onCameraResult(resultCode, data);
                break;
        }
    }

    /**
     * This and the next two overrides run the base method only inside a Runnable handed to UiThreadExecutor.runTask
     * with zero delay.
     */
    @Override
    void onGroupLoaded(final WOGroupMyGroupList data) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                s02m01CreateGroupActivity_.super.onGroupLoaded(data);
            }
        }, 0L);
    }

    @Override
    protected void showTagSuggestions(final List<String> suggestions) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                s02m01CreateGroupActivity_.super.showTagSuggestions(suggestions);
            }
        }, 0L);
    }

    @Override
    void showDuplicateError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                s02m01CreateGroupActivity_.super.showDuplicateError();
            }
        }, 0L);
    }

    @Override
    void loadGroupForEdit() {
        // The base loader runs on a background task. Any Throwable is passed to the default
        // uncaught-exception handler together with that worker thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    s02m01CreateGroupActivity_.super.loadGroupForEdit();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    protected void loadTagSuggestions(final String keyword) {
        // The keyword is captured as final, so the background task reads the value from this call.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    s02m01CreateGroupActivity_.super.loadTagSuggestions(keyword);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public void submitGroup() {
        // Submitting runs off the main thread: when the menu item fires, this returns at once and
        // the base submit continues in the background.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    s02m01CreateGroupActivity_.super.submitGroup();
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
            super(context, s02m01CreateGroupActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A support fragment is used first and gets no launch options. Next comes a platform
            // fragment, then an Activity context. Any other context starts the screen without a
            // request code, so no result returns.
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
         * Stores the group under "group_obj", the key that readExtras reads.
         */
        public IntentBuilder group(WOGroupMyGroup groupObj) {
            return super.extra("group_obj", groupObj);
        }

        /**
         * The isModify value ends up in isEditMode through readExtras.
         */
        public IntentBuilder isEdit(boolean isModify) {
            return super.extra("isModify", isModify);
        }

    }

}
