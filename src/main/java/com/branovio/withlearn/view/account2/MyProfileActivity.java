/*
 * Shows the signed-in user's profile and lets them change avatar, title, state message, password
 * and membership. onResume calls refreshView, which loads the profile through WRUser and binds
 * image, title, state and nickname. A new avatar comes either straight from the photo importer or
 * through the crop screen, whose result returns in onActivityResult. Both paths end in
 * uploadProfileImage, which refreshes the view on success. The static activity field lets the
 * static crop listener start the crop screen from the current instance.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.branovio.withlearn.R;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRUser;
import com.branovio.withlearn.rest.user.WOProfile;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.photo.PhotoImportModel;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class MyProfileActivity extends BaseActivity {
	LinearLayout backgroundLayout;
	FrameLayout toolbarFrame;
	CircleImageView avatarImage;
	ImageView editImage;
	TextView nicknameText;
	RelativeLayout stateRow;
	RelativeLayout memberRow;
	RelativeLayout mailAuthRow;
	TextView titleText;
	TextView stateText;
	RelativeLayout passwordRow;

	/**
	 * Set in initView and cleared in onDestroy only while it still points to this instance, so a
	 * newer instance's value is kept.
	 */
	static Activity activity;

	private ToolbarHelper toolbarHelper;
	private WRImage profileImage;
	private String userTitle, userState, nickName;
	private Context appContext;

	String pendingTitle, pendingState;

	void initView() {
		appContext = getApplicationContext();

		activity = this;

		Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		params.rightMargin = 10;
		toolbarFrame.setLayoutParams(params);

		StatusBarUtil.setColor(this, getResources().getColor(R.color.wl_more_status_bar_color));

		toolbarHelper = ToolbarHelper.createFor(this);
		if (toolbarHelper != null) {
			setSupportActionBar(toolbarHelper.applyDefaultNavIcon());
		}

		// Imported files are uploaded directly, while the crop listener opens the crop screen
		// first.
		photoPicker.setImportListener(uploadListener);
		photoPicker.setCropListener(photoPicked);
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshView();
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	private void refreshView() {
		toolbarHelper.setBackgroundRes(R.drawable.etc2_title);
		backgroundLayout.setBackgroundResource(R.drawable.etc_profile_bg);
		toolbarHelper.setTitle(R.string.mEditProfileTxt);

		loadProfile();
		// SNS accounts hide the member row; nothing in this class makes it visible again.
		if (Session.getInstance().isSnsLoggedIn()) {
			memberRow.setVisibility(View.GONE);
		}
	}

	void onAvatarClick() {
		// The avatar opens the photo picker, the same as the camera icon.
		openPhotoPicker();
	}

	void onEditImageClick() {
		openPhotoPicker();
	}

	void onStateClick() {
		openStateEditor();
	}

	/**
	 * SNS accounts go straight to the SNS withdrawal screen; other accounts go through
	 * onMemberOutClick, which a subclass may override.
	 */
	void onMemberClick() {
		if (Session.getInstance().isSnsLoggedIn()) {
			s05m05SNSMemberOutActivity_.intent(this).start();
		} else {
			onMemberOutClick();
		}
	}

	void openTitleList() {
		Intent intent = new Intent(this, s05m08TitleListActivity_.class);
		intent.putExtra("userTitle", userTitle);
		startActivity(intent);
	}

	void openPassword() {
		s05m10ChangePasswordActivity_.intent(this).start();
	}

	void openMemberOut() {
		s05m05SNSMemberOutActivity_.intent(this).start();
	}

	protected void onMemberOutClick() {
		openMemberOut();
	}

	PhotoImportModel photoPicker;

	protected void openPhotoPicker() {
		photoPicker.showImportDialog(this);
	}

	protected void openStateEditor() {
		s05m09ChangeStateActivity_.intent(this).setState(stateText.getText().toString()).start();
	}

	private PhotoImportModel.ImportListener uploadListener = new PhotoImportModel.ImportListener() {
		@Override
		public void onImported(File file) {
			// Null or missing files are ignored without any message.
			if (file != null && file.exists()) {
				uploadProfileImage(file);
			}
		}
	};

	public static PhotoImportModel.CropListener photoPicked = new PhotoImportModel.CropListener() {
		@Override
		public void onCropped(File file) {
			if (file.exists()) {
				// Starts the crop screen with guidelines from the activity held in the static
				// field; its result comes back in onActivityResult.
				CropImage.activity(Uri.fromFile(file))
						.setGuidelines(CropImageView.Guidelines.ON)
						.start(activity);
			}
		}
	};

	// load user profile info
	void loadProfile() {
		bindProfile(WRUser.getProfile());
	}

	void bindProfile(WOProfile userProfile) {
		// On failure the fields and views keep their previous values.
		if (userProfile.isSuccess()) {
			profileImage = userProfile.getProfileId();
			userTitle = userProfile.getUserTitle();
			userState = userProfile.getUserState();
			nickName = userProfile.getNickName();

			// Without an image, the avatar view keeps whatever it showed before.
			if (profileImage != null)
				profileImage.inject(avatarImage);

			titleText.setText(userTitle);
			stateText.setText(userState);
			nicknameText.setText(nickName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == Activity.RESULT_OK) {
				Uri resultUri = result.getUri();

				String[] str = resultUri.toString().split("file://");
				File file = new File(str[1]);
				uploadProfileImage(file);
			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				result.getError();
			}
		}

		// Checked apart from the crop code, so results of the importer's own requests are handed
		// back to it.
		if(photoPicker.isImportRequest(requestCode)){
			photoPicker.handleActivityResult(requestCode, resultCode, data);
		}
	}

	void uploadProfileImage(File imgFile) {
		onImageUploaded(WRUser.setProfileImg(imgFile));
	}

	void onImageUploaded(WOResponse response) {
		// Only success refreshes the view; a failed upload changes nothing on screen.
		if (response.isSuccess()) {
			Log.d("camera", "success camera");
			refreshView();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			Log.d("tagback", "profileexit");
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
