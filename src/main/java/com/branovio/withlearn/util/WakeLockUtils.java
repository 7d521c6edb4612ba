package com.branovio.withlearn.util;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockUtils {

    private static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context) {

        // The lock is created and acquired once; later calls return without touching it.
        if (wakeLock != null)
            return;
        // The static field keeps the lock held across calls.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(812122122, "hello");
        wakeLock.acquire();
    }
}
