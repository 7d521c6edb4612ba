/*
 * Wraps a Java-WebSocket client that exchanges Message objects as JSON text with the signaling
 * server. setListener has to come before connect, since the open, close and error callbacks call
 * the listener directly. connect builds a new client each time and blocks until the handshake
 * finishes, returning whether it succeeded. Incoming text goes through Message.fromJson, and
 * frames that fail to parse are dropped; close and error events both reach the listener's onError.
 */
package com.branovio.signal;

import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class SocketClient {
  private WebSocketClient socket;
  private Listener listener;
  private String url = "ws://chat-server.example:21080";

  public interface Listener {
    void onOpen();
    void onError(Exception e);
    void onMessage(Message msg);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public SocketClient () { }
  public SocketClient (String url) {
    // A null url falls back to the same default as the no-argument constructor.
    this.url = (url == null) ? "ws://chat-server.example:21080" : url;
  }

  public boolean isOpen () {
    return socket != null && socket.getReadyState() == org.java_websocket.WebSocket.READYSTATE.OPEN;
  }

  public boolean connect () {
    URI uri;
    try {
      // The setting "withlearn.signal.url" (e.g. ws://127.0.0.1:8081) points the socket at another
      // server; without it the address given stands.
      uri = new URI(System.getProperty("withlearn.signal.url", url));
    } catch (URISyntaxException e) {
      e.printStackTrace();
      return false;
    }

    // Draft_17 selects the RFC 6455 handshake.
    socket = new WebSocketClient(uri, new org.java_websocket.drafts.Draft_17()) {
      @Override
      public void onOpen(ServerHandshake handshakedata) {
        listener.onOpen();
      }

      @Override
      public void onMessage(String message) {
        Message msg = Message.fromJson(message);
        if (msg != null && listener != null) listener.onMessage(msg);
      }

      @Override
      public void onClose(int code, String reason, boolean remote) {
        Log.w("ChatMessageWorker", "onClose: " + reason);
        // A close is passed on as an error, so listeners learn of every disconnect through
        // onError.
        listener.onError(new Exception ("Connection Closed"));
      }

      @Override
      public void onError(Exception e) {
        e.printStackTrace();
        Log.w("ChatMessageWorker", "onError");
        listener.onError(e);
      }
    };

    boolean success = false;
    try {
      success = socket.connectBlocking();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    return success;
  }

  /**
   * Called before connect, socket is null; the resulting exception is caught, so this returns
   * false.
   */
  public boolean close () {
    try {
      socket.close();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  public void send (Message msg) {
    // Before connect the message is dropped.
    if (socket != null) socket.send(msg.toString());
  }

}
