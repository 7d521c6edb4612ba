package com.branovio.withlearn.view.bus;

import android.content.Context;

public final class EventBusFactory extends EventBus3 {

  private static EventBusFactory instance;
  private Context context;

  private EventBusFactory(Context context) {
    this.context = context;
  }

  // lazily creates the single application-wide instance
  public static EventBusFactory getInstance(Context context) {
    if (instance == null) {
      // The value is handed back after initialize, so the swap covers construction only.
      org.a.a.b.c previousInjector = org.a.a.b.c.a((org.a.a.b.c) null);
      // Keeps the application context, so a passed Activity is not held.
      instance = new EventBusFactory(context.getApplicationContext());
      instance.initialize();
      org.a.a.b.c.a(previousInjector);
    }

    return instance;
  }

  private void initialize() {
  }
}
