package com.branovio.withlearn.view.quest.result;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branovio.withlearn.R;

public final class StudyGroupButton extends GroupLinkBase implements org.a.a.b.b 
{
    private Context context2;

    /**
     * The context is kept in context2 and copied into the inherited field only after the call in
     * injectContext.
     */
    private StudyGroupButton(Context context) {
        this.context2 = context;
        injectContext();
    }


    public static StudyGroupButton create(Context context) {
        return new StudyGroupButton(context);
    }
    
    private void injectContext() 
    {
        org.a.a.b.c.a(this);
        this.context = this.context2;
    }

    @Override
    public void a(org.a.a.b.a_2 finder) {
        this.titleView = (TextView) finder.c(R.id.s01m00_studyGroup);
        // When the layout has no such view, no click handler is set and openGroup is never reached
        // from here.
        if ( this.titleView != null )
            this.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudyGroupButton.this.openGroup();
                }
            });
    }
}
