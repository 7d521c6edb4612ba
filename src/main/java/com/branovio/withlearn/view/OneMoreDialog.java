/*
 * Dialog offering two buttons, re-request and quit, over a dimmed translucent window. The caller
 * stores the listeners with bind before the dialog is shown. onCreate then sets the layout, looks
 * up both buttons and attaches the stored listeners.
 */
package com.branovio.withlearn.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.branovio.withlearn.R;

public class OneMoreDialog extends Dialog {

    Context context;

    private LinearLayout reRequestButton;
    private LinearLayout quitButton;


    private View.OnClickListener reRequestListener;
    private View.OnClickListener quitListener;


    public OneMoreDialog(Context context, int themeResId) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh params object dims what is behind the dialog to 0.4, sizes the window to its
        // content and centers it horizontally.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.4f;
        lpWindow.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lpWindow.gravity = Gravity.CENTER_HORIZONTAL;

        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.dialog_talktalk_onemore);
        bindViews();
        // Buttons must be bound first, since setButtonListeners dereferences them; listeners given
        // to bind after onCreate has run are not attached by this call.
        setButtonListeners(reRequestListener, quitListener);

    }


    public void setButtonListeners(View.OnClickListener reRequestListener, View.OnClickListener quitListener) {
        // When both listeners are set, both are attached; when only reRequestListener is set, just
        // that one is attached; a quit listener alone, or neither, attaches nothing. Calling this
        // before onCreate fails because the buttons are still null.
        if (reRequestListener != null && quitListener != null) {
            reRequestButton.setOnClickListener(reRequestListener);
            quitButton.setOnClickListener(quitListener);
        } else if (reRequestListener != null && quitListener == null) {
            reRequestButton.setOnClickListener(reRequestListener);
        }
    }


    public void bind(Context context, View.OnClickListener reRequestListener, View.OnClickListener quitListener) {
        this.context = context;
        this.reRequestListener = reRequestListener;
        this.quitListener = quitListener;

    }

    private void bindViews() {
        reRequestButton = findViewById(R.id.talktalk_re_request);
        quitButton = findViewById(R.id.quit_talktalk);

    }



}
