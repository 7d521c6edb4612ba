package com.branovio.withlearn.util;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockUtils {

    private static PowerManager.WakeLock wakeLock;

    /** How long each call keeps the device awake before the lock lets go on its own. */
    private static final long WAKE_LOCK_TIMEOUT_MS = 10 * 1000L;

    public static void acquireWakeLock(Context context) {

        // The lock is created once; each call holds it again for WAKE_LOCK_TIMEOUT_MS.
        if (wakeLock == null) {
            // The static field keeps the one lock across calls.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(812122122, "hello");
        }
        wakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
    }
}
