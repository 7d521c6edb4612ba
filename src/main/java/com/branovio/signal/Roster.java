/*
 * Room name plus members keyed by seq; getMembers returns the live map that callers fill directly.
 */
package com.branovio.signal;

import java.util.HashMap;
import java.util.Map;

public class Roster {

  private transient String room = "";

  private transient Map<String, Member> members = new HashMap<>();

  public Map<String, Member> getMembers() {
    return members;
  }

  public void setRoom (String room) {
    this.room = room;
  }
}
