/*
 * Fills s04m01Notice's mWebView and toolbarTitle from a root view, and clears them again in
 * unbind. The binding keeps a reference to the activity only until unbind runs.
 */
package com.branovio.withlearn.view.s04;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class s04m01Notice_ViewBinding implements Unbinder {
  private s04m01Notice target;

  public s04m01Notice_ViewBinding(s04m01Notice paramS04m01Notice, View paramView) {
    this.target = paramS04m01Notice;
    // findRequiredViewAsType throws instead of returning null when the id is missing or the view
    // has a different type; the quoted field name goes into that error message.
    paramS04m01Notice.mWebView = Utils.findRequiredViewAsType(paramView, R.id.x_app_s04_webview, "field 'mWebView'", WebView.class);
    paramS04m01Notice.toolbarTitle = Utils.findRequiredViewAsType(paramView, R.id.wl_toolbar_title, "field 'toolbarTitle'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    s04m01Notice localS04m01Notice = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (localS04m01Notice == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    localS04m01Notice.mWebView = null;
    localS04m01Notice.toolbarTitle = null;
  }
}
