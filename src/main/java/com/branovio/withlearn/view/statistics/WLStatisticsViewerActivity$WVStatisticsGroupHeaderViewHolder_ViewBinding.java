/*
 * Butterknife binding for the viewer list's group header holder: the constructor fills
 * groupNameTextView from the item view, and unbind clears it.
 */
package com.branovio.withlearn.view.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WLStatisticsViewerActivity$WVStatisticsGroupHeaderViewHolder_ViewBinding implements Unbinder {
    private WLStatisticsViewerActivity.WVStatisticsGroupHeaderViewHolder target;

    public WLStatisticsViewerActivity$WVStatisticsGroupHeaderViewHolder_ViewBinding(WLStatisticsViewerActivity.WVStatisticsGroupHeaderViewHolder target, View source) {
        this.target = target;

        // Throws if the id is missing or is not a TextView, naming the field in the error message.
        target.groupNameTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_header, "field 'groupNameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        WLStatisticsViewerActivity.WVStatisticsGroupHeaderViewHolder target = this.target;
        // A second unbind is rejected with an exception rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupNameTextView = null;
    }
}
