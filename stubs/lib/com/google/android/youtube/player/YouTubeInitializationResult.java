// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar), which no registry
// serves. The stand-in views always initialise, so there is no failure result to name.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
