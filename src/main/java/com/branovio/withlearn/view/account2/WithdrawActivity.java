/*
 * Handles account withdrawal. The label, hint and input type depend on whether the session is an
 * SNS login, and the menu action sends a quit request through WRUser. On success the login screen
 * replaces the whole task; on failure a toast matching the account type is shown.
 */
package com.branovio.withlearn.view.account2;

import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branovio.withlearn.R;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRUser;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.account.s00m00LoginActivity_;

public class WithdrawActivity extends BaseActivity {
	/**
	 * Read once, when the activity is constructed.
	 */
	boolean isMember = Session.getInstance().isSnsLoggedIn();

	TextView label;
	EditText passwordInput;

	String memberLabel, passwordLabel;
	String memberHint, passwordHint;
	String userPassword;

	private ToolbarHelper toolbarHelper;

	void onInit(){
		setupViews();
	}

	void setupViews() {
		/*
		 *  status bar currentColor
		 */
		StatusBarUtil.setColor(this, getResources().getColor(R.color.wl_more_status_bar_color));

		/*
		 *  toolbar
		 */
		toolbarHelper = ToolbarHelper.createFor(this);
		if (toolbarHelper != null) {
			setSupportActionBar(toolbarHelper.applyDefaultNavIcon());
		}
		toolbarHelper.setBackgroundRes(R.drawable.etc2_title);
		toolbarHelper.setTitle(R.string.mMembershipWithdrawalTxt);

		if (isMember) {
			label.setText(memberLabel);
			passwordInput.setHint(memberHint);
		} else {
			label.setText(passwordLabel);
			passwordInput.setHint(passwordHint);
			// Input is masked only for non-SNS accounts.
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			Log.d("tagback", "profileexit");
			finish();
			return true;
		} else if (id == R.id.wl_s05m05_memberout_menu) {
			String password = passwordInput.getText().toString();
			if (isMember) {
				// For SNS logins the typed text must match userPassword, and the login identifier
				// is then sent in its place; a mismatch sends nothing and shows nothing.
				if (password.equals(userPassword)) {
					password = Session.getInstance().getLoginIdentifier();
					requestWithdraw(password);
				}
			} else {
				requestWithdraw(password);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void requestWithdraw(String password) {
		Log.d("testPass", "userQuit");
		onWithdrawResult(WRUser.userQuit(password));
	}

	void onWithdrawResult(WOResponse response) {
		if (response.isSuccess()) {
			// CLEAR_TASK with NEW_TASK clears the back stack, so the user cannot return to the
			// account screens.
			s00m00LoginActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK).start();
		} else {
			// The failure message is chosen by account type.
			if (isMember)
				Toast.makeText(this, R.string.snsMemberOutFail, Toast.LENGTH_SHORT).show();
			else {
				Toast.makeText(this, R.string.mFeedback_pass_check, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.wl_s05m05_memberout_menu);
		return super.onPrepareOptionsMenu(menu);
	}

}
