/*
 * Plays one video in a YouTube player view. initPlayer starts player setup with this activity as
 * the listener, and a successful setup loads videoId.
 */
package com.branovio.withlearn.view;

import com.branovio.withlearn.R;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeBaseActivity;

public class VideoActivity extends YouTubeBaseActivity implements com.google.android.youtube.player.YouTubePlayer.OnInitializedListener  {

	String videoId;

	/**
	 * Needs the layout holding youtube_view to be set first, or findViewById returns null.
	 */
	void initPlayer() {
		YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_view);   
		
		youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
	}

	@Override
	public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer player, boolean wasRestored) {

		// loadVideo loads videoId into the player and starts playing it.
		player.loadVideo(videoId);
	}

	@Override
	public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubeInitializationResult result) {

	}
}
