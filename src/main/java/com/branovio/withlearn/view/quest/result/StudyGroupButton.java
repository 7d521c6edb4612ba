/*
 * Connects a group link to a laid-out view through AndroidAnnotations. It registers for view
 * changes while it is built, and onViewChanged finds the title view by id and makes a tap on it
 * open the group through openGroup.
 */
package com.branovio.withlearn.view.quest.result;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branovio.withlearn.R;

public final class StudyGroupButton extends GroupLinkBase implements org.androidannotations.api.view.OnViewChangedListener 
{
    private Context rootContext;

    /**
     * The context is kept in rootContext and copied into the inherited field only after the call in
     * injectContext.
     */
    private StudyGroupButton(Context context) {
        this.rootContext = context;
        injectContext();
    }


    /**
     * The only way to build one, since the constructor is private.
     */
    public static StudyGroupButton create(Context context) {
        return new StudyGroupButton(context);
    }
    
    private void injectContext() 
    {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.context = this.rootContext;
    }

    /**
     * When the id is not in the layout, titleView stays null and no click handler is set.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.titleView = (TextView) finder.internalFindViewById(R.id.s01m00_studyGroup);
        if ( this.titleView != null )
            this.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudyGroupButton.this.openGroup();
                }
            });
    }
}
