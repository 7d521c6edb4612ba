package com.branovio.withlearn.view.account2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;

@SuppressWarnings("deprecation")
public class s05m16LectureFileActivity
        extends BaseActivity
{

    String fileUrl;
    private ToolbarHelper helper;
    @BindView(R.id.x_app_s04_webview) WebView mWebView;
    @BindView(R.id.wl_toolbar_title) FrameLayout toolbarTitle;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the webview and toolbar ids can be
        // found.
        setContentView(R.layout.view_s04c00_webview);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));
        ButterKnife.bind(this);
        helper = ToolbarHelper.createFor(this);
        // createFor may return null. The nav icon is added to the stack only when it does not.
        if (helper != null) {
            addToStack(helper.applyDefaultNavIcon());
        }
        // When extras exist, a "fileURL" string is expected. Any app handling ACTION_VIEW opens
        // it. If none does, nothing is opened. Either way this activity stays open.
        if (getIntent().getExtras() != null) {
            fileUrl = getIntent().getExtras().getString("fileURL");
            // Hand the file URL to an external viewer
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(fileUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can view this file; this activity stays open.
            }
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
