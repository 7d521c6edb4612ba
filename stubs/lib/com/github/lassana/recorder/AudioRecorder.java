// Stand-in for continuous-audiorecorder (com.github.lassana:continuous-audiorecorder), which no
// registry serves. A MediaRecorder records each segment as AAC in ADTS frames, which join by
// plain concatenation: pause ends the segment and appends it to the output file, and the next
// start records a new one. Work runs on the main thread after the call returns, and the outcome
// goes to the listener.
package com.github.lassana.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioRecorder {

    public interface OnStartListener {
        void onStarted();

        void onException(Exception e);
    }

    public interface OnPauseListener {
        void onPaused(String activeRecordFileName);

        void onException(Exception e);
    }

    public static class MediaRecorderConfig {
        final int bitRate;
        final int channels;
        final int audioSource;
        final int audioEncoder;

        public MediaRecorderConfig(int bitRate, int channels, int audioSource, int audioEncoder) {
            this.bitRate = bitRate;
            this.channels = channels;
            this.audioSource = audioSource;
            this.audioEncoder = audioEncoder;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String fileName;
    private final MediaRecorderConfig config;
    private final boolean loggable;
    private MediaRecorder recorder;
    private File segment;

    AudioRecorder(Context context, String fileName, MediaRecorderConfig config, boolean loggable) {
        this.context = context;
        this.fileName = fileName;
        this.config = config;
        this.loggable = loggable;
    }

    /** True while no segment is being recorded, so start may be called. */
    public boolean isReady() {
        return recorder == null;
    }

    public void start(final OnStartListener listener) {
        handler.post(() -> {
            try {
                if (recorder != null) {
                    throw new IllegalStateException("Already recording");
                }
                segment = File.createTempFile("segment", ".aac", context.getCacheDir());
                recorder = new MediaRecorder();
                recorder.setAudioSource(config.audioSource);
                // The segment is written as AAC in ADTS frames so pause can join segments by
                // appending bytes, unlike the library, which records MPEG-4 files and merges them
                // with the mp4parser library.
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(config.audioEncoder);
                recorder.setAudioEncodingBitRate(config.bitRate);
                recorder.setAudioChannels(config.channels);
                recorder.setOutputFile(segment.getAbsolutePath());
                recorder.prepare();
                recorder.start();
            } catch (IOException | RuntimeException e) {
                release();
                log("start failed: " + e);
                listener.onException(e);
                return;
            }
            log("recording " + segment);
            listener.onStarted();
        });
    }

    public void pause(final OnPauseListener listener) {
        handler.post(() -> {
            try {
                if (recorder == null) {
                    throw new IllegalStateException("Not recording");
                }
                recorder.stop();
                appendSegment();
            } catch (IOException | RuntimeException e) {
                log("pause failed: " + e);
                listener.onException(e);
                return;
            } finally {
                release();
            }
            log("appended to " + fileName);
            listener.onPaused(fileName);
        });
    }

    private void appendSegment() throws IOException {
        try (InputStream in = new FileInputStream(segment);
             OutputStream out = new FileOutputStream(fileName, true)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (segment != null) {
            segment.delete();
            segment = null;
        }
    }

    private void log(String message) {
        if (loggable) {
            Log.d("AudioRecorder", message);
        }
    }
}
