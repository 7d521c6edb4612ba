/*
 * Sets up the text block editor on top of QuestTextActivity. onCreate copies four extras into the
 * superclass fields and calls checkEditMode before super.onCreate, then sets the layout. Every
 * setContentView variant triggers onViewChanged, which binds contentInput, wires cancel and
 * confirm, then calls setupViews. Builder writes the extras under the keys injectExtras_ reads.
 * Its protected constructor takes a screen class, so subclasses can launch themselves with the
 * same extras.
 */
package com.branovio.withlearn.view.s05.qcreate;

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
 * Text block editor: reads its extras into QuestTextActivity (then checkEditMode), binds
 * R.layout.view_s05m01_text_input, calls setupViews, and wires cancel and confirm. Written from
 * the segment adapter's calls, in the form of the other generated screens; the title and choice
 * editors are built on it.
 */
public class WVQuestTextActivity_ extends QuestTextActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // This notifier is installed only while super.onCreate runs, so this activity's
        // registration and any registered during that call land on it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate, so the superclass onCreate already sees the
        // launch values.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so contentInput stays unassigned during the
        // superclass onCreate.
        setContentView(R.layout.view_s05m01_text_input);
    }

    private void injectExtras_()
    {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            // Each getter falls back to the current field value, so a missing key keeps the
            // superclass default. When there are no extras at all, no field changes.
            titleMode = extras_.getBoolean("titleMode", titleMode);
            youtubeMode = extras_.getBoolean("youtubeMode", youtubeMode);
            // The builder's "editPosition" extra lands in the editIndex field.
            editIndex = extras_.getInt("editPosition", editIndex);
            initialText = extras_.getString("content", initialText);
        }
        // checkEditMode runs whether or not extras exist, and it sees the values injected just
        // above.
        checkEditMode();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so onViewChanged resolves ids against
        // the new layout. Calling it again rebinds contentInput and the listeners.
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

    public static Builder intent(Context context)
    {
        return new Builder(context, WVQuestTextActivity_.class);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        contentInput = (EditText) hasViews.internalFindViewById(R.id.wl_qcseg_text_input);
        // The cancel and confirm lookups are dereferenced directly, so the layout must contain
        // both ids or onViewChanged throws a NullPointerException.
        hasViews.internalFindViewById(R.id.wl_qcseg_text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                cancel();
            }
        });
        hasViews.internalFindViewById(R.id.wl_qcseg_text_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                confirm();
            }
        });
        // setupViews runs only after contentInput has been assigned.
        setupViews();
    }

    public static class Builder extends ActivityIntentBuilder<Builder>
    {

        /**
         * The screen class is a parameter so the same builder methods can launch this activity or
         * a subclass such as WVQuestChoiceActivity_.
         */
        protected Builder(Context context, Class<?> screen)
        {
            super(context, screen);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // With an Activity context, the result returns to that activity with requestCode.
            // Otherwise the intent is started plainly and requestCode is not used.
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public Builder titleMode(boolean titleMode)
        {
            return super.extra("titleMode", titleMode);
        }

        public Builder youtubeMode(boolean youtubeMode)
        {
            return super.extra("youtubeMode", youtubeMode);
        }

        public Builder editPosition(int editPosition)
        {
            return super.extra("editPosition", editPosition);
        }

        public Builder content(String content)
        {
            return super.extra("content", content);
        }

        /** The choice's place among the choices; the editor shows the same screen for each. */
        public Builder choiceIndex(int choiceIndex)
        {
            return super.extra("choiceIndex", choiceIndex);
        }

        /** The title editor: title mode, prefilled like the lecture title the adapter edits. */
        public Builder title(String title)
        {
            // For example, title("Intro") sets titleMode true, editPosition 0 and content "Intro",
            // which onCreate reads back as titleMode, editIndex 0 and initialText "Intro".
            return titleMode(true).editPosition(0).content(title);
        }
    }
}
