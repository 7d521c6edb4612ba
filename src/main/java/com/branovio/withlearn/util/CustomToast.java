/*
 * Shows a toast whose body is inflated from a custom layout, with a user name and message filled
 * into a section that is made visible only on request. Each displayToast call inflates a fresh
 * view and passes it to applyToast, which centres the toast vertically, sets its duration and
 * view, and shows it. The context kept by the constructor is the one used for inflation.
 */
package com.branovio.withlearn.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branovio.withlearn.R;

public class CustomToast extends Toast {
    Context context;
    public CustomToast(Context context) {
        super(context);
        this.context = context;
    }
    public void displayToast(String userName, String msg, int duration,boolean imgShow) {
        LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = lInflater.inflate(R.layout.view_custom_toast, null);
        RelativeLayout talkview = view.findViewById(R.id.wl_talktalk_connect_toast);
        // When imgShow is false, the section's visibility and texts stay as the layout defines
        // them, and userName and msg are not used.
        if (imgShow) {
            talkview.setVisibility(View.VISIBLE);
            TextView username = (TextView) view.findViewById(R.id.popup_username);
            TextView toastmsg = (TextView) view.findViewById(R.id.wl_popup_status);
            username.setText(userName);
            toastmsg.setText(msg);
        }
        applyToast(this, view, duration);
    }

    /**
     * <pre>
     * Sets values for Toast and shows
     * </pre>
     *
     * @param toast
     * @param view
     * @param duration
     */
    private void applyToast(Toast toast, View view, int duration) {
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }
}
