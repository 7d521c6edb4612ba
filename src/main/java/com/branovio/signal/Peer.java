/*
 * Drives one user's session with the signaling server over a SocketClient, keeping the user's own
 * Member, a Roster of room members and a connection State. connect must run before call, accept or
 * sendSignal, because they use the socket it creates. When the socket opens, it sends a host or
 * client command carrying the nick. After that, the server's ANSWER messages update self, the
 * roster and the state, which is reported through onStateChanged, while every other message type
 * goes to onMessage.
 */
package com.branovio.signal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Peer {

  private static final Gson gson = new Gson();
  private SocketClient socket;

  public enum State {
    SVC_CONNECTING,
    SVC_CONNECT,
    CALL_REJECT,
    CALL_START,
    CALL_END,
    SVC_DISCONNECT
  }

  private State state = State.SVC_DISCONNECT;
  private boolean isHost;
  private Member self = new Member();
  private Roster roster = new Roster();
  private Callback callback;
  private SocketClient.Listener observer;
  private String url;

  public Peer(boolean host, Callback callback, String url) {
    this.isHost = host;
    this.callback = callback;
    this.url = url;
  }

  public interface Callback {
    void onStateChanged(State state, Message msg);
    void onMessage(Message msg);
  }

  private final SocketClient.Listener socketListener = new SocketClient.Listener() {
    @Override
    public void onOpen() {
      // Here self holds only the nick set by connect, so seq is null and Gson leaves from out of
      // the JSON.
      socket.send(Message.command(self.getSeq(), isHost ? "host" : "client", self.getNick()));
    }

    @Override
    public void onError(Exception e) {
      // SocketClient reports closes here too, so any disconnect drops the seq learned from hello.
      self = new Member();
      notifyState(State.SVC_DISCONNECT, null);
    }

    @Override
    public void onMessage(Message msg) {
      if (observer != null) observer.onMessage(msg);

      switch (msg.getType()) {
        case ANSWER:
          if (msg.getCmd().equals("hello")) {
            // The hello answer's val is Member JSON that replaces self, supplying the seq later
            // sent as from.
            self = gson.fromJson(msg.getVal(), Member.class);
          }
          dispatchCommand(msg);
          break;

        default:
          if (callback != null) callback.onMessage(msg);
          break;
      }
    }

    private void dispatchCommand(Message msg) {
      switch (msg.getCmd()) {
        case "hello":   notifyState(State.SVC_CONNECT, msg); break;

        case "join":    roster.setRoom(msg.getVal()); break;
        case "users":   updateRoster(msg.getVal()); break;
        case "startrtc": notifyState(State.CALL_START, msg); break;

        // Clearing the roster makes getPeer return null until a new users list arrives.
        case "bye":     roster = new Roster(); notifyState(State.CALL_END, msg); break;
        case "refuse":
        case "error":   notifyState(State.CALL_REJECT, msg); break;
        case "notice":  break;
      }
    }

    // Merges by seq without removing anything: a roster of 1 and 2 given users 2 and 3 becomes 1,
    // 2 and 3, with 2 replaced.
    private void updateRoster (String json) {
      Type listType = new TypeToken<List<Member>>(){}.getType();
      List<Member> list = gson.fromJson(json, listType);
      for (Member member : list) {
        roster.getMembers().put(member.getSeq(), member);
      }
    }
  };

  public void connect (String nick) {
    socket = new SocketClient(url);
    socket.setListener(socketListener);

    self = new Member();
    self.setNick(nick);
    socket.connect();
    state = State.SVC_CONNECTING;
  }

  public void close () {
    if (socket != null) socket.close();
  }

  public void sendSignal (String appId, String remoteId, String cmd, String val) {
    if (!socket.isOpen()) return;
    socket.send(Message.exApp(self.getSeq(), remoteId, appId, cmd, val));
  }

  public void call (String room) {
    if (!isHost) return;
    if (!socket.isOpen()) return;
    socket.send(Message.command(self.getSeq(), "call", room));
  }

  public void accept (String room) {
    if (isHost) return;
    if (!socket.isOpen()) return;
    socket.send(Message.command(self.getSeq(), "accept", room));
  }

  /**
   * Returns the last member whose seq differs from self's, in unspecified HashMap order. With self
   * seq 1 and members 1 and 2 it gives member 2; with an empty roster it gives null.
   */
  public Member getPeer() {
    Member peer = null;
    for (Member m : roster.getMembers().values()) {
      if (!m.getSeq().equals(self.getSeq())) peer = m;
    }
    return peer;
  }

  private void notifyState(State state, Message msg) {
    this.state = state;
    if (callback != null) callback.onStateChanged(state, msg);
  }

}
