/*
 * Shows the help page in a WebView. onCreate sets the shared webview layout, colors the status
 * bar, binds mWebView and toolbarTitle through ButterKnife, and creates the toolbar helper.
 * setupToolbar then styles the toolbar and calls loadWebContent, which loads the URL held in the
 * x_app_s04_m03_help string resource. The back key and the toolbar home item both close the
 * screen, but only the back key adds the slide-right animation.
 */
package com.branovio.withlearn.view.s04;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;

public class s04m03Help extends BaseActivity {

    @BindView(R.id.x_app_s04_webview)
    WebView mWebView;
    @BindView(R.id.wl_toolbar_title)
    FrameLayout toolbarTitle;

    private ToolbarHelper toolbarHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_s04c00_webview);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.wl_more_status_bar_color));

        // Binding must come after setContentView, since the fields are looked up in that layout.
        // It must also come before setupToolbar, which uses toolbarTitle and mWebView.
        ButterKnife.bind(this);

        toolbarHelper = ToolbarHelper.createFor(this);

        if (toolbarHelper != null) {
            // addToStack receives the Toolbar that applyDefaultNavIcon returns.
            addToStack(toolbarHelper.applyDefaultNavIcon());
        }
        // setupToolbar calls methods on toolbarHelper directly, so it requires createFor to have
        // returned a non-null helper.
        setupToolbar();
    }


    private void setupToolbar() {
        toolbarHelper.setBackgroundRes(R.drawable.etc2_title);
        toolbarHelper.setTitle(R.string.mHelpTxt);
        //정렬
        Toolbar.LayoutParams contentParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;
        contentParams.rightMargin = 10;
        toolbarTitle.setLayoutParams(contentParams);

        loadWebContent();
    }

    private void closeHelp() {
        finish();
        // The transition set right after finish applies to this screen's closing.
        overridePendingTransition(R.anim.animation_slide_enter_right, R.anim.animation_slide_leave_right);
    }


    @Override
    public void onBackPressed() {
        closeHelp();
    }

    private void loadWebContent() {

        String webURL = getResources().getString(R.string.x_app_s04_m03_help);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // With LOAD_NO_CACHE, every load fetches the page from the network instead of reading it
        // from the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.loadUrl(webURL);
    }

    /////////////////////////////////////
    //          EVENT Methods          //
    /////////////////////////////////////

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId= item.getItemId();
        // The home item finishes without the slide animation that onBackPressed adds.
        if(itemId == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
