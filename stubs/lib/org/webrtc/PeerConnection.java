// Stand-in for the old WebRTC Java API (io.pristine:libjingle), whose native code loads only on
// Android, so its PeerConnectionFactory cannot run on a JVM. Offer and answer are plain session
// descriptions; each side gathers one ICE candidate, a TCP port on the loopback address; the
// answering side connects to the offerer's candidate, and the data channels then carry their
// messages over that socket. The ICE servers are not contacted. No audio or video flows.
// Observers are called on the connection's own signalling thread, as the library does.
package org.webrtc;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    private static final byte FRAME_OPEN = 0;
    private static final byte FRAME_MESSAGE = 1;

    private final Observer observer;
    private final String sessionId = UUID.randomUUID().toString();
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "webrtc-signaling");
        thread.setDaemon(true);
        return thread;
    });
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final Map<String, DataChannel> channelsOpenedHere = new LinkedHashMap<>();
    private final Map<String, DataChannel> channelsOpenedThere = new HashMap<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private ServerSocket candidatePort;
    private Socket socket;
    private DataOutputStream out;
    private volatile boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    /**
     * The library raises onRenegotiationNeeded when a stream is added; this stub never calls it,
     * nor onSignalingChange anywhere.
     */
    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        return true;
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(this, label, true);
        post(() -> {
            channelsOpenedHere.put(label, channel);
            if (out != null) write(FRAME_OPEN, label, true, false, new byte[0]);
        });
        return channel;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        // The constraints are ignored here, while the library applies them, such as
        // OfferToReceiveAudio.
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describe("actpass"))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer needs a remote offer");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describe("active")));
            }
        });
    }

    /**
     * Unlike the library, this never checks the description, never calls onSetFailure, and changes
     * no signalling state.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            gatherCandidate();
            connectIfAnswering();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            remoteDescription = sdp;
            sdpObserver.onSetSuccess();
            // The library names remote streams from the msid lines of the remote description; here
            // any audio section yields one stream labelled remote with one audio track.
            if (sdp.description.contains("m=audio")) {
                MediaStream stream = new MediaStream("remote");
                stream.addTrack(new AudioTrack("remote-audio"));
                observer.onAddStream(stream);
            }
        });
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * The library refuses a candidate that does not parse or that comes before any remote
     * description, and returns false; this stub queues every candidate and returns true.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        post(() -> {
            remoteCandidates.add(candidate);
            connectIfAnswering();
        });
        return true;
    }

    public void close() {
        closed = true;
        closeQuietly(socket);
        closeQuietly(candidatePort);
        signalingThread.shutdown();
    }

    /** Closes the connection and disposes the local streams still added to it, as the library does. */
    public void dispose() {
        close();
        for (MediaStream stream : localStreams) stream.dispose();
        localStreams.clear();
    }

    /**
     * A library offer or answer also carries codecs, ICE credentials and a DTLS fingerprint; this
     * one holds only the origin, one audio line per local audio track and the data-channel line.
     */
    private String describe(String setup) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                sdp.append("m=audio 9 RTP/AVP 0\r\na=msid:").append(stream.label()).append(' ').append(track.id()).append("\r\n");
            }
        }
        return sdp.append("m=application 9 TCP/DTLS/SCTP webrtc-datachannel\r\na=setup:").append(setup).append("\r\n").toString();
    }

    private void post(Runnable task) {
        try {
            signalingThread.execute(task);
        } catch (RejectedExecutionException e) {
            // closed
        }
    }

    /** Opens the candidate port once; the offering side takes its connection there. */
    private void gatherCandidate() {
        if (candidatePort != null) return;
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        try {
            candidatePort = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            observer.onIceCandidate(new IceCandidate("data", 0, "candidate:1 1 tcp 2122260223 "
                    + candidatePort.getInetAddress().getHostAddress() + " " + candidatePort.getLocalPort() + " typ host"));
            final ServerSocket port = candidatePort;
            Thread acceptor = new Thread(() -> {
                try {
                    Socket accepted = port.accept();
                    post(() -> attach(accepted));
                } catch (IOException e) {
                    // the port was closed
                }
            }, "webrtc-candidate");
            acceptor.setDaemon(true);
            acceptor.start();
        } catch (IOException e) {
            observer.onIceConnectionChange(IceConnectionState.FAILED);
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    /** The answering side (setup:active) connects to the first remote candidate that answers. */
    private void connectIfAnswering() {
        if (socket != null || localDescription == null || localDescription.type != SessionDescription.Type.ANSWER) return;
        for (IceCandidate candidate : remoteCandidates) {
            // candidate:<foundation> <component> tcp <priority> <address> <port> typ host
            String[] fields = candidate.sdp.split(" ");
            Socket attempt = new Socket();
            try {
                attempt.connect(new InetSocketAddress(fields[4], Integer.parseInt(fields[5])), 2000);
                attach(attempt);
                return;
            } catch (IOException | RuntimeException e) {
                closeQuietly(attempt);
            }
        }
    }

    private void attach(Socket connected) {
        if (socket != null || closed) {
            closeQuietly(connected);
            return;
        }
        try {
            socket = connected;
            out = new DataOutputStream(new BufferedOutputStream(connected.getOutputStream()));
            final DataInputStream in = new DataInputStream(connected.getInputStream());
            closeQuietly(candidatePort);
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            observer.onIceConnectionChange(IceConnectionState.COMPLETED);
            for (String label : channelsOpenedHere.keySet()) write(FRAME_OPEN, label, true, false, new byte[0]);
            Thread reader = new Thread(() -> read(in), "webrtc-transport");
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            observer.onIceConnectionChange(IceConnectionState.FAILED);
        }
    }

    /** Frame: kind, channel label, whether the sender opened the channel, binary flag, length, bytes. */
    private synchronized boolean write(byte kind, String label, boolean openedBySender, boolean binary, byte[] body) {
        if (out == null) return false;
        try {
            out.writeByte(kind);
            out.writeUTF(label);
            out.writeBoolean(openedBySender);
            out.writeBoolean(binary);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    boolean send(DataChannel channel, DataChannel.Buffer buffer) {
        byte[] body = new byte[buffer.data.remaining()];
        buffer.data.duplicate().get(body);
        return write(FRAME_MESSAGE, channel.label, channel.openedHere, buffer.binary, body);
    }

    private void read(DataInputStream in) {
        try {
            while (true) {
                final byte kind = in.readByte();
                final String label = in.readUTF();
                final boolean openedBySender = in.readBoolean();
                final boolean binary = in.readBoolean();
                final byte[] body = new byte[in.readInt()];
                in.readFully(body);
                post(() -> {
                    if (kind == FRAME_OPEN) {
                        DataChannel channel = new DataChannel(this, label, false);
                        channelsOpenedThere.put(label, channel);
                        observer.onDataChannel(channel);
                    } else {
                        DataChannel channel = (openedBySender ? channelsOpenedThere : channelsOpenedHere).get(label);
                        if (channel != null) channel.deliver(new DataChannel.Buffer(ByteBuffer.wrap(body), binary));
                    }
                });
            }
        } catch (IOException e) {
            post(() -> observer.onIceConnectionChange(IceConnectionState.DISCONNECTED));
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
