/*
 * Binds and unbinds the help image view of a WLHelpAdapter image holder for ButterKnife. The
 * constructor looks up the view by id and type, failing if it is missing or not an ImageView.
 * unbind clears the holder's field and may run only once; a second call throws
 * IllegalStateException.
 */
package com.branovio.withlearn.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WLHelpAdapter$WLHelpImageViewHolder_ViewBinding implements Unbinder {
    private WLHelpAdapter.WLHelpImageViewHolder target;

    public WLHelpAdapter$WLHelpImageViewHolder_ViewBinding(WLHelpAdapter.WLHelpImageViewHolder target, View source) {
        this.target = target;

        target.helpImage = Utils.findRequiredViewAsType(source, R.id.help_image, "field 'helpImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        WLHelpAdapter.WLHelpImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.helpImage = null;
    }
}
