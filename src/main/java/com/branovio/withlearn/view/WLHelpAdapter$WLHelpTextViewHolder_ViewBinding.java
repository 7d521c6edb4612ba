/*
 * Fills the title, content and container fields of a WLHelpAdapter text holder from its item view,
 * and clears them again on unbind. Each lookup requires a view of the given id and type and fails
 * otherwise. unbind drops the target reference before clearing the fields, so a second call finds
 * it null and throws IllegalStateException.
 */
package com.branovio.withlearn.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WLHelpAdapter$WLHelpTextViewHolder_ViewBinding implements Unbinder {
    private WLHelpAdapter.WLHelpTextViewHolder target;

    public WLHelpAdapter$WLHelpTextViewHolder_ViewBinding(WLHelpAdapter.WLHelpTextViewHolder target, View source) {
        this.target = target;

        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleText'", TextView.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.contentTxt, "field 'contentText'", TextView.class);
        target.totalText = Utils.findRequiredViewAsType(source, R.id.totalText, "field 'totalText'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WLHelpAdapter.WLHelpTextViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.contentText = null;
        target.totalText = null;
    }
}
