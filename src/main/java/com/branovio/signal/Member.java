/*
 * Gson-mapped member with keys "nick" and "seq"; seq has no setter, so only deserialization fills
 * it.
 */
package com.branovio.signal;

import com.google.gson.annotations.SerializedName;

public class Member {
  @SerializedName("nick") private String nick;
  @SerializedName("seq")  private String seq;

  public String getNick() {
    return nick;
  }

  public void setNick(String nick) {
    this.nick = nick;
  }

  public String getSeq() {
    return seq;
  }
}
