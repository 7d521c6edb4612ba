// Stand-in for continuous-audiorecorder (com.github.lassana:continuous-audiorecorder), which no
// registry serves.
package com.github.lassana.recorder;

import android.media.MediaRecorder;

public final class ApiHelper {
    public static final int DEFAULT_AUDIO_ENCODER = MediaRecorder.AudioEncoder.AAC;

    private ApiHelper() {
    }
}
