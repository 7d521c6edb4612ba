/*
 * Plays one audio file through a MediaPlayer, with a checkbox for the play state, labels for
 * elapsed and total time, and a seek bar. setTargetAudio frees any earlier player, creates a new
 * one and sizes the seek bar to the duration in milliseconds, so seek positions and player
 * positions share one scale. While playing, a Timer ticks every 500 ms and posts to the view's
 * handler, which moves the label and bar and calls stop once the player has finished. A seek drag
 * pauses playback and resumes it on release if it was running, and detaching from the window
 * releases the timer and player.
 */
package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayerView extends RelativeLayout {
    
    /**
     * Created on the thread that builds the view; ProgressTask posts through it so the Timer
     * thread never touches the widgets itself.
     */
    Handler handler = new Handler();
    
    CheckBox playCheckBox;
    TextView currentTimeText;
    TextView totalTimeText;
    SeekBar progressBar;
    File targetAudio;
    
    MediaPlayer mediaPlayer;
    
    Timer progressTimer;
    TimerTask progressTask;
    
    /**
     * Remembers whether audio was playing when a seek drag began, since pause() in
     * onStartTrackingTouch hides that state from onStopTrackingTouch.
     */
    boolean resumeAfterSeek;
    
    public AudioPlayerView(Context context) {
        super(context);
        
    }
    
    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    void resetViews() {
        currentTimeText.setText("NO:AU");
        totalTimeText.setText("DI:OS");
        playCheckBox.setChecked(false);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        release();
    }
    
    public File getTargetAudio() {
        return targetAudio;
    }
    
    public void setTargetAudio(File f) {
        // A missing file is ignored and the current player, if any, stays loaded.
        if(!f.exists()) return;
        // Frees the previous player and its timer before they are replaced.
        release();
        
        targetAudio = f;
        mediaPlayer = MediaPlayer.create(getContext(), Uri.fromFile(targetAudio));
        progressBar.setMax(mediaPlayer.getDuration());
        progressBar.setProgress(0);
        setCurrentTime(0);
        setTotalTime(mediaPlayer.getDuration());
        // The listener is attached only once a player exists, because every callback uses
        // mediaPlayer.
        progressBar.setOnSeekBarChangeListener(seekListener);
    }
    
    void togglePlayback() {
        if(mediaPlayer.isPlaying()) {
            pause();
        } else {
            play();
        }
    }
    
    public void play() {
        // The guard keeps a second call from starting a second timer. A cancelled Timer cannot be
        // rescheduled, so each start builds a new one; the first tick runs at once, then every 500
        // ms.
        if(!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            
            playCheckBox.setChecked(true);
            progressTask = new ProgressTask();
            progressTimer = new Timer(false);
            progressTimer.schedule(progressTask, 0, 500);
        }
    }
    
    public void pause() {
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // The checkbox is cleared even when nothing was playing, so ticks already posted to the
        // handler return early.
        playCheckBox.setChecked(false);
        
        if(progressTimer != null) {
            progressTimer.cancel();
        }
    }
    
    public void stop() {
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playCheckBox.setChecked(false);
        // Rewinds as well as pausing; the time label is not touched here, and when a tick triggers
        // stop, that tick writes the rewound position afterwards.
        mediaPlayer.seekTo(0);
        progressBar.setProgress(0);
        
        if(progressTimer != null) {
            progressTimer.cancel();
        }
    }
    
    private void setCurrentTime(int current) {
        currentTimeText.setText(formatTime(current));
    }
    
    private void setTotalTime(int total) {
        totalTimeText.setText(formatTime(total));
    }
    
    /**
     * Converts milliseconds to m:ss, e.g. 125000 gives 2 minutes and 5 seconds, "2:05". Minutes
     * are not capped, so 3600000 gives "60:00"; zero and negative values give "0:00".
     */
    private String formatTime(int time) {
        if(time < 1) return "0:00";
        int minute = time / 60000;
        int second = (time % 60000) / 1000;
        return String.format("%d:%02d", minute, second);
    }
    
    private class ProgressTask extends TimerTask {
        
        /**
         * Runs on the Timer thread and only hands the work to the handler.
         */
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The player may be released, or paused, between the tick and this posted run.
                    if(mediaPlayer == null || !playCheckBox.isChecked()) return;
                    
                    // The checkbox is still checked but the player has stopped, which means
                    // playback reached the end; stop rewinds and cancels the timer, so the lines
                    // below show the start position.
                    if(!mediaPlayer.isPlaying()) {
                        stop();
                    }
                    
                    setCurrentTime(mediaPlayer.getCurrentPosition());
                    progressBar.setProgress(mediaPlayer.getCurrentPosition());
                }
            });
        }
    };
    
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; the tick's own setProgress calls arrive with fromUser false
            // and would otherwise seek the player to where it already is.
            if(fromUser) {
                setCurrentTime(progress);
                mediaPlayer.seekTo(progress);
            }
        }
    
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Read before pause() changes the player state.
            resumeAfterSeek = mediaPlayer.isPlaying();
            pause();
        }
    
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(resumeAfterSeek) {
                play();
                resumeAfterSeek = false;
            }
        }
    };
    
    /**
     * Both steps are null-checked, so repeated calls, such as from onDetachedFromWindow after a
     * new file, are harmless. Nulling mediaPlayer makes ticks still queued in the handler return
     * early.
     */
    private void release() {
        if(progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        
        if(mediaPlayer != null) {
            stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
