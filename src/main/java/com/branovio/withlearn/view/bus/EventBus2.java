package com.branovio.withlearn.view.bus;

public class EventBus2 extends com.squareup.otto.Bus {

  public static EventBus2 getInstance() {
    // Passes null, so the factory must already exist; on first use null would be dereferenced.
    return AnalyticsFactory.getInstance(null);
  }

  /**
   * Accepts only BoardEvent before passing it to c.
   */
  public void publish(BoardEvent event) {
    post(event);
  }
}
