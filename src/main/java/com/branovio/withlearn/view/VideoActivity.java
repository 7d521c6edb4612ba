package com.branovio.withlearn.view;

import com.branovio.withlearn.R;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.b;

public class VideoActivity extends b implements com.google.android.youtube.player.d.a_2  {

	String videoId;

	void initPlayer() {
		YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);   
		
		youTubePlayerView.a("YOUR_YOUTUBE_API_KEY", this);
	}

	/**
	 * videoId is read here, so it must be set before initPlayer runs. wasRestored is not checked.
	 */
	@Override
	public void a(com.google.android.youtube.player.d.b provider, com.google.android.youtube.player.d player, boolean wasRestored) {

		player.a(videoId);
	}

	@Override
	public void a(com.google.android.youtube.player.d.b provider, com.google.android.youtube.player.c result) {

	}
}
