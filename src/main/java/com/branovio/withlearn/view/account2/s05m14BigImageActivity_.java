/*
 * Full-screen image viewer built on ZoomImageActivity. Before the base onCreate, init_ registers
 * this object as a view listener, reads the "targetImage" and "isModel" extras into imageUrl and
 * loaded, and calls initImage. Setting the view_big_image layout then fires onViewChanged, which
 * binds the PhotoView and its container and calls loadImage. BigImageBuilder writes the same two
 * extras.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branovio.withlearn.R;

import uk.co.senab.photoview.PhotoView;

@SuppressWarnings("deprecation")
public final class s05m14BigImageActivity_
        extends ZoomImageActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ current while init_ registers its listener, then restores
        // the earlier notifier after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout must be set after init_. Its notification calls onViewChanged, so loadImage
        // then runs with imageUrl already taken from the extras.
        setContentView(R.layout.view_big_image);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    public static s05m14BigImageActivity_.BigImageBuilder newBuilder(Context context) {
        return new s05m14BigImageActivity_.BigImageBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // If the layout has no bigImage view, photoView stays null; a view of another class throws
        // ClassCastException.
        this.photoView = ((PhotoView) finder.internalFindViewById(R.id.bigImage));
        this.imageContainer = ((LinearLayout) finder.internalFindViewById(R.id.bigImageLayout));
        loadImage();
    }

    /**
     * Absent keys leave imageUrl and loaded unchanged. initImage runs even when the Intent carries
     * no extras.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("targetImage")) {
                this.imageUrl = extras_.getString("targetImage");
            }
            if (extras_.containsKey("isModel")) {
                // The value stored under "isModel" goes into loaded. If it was put with a
                // non-boolean type, getBoolean returns false.
                this.loaded = extras_.getBoolean("isModel");
            }
        }
        initImage();
    }

    /**
     * A new Intent re-reads both extras and calls initImage again, but loadImage is not called
     * from here.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    public static class BigImageBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<s05m14BigImageActivity_.BigImageBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public BigImageBuilder(Context context) {
            super(context, s05m14BigImageActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Tried in order: support fragment, framework fragment, context. A non-Activity
            // context uses startActivity, so requestCode is dropped and no result is returned.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (!(context instanceof Activity)) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Sets the "targetImage" string that readIntentExtras copies into imageUrl.
         */
        public s05m14BigImageActivity_.BigImageBuilder setTargetImage(String targetImage) {
            return super.extra("targetImage", targetImage);
        }

        /**
         * Sets the "isModel" boolean that readIntentExtras copies into loaded.
         */
        public s05m14BigImageActivity_.BigImageBuilder setModel(boolean aModel) {
            return super.extra("isModel", aModel);
        }

    }

}
