/*
 * Concrete crop screen. Before the base onCreate it binds an import model to itself and reads the
 * file and group flag from the intent. It then sets the layout, which triggers onViewChanged to
 * bind the crop view and buttons and load the photo. A crop request result arriving in
 * onActivityResult is forwarded to the import model.
 */
package com.branovio.withlearn.view.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.withlearn.R;
import com.lyft.android.scissors.CropView;

import java.io.File;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WVPhotoCropActivity_  extends BaseCropActivity implements HasViews, OnViewChangedListener{
    private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();

    /**
     * Uses this activity's notifier while injecting, then restores the previous one.
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewFinder);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        // setContentView comes after the old notifier is restored, yet still reaches onViewChanged
        // because every setContentView override notifies viewFinder directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout must be set after readIntentExtras so photoFile is known when setupCrop runs
        // from onViewChanged.
        setContentView(R.layout.view_photo_crop);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int resId) {
        return findViewById(resId);
    }

    /**
     * Member variables inject.
     *
     */
    private void injectFields(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is this activity's
        // viewFinder.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        importModel = ContextPhotoImportModel.create(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds the views and calls setupCrop again, reloading the photo.
        viewFinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewFinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewFinder.notifyViewChanged(this);
    }

    /**
     * Binds the views and click listeners once the content view is set.
     *
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        cropView = ((CropView) viewFinder.internalFindViewById(R.id.crop_view));
        View _savedCancelGroup = viewFinder.internalFindViewById(R.id.wl_photocrop_button_cancel);
        View _savedButtonGroup = viewFinder.internalFindViewById(R.id.wl_photocrop_button_save);
        if (_savedCancelGroup != null) {
            _savedCancelGroup.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         // Cancel goes through onBackPressed, so the caller
                                                         // gets RESULT_CANCELED.
                                                         WVPhotoCropActivity_.this.onBackPressed();
                                                     }
                                                 }
            );
        }
        if (_savedButtonGroup != null) {
            _savedButtonGroup.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         WVPhotoCropActivity_.this.saveCroppedPhoto();
                                                     }
                                                 }
            );
        }
        // Runs last so cropView is already bound when the photo is loaded.
        setupCrop();
    }

    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        // Missing extras or keys leave photoFile null and groupImage false, unless earlier values
        // were already read.
        if (args!= null) {
            if (args.containsKey("exfile")) {
                photoFile = ((File) args.getSerializable("exfile"));
            }
            if (args.containsKey("isGroupImage")) {
                groupImage = args.getBoolean("isGroupImage");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads the extras, but the crop view keeps the photo it already
        // loaded.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3382 is PhotoImportModel.REQUEST_CODE_CROP, so that result goes to the import model with
        // CreateGroupActivity's listener.
        if (requestCode == 3382) {
            forwardResult(resultCode, data);
        }
    }
}
