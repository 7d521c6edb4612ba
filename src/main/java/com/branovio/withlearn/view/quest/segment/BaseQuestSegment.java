/*
 * Base for quest segment views: holds the segment data and a root view, applies the current
 * typeface to the root when it is set, and leaves subclasses to fill the view in bindData.
 */
package com.branovio.withlearn.view.quest.segment;

import android.view.View;
import android.view.ViewGroup;

import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.branovio.withlearn.util.FontManager;

public abstract class BaseQuestSegment {
    protected WOQuestSegment segment;
    protected View rootView;


    protected void setRootView(View rootView) {
        this.rootView = rootView;
        // The cast requires the root view to be a ViewGroup.
        FontManager.applyCurrentTypeface((ViewGroup) rootView);
    }

    public View getRootView() {
        return rootView;
    }

    public void setSegment(WOQuestSegment segment) {
        this.segment = segment;
    }

    public abstract void bindData();
}
