/*
 * Runs a shared drawing board during a voice call with one remote peer. initialize() wires the
 * widgets, fits the canvas to a centred 16:9 box, creates the Peer signalling client and the
 * CallManager, then connects; after the first layout, applyDefaults() selects the starting pen,
 * colour and sizes. Local strokes arrive through onPhaseUpdate, are mapped to source coordinates
 * and sent as "com.branovio.libdrawplayer" signals; signalListener.onMessage maps incoming ones
 * back to view coordinates and replays them. A cropped photo is sent in chunks over the RTC client
 * and rebuilt in rtcListener.onData, which answers with a "photo" signal. toggleSpeaker,
 * HeadsetReceiver and audioRouteListener share the speakerOn flag to choose the speakerphone
 * state.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.branovio.call.CallManager;
import com.branovio.call.PeerSession;
import com.branovio.drawplayer.util.ScaleTransform;
import com.branovio.drawplayer.view.CSZoomableDrawView;
import com.branovio.drawplayer.view.CSZoomableSecDrawView;
import com.branovio.drawplayer.view.FwzDrawPaintView;
import com.branovio.signal.Member;
import com.branovio.signal.Message;
import com.branovio.signal.Peer;
import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.BluetoothConnectionHandler;
import com.branovio.withlearn.util.CustomToast;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.view.photo.PhotoImportModel;
import com.branovio.withlearn.view.statistics.StatisticsConstants;
import com.branovio.withlearn.view.widget.CircleIconView;
import com.branovio.withlearn.view.widget.SquareIconView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The draw view reports gestures through ActionHandler; of its four callbacks here, only
 * onPhaseUpdate has a body.
 */
public class DrawingActivity extends BaseActivity implements CSZoomableDrawView.ActionHandler {
	Handler uiHandler = new Handler();
	/**
	 * Counts 100 ms ticks of HideTimerTask. It is reset to 0 by stopHideTimer, and at 50 ticks
	 * (about 5 s) hideTimerPanel is hidden.
	 */
	int hideCounter = 0;
	LinearLayout penTabBackground,eraserTabBackground;
	TextView penTabText, eraserTabText;
	SquareIconView sizeSelector;
	List<SquareIconView> sizeButtons;
	List<CircleIconView> colorButtons;
	List<SquareIconView> eraseSizeButtons;
	Drawable iconDrawable;
	ImageView colorPreview, profileImage;
	TextView partnerNameView;
	TextView messageText;
	ImageView spinnerView;
	ImageView loadingSpinner;
	Button speakerButton;
	TableLayout penPanel, eraserPanel;
	CheckBox penPanelCheckBox, eraserPanelCheckBox;
	CheckBox penCheckBox, eraserCheckBox;
	TextView statusText;
	LinearLayout leftBar;
	CSZoomableSecDrawView drawView;
	View overlayView;
	byte[] photoBytes = null;
	/**
	 * Keeps the last cropped photo this side sent, so the peer's "photo" reply in onMessage can
	 * show it locally.
	 */
	Bitmap photoBitmap = null;
	View colorIndicator;
	LinearLayout hideTimerPanel;
	/**
	 * Chooses the alpha for the paint colour: 255 on the pen tab and 99 on the other tab, in
	 * selectColor, selectPenTab and selectEraserTab.
	 */
	boolean isPenTab = true;
	int paintRed, paintGreen, paintBlue, paintColor;
	/**
	 * Bytes per sendAudio call. For example, a 150000-byte JPEG goes out as 66528, 66528 and 16944
	 * bytes.
	 */
	int chunkSize = 66528;
	String roomId;
	String partnerName;
	File imageFile;
	PhotoImportModel photoPicker;
	boolean speakerOn = true;
	/**
	 * Collects photo pieces flagged hasMore in onData. It is reset after each complete photo.
	 */
	ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();
	byte[] receivedPhoto = new byte[0];
	/**
	 * Static so that the static photoListener, the dialogs and HeadsetReceiver can reach the
	 * running screen. It is null until initialize() runs.
	 */
	static Activity activity;
	Timer hideTimer;
	TimerTask hideTask;
	BluetoothConnectionHandler audioRouter;
	Context appContext;
	private HeadsetReceiver headsetReceiver;
	private ScaleTransform coordinateMapper;
	private String myNickname;
	private String peerNickname;
	/**
	 * True means pen and false means eraser. It is changed only through setDrawMode, which also
	 * keeps the two checkboxes in step.
	 */
	private boolean drawMode;

	/**
	 * Six stroke levels. Index i sets both sizeButtons[i] and eraseSizeButtons[i] in initialize(),
	 * so both lists need at least six entries. getStrokeWidth turns a level into a width.
	 */
	private int strokeSizeResIds[] = {
			R.dimen.wl_s05m12_stroke_lv1,R.dimen.wl_s05m12_stroke_lv2,
			R.dimen.wl_s05m12_stroke_lv3,R.dimen.wl_s05m12_stroke_lv4,
			R.dimen.wl_s05m12_stroke_lv5,R.dimen.wl_s05m12_stroke_lv6,
	};
	/**
	 * Rotates from -3600 to 0 degrees around the view centre, which is ten turns in each 6500 ms
	 * cycle; initialize() makes it linear and endless.
	 */
	RotateAnimation spinAnimation = new RotateAnimation(-3600, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
			0.5f);
	public  boolean isHost;
	
	Peer signalClient;
	CallManager rtcClient;
    /**
     * Set by photoListener to the file it was given, even when that file does not exist.
     */
    static File photoFile;

	/**
	 * Dereferences the view and list fields, imageFile and photoPicker without checks, so they
	 * must already be assigned. Ends by opening the signalling connection.
	 */
	void initialize() {
        audioRouter = new BluetoothConnectionHandler(this);
		headsetReceiver = new HeadsetReceiver();
		paintColor = getResources().getColor(R.color.wl_draw_red);
		audioRouter.setConnectionListener(audioRouteListener);

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		PackageManager packageManager = getPackageManager();
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The empty branch covers an active Bluetooth or wired route. The button is hidden only
		// when no such route exists and speakerphone is already on, and the feature check below
		// runs after this and shows it again on any device that reports audio output.
		if(audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn() || audioManager.isWiredHeadsetOn()) {
		} else {
			if (audioManager.isSpeakerphoneOn()) {
				speakerButton.setVisibility(View.GONE);
			}
		}
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT)) {
			speakerButton.setVisibility(View.VISIBLE);
		}

		appContext = this;
		activity = this;
		// mutate() gives this drawable its own state, so the colour filter from tintIcon does not
		// spread to other users of the same resource.
		iconDrawable.mutate();
		tintIcon(R.color.black);
		isHost = StatisticsConstants.isHost;
		myNickname = StatisticsConstants.myUserSeq;
        // The host's partner is textValue2 and the guest's partner is callTicket. The guest also
        // accepts with callTicket.
        peerNickname = isHost ? StatisticsConstants.textValue2 : StatisticsConstants.callTicket;

		WRImage profile = new WRImage(imageFile);
		profile.inject(profileImage);

		spinAnimation.setInterpolator(new LinearInterpolator());
		spinAnimation.setRepeatCount(Animation.INFINITE);
		spinAnimation.setDuration(6500);
		spinnerView = loadingSpinner;
		spinnerView.startAnimation(spinAnimation);

		for (int i = 0; i < strokeSizeResIds.length; i++) {
			sizeButtons.get(i).setSquareSize(strokeSizeResIds[i]);
			eraseSizeButtons.get(i).setSquareSize(strokeSizeResIds[i]);
			eraseSizeButtons.get(i).setSquareColor(R.color.white);
		}
		drawView.setActionHandler(this);
		coordinateMapper = new ScaleTransform();
		photoPicker.setCropListener(photoListener);

		drawView.setBlockUserInterface(false);
		// Removes itself on the first layout so applyDefaults runs once, at a point where drawView
		// has real width and height for the coordinate mapper.
		drawView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
				view.removeOnLayoutChangeListener(this);
				applyDefaults();
			}
		});
		drawView.setBlockMultiTouchAction(true);

		Point displaySize = new Point();
		Point clientSize = new Point();
		displaySize.x = getResources().getDisplayMetrics().widthPixels;
		displaySize.y = getResources().getDisplayMetrics().heightPixels;
		clientSize.x = displaySize.x;
		clientSize.y = displaySize.y;
		// The canvas box is always 16:9, centered and inside the display. Height is kept when
		// width*9 exceeds height*16, otherwise width is kept. For example, 2340x1080 gives
		// 1920x1080 and 1080x1920 gives 1080x607. Integer division truncates, so the ratio can be
		// off by a pixel.
		if (displaySize.x * 9 > displaySize.y * 16)
			clientSize.x = displaySize.y * 16 / 9;
		else
			clientSize.y = displaySize.x * 9 / 16;

		// These are FrameLayout params, so Gravity.CENTER centres the 16:9 box inside a
		// FrameLayout parent.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(clientSize.x, clientSize.y);
		params.width = clientSize.x;
		params.height = clientSize.y;
		params.gravity = Gravity.CENTER;
		drawView.setLayoutParams(params);

		// 音声関連
		signalClient = new Peer(isHost, signalListener, "ws://talk.example/vop");
		// rtcClient is created before connect() because the SVC_CONNECT callback on the guest side
		// already calls rtcClient.
		rtcClient = new CallManager(this, rtcListener);
		rtcClient.setSpeakerphone(true);
		signalClient.connect( myNickname );

        Log.i( "myNickName", myNickname + "  ishost : " + isHost );
	}

	/**
	 * Pen mode, colour button 0, the last pen size button and eraser button 2. Traced through
	 * getStrokeWidth, the last level gives width 3 and index 2 gives width 21. It then gives the
	 * mapper the laid-out size that onPhaseUpdate and onMessage scale against.
	 */
	void applyDefaults() {
		enterDrawMode();
		selectColor(colorButtons.get(0));
		selectSize(sizeButtons.get(sizeButtons.size() - 1));
		selectEraseSize(eraseSizeButtons.get( 2 ));
		coordinateMapper.setViewRect(new RectF(0, 0, drawView.getWidth(), drawView.getHeight()));
		penTabText.setTextColor(getResources().getColor(R.color.white));
		hidePanels();
	}	

    /**
     * Flips speakerOn and the call's speakerphone together. Turning the speaker off also registers
     * headsetReceiver for plug events. Both branches restart audioRouter, so audioRouteListener
     * applies the new speakerOn value when a connection is reported.
     */
    void toggleSpeaker() {
        if(speakerOn == true) {
            speakerButton.setBackgroundResource(R.drawable.icon_spearker_mute);
            speakerOn = false;
            rtcClient.setSpeakerphone(false);
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(headsetReceiver, filter);
			audioRouter.stop();
			audioRouter.start();
		} else {
			speakerButton.setBackgroundResource( R.drawable.icon_spearker_on );
			speakerOn = true;
			rtcClient.setSpeakerphone(true);
			audioRouter.stop();
			audioRouter.start();
		}
	}

	/**
	 * Called from signalling callbacks, so the text update is posted to the UI thread. The peer
	 * name is shown next to the status text.
	 */
	private void showStatus(final String status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				partnerNameView.setText(partnerName);
				messageText.setText(status);
			}
		});
	}

	/**
	 * With isToast a long custom toast is shown. Otherwise a dialog offers to reconnect with
	 * myNickname and then dismiss, or to close the screen.
	 */
	private void showMessage(final String msg, final boolean isToast){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomToast customToast = new CustomToast(activity);
				if (isToast) {
					customToast.displayToast(partnerName, msg, Toast.LENGTH_LONG, true);
				} else {
					final OneMoreDialog dialog = new OneMoreDialog(appContext, android.R.style.Theme_Translucent_NoTitleBar);
					dialog.bind(appContext, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							signalClient.connect( myNickname );
							dialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick( View view ) {
							finish();
						}
					});
					dialog.show();
				}
			}
		});

	}

	/**
	 * The "clear" signal reaches the peer's onMessage, which calls clearAll. The local clear runs
	 * even when there is no peer or the send throws a NullPointerException, because that exception
	 * is swallowed.
	 */
	void eraseAll() {
        try {
            if (signalClient.getPeer() != null) {
                Member member = signalClient.getPeer();
                signalClient.sendSignal("com.branovio.libdrawplayer", member.getSeq(), "clear", "");
            }
        } catch ( NullPointerException e) {

        }
		drawView.clearAll();
	}

	/**
	 * In eraser mode the first tap only switches to pen and closes the panels. In pen mode each
	 * tap opens or closes the pen panel together with the overlay.
	 */
	void togglePenPanel() {
		if (!drawMode) {
			enterDrawMode();
			hidePanels();
		} else {
			penCheckBox.setChecked(true);
			if (penPanel.getVisibility() != View.VISIBLE) {
				penPanel.setVisibility(View.VISIBLE);
				penPanelCheckBox.setChecked(true);
				overlayView.setVisibility(View.VISIBLE);
			} else hidePanels();
		}
	}

	/**
	 * Mirrors togglePenPanel. From pen mode a tap switches to eraser and closes the panels; in
	 * eraser mode a tap opens or closes the eraser panel.
	 */
	void toggleEraserPanel() {
		if (drawMode) {
			enterEraseMode();
			hidePanels();
		} else {
			eraserCheckBox.setChecked(true);
			if (eraserPanel.getVisibility() != View.VISIBLE) {
				eraserPanelCheckBox.setChecked(true);
				eraserPanel.setVisibility(View.VISIBLE);
				overlayView.setVisibility(View.VISIBLE);
			} else hidePanels();
		}
	}

	void closePanels() {
		hidePanels();
	}

	private void enterDrawMode() {
		setDrawMode(true);
	}

	private void enterEraseMode() {
		setDrawMode(false);
	}

	private void setDrawMode(boolean draw) {
		drawMode = draw;
		if (draw) {
			drawView.setPenMode();
		} else {
			drawView.setEraserMode();
		}
		penCheckBox.setChecked(drawMode);
		eraserCheckBox.setChecked(!drawMode);
	}

	/**
	 * SRC_ATOP keeps the icon's alpha shape and replaces its colour with the chosen one.
	 */
	private void tintIcon(int colorId) {
		int color = ContextCompat.getColor(this, colorId);
		iconDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		colorPreview.setImageDrawable(iconDrawable);
	}

	/**
	 * Matches by view id and checks only that button. The indicator height is 1.7 times the stroke
	 * width, run through toViewX; a width of 3 becomes 5.1 source units before mapping.
	 */
	void selectSize(View view) {
		for(SquareIconView sizeView : sizeButtons) {
			if(view.getId() == sizeView.getId()) {
				sizeView.setChecked(true);
				drawView.setPaintWidth(getStrokeWidth(sizeView.getLastSizeResourceId()));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int)coordinateMapper.toViewX(
						getStrokeWidth(sizeView.getLastSizeResourceId()) * 1.7f));
				params.gravity = Gravity.CENTER;
				colorIndicator.setLayoutParams(params);
			} else {
				sizeView.setChecked(false);
			}
		}
	}

	/**
	 * The pen tab sets an opaque colour. The other tab sets the same RGB at alpha 99 of 255, which
	 * is roughly 39 percent. Every size button square is then reset to black.
	 */
	void selectColor(View view) {
		for(CircleIconView colorView : colorButtons) {
			if(view.getId() == colorView.getId()) {
				colorView.setChecked(true);
				tintIcon(colorView.getImageResourceId());

				paintRed = Color.red(ContextCompat.getColor(this, colorView.getImageResourceId()));
				paintGreen = Color.green(ContextCompat.getColor(this, colorView.getImageResourceId()));
				paintBlue = Color.blue(ContextCompat.getColor(this, colorView.getImageResourceId()));

				if(isPenTab) {
					drawView.setPaintColor(ContextCompat.getColor(this, colorView.getImageResourceId()));
					paintColor = Color.argb(255, paintRed, paintGreen, paintBlue);
				} else {
					paintColor = Color.argb(99, paintRed, paintGreen, paintBlue);
					drawView.setPaintColor(Color.argb(99, paintRed, paintGreen, paintBlue));
				}
				colorIndicator.setBackgroundColor(ContextCompat.getColor(this, colorView.getImageResourceId()));

				for(SquareIconView view1 : sizeButtons) {
					view1.setSquareColor(R.color.black);
				}
			} else {
				colorView.setChecked(false);
			}
		}
	}

	/**
	 * Checks the matching eraser size, hands its width to the draw view, and always closes the
	 * panels.
	 */
	void selectEraseSize(View view) {
		for(SquareIconView sizeView : eraseSizeButtons) {
			if(view.getId() == sizeView.getId()) {
				sizeView.setChecked(true);
				drawView.setEraseSize(getStrokeWidth(sizeView.getLastSizeResourceId()));

			} else {
				sizeView.setChecked(false);
			}
		}
		hidePanels();
	}

	void selectPenTab() {
		isPenTab = true;

		penTabText.setTextColor(getResources().getColor(R.color.white));
		eraserTabText.setTextColor(getResources().getColor(R.color.wl_tab_text_color));
		penTabBackground.setBackgroundResource(R.drawable.tab_focused_round);
		eraserTabBackground.setBackgroundResource(R.drawable.tab_unfocused_round);
		paintColor = Color.argb(255, paintRed, paintGreen, paintBlue);
		drawView.setPaintColor(paintColor);
	}

	/**
	 * Ensures selectEraserTab presets its colour and size only on the first switch. Because
	 * isPenTab is already false at that point, colour button 1 is applied with alpha 99, and size
	 * button 2 gets width 21.
	 */
	boolean needsTabInit = true;
	void selectEraserTab() {
		isPenTab = false;

		eraserTabText.setTextColor(getResources().getColor(R.color.white));
		penTabText.setTextColor(getResources().getColor(R.color.wl_tab_text_color));

		if(needsTabInit) {
			selectColor(colorButtons.get(1));
			selectSize(sizeButtons.get(2));
			needsTabInit = false;
		}

		eraserTabBackground.setBackgroundResource(R.drawable.tab_focused_round);
		penTabBackground.setBackgroundResource(R.drawable.tab_unfocused_round);
		paintColor = Color.argb(99, paintRed, paintGreen, paintBlue);
		drawView.setPaintColor(paintColor);
	}

	// Width grows by 6 per level, counted from the last size resource down.
	private int getStrokeWidth(int resId) {
		// Traced: lv6 gives 3, lv5 gives 9, lv3 gives 21 and lv1 gives 33. Any id not in the array
		// gives 3 + 6*6 = 39.
		for (int i = strokeSizeResIds.length - 1, width = 3; i > -1; i--, width += 6) {
			if (resId == strokeSizeResIds[i])
				return width;
		}
		return 3 + 6 * strokeSizeResIds.length;
	}

	void hidePanels() {
		penPanelCheckBox.setChecked(false);
		eraserPanelCheckBox.setChecked(false);
		penPanel.setVisibility(View.GONE);
		eraserPanel.setVisibility(View.GONE);
		overlayView.setVisibility(View.GONE);
	}

	void confirmExit(){
		DialogHelper.createConfirmCancelDialog(this, R.string.wl_talktalk_cancel_title,R.string.wl_talktalk_cancel_msg,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				finish();
			}
		}).show();
	}

	void saveDrawingFile() {
		ProgressDialogUtils.show(this, false);
		String fileName = String.format(Locale.getDefault(), "drawing-%d.fwz", System.currentTimeMillis());
		File file = new File(getCacheDir().getAbsolutePath(), fileName);
	}

	void hideOverlay() {
		hidePanels();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult( data );
			if (resultCode == RESULT_OK) {
				startLoading();
				ByteArrayOutputStream inputBuffer = new ByteArrayOutputStream();

				try {
					photoBitmap = MediaStore.Images.Media.getBitmap( getContentResolver(), result.getUri() );
				} catch( IOException e ) {
					e.printStackTrace();
					// Nothing is sent: the user is told, as for a crop error.
					stopLoading();
					Toast.makeText(this, R.string.wl_system_error_msg, Toast.LENGTH_SHORT).show();
					return;
				}

				// JPEG quality 20 out of 100 keeps the byte count, and so the number of chunks,
				// low.
				photoBitmap.compress( Bitmap.CompressFormat.JPEG, 20, inputBuffer);
				photoBytes = inputBuffer.toByteArray();
				// Send the photo in chunks, then signal the end of the transfer
				for(int i = 0; i < photoBytes.length; i += chunkSize){
					// Only the last chunk is shorter. In the 150000-byte example, i=133056 gives
					// 150000 % 66528 = 16944 bytes.
					int len = i+chunkSize >= photoBytes.length ? photoBytes.length % chunkSize : chunkSize;
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bos.write(photoBytes, i, len);
					rtcClient.sendAudio(bos.toByteArray());

					// For that example, 133056 + 66528 = 199584 > 150000, so "complete" follows
					// the final chunk.
					if((i+chunkSize) > photoBytes.length) {
						rtcClient.sendMessage("complete");
					}
				}
			}
			if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				Toast.makeText(this, R.string.wl_system_error_msg, Toast.LENGTH_SHORT).show();
			}
		}
		if (photoPicker.isImportRequest( requestCode )) {
			photoPicker.handleActivityResult( requestCode, resultCode, data );
		}
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	void captureFromCamera() {
		photoPicker.captureFromCamera();
	}
	
	void pickFromGallery() {
		photoPicker.pickFromGallery();
	}

	/**
	 * Static, so it reaches the screen only through the static activity field. The crop screen
	 * returns to onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	public static PhotoImportModel.CropListener photoListener = new PhotoImportModel.CropListener() {
		@Override
		public void onCropped( File file ) {
			if ( file.exists() ) {
				CropImage.activity( Uri.fromFile( file ) )
						.setGuidelines( CropImageView.Guidelines.ON )
						.start( activity );
			}
			photoFile = file;
		}
	};

	@Override
	public void onPhaseUpdate( CSZoomableDrawView.DragPhase phase, float x, float y) {
		float sx = coordinateMapper.toSourceX(x);
		float sy = coordinateMapper.toSourceY(y);
		try{
			if(signalClient.getPeer() != null) {
				Member member = signalClient.getPeer();
				String cmd = "";
				switch (phase) {
					case START:
						cmd = drawView.getPaintMode() == FwzDrawPaintView.DrawMode.MODE_PEN? "start" : "erase";
						break;
					case MOVE:
						cmd = "move";
						break;
					case END:
						cmd = "end";
						break;
				}
				float size = drawView.getPaintMode() == FwzDrawPaintView.DrawMode.MODE_PEN? drawView.getPaintWidth() : drawView.getEraseSize();
				// Wire format is "x|y|size|a|r|g|b". x and y are in source coordinates, not view
				// pixels. Size is scaled by 3/1.6 = 1.875, so a pen width of 9 is sent as 16.875.
				// This must stay in step with the parsing in onMessage, so the numbers are written
				// with a decimal point whatever the device's locale.
				String val = String.format(Locale.US, "%f|%f|%f|%d|%d|%d|%d", sx, sy, size * 3f / 1.6f, Color.alpha(drawView.getPaintColor()), Color.red(drawView.getPaintColor()), Color.green(drawView.getPaintColor()), Color.blue(drawView.getPaintColor()));
				signalClient.sendSignal("com.branovio.libdrawplayer", member.getSeq(), cmd, val);

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onImagePhase(CSZoomableDrawView.DragPhase phase, int i, float v, float v1, float v2, float v3) {
	}

	@Override
	public void onImageTransform( int i, float v, float v1, float v2, float v3 ) {

	}

	@Override
	public void onPhaseTransform(CSZoomableDrawView.DragPhase phase, float v, float v1, float v2, float v3) {

	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );

	}

	@Override
	protected void onDestroy() {
		signalClient.close();
		rtcClient.release();
		stopHideTimer();
		super.onDestroy();
	}

	/**
	 * Pairs with the "draw_clear" case in onMessage, which calls clearDrawing on the peer, as is
	 * done locally here.
	 */
	void clearCanvas() {
		if (signalClient.getPeer() != null) {
			Member member = signalClient.getPeer();
			signalClient.sendSignal("com.branovio.libdrawplayer", member.getSeq(), "draw_clear", "");
		}
		drawView.clearDrawing();
	}

	/**
	 * May be called from callback threads, so the spinner is stopped and hidden on the UI thread.
	 */
	void stopLoading() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				spinnerView.setAnimation(null);
				loadingSpinner.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Reattaches and restarts the spinner animation, because stopLoading detached it.
	 */
	void startLoading() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				spinnerView.setAnimation(spinAnimation);
				spinnerView.startAnimation(spinAnimation);
				loadingSpinner.setVisibility( View.VISIBLE );
			}
		});
	}

    /**
     * Starts a single timer that ticks every 100 ms with no delay; while one exists, further calls
     * do nothing.
     */
    private void startHideTimer() {
        if (hideTimer == null) {
            hideTask = new HideTimerTask();
            hideTimer = new Timer();
	        hideTimer.schedule(hideTask, 0, 100);

        }
    }

    /**
     * Resets the tick count, shows the panel again, and cancels and clears the timer on the UI
     * thread, so startHideTimer can create a new one later.
     */
    private void stopHideTimer() {
		hideCounter = 0;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideTimerPanel.setVisibility(View.VISIBLE);
				if (hideTimer != null) {
					hideTimer.cancel();
					hideTimer = null;
				}
			}
		});
    }
	/**
	 * Timer ticks run on a background thread, so each one posts its work to uiHandler. After the
	 * count reaches 50, every later tick hides the panel again until the timer is cancelled.
	 */
	private class HideTimerTask extends TimerTask {
		@Override
		public void run() {
			uiHandler.post( new Runnable() {
				@Override
				public void run() {
					hideCounter++;
					if(hideCounter >= 50) {
						hideTimerPanel.setVisibility(View.GONE);
					}
				}
			} );
		}
	}

	@Override
	protected void onResume() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
		audioRouter.start();
		super.onResume();
	}

	@Override
	public void onPause() {
		unregisterReceiver(headsetReceiver);
		rtcClient.setSpeakerphone(false);
		AudioManager am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		am.setMode(AudioManager.MODE_NORMAL);
		am.setSpeakerphoneOn(false);
		audioRouter.stop();
		super.onPause();
	}

	private final Peer.Callback signalListener = new Peer.Callback() {
		void showRoomNotFound() {
			DrawingActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogHelper.createConfirmDialog(DrawingActivity.activity, R.string.wl_talktalk_title, R.string.wl_talktalk_not_found_room, new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialogInterface, int i ) {
							DrawingActivity.this.finish();
						}
					}).show();

				}
			});

		}

		@Override
		public void onStateChanged(Peer.State state, Message msg) {
			switch (state) {
				case SVC_CONNECT:
					if (isHost) {
						signalClient.call(roomId);
					} else {
						rtcClient.setSpeakerphone(true);
						signalClient.accept( StatisticsConstants.callTicket);
					}
					showStatus("님과 위드톡톡 연결중");
					break;
				case CALL_REJECT:
					stopLoading();
					// The "opponent-exist-room" value shows a toast and closes the screen. Any
					// other rejection shows a retry dialog to the host, while the guest sees the
					// room-not-found dialog.
					if(msg.getVal().equals("opponent-exist-room")) {
						showMessage("님이 위드톡톡 사용중입니다.", true);
						DrawingActivity.this.finish();
                    	break;
					}
					if(isHost) {
						showStatus("님이 통화를 거부했습니다.");
						showMessage("님이 통화를 거부했습니다.", false);
					} else {
                    	showRoomNotFound();
					}
					break;
				case CALL_START:
					stopLoading();
					showStatus("님과 위드톡톡 진행중");
					showMessage("님과 연결 되었습니다.", true);
					startHideTimer();
					if(isHost) {
						// Only the host creates the RTC peer. The guest waits for signaling
						// relayed through onMessage to "com.branovio.webrtc".
						rtcClient.createPeer(signalClient.getPeer().getSeq());
					}
					break;
				case CALL_END:
					stopLoading();
					showStatus("님이 통화를 종료했습니다.");
					showMessage("님이 통화를 종료했습니다.", true);
					stopHideTimer();
					signalClient.close();
					rtcClient.release();
					break;
			}
		}

		@Override
		public void onMessage(Message msg) {
			if (msg.getType() == Message.Type.EXAPP) {
                if( msg.getAppId().equals( "com.branovio.webrtc" ) ) {
                    rtcClient.handleSignal(msg.getFrom(), msg.getCmd(), msg.getVal());
                } else if( msg.getAppId().equals( "com.branovio.libdrawplayer" ) ) {
                    if( msg.getCmd().equals("clear")){
                        drawView.clearAll();
                    } else if ( msg.getCmd().equals("draw_clear")){
	                    drawView.clearDrawing();
	                } else if( msg.getCmd().equals( "photo" ) ) {
						// This is the peer's reply to a received photo, so the sender now replaces
						// its images with its own photoBitmap.
						stopLoading();
						drawView.clearImages();
	                    drawView.addImage(DrawingActivity.this.photoBitmap, 0);
                    } else{
                        // The split is on a literal pipe. For example,
                        // "120.5|300.0|16.875|255|255|0|0" gives 7 fields. Fewer than 2 fields
                        // drops the message, and "start" needs all 7.
                        String[] valArray = msg.getVal().split("\\|");
						if (valArray.length < 2) {
							return;
						}
						try {
							float x = Float.valueOf(valArray[0]);
							float y = Float.valueOf(valArray[1]);
							float sx = coordinateMapper.toViewX(x);
							float sy = coordinateMapper.toViewY(y);

							// start calls animateZoom with the colour and size, erase calls
							// computeZoomOffset with a size, move calls findChildAt and end calls
							// endPan. Unknown commands are ignored.
							switch( msg.getCmd() ) {
								case "start":
									if (valArray.length < 7) {
										break;
									}
									float size = Float.valueOf(valArray[2]);
									// The size goes through the y mapping, while the point uses
									// toViewX and toViewY.
									float ssize = coordinateMapper.toViewY(size);
									int a = Integer.parseInt(valArray[3]);
									int r = Integer.parseInt(valArray[4]);
									int g = Integer.parseInt(valArray[5]);
									int b = Integer.parseInt(valArray[6]);
									drawView.animateZoom(sx, sy, Color.argb(a, r, g, b), ssize);
									break;
								case "erase":
									if (valArray.length < 3) {
										break;
									}
									float esize = Float.valueOf(valArray[2]);
									float essize = coordinateMapper.toViewY(esize);
									drawView.computeZoomOffset(sx, sy, essize);
									break;
								case "move":
									drawView.findChildAt(sx, sy);
									break;
								case "end":
									drawView.endPan(sx, sy);
									break;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
                    }
                }
			}
		}

	};

    private final  PeerSession.PeerEventListener rtcListener = new PeerSession.PeerEventListener() {
        @Override
        public void onData(String peerId, boolean hasMore, byte[] data) {
            Log.i("receiveData", peerId + " : "+data.toString());
        	if(hasMore) {
				try {
					receiveBuffer.write(data);
				} catch( IOException e ) {
					e.printStackTrace();
				}
			} else {
				receivedPhoto = receiveBuffer.toByteArray();
				Bitmap photo = BitmapFactory.decodeByteArray(receivedPhoto, 0, receivedPhoto.length);
				drawView.clearImages();
				if(photo != null) {
					drawView.addImage(photo, 0);
				}

				Member reciver = signalClient.getPeer();
				receiveBuffer.reset();
				signalClient.sendSignal("com.branovio.libdrawplayer", reciver.getSeq(), "photo", "");
			}
        }

        @Override
        public void onConnectionState(String s, boolean b) {
        }

        @Override
        public void onSdpMessage(String from, String cmd, String val) {
            signalClient.sendSignal("com.branovio.webrtc", from, cmd, val);
        }
    };

	/**
	 * On a connect event the speakerOn choice is applied to the call again; disconnect events
	 * change nothing.
	 */
	private BluetoothConnectionHandler.ConnectionListener audioRouteListener = new BluetoothConnectionHandler.ConnectionListener() {
		@Override
		public void onConnectionChanged(boolean isConnect) {
			if(isConnect) {
				if(speakerOn ) {
					rtcClient.setSpeakerphone(true);
				} else {
					rtcClient.setSpeakerphone(false);
				}
			}
		}
	};

	/**
	 * Plug state 0 restores the speakerOn choice. States 1 and 2 turn speakerphone off and set the
	 * ringtone audio mode. A missing extra reads as -1 and matches no case.
	 */
	private class HeadsetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
				int state = intent.getIntExtra("state", -1);
				switch (state) {
					case 0:
						Log.d("TALKTALKACTIVITY", "헤드셋이 없음");
						if(speakerOn) {
							rtcClient.setSpeakerphone(true);
						} else {
							rtcClient.setSpeakerphone(false);
						}

						break;
					case 1:
					case 2:
						Log.d("TALKTALKACTIVITY", "헤드셋 존재");
						rtcClient.setSpeakerphone(false);

						AudioManager am = (AudioManager) activity.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
						am.setMode(AudioManager.MODE_RINGTONE);
						am.setSpeakerphoneOn(false);

						break;
				}
			}
		}
	}
}
