// Stand-in for the old WebRTC Java API (io.pristine:libjingle), whose native code loads only on
// Android; see PeerConnection.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public static class Init {
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    private final PeerConnection connection;
    final String label;
    /** True when this side opened the channel, false for the remote side's channel. */
    final boolean openedHere;
    private volatile Observer observer;
    private volatile boolean closed;

    DataChannel(PeerConnection connection, String label, boolean openedHere) {
        this.connection = connection;
        this.label = label;
        this.openedHere = openedHere;
    }

    public String label() {
        return label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    /** False while the connection is not up or after close. */
    public boolean send(Buffer buffer) {
        return !closed && connection.send(this, buffer);
    }

    public void close() {
        closed = true;
    }

    public void dispose() {
        close();
        observer = null;
    }

    void deliver(Buffer buffer) {
        Observer current = observer;
        if (!closed && current != null) current.onMessage(buffer);
    }
}
