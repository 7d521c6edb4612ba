/*
 * Edits the user's status text. The input starts with the status extra, and the cancel button puts
 * back defaultStatus. The save menu item sends the current text in the background and closes the
 * screen only when the server reports success.
 */
package com.branovio.withlearn.view.account2;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRUser;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.wl_s05m09_statusedit)
public class StatusEditActivity extends BaseActivity {

    private ToolbarHelper toolbarHelper;

    @Extra
    String title;

    /**
     * The value the cancel button restores; both string extras start as empty strings rather than
     * null.
     */
    @Extra
    String defaultStatus = "";

    @Extra
    String status = "";

    @ViewById
    EditText statusInput;

    @AfterViews
    void setup() {

        // The null check guards only the action bar setup; bindViews later uses the helper for
        // background and title.
        toolbarHelper = ToolbarHelper.createFor(this);
        if (toolbarHelper != null) {
            setSupportActionBar(toolbarHelper.applyDefaultNavIcon());
        }
        bindViews();
    }

    @UiThread
    void bindViews() {
        StatusBarUtil.setStatusBarColor(StatusEditActivity.this, getResources().getColor(R.color.wl_more_status_bar_color));
        statusInput.setText(status);
        toolbarHelper.setBackgroundRes(R.drawable.etc2_title);
        toolbarHelper.setTitleText(title);
    }

    /**
     * Restores the default in both the field and the input without contacting the server, so the
     * old status remains saved until the user saves again.
     */
    @Click(R.id.cancelBtn)
    void resetStatus() {
        status = defaultStatus;
        if (statusInput != null) statusInput.setText(status);
    }

    @Background
    void updateStatus(String newStatus) {
        WOResponse response = WRUser.setStatTxt(newStatus);
        onUpdateResponse(response);
    }

    @UiThread
    void onUpdateResponse(WOResponse response) {
        // On failure the screen stays open with the typed text and no message.
        if (response.isSuccess()) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Log.d("backBtn", "titleExit");
            finish();
            return true;
        } else if(item.getItemId() == R.id.wl_s05m09_menu) {
            updateStatus(statusInput.getText().toString());
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.wl_s05m09_menu);

        return super.onPrepareOptionsMenu(menu);
    }
}
