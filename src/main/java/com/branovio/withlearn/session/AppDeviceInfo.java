/*
 * Lazily created singleton form of DeviceInfo that holds the application context and copies it
 * into the inherited context field.
 */
package com.branovio.withlearn.session;

import android.content.Context;

public final class AppDeviceInfo
    extends DeviceInfo
{

    private static AppDeviceInfo instance;
    private Context appContext;

    private AppDeviceInfo(Context context) {
        appContext = context;
    }

    /**
     * The first call fixes the context: later calls return the same instance whatever context they
     * pass. That first call needs a non-null context.
     */
    public static AppDeviceInfo getInstance(Context context) {
        if (instance == null) {
            org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier((org.androidannotations.api.view.OnViewChangedNotifier) null);
            // Using the application context keeps the singleton from holding on to an activity.
            instance = new AppDeviceInfo(context.getApplicationContext());
            instance.init_();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        }
        return instance;
    }

    private void init_() {
        // DeviceInfo's methods read context, so init_ must run before the instance is handed out.
        context = appContext;
    }

}
