/*
 * A dialog that shows an animated RubberLoaderView tinted with a color resource, cyan by default.
 * setColor works before or after onCreate: it always stores the color, applies it at once if the
 * loader exists, and onCreate applies the stored color when it finds the loader.
 */
package com.branovio.withlearn.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.branovio.withlearn.R;
import com.greenfrvr.rubberloader.RubberLoaderView;

public class LoadingDialog extends Dialog {

    private RubberLoaderView loader;
    private Context context;
    private int color;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setupLoader();
    }

    private void setupLoader() {
        setColor(R.color.wl_bi_cyan);
    }

    public void setColor(int resId) {
        // resId is a color resource id, which is turned into the actual color value here.
        color = androidx.core.content.ContextCompat.getColor(context, resId);
        if (loader != null) {
            loader.setPalette(color, color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_common_progress);
        loader = (RubberLoaderView) findViewById(R.id.custom_progress_wheel);
        loader.setPalette(color, color);
        // The animation starts as soon as the dialog's content is created.
        loader.startLoading();
    }
}
