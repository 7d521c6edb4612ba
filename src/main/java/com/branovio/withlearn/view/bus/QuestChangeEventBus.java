/*
 * Otto bus for quest changes; getInstance returns the AppQuestChangeEventBus singleton shared by
 * publishers and subscribers.
 */
package com.branovio.withlearn.view.bus;

public class QuestChangeEventBus extends com.squareup.otto.Bus {

  public static QuestChangeEventBus getInstance() {
    return AppQuestChangeEventBus.getInstance(null);
  }

  /**
   * Accepts only QuestChangeEvent before posting it.
   */
  public void publish(QuestChangeEvent event) {
    post(event);
  }
}
