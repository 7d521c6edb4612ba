/*
 * Records audio into a new cache file and hands that file back to the calling screen as the
 * activity result. setupRecorder must run before anything else, because it creates both the
 * recorder and outputFile. toggleRecording switches between start and pause by making a request to
 * the recorder. The two recorder callbacks then update recording, the on-screen timer and the
 * button. The okay and back paths set pendingAction. If a recording is running, they pause it
 * first, and the pause callback then calls finishWithResult. Otherwise they finish at once. The
 * caller reads the returned file with getAudioFile.
 */
package com.branovio.withlearn.view.audio;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.lassana.recorder.AudioRecorderBuilder;
import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.UnimplementedDialogHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AudioRecordBaseActivity extends BaseActivity {

    private com.github.lassana.recorder.AudioRecorder recorder;
    private boolean recording;
    private File outputFile;
    // 0: none, 1: finish with the recorded file, 2: cancel
    private int pendingAction = 0;

    Button startButton;
    CheckBox okayCheckBox;
    TextView timerView;

    private Timer timer;
    private TimerTask timerTask;
    private final long tickInterval = 1000;
    /**
     * Neither stopTimer nor startTimer resets this value, so after a pause and a new start the
     * display carries on from the time already counted.
     */
    private long elapsedMillis = 0;
    private boolean timerRunning;

    String startLabel;
    String stopLabel;

    void setupRecorder() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The current time in the name gives each setupRecorder call a new file name.
        String name = String.format("arec-%d.mp4", System.currentTimeMillis());
        outputFile = new File(getCacheDir().getAbsolutePath(), name);
        if (!outputFile.getParentFile().isDirectory()) {
            outputFile.getParentFile().mkdirs();
        }
        // Any leftover file with the same name is removed, so the recording does not start on top
        // of old data.
        if (outputFile.exists()) {
            outputFile.delete();
        }


        com.github.lassana.recorder.AudioRecorder.MediaRecorderConfig config = new com.github.lassana.recorder.AudioRecorder.MediaRecorderConfig(44000, 2, 1, com.github.lassana.recorder.ApiHelper.DEFAULT_AUDIO_ENCODER);
        recorder = AudioRecorderBuilder.with(this).fileName(outputFile.getAbsolutePath()).config(config).loggable().build();
    }

    com.github.lassana.recorder.AudioRecorder.OnStartListener startCallback = new com.github.lassana.recorder.AudioRecorder.OnStartListener() {
        @Override
        public void onStarted() {
            recording = true;
            startTimer();
            startButton.setBackgroundResource(R.drawable.voice_record_pause);
            startButton.setEnabled(true);
            ProgressDialogUtils.dismiss();
        }

        @Override
        public void onException(Exception ex) {
            startButton.setEnabled(true);
            ProgressDialogUtils.dismiss();
            UnimplementedDialogHelper.showUnimplemented(AudioRecordBaseActivity.this, ex.getMessage());
        }

    };

    com.github.lassana.recorder.AudioRecorder.OnPauseListener stopCallback = new com.github.lassana.recorder.AudioRecorder.OnPauseListener() {
        @Override
        public void onPaused(String s) {
            recording = false;
            startButton.setBackgroundResource(R.drawable.voice_record);
            startButton.setEnabled(true);
            ProgressDialogUtils.dismiss();
            // A nonzero pendingAction means okay or back was pressed while recording, so finishing
            // was put off until the pause completed.
            if (pendingAction != 0) {
                finishWithResult();
            }
        }

        @Override
        public void onException(Exception ex) {
            startButton.setEnabled(true);
            ProgressDialogUtils.dismiss();
            UnimplementedDialogHelper.showUnimplemented(AudioRecordBaseActivity.this, ex.getMessage());
            // The activity still finishes after a failed pause, so a pending okay or back is never
            // lost.
            if (pendingAction != 0) {
                finishWithResult();
            }
        }
    };

    void toggleRecording() {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        ProgressDialogUtils.show(this, false);
        if (!recording) {
            recorder.start(startCallback);
        } else {
            // The timer stops before the pause request is made, so no ticks are added while the
            // pause is pending.
            stopTimer();
            recorder.pause(stopCallback);
        }
        // The button stays disabled until a callback enables it again, which blocks a second
        // toggle while a request is still pending.
        startButton.setEnabled(false);
    }

    void onOkayClicked() {
        // Setting 1 before the pause makes the pause callback finish with the file instead of
        // cancelling.
        pendingAction = 1;
        if (recording) {
            toggleRecording();
        } else {
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        pendingAction = 2;
        if (recording) {
            toggleRecording();
        } else {
            finishWithResult();
        }
    }

    void finishWithResult() {
        // RESULT_OK needs both pendingAction 1 and an existing file. A back press (2), or an okay
        // when no file was written, gives RESULT_CANCELED.
        if (pendingAction == 1 && outputFile.exists()) {
            Intent data = new Intent();
            data.putExtra("exaudio", outputFile);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void startTimer() {
        timerRunning = true;
        // The Handler binds to the looper of the thread that calls startTimer. Ticks from the
        // Timer thread are posted there before they touch timerView.
        final Handler handler = new Handler();
        timer = new Timer(false);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks that were posted before stopTimer ran are dropped here.
                        if (!timerRunning) return;
                        String timeString = formatElapsed(elapsedMillis);
                        timerView.setText(timeString);
                        // The time is shown before it is increased, so the first tick at delay 0
                        // shows the count so far, for example 00:00:00.
                        elapsedMillis += tickInterval;
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, tickInterval);
    }

    private void stopTimer() {
        timerRunning = false;
        // Each startTimer creates a new Timer, so the cancelled one is not used again.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    //
    // helpers
    //

    public String formatElapsed(long elapsed) {
        // For example, 3,725,000 ms gives 1 hour, then 62 − 60 = 2 minutes, then 3725 − 3720 = 5
        // seconds, which prints "01:02:05".
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(elapsed),
                TimeUnit.MILLISECONDS.toMinutes(elapsed) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsed)),
                TimeUnit.MILLISECONDS.toSeconds(elapsed) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsed))
                );
    }

    //
    // result helpers
    //


    public static File getAudioFile(Intent data) {
        // With no "exaudio" extra, as after RESULT_CANCELED, this returns null.
        if (data.hasExtra("exaudio")) {
            return (File) data.getSerializableExtra("exaudio");
        }
        return null;
    }
}
