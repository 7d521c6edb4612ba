/*
 * Runs a Runnable on the Android main thread. It runs inline when the caller is already there;
 * otherwise it is posted to the main looper, so the caller returns before it runs.
 */
package com.branovio.drawplayer.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread
{
    static final Looper mainLooper = Looper.getMainLooper();

    public static void runOnMainThread(final Runnable r) {
        runNowOrPost(r);
    }

    public static void runNowOrPost(final Runnable r)
    {
        Looper myLooper = Looper.myLooper();
        if ( myLooper == mainLooper ) {
            r.run();
        } else {
            Handler mainHandler = new Handler(mainLooper);
            mainHandler.post(r);
        }
    }
}
