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

    public static AppDeviceInfo getInstance(Context context) {
        if (instance == null) {
            org.a.a.b.c previousInjector = org.a.a.b.c.a((org.a.a.b.c) null);
            instance = new AppDeviceInfo(context.getApplicationContext());
            instance.init_();
            org.a.a.b.c.a(previousInjector);
        }
        return instance;
    }

    private void init_() {
        context = appContext;
    }

}
