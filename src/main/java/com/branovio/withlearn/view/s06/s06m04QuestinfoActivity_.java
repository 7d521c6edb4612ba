/*
 * Wires the quest info screen onto AnswerReviewActivity: it registers for view-change notices
 * during the parent's onCreate, sets the quest info layout, and on that notice calls buildContent;
 * toolbar home acts as back.
 */
package com.branovio.withlearn.view.s06;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.withlearn.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class s06m04QuestinfoActivity_
        extends AnswerReviewActivity
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // binder is the current notifier only around the parent's onCreate, so registerBinder's
        // registration lands on it; the old notifier is restored afterwards.
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(binder);
        registerBinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
        // Firing binder here runs buildContent after the parent's onCreate.
        setContentView(R.layout.view_s06m04_quest_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerBinder(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies binder, so buildContent runs again whenever the
        // content is replaced.
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        binder.notifyViewChanged(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // No fields are bound here; buildContent is called directly.
        buildContent();
    }
}
