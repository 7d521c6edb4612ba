/*
 * Holds a study group's number and name, shows the name in a title view and opens that group's
 * screen on request; context and titleView are filled by a subclass such as StudyGroupButton.
 */
package com.branovio.withlearn.view.quest.result;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.s02.s02m02GroupContainerActivity_;

public class GroupLinkBase  {

        Context context;
        String groupSeq;
        String groupName;
        TextView titleView;

        public void setGroup(String groupSeq, String groupName) {
                this.groupName = groupName;
                this.groupSeq = groupSeq;
        }

        public void bindTitle()
        {
            this.titleView.setText(this.groupName);
        }

        /**
         * When ToolbarHelper.hasDefaultBackground() is true, nothing happens. Otherwise the group
         * screen starts with groupSeq, and if the context is an Activity, that Activity is
         * finished.
         */
        void openGroup() {
            if (ToolbarHelper.hasDefaultBackground())
            {
                return;
            }
            s02m02GroupContainerActivity_.intent(this.context)
                    .groupSeq(this.groupSeq)
                    .start();
            if ( this.context instanceof Activity)
                ((Activity)this.context).finish();
        }
}
