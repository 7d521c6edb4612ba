/*
 * Posts short toasts to a handler on the main looper, so postToast may be called from any thread.
 * The toast is built and shown later on the main thread, with the given gravity and zero offsets.
 */
package com.branovio.withlearn.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    public static void postToast(final Context context, final String msg, final int gravity) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                toast.setGravity(gravity, 0, 0);
                toast.show();
            }
        });
    }
}
