/*
 * A dialog for an incoming request that shows a sender name, a message and accept and deny
 * buttons. setData only stores the values. onCreate inflates the layout, binds the views and then
 * applies the stored values, so setData has to be called before the dialog is first created. The
 * window wraps its content and dims whatever lies behind it.
 */
package com.branovio.withlearn.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.branovio.withlearn.R;

public class CallRequestDialog extends Dialog
{

    private TextView userNameText;
    private TextView contentText;
    private Button acceptButton;
    private Button denyButton;

    private String userName;
    private String content;
    private View.OnClickListener acceptListener;
    private View.OnClickListener denyListener;

    Context context;

    public CallRequestDialog(Context context, int theme)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes as a whole instead of changing
        // only a few fields of the existing ones.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // With FLAG_DIM_BEHIND, a dimAmount of 0 leaves the background as it is and 1 makes it
        // fully dark; 0.4 darkens it partly.
        layoutParams.dimAmount = 0.4f;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        setContentView(R.layout.dialog_talktalk_request);

        bindViews();
        setUserName(userName);
        setContent(content);
        setButtonListeners(acceptListener, denyListener);

    }

    private void setUserName(String userName)
    {
        // A fixed suffix is appended to the name, so a null name shows as the text "null" followed
        // by the suffix.
        userNameText.setText(userName + " 님으로부터");
    }

    private void setContent(String content)
    {
        contentText.setText(content);
    }

    /**
     * The listeners are bound only when acceptListener is non-null. A deny listener passed on its
     * own is ignored. The buttons must already be bound, so this works only after onCreate.
     */
    public void setButtonListeners(View.OnClickListener acceptListener, final View.OnClickListener denyListener)
    {
        if (acceptListener != null && denyListener != null)
        {

            acceptButton.setOnClickListener(acceptListener);

            denyButton.setOnClickListener(denyListener);

        }
        else if (acceptListener != null && denyListener == null)
        {
            acceptButton.setOnClickListener(acceptListener);
        }
    }

    /**
     * The deny listener comes before the accept listener in this parameter list, which is the
     * opposite of the order in setButtonListeners.
     */
    public void setData(Context context, String userName, String content, View.OnClickListener denyListener,
                           View.OnClickListener acceptListener)
    {
        this.context = context;
        this.userName = userName;
        this.content = content;
        this.acceptListener = acceptListener;
        this.denyListener = denyListener;
    }

    private void bindViews()
    {
        userNameText = findViewById(R.id.wl_call_user);
        contentText = findViewById(R.id.wl_talktalk_dialog_content);
        acceptButton = findViewById(R.id.talktalk_accept);
        denyButton = findViewById(R.id.talktalk_deny);
    }
}
