package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;

/**
 * A YouTube block row: shows the video id it was built with.
 */
public class YoutubeHolder extends RecyclerView.ViewHolder {

    public YoutubeHolder(View view, String videoId) {
        super(view);
        ((TextView) view.findViewById(R.id.wl_qcseg_youtube_id)).setText(videoId);
    }
}
