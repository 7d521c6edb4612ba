/*
 * Settings page showing the app version and cache size, with actions for help, tutorial, logout
 * and clearing the cache. initViews fills both texts, colours the status bar and sets up the
 * toolbar. The version, cache-size and deletion helpers work like those in MoreFragment but use
 * this activity directly. Logout asks for confirmation and, only if Session.logout succeeds, opens
 * the login screen, finishes every activity on the shared stack and then this one.
 */
package com.branovio.withlearn.view.s04;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.branovio.withlearn.R;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.ActivityStack;
import com.branovio.withlearn.view.WLTutorialActivity_;
import com.branovio.withlearn.view.account.s00m00LoginActivity_;

import java.io.File;

public class SettingsActivity extends BaseActivity {
	TextView versionText;

	TextView cacheSizeText;

	FrameLayout toolbarLayout;
	ToolbarHelper toolbarHelper;
	private ActivityStack appManager = ActivityStack.getInstance();
	private boolean loggedIn = false;

	@Override
	protected void onPause() {
		super.onPause();
	}

	void initViews() {
		versionText.setText(getVersionName());
		cacheSizeText.setText(getCacheSizeText());
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_more_status_bar_color));
		// The title layout wraps its width, fills the toolbar height and is centred.
		final Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		// The 10 is in pixels, as layout margins are.
		lp.rightMargin = 10;
		toolbarLayout.setLayoutParams(lp);
		toolbarHelper = ToolbarHelper.createFor(this);
		// createFor may return null, in which case the toolbar is left as it is.
		if (toolbarHelper != null) {
			setupToolbar(toolbarHelper.applyDefaultNavIcon());
			toolbarHelper.setTitle(R.string.mMoreWatchTxt);
			toolbarHelper.setBackgroundRes(R.drawable.etc2_title);
		}
	}

	/**
	 * Returns null if the package lookup fails.
	 */
	private String getVersionName() {
		String version = null;
		try {
			final PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = pi.versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			// ignore this error
		}
		return version;
	}

	private String getCacheSizeText() {
		final File mainDir = this.getCacheDir();
		// Creates the cache directory if absent so listFiles has a directory to list.
		if (!mainDir.isDirectory()) {
			mainDir.mkdirs();
		}
		final long allFiles = calculateFolderSize(mainDir);
		String fileSize = formatSize(allFiles);
		// An empty cache sums to 0, formatSize gives "", and the text becomes "0 B".
		if (fileSize.equals("")) {
			fileSize = "0 B";
		}
		return fileSize;
	}

	/**
	 * Sums file lengths at every depth; directories add no size of their own.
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
	 * Uses the largest unit not above size: 2048 gives 2048/1024 = 2.0 and "2.0 KB"; 3 bytes gives
	 * "3.0 B".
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
		// Bytes skip the division; every unit prints one decimal under the default locale.
		if (sizeUnit > 1) {
			finalValue = (double) size / sizeUnit;
		} else {
			finalValue = size;
		}
		return String.format("%.1f %s", finalValue, unit);
	}

	/**
	 * TB uses a long literal since 1024 to the fourth power exceeds int range; GB at 1073741824
	 * still fits.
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



	protected void openHelp() {
		final Intent intent = new Intent(this, s04m03Help.class);
		startActivity(intent);
	}

	protected void openTutorial() {
		WLTutorialActivity_.intentBuilder(this)
				.start();
	}

	protected void showLogoutDialog() {
		DialogHelper.createYesNoDialog(this, R.string.mLogoutTxt, R.string.mFeedback_user_logout_check,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestLogout();
					}
				}).show();
	}

	void requestLogout() {
		// Only a successful Session.logout leads on to the login screen.
		if (Session.getInstance().logout()) {
			logout();
		}
	}

	void logout() {
		// The login screen is started before finishAll clears the shared stack and this activity
		// finishes itself.
		startActivity(new Intent(this, s00m00LoginActivity_.class));
		appManager.finishAll();
		finish();
	}

	protected void clearCache() {
		deleteFiles(null);
		cacheSizeText.setText(getCacheSizeText());
		ToastUtils.postToast(this, getString(R.string.s04m00_cache_delete), Gravity.CENTER);
	}

	/**
	 * A null dir starts at the cache directory. Files are deleted and subdirectories are emptied
	 * but kept, and any exception ends that directory's loop without notice.
	 */
	private void deleteFiles(File dir) {
		if (dir == null) {
			dir = getCacheDir();
		}
		if (null == dir) {
			return;
		}
		final File[] files = dir.listFiles();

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

	void closeActivity() {
		finish();
	}

}
