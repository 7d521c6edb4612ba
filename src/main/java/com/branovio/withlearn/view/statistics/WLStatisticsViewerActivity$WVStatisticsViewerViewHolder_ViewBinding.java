/*
 * Butterknife binding for a viewer row holder: the constructor looks up the nickname, profile,
 * title and state views in the row and assigns them to the holder, and unbind releases them.
 */
package com.branovio.withlearn.view.statistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WLStatisticsViewerActivity$WVStatisticsViewerViewHolder_ViewBinding implements Unbinder {
    private WLStatisticsViewerActivity.WVStatisticsViewerViewHolder target;

    public WLStatisticsViewerActivity$WVStatisticsViewerViewHolder_ViewBinding(WLStatisticsViewerActivity.WVStatisticsViewerViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or holds a different view type, naming the field
        // in the message.
        target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_viewer_nickname, "field 'nicknameTextView'", TextView.class);
        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_viewer_profile, "field 'profileImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_viewer_title, "field 'titleTextView'", TextView.class);
        target.stateImageView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_viewer_state, "field 'stateImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        WLStatisticsViewerActivity.WVStatisticsViewerViewHolder target = this.target;
        // target is cleared first, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.nicknameTextView = null;
        target.profileImageView = null;
        target.titleTextView = null;
        target.stateImageView = null;
    }
}
