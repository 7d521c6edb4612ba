/*
 * Keeps one application-wide EventBus, built on the first request and bound to the application
 * context rather than the caller's.
 */
package com.branovio.withlearn.view.bus;

import android.content.Context;

public final class AppEventBus extends EventBus {

    private static AppEventBus instance;
    /**
     * Application context, so the singleton holds no reference to an Activity.
     */
    private Context context;

    private AppEventBus(Context context) {
        this.context = context;
    }

    // lazily creates the single application-wide instance
    public static AppEventBus getInstance(Context context) {
        // The first call needs a non-null context; later calls return the cached bus and ignore
        // the argument.
        if (instance == null) {
            // No view notifier is active while the bus is built; the previous one is restored once
            // initialize returns.
            org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier((org.androidannotations.api.view.OnViewChangedNotifier) null);
            instance = new AppEventBus(context.getApplicationContext());
            instance.initialize();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        }

        return instance;
    }

    private void initialize() {
    }
}
