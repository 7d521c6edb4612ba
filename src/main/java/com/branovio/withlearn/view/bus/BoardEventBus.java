package com.branovio.withlearn.view.bus;

public class BoardEventBus extends com.squareup.otto.Bus {

  public static BoardEventBus getInstance() {
    // Passes null, so the factory must already exist; on first use null would be dereferenced.
    return AppBoardEventBus.getInstance(null);
  }

  /**
   * Accepts only BoardEvent before posting it.
   */
  public void publish(BoardEvent event) {
    post(event);
  }
}
