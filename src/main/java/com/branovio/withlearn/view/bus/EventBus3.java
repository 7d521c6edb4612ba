package com.branovio.withlearn.view.bus;

public class EventBus3 extends com.squareup.otto.Bus {

  public static EventBus3 getInstance() {
    // Passes null, so the factory must already exist; on first use null would be dereferenced.
    return EventBusFactory.getInstance(null);
  }

  /**
   * Accepts only QuestChangeEvent before passing it to c.
   */
  public void publish(QuestChangeEvent event) {
    post(event);
  }
}
