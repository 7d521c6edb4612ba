/*
 * Keeps the share row's text and delete views and fills the text with the names of the given
 * groups.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The share row: names the groups the quest is shared with, with a button that removes them all.
 */
public class WVQcsegShareGroupHolder extends RecyclerView.ViewHolder {

    TextView groupText;
    ImageView shareDeleteImageView;

    public WVQcsegShareGroupHolder(View view) {
        super(view);
        groupText = view.findViewById(R.id.wl_qcseg_sharegroup_text);
        shareDeleteImageView = view.findViewById(R.id.wl_qcseg_sharegroup_delete);
    }

    public void bindGroups(List<WOGroupMyGroup> groups) {
        List<String> names = new ArrayList<>();
        for (WOGroupMyGroup group : groups) {
            // Names keep list order. The join uses ", ", so groups named A and B show "A, B", and
            // an empty list shows an empty string.
            names.add(group.getName());
        }
        groupText.setText(android.text.TextUtils.join(", ", names));
    }
}
