/*
 * Shows a YouTube video's thumbnail as a quest segment and opens the player activity for that
 * video on tap. The constructor inflates the layout, starts thumbnail initialization with itself
 * as the listener and wires the click. Once initialized, the loader fetches the thumbnail and is
 * released after one load or error, and the play icon is shown only on success.
 */
package com.branovio.withlearn.view.quest.segment;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.WLYouTubePlayerActivity_;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

public class YouTubeQuestSegment extends BaseQuestSegment implements YouTubeThumbnailView.OnInitializedListener {
    RelativeLayout layout;
    ImageView thumbnailIcon;

    YouTubeThumbnailLoader player;
    private String videoId;

    public YouTubeQuestSegment(Context context, String videoId) {

        rootView = View.inflate(context, R.layout.item_quest_segment_youtube, null);
        // setRootView applies the current typeface to the inflated layout.
        setRootView(rootView);
        this.videoId = videoId;

        YouTubeThumbnailView youTubeThumbnailView = rootView.findViewById(R.id.youtube_view);
        layout = rootView.findViewById(R.id.youtube_layout);
        thumbnailIcon = rootView.findViewById(R.id.thumbnail_icon);


        youTubeThumbnailView.initialize("YOUR_YOUTUBE_API_KEY", this);


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            layout.setClipToOutline(true);

        youTubeThumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the player activity with the video id stored at construction.
                WLYouTubePlayerActivity_.builder(rootView.getContext())
                        .videoId(YouTubeQuestSegment.this.videoId)
                        .start();
            }
        });
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void bindData() {
    }


    @Override
    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {

        // The loader is kept in a field so the listener below can release it.
        player = youTubeThumbnailLoader;
        player.setVideo(this.videoId);
        player.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
            @Override
            public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                // Released after the first thumbnail because no further loads are made. The icon
                // is shown only once a thumbnail has loaded.
                player.release();
                thumbnailIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                player.release();
                if (errorReason.equals(YouTubeThumbnailLoader.ErrorReason.NETWORK_ERROR)) {
                }
            }
        });
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult errorReason) {

    }
}
