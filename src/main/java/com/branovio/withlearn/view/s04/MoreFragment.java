/*
 * Shows the account page: profile image, account id or SNS id, nickname, app version and cache
 * size, and sends taps to other screens. refreshViews must run first, because it stores the host
 * activity in the activity field. openCallGroup, openHelp, the logout path and the cache helpers
 * all use that field. Profile data comes from a direct call to WRUser.getProfile and is shown only
 * when that call reports success. Cache size is summed recursively over the cache directory and
 * printed with one decimal in the largest binary unit reached; clearCache deletes the files and
 * measures again.
 */
package com.branovio.withlearn.view.s04;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRUser;
import com.branovio.withlearn.rest.user.WOProfile;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseFragment;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.view.ActivityStack;
import com.branovio.withlearn.view.WLStartCallGroupActivity_;
import com.branovio.withlearn.view.WLTutorialActivity_;
import com.branovio.withlearn.view.account.s00m00LoginActivity_;
import com.branovio.withlearn.view.account2.s05m05EditProfileActivity_;
import com.branovio.withlearn.view.account2.s05m15FeedListActivity_;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class MoreFragment extends BaseFragment {
    CircleImageView profileImage;

    TextView accountText;

    TextView nicknameText;

    TextView versionText;

    TextView cacheSizeText;

    private FragmentActivity activity;

    private WRImage profileImageRef;
	private String userId;
	private String nickname;
	private boolean loggedIn = false;

	/**
	 * Shared activity stack: openMoreActivity pushes the host onto it and logout finishes all of
	 * it.
	 */
	private com.branovio.withlearn.view.ActivityStack appManager = ActivityStack.getInstance();

	void refreshViews() {
        activity = getActivity();
		loadProfile();
		versionText.setText(getVersionName());
		cacheSizeText.setText(getCacheSizeText());
	}

	void loadProfile() {
		final WOProfile profile = WRUser.getProfile();
		this.showProfile(profile);
	}

	void showProfile(WOProfile profile) {
		// On failure nothing changes, so the views keep what they showed before.
		if (profile.isSuccess()) {
			this.profileImageRef = profile.getProfileId();
			this.userId = Session.getInstance().getLoginId();
			this.nickname = profile.getNickName();

			if (this.profileImageRef != null) {
				this.profileImageRef.inject(this.profileImage);
			}

			if (Session.getInstance().isSnsLoggedIn()) {
				// SNS logins show the SNS id followed by a localized suffix; other logins show the
				// login id.
				final String snsId = Session.getInstance().getSnsId() + getString(R.string.mLogingSNSTxt);
				this.accountText.setText(snsId);
			} else {
				this.accountText.setText(this.userId);
			}
			nicknameText.setText(this.nickname);
		}
	}

	protected void openEditProfile() {
		startActivity(new Intent(getContext(), s05m05EditProfileActivity_.class));

	}

	protected void openCallGroup() {
		final SharedPreferences settings = activity.getSharedPreferences("firstCall", 0);
		// The "isFirstCall" flag in the "firstCall" preferences defaults to true, so the
		// start-call screen opens instead of the group chooser until the flag is stored as false.
		if (settings.getBoolean("isFirstCall", true)) {
			WLStartCallGroupActivity_.intentBuilder(this).start();
		} else {
			s04m04ChooseCallGroup_.builderForFragment(this).start();
		}
	}

	protected void openNotice() {
		Intent intent = new Intent(getContext(), s04m01Notice.class);
		startActivity(intent);
	}

	protected void openInquiry() {
		Intent intent = new Intent(getContext(), s04m02Inquiry.class);
        startActivity(intent);
	}

	protected void openReviewFeed() {
		s05m15FeedListActivity_.forFragment(this)
				.feedType(3)
				.start();
	}

	protected void openFavoriteFeed() {
		s05m15FeedListActivity_.forFragment(this)
				.feedType(2)
				.start();
	}

	void openMoreActivity() {
		s04m00MoreActivity_.builder(this)
                .start();
        // The host is pushed after the new screen starts, so a later finishAll also closes it.
        appManager.push(getActivity());
    }

	protected void openHelp() {
		final Intent intent = new Intent(activity, s04m03Help.class);
		startActivity(intent);
	}

	protected void openTutorial() {
		WLTutorialActivity_.fragmentIntentBuilder(this)
				.start();
	}

	protected void showLogoutDialog() {
		DialogHelper.createYesNoDialog(activity, R.string.mLogoutTxt, R.string.mFeedback_user_logout_check,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestLogout();
					}
				}).show();
	}

	void requestLogout() {
		// Navigation happens only when Session.logout reports success; otherwise the user stays
		// here.
		if (Session.getInstance().logout()) {
			logout();
		}
	}

	void logout() {
		startActivity(new Intent(activity, s00m00LoginActivity_.class));
		// finishAll closes the activities on the shared stack; the host is finished separately
		// afterwards.
		appManager.finishAll();
		activity.finish();
	}

	protected void clearCache() {
		deleteFiles(null);
		cacheSizeText.setText(getCacheSizeText());
		ToastUtils.postToast(activity, getString(R.string.s04m00_cache_delete), Gravity.CENTER);
	}

	/**
	 * Only files are deleted; subdirectories are emptied recursively but kept. A null dir means
	 * the cache directory.
	 */
	private void deleteFiles(File dir) {
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		if (null == dir) {
			return;
		}
		final File[] files = dir.listFiles();

		// Each call has its own try, so an exception ends deletion in that directory only, without
		// notice, and the parent loop goes on.
		try {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteFiles(files[i]);
				} else {
					files[i].delete(); // 삭제
				}
			}
		} catch (final Exception e) {

		}
	}



	/**
	 * Returns null if the package lookup fails.
	 */
	private String getVersionName() {
		String version = null;
		try {
			final PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			version = pi.versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			// ignore this error
		}
		return version;
	}

	private String getCacheSizeText() {
		final File mainDir = activity.getCacheDir();
		if (!mainDir.isDirectory()) {
			mainDir.mkdirs();
		}
		final long allFiles = calculateFolderSize(mainDir);
		String fileSize = formatSize(allFiles);
		// formatSize returns an empty string for zero bytes, so an empty cache reads "0 B".
		if (fileSize.equals("")) {
			fileSize = "0 B";
		}
		return fileSize;
	}

	/**
	 * Adds up file lengths at every depth; directories themselves add nothing.
	 */
	private static long calculateFolderSize(File directory) {
		long length = 0;
		for (final File file : directory.listFiles()) {
			if (file.isFile()) {
				length += file.length();
			} else {
				length += calculateFolderSize(file);
			}
		}
		return length;
	}

	/**
	 * Picks the largest unit not above size. 1536 reaches KB and gives "1.5 KB"; 5,000,000 gives
	 * 5000000/1048576 = 4.77 and "4.8 MB"; 512 gives "512.0 B".
	 */
	private static String formatSize(long size) {
		final long TBsize = SizeUnit.TB.getNumBytes();
		final long GBsize = SizeUnit.GB.getNumBytes();
		final long MBsize = SizeUnit.MB.getNumBytes();
		final long KBsize = SizeUnit.KB.getNumBytes();
		final long Bsize = SizeUnit.B.getNumBytes();

		if (size < 1) {
			return "";
		}
		if (size >= TBsize) {
			return formatSizeUnit(size, TBsize, "TB");
		}
		if (size >= GBsize) {
			return formatSizeUnit(size, GBsize, "GB");
		}
		if (size >= MBsize) {
			return formatSizeUnit(size, MBsize, "MB");
		}
		if (size >= KBsize) {
			return formatSizeUnit(size, KBsize, "KB");
		}
		if (size >= Bsize) {
			return formatSizeUnit(size, Bsize, "B");
		}
		return null;
	}

	private static String formatSizeUnit(long size, long sizeUnit, String unit) {
		double finalValue;
		if (sizeUnit > 1) {
			finalValue = (double) size / sizeUnit;
		} else {
			finalValue = size;
		}
		// String.format uses the default locale, so the decimal separator can be a comma.
		return String.format("%.1f %s", finalValue, unit);
	}

	/**
	 * Powers of 1024. TB starts from a long literal because 1024 to the fourth power exceeds int
	 * range, while GB, 1073741824, still fits.
	 */
	enum SizeUnit {
		B(1),
		KB(1024),
		MB(1024 * 1024),
		GB(1024 * 1024 * 1024),
		TB(1024L * 1024 * 1024 * 1024);

		private long numBytes;

		SizeUnit(long numBytes) {
			this.numBytes = numBytes;
		}

		public long getNumBytes() {
			return this.numBytes;
		}
	}
}
