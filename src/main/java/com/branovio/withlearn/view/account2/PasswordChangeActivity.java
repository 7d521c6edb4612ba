/*
 * Lets the user change their password from three text fields. The length and confirmation checks
 * run locally, and only input that passes both is sent to the server on a background thread. The
 * outcome comes back on the UI thread as a toast. Every user-facing text, including the toolbar
 * title, comes from the launching intent's extras.
 */
package com.branovio.withlearn.view.account2;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRUser;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.wl_s05m10_passwordchange)
public class PasswordChangeActivity extends BaseActivity {

    /**
     * Shown as the toolbar title by bindViews; like the message extras below, it is whatever the
     * caller put in the intent.
     */
    @Extra
    String title;

    @Extra
    String successMessage;

    @Extra
    String failMessage;

    @Extra
    String mismatchMessage;

    @Extra
    String shortPasswordMessage;

    @ViewById
    EditText currentPasswordInput;

    @ViewById
    EditText newPasswordInput;

    @ViewById
    EditText confirmPasswordInput;

    private ToolbarHelper toolbarHelper;

    @AfterViews
    void setup() {
        bindViews();
    }

    @UiThread
    void bindViews() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_more_status_bar_color));
        toolbarHelper = ToolbarHelper.createFor(this);
        if (toolbarHelper != null) {
            setSupportActionBar(toolbarHelper.applyDefaultNavIcon());
        }
        toolbarHelper.setBackgroundRes(R.drawable.etc2_title);
        toolbarHelper.setTitleText(title);
    }

    /**
     * Runs off the UI thread so the network call cannot block the screen; the response is passed
     * to onPasswordResult, which switches back to the UI thread before showing a toast.
     */
    @Background
    void requestPasswordChange(String currentPassword, String newPassword) {
        WOResponse response = WRUser.setPassword(currentPassword, newPassword);
        onPasswordResult(response);
    }

    @UiThread
    void onPasswordResult(WOResponse response) {
        // Only a successful change closes the screen; on failure it stays open with the typed
        // fields intact so the user can correct them and retry.
        if (response.isSuccess()) {
            Toast.makeText(PasswordChangeActivity.this, successMessage,Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            Toast.makeText(PasswordChangeActivity.this, failMessage,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow leaves without sending anything.
        if (item.getItemId() == android.R.id.home) {
            Log.d("backBtn", "passExit");
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @OptionsItem(R.id.pwchangeBtn)
    public void onChangeClicked(MenuItem item) {
        String currentPassword = currentPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        // Length is checked before the confirmation match, so "abc" against "abd" shows the
        // short-password message. The minimum is six characters: "abcde" is rejected and "abcdef"
        // passes if the confirmation is identical. The current password is not checked locally.
        if (newPassword.length() < 6) {
            Toast.makeText(this, shortPasswordMessage, Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(this, mismatchMessage,Toast.LENGTH_SHORT).show();
        } else {
            requestPasswordChange(currentPassword, newPassword);
        }
    }
}
