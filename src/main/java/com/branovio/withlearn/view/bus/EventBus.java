/*
 * Plain Otto bus whose shared instance comes from AppEventBus.
 */
package com.branovio.withlearn.view.bus;

public class EventBus extends com.squareup.otto.Bus {

  public static EventBus getInstance() {
    return AppEventBus.getInstance(null);
  }
}
