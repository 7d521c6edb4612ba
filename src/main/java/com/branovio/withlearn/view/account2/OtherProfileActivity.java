/*
 * Shows a user's public profile with activity counts and lets the viewer open the full-size photo
 * or start a drawing session with that user. loadProfile chooses the user by requestType, and
 * requestProfile fetches the profile through WRUser. bindProfile fills the views and keeps the
 * image url, nickname and image file for later actions. setupToolbar needs userId to be set before
 * it runs.
 */
package com.branovio.withlearn.view.account2;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.branovio.withlearn.R;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.rest.api.WRUser;
import com.branovio.withlearn.rest.user.WOProfileOther;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.WLTalkTalkDrawActivity_;
import com.branovio.withlearn.view.statistics.StatisticsConstants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class OtherProfileActivity extends BaseActivity {
	int requestType = 1000;
	String userId = null;

	CircleImageView profileImage;
	TextView titleText;
	TextView nicknameText;
	TextView stateText;
	LinearLayout actionLayout;
	TextView qstCountText;
	TextView recoCountText;
	TextView markCountText;
	TextView explainCountText;
	TextView ratioText;
	FrameLayout avatarFrame;

	int borderColor;
	private ToolbarHelper toolbarHelper;
	String imageUrl;
	String userNickName;
	File profileImageFile;

	void setupToolbar() {
		Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		params.rightMargin = 10;

		avatarFrame.setLayoutParams(params);

		// Viewing one's own profile hides the action row; userId must be non-null at this point.
		if (userId.equals(Session.getInstance().getUserSeq())) {
			actionLayout.setVisibility(View.GONE);
		}

		StatusBarUtil.setColor(this, getResources().getColor(R.color.wl_alarm_status_bar_color));

		toolbarHelper = ToolbarHelper.createFor(this);
		if (toolbarHelper != null) {
			setSupportActionBar(toolbarHelper.applyDefaultNavIcon());
			toolbarHelper.setBackgroundRes(R.drawable.etc1_title);
			toolbarHelper.setTitleText("프로필");
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Does nothing until a profile with an image has been bound.
	 */
	void openBigImage() {
		if(imageUrl != null) {
			// open big image in different activity page
			s05m14BigImageActivity_.newBuilder(this).setTargetImage(imageUrl).start();
		}
	}

	void loadProfile() {
		// 1000: own profile, 1001: profile of userId
		switch (requestType) {
			case 1000:
				requestProfile(Session.getInstance().getUserSeq());
				break;
			case 1001:
				requestProfile(userId);
				break;
			default:
				break;
		}
	}

	void requestProfile(String userId) {
		if (userId != null) {
			bindProfile(WRUser.getProfile(userId));
		}
	}

	void bindProfile(WOProfileOther userProfile) {
		if (userProfile.isSuccess()) {

			// The nickname and image file are kept for startDraw even when the activity is
			// finishing.
			profileImageFile = userProfile.getProfileId().getImageFile();
			this.userNickName = userProfile.getNickName();

			if(!userProfile.getProfileId().getImageKey().equals("")){
				// image is set: draw a border and remember its url
				profileImage.setBorderColor(this.borderColor);
				profileImage.setBorderWidth(6);
				imageUrl = userProfile.getProfileId().getImageUrl().toString();
			}
			else{
				profileImage.setBorderWidth(0);
			}

			// Once the activity is finishing, the views below are left untouched; the border set
			// above still applies.
			if (isFinishing()) {
				return;
			}

			userProfile.getProfileId().inject(profileImage);
			titleText.setText(userProfile.getUserTitle());
			nicknameText.setText(userProfile.getNickName());
			stateText.setText(userProfile.getUserState());

			// Counts are shown as plain decimal integers.
			qstCountText.setText(String.format("%d", userProfile.getQstCount()));
			recoCountText.setText(String.format("%d", userProfile.getRecoCount()));
			markCountText.setText(String.format("%d", userProfile.getMarkCount()));
			explainCountText.setText(String.format("%d", userProfile.getExplainCount()));
			ratioText.setText(userProfile.getCorrectRatio());
		}
	}

	void startDraw(){
		// Marks the local user as host in shared static state before the drawing screen opens.
		StatisticsConstants.myUserSeq = Session.getInstance().getUserSeq();
		StatisticsConstants.isHost = true;

		// The opponent data comes from the last successful bindProfile; before one has succeeded,
		// the name and image file are null.
		WLTalkTalkDrawActivity_.intentBuilder(this)

				.setOpponentSeq(userId)
    			.setOpponentName(userNickName)
    			.setOpponentImageFile(profileImageFile)
            	.setIsHost(true).start();
	}

	void exitActivity() {
		Log.d("tagback", "profileexit");
		finish();
	}
}
