/*
 * Keeps the tag row's text and delete views and writes the tag list as hashtags.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;

import java.util.List;

/**
 * The tag row: lists the quest's tags, with a button that removes them all.
 */
public class WVQcsegTagHolder extends RecyclerView.ViewHolder {

    TextView tagText;
    ImageView tagDeleteImageView;

    public WVQcsegTagHolder(View view) {
        super(view);
        tagText = view.findViewById(R.id.wl_qcseg_tag_text);
        tagDeleteImageView = view.findViewById(R.id.wl_qcseg_tag_delete);
    }

    public void bindTags(List<String> tags) {
        // The first tag gets "#" here and each later tag gets " #" from the separator, so ["a",
        // "b"] gives "#a #b". An empty list still shows "#".
        tagText.setText("#" + TextUtils.join(" #", tags));
    }
}
