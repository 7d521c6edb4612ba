/*
 * Binds and releases the two views of s05m16LectureFileActivity. The constructor looks up the web
 * view and toolbar title frame in source and writes them into the target's fields. unbind clears
 * those fields and drops the target reference.
 */
package com.branovio.withlearn.view.account2;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class s05m16LectureFileActivity_ViewBinding
        implements Unbinder
{

    private s05m16LectureFileActivity target;

    public s05m16LectureFileActivity_ViewBinding(s05m16LectureFileActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or has another type.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.x_app_s04_webview, "field 'mWebView'", WebView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.wl_toolbar_title, "field 'toolbarTitle'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        s05m16LectureFileActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mWebView = null;
        target.toolbarTitle = null;
    }

}
