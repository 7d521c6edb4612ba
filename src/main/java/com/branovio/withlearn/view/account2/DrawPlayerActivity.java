/*
 * Plays a packaged drawing recording in a centered 16:9 view, with a seek bar, a play toggle and
 * controls that hide after a few seconds of play. setupPlayer prepares the window, media session,
 * headset receiver and view size. startPlayback then resolves the file, and onFileChecked unpacks
 * it into a DrawPlayer and starts it. DrawPlayer reports back through onStateChanged, which drives
 * the progress timer, control visibility and resuming after a seek. The flags playing, wantPlay
 * and lastPosition are shared by the toggle, seek bar, media button and headset paths.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.branovio.drawplayer.model.PlayData;
import com.branovio.drawplayer.playback.DrawPlayer;
import com.branovio.drawplayer.playback.PackageFile;
import com.branovio.drawplayer.view.CSZoomableDrawView;
import com.branovio.withlearn.rest.api.WRFileVault;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.view.ViewState;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class DrawPlayerActivity extends BaseActivity
	implements DrawPlayer.PlaybackListener {

	String url;
	String localPath;

	CSZoomableDrawView drawView;
	TextView currentTimeText;
	TextView totalTimeText;
	SeekBar seekBar;
	TableRow controlRow;
	ImageView bottomImage;
	TableLayout controlTable;
	ViewGroup overlay;
	CheckBox playCheck;
	RelativeLayout container;

	Timer timer;
	TimerTask timerTask;
	/**
	 * Counts 100 ms progress timer ticks since the controls were last shown; at 50 ticks, about
	 * five seconds, the controls hide.
	 */
	int hideCounter = 0;
	private File file;
	private DrawPlayer drawPlayer;
	private PlayData drawData;
	/**
	 * True between a play() and the next stop(); startPlayer and stopPlayer check it so each
	 * DrawPlayer call happens once per state change.
	 */
	private boolean playing;
	/**
	 * Whether a finished seek should start playback; onStateChanged reads it when the SEEK state
	 * arrives.
	 */
	private boolean wantPlay;
	/**
	 * Seek bar position copied on every state change and used by togglePlayback as the resume
	 * point; FINISH resets it to 0.
	 */
	private int lastPosition;
	Handler handler = new Handler();
	ViewState viewState = null;
	boolean enabled = true;

	private MediaSessionCompat mediaSession;
	private HeadsetReceiver headsetReceiver;

	Context context;
	Activity activity;

	/**
	 * Must run after the views are bound; onDestroy relies on the media session and headset
	 * receiver created here.
	 */
	void setupPlayer() {
		context = getApplicationContext();
		activity = this;

		ComponentName componentName = new ComponentName(this.getPackageName(), "MEDIA");

		mediaSession = new MediaSessionCompat(context, "MEDIA", componentName, null);

		mediaSession.setActive(true);

		mediaSession.setFlags(3);

		mediaSession.setCallback(new MediaSessionCompat.Callback() {
			@Override
			public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
				// Only key-down events toggle, so the matching key-up is ignored and one button
				// press toggles once. Returning false reports the event as not handled.
				KeyEvent keyEvent = (KeyEvent) mediaButtonEvent.getExtras().get(Intent.EXTRA_KEY_EVENT);

				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					DrawPlayerActivity.this.togglePlayback();
				}

				return false;
			}
		});
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		drawView.setBlockUserInterface(true);
		drawView.clearAll();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		seekBar.setOnSeekBarChangeListener(seekListener);
		overlay.setVisibility(View.GONE);

		// The view starts at full display size, and the branch below shrinks one side.
		Point videoSize = new Point();
		Point displaySize = new Point();

		displaySize.x = getResources().getDisplayMetrics().widthPixels;
		displaySize.y = getResources().getDisplayMetrics().heightPixels;

		videoSize.x = displaySize.x;
		videoSize.y = displaySize.y;


		// Fits a 16:9 box to the display using integer math. If width*9 > height*16, the height is
		// kept, e.g. 2400x1080 gives 1920x1080. Otherwise the width is kept, e.g. 1080x1920 gives
		// 1080x607.
		if(displaySize.x * 9 > displaySize.y * 16) {
			videoSize.x = (displaySize.y * 16)/9;
		} else {
			videoSize.y = (displaySize.x * 9)/16;
		}

		// The view gets the fitted size and is centered inside its frame parent.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(videoSize.x,
				videoSize.y);


		lp.width = videoSize.x;
		lp.height = videoSize.y;
		lp.gravity = Gravity.CENTER;

		headsetReceiver = new HeadsetReceiver();

		IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");

		this.registerReceiver(headsetReceiver, filter);

		drawView.setLayoutParams(lp);

	}

	/**
	 * A non-empty url takes priority over localPath; with neither set, nothing is loaded and no
	 * progress dialog is shown.
	 */
	void startPlayback() {

		if (url != null && !url.isEmpty()) {
			ProgressDialogUtils.show(this, false);
			openFile(url);
		} else if (localPath != null && !localPath.isEmpty()) {
			ProgressDialogUtils.show(this, false);
			file = new File(localPath);
			onFileChecked(file.exists());
		}
	}

	void openFile(final String urlString) {

		// A null result from the vault counts as unavailable and leads to the error dialog.
		file = WRFileVault.getFile(this, urlString);
		onFileChecked(file != null);
	}

	void onFileChecked(boolean available) {
		if (available) {
			ProgressDialogUtils.dismiss();
			preparePlayer();
			startPlayer();
		} else {
			ProgressDialogUtils.dismiss();

			// When the file is missing, the dialog's button closes the activity.
			DialogHelper.createSystemErrorDialog(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).show();
		}
	}

	/**
	 * Pausing stops the player directly. Resuming seeks to lastPosition with wantPlay set, so
	 * playback restarts in onStateChanged when the SEEK state arrives. Does nothing until
	 * preparePlayer has made a player.
	 */
	void togglePlayback() {
		if (drawPlayer == null) {
			return;
		}
		if (playing) {
			wantPlay = false;
			stopPlayer();
		} else {
			wantPlay = true;
			drawPlayer.seekTo(lastPosition);
		}
	}

	/**
	 * Restarts from the beginning and plays once the seek completes; preparePlayer must have run
	 * first.
	 */
	void resetPlayback() {
		wantPlay = true;
		lastPosition = 0;
		drawPlayer.seekTo(lastPosition);
	}


	void preparePlayer() {
		drawData = PackageFile.unpack(this, file);
		drawPlayer = new DrawPlayer(drawData, drawView);
		drawPlayer.setListener(this);

		// The seek bar range is the play time in milliseconds, as formatTime reads it; the timer
		// adds 100 per 100 ms tick.
		seekBar.setMax((int) drawData.getPlayTime());
		seekBar.setProgress(0);
		seekBar.setOnSeekBarChangeListener(seekListener);
		currentTimeText.setText(formatTime(0));
		totalTimeText.setText(formatTime(drawData.getPlayTime()));
	}

	void startPlayer() {
		Log.e("playing", "start " + playing);
		if (!playing) {
			overlay.setVisibility(View.GONE);
			drawPlayer.play();
			playing = true;
		}

		// The check box is synced on every call, even when the state did not change.
		playCheck.setChecked(playing);
	}

	void stopPlayer() {
		Log.e("playing", "stop " + playing);
		if (playing) {
			drawPlayer.stop();
			playing = false;
		}

		playCheck.setChecked(playing);
	}

	private void startProgressTimer() {
		if (timer == null) {
			timerTask = new ProgressTimerTask();
			timer = new Timer();
			// The first run is immediate, then one every 100 ms on the timer thread; the null
			// check keeps a single timer.
			timer.schedule(timerTask, 0, 100);
		}
	}

	private void stopProgressTimer() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so the field is cleared and
			// startProgressTimer makes a new one.
			timer.cancel();
			timer = null;
		}
	}

	void exitPlayer() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		stopPlayer();

		stopProgressTimer();

		unregisterReceiver(headsetReceiver);

		mediaSession.setActive(false);
		mediaSession.release();
		mediaSession = null;
	}

	@Override
	public void onStateChanged(DrawPlayer.PlayState state, int frame) {
		Log.e("maguro", "drawPlayerStatusChanged: " + state + ", " + frame);

		// Read before any branch, so STOP and SEEK also record where the bar was.
		lastPosition = seekBar.getProgress();

		// SEEK completes togglePlayback, resetPlayback and a seek bar drag; playback resumes only
		// if wantPlay is set.
		if (state == DrawPlayer.PlayState.SEEK) {
			if (wantPlay) {
				startPlayer();
			}
		} else if (state == DrawPlayer.PlayState.PLAYING) {
			// Syncs the bar to the player's frame; between callbacks the timer advances it.
			seekBar.setProgress(frame);
			currentTimeText.setText(formatTime(frame));
			startProgressTimer();
		} else if (state == DrawPlayer.PlayState.STOP) {
			stopProgressTimer();
			hideCounter = 0;
			seekBar.setVisibility(View.VISIBLE);
			controlTable.setVisibility(View.VISIBLE);
			bottomImage.setVisibility(View.VISIBLE);
		} else if(state == DrawPlayer.PlayState.FINISH) {
			stopProgressTimer();
			hideCounter = 0;
			overlay.setVisibility(View.VISIBLE);
			seekBar.setVisibility(View.VISIBLE);
			controlTable.setVisibility(View.VISIBLE);
			bottomImage.setVisibility(View.VISIBLE);
			lastPosition = 0;
		}
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int frame, boolean b) {
			// Reaching the end stops playback and clears wantPlay, so a later SEEK does not
			// restart it.
			if (seekBar.getProgress() >= seekBar.getMax()) {
				wantPlay = false;
				stopPlayer();
			}
			currentTimeText.setText(formatTime(seekBar.getProgress()));
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Dragging pauses playback; on release the player seeks, and the wantPlay value from
			// before the drag decides in onStateChanged whether playback resumes.
			stopPlayer();
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			drawPlayer.seekTo(seekBar.getProgress());
		}
	};

	/**
	 * Splits milliseconds into hours, minutes and seconds with floor, e.g. 3725000 gives 01:02:05;
	 * any value below 1 gives 00:00:00.
	 */
	private String formatTime(double ms) {
		if (ms < 1) {
			return "00:00:00";
		} else {
			return String.format("%02.0f:%02.0f:%02.0f", Math.floor(ms / 3600000), Math.floor((ms % 3600000) / 60000), Math.floor((ms % 60000) / 1000));
		}
	}

	/**
	 * Showing the controls restarts the hide countdown; hiding them leaves the counter as it is.
	 */
	void toggleControls() {
		if (seekBar.getVisibility() == View.VISIBLE) {
			seekBar.setVisibility(View.INVISIBLE);
			controlTable.setVisibility(View.INVISIBLE);
			bottomImage.setVisibility(View.INVISIBLE);
		} else {
			hideCounter = 0;
			seekBar.setVisibility(View.VISIBLE);
			controlTable.setVisibility(View.VISIBLE);
			bottomImage.setVisibility(View.VISIBLE);

		}
	}

	private class ProgressTimerTask extends TimerTask {
		@Override
		public void run() {
			// A TimerTask runs off the UI thread, so view updates are posted to the handler
			// created with the activity.
			handler.post(new Runnable() {
				@Override
				public void run() {
					seekBar.setProgress(seekBar.getProgress() + 100);
					// count delay to hide controls
					hideCounter++;

					if(hideCounter >= 50)
					{
						seekBar.setVisibility(View.INVISIBLE);
						controlTable.setVisibility(View.INVISIBLE);
						bottomImage.setVisibility(View.INVISIBLE);
					}
				}
			});

		}

	}

	private class HeadsetReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("android.intent.action.HEADSET_PLUG")) {
				// For this broadcast, state 0 means the headset was unplugged, and running
				// playback pauses; plug-in and unknown states do nothing.
				int state = intent.getIntExtra("state", -1);
				switch(state) {
				case 0:
					if(DrawPlayerActivity.this.playing) {
						DrawPlayerActivity.this.togglePlayback();
					}
					break;
				case 1:
					break;
				default:
					break;
				}
			}
		}
	}
	@Override
	protected void onPause() {
		// Fullscreen is cleared here and set again in onResume.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
