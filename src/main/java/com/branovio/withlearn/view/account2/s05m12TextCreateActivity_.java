/*
 * Binds TextEditActivity's text field and save button, then calls setUp once a layout is set.
 * onCreate registers this activity with its own notifier while that notifier is current around
 * super.onCreate. It then restores the previous notifier and sets view_s05m12_text_create, and
 * each setContentView overload calls onViewChanged from then on. intent() hands back a builder
 * that opens the screen.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.branovio.withlearn.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Text explanation screen: binds R.layout.view_s05m12_text_create to TextEditActivity, calls
 * setUp once the views are bound and saveText on the done button. Written from its callers and
 * its base class, in the form of the other generated screens.
 */
public final class s05m12TextCreateActivity_ extends TextEditActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registered while onViewChangedNotifier_ is current; registering after the restore would
        // attach to the previous notifier instead.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the restore; the notification still reaches this activity through its own
        // notifier field.
        setContentView(R.layout.view_s05m12_text_create);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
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

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // The result is null when the id is absent from the current layout.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // The cast leaves textInput null if the layout has no such view, and setUp still runs.
        this.textInput = (EditText) hasViews.internalFindViewById(R.id.wl_s05m12_text_input);
        View saveButton = hasViews.internalFindViewById(R.id.wl_s05m12_text_save);
        // A missing save button only skips wiring the click.
        if (saveButton != null)
        {
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    s05m12TextCreateActivity_.this.saveText();
                }

            }
            );
        }
        // Called after textInput and the save click are bound, and again on every content change.
        setUp();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context)
        {
            super(context, s05m12TextCreateActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Only an Activity can return a result, so other contexts start the screen without one
            // and requestCode is ignored.
            if ((context instanceof Activity))
            {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }

}
