/*
 * Wraps one WebRTC peer connection to a single remote peer. start builds the connection with the
 * local stream and a data channel, and the initiator then creates an offer. Three observers drive
 * the rest: sdpObserver installs local descriptions and, by role, creates an answer or reports the
 * offer or answer; peerObserver forwards local ICE candidates, connection state, the remote stream
 * and the remote data channel; dataChannelObserver passes received bytes on. Signaling input
 * enters through setRemoteSdp and addRemoteIceCandidate, and close releases everything so the
 * session can be started again.
 */
package com.branovio.call;

import android.util.Log;

import java.nio.ByteBuffer;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;
import org.webrtc.VideoTrack;

public class PeerSession {
    /**
     * onSdpMessage receives an already serialized SdpMessage or IceMessage string with a kind tag
     * of sdp_offer, sdp_answer or sdp_ice.
     */
    public interface PeerEventListener {
        void onSdpMessage(String peerId, String msgType, String msg);
        void onConnectionState(String peerId, boolean connected);
        void onData(String peerId, boolean binary, byte [] body);
    }

    private PeerEventListener listener;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private VideoRenderer videoRenderer;
    private VideoRenderer.Callbacks rendererCallbacks;
    private VideoTrack videoTrack;
    private MediaStream remoteStream;
    private String peerId;
    private MediaConstraints constraints;
    private boolean initiator;
    private DataChannel localDataChannel;
    private DataChannel remoteDataChannel;
    private MediaStream localStream;

    /**
     * The factory is read once here, so PeerConnectionHelper.initialize must have succeeded before
     * construction.
     */
    public PeerSession(String peerId, PeerEventListener listener) {
        this.factory = PeerConnectionHelper.getFactory();
        this.peerId = peerId;
        this.listener = listener;
    }

    /**
     * Receive flags follow what the local stream holds: one audio and no video track gives
     * OfferToReceiveAudio=true and OfferToReceiveVideo=false; stream must not be null here, unlike
     * in startWithConstraints.
     */
    public boolean start(boolean initiator, MediaStream stream) {
        boolean sendVideo = (stream.videoTracks.size() > 0);
        boolean sendAudio = (stream.audioTracks.size() > 0);

        MediaConstraints constraints = PeerConnectionHelper.createMediaConstraints(sendVideo, sendAudio);
        return startWithConstraints(initiator, constraints, stream);
    }

    /**
     * Returns false and changes nothing if already started; close clears peerConnection and
     * localDataChannel so a new start is allowed.
     */
    public boolean startWithConstraints(boolean initiator, MediaConstraints constraints, MediaStream stream) {
        if (peerConnection != null || localDataChannel != null) {
            return false;
        }
        
        this.initiator = initiator;
        this.constraints = constraints;
        peerConnection = factory.createPeerConnection(PeerConnectionHelper.getIceServers(), this.constraints, peerObserver); 
        if (stream != null) {
            peerConnection.addStream(stream);
        }
        localStream = stream;
        
        // The data channel is created before createOffer, so the initiator's offer already
        // describes it.
        localDataChannel = peerConnection.createDataChannel("maguro", new DataChannel.Init());
        localDataChannel.registerObserver(dataChannelObserver);
        
        // If we are the initiator, send an offer
        if (this.initiator) {
            // Only the initiator offers; the other side waits for setRemoteSdp, whose success
            // leads sdpObserver to create the answer.
            peerConnection.createOffer(sdpObserver, this.constraints);
        }
        return true;
    }
    
    /**
     * Data channels are closed, unobserved and disposed before the peer connection, and each field
     * is nulled so a later start passes its guard.
     */
    public void close() {
        if (videoTrack != null) {
            videoTrack = null;
        }

        if (remoteStream != null) {
            remoteStream = null;
        }
        
        if (remoteDataChannel != null) {
            remoteDataChannel.close();
            remoteDataChannel.unregisterObserver();
            remoteDataChannel.dispose();
            remoteDataChannel = null;
        }
        
        if (localDataChannel != null) {
            localDataChannel.close();
            localDataChannel.unregisterObserver();
            localDataChannel.dispose();
            localDataChannel = null;
        }

        if (peerConnection != null) {
            peerConnection.close();
            // The caller owns the local stream, so it is detached before the connection is disposed.
            if (localStream != null) {
                peerConnection.removeStream(localStream);
                localStream = null;
            }
            peerConnection.dispose();
            peerConnection = null;
        }
    }
    
    /**
     * sdpType must be a canonical form such as "offer" or "answer", which matches the lower-case
     * strings this class sends; start must have run first.
     */
    public void setRemoteSdp(String sdpType, String sdpBody) {
        // Set remote peer's SDP
        SessionDescription.Type type = SessionDescription.Type.fromCanonicalForm(sdpType);
        SessionDescription sdp = new SessionDescription(type, sdpBody);
        peerConnection.setRemoteDescription(sdpObserver, sdp);
    }
    
    /**
     * Requires a started session, since it uses peerConnection directly.
     */
    public void addRemoteIceCandidate(String sdpMid, int sdpMLineIndex, String candidate) {
        IceCandidate lceCandidate = new IceCandidate(sdpMid, sdpMLineIndex, candidate);
        peerConnection.addIceCandidate(lceCandidate);
    }
    
    public boolean sendText(String body) {
        // Text is encoded with the platform default charset and sent as a non-binary buffer.
        return sendData(body.getBytes(), false);
    }
    
    public boolean sendBinary(byte [] body) {
        return sendData(body, true);
    }
    
    /**
     * Writes to the channel the remote side opened (onDataChannel), not to localDataChannel;
     * returns false until that channel has arrived, otherwise the result of send.
     */
    public boolean sendData(byte [] body, boolean binary) {
        if (remoteDataChannel == null) {
            return false;
        }
        ByteBuffer buffer = ByteBuffer.wrap(body);
        return remoteDataChannel.send(new DataChannel.Buffer(buffer, binary));
    }
    
    /**
     * One observer serves both create and set operations: each created description is set locally,
     * and onSetSuccess then decides what to do from which descriptions already exist.
     */
    SdpObserver sdpObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            peerConnection.setLocalDescription(sdpObserver, sessionDescription);
        }

        @Override
        public void onSetSuccess() {
            // Answerer path: after the remote offer is set, no local description exists yet, so an
            // answer is created; its successful local set comes back here and is then sent.
            if (initiator == false) {
                if (peerConnection.getLocalDescription() == null) {
                    // We just set the remote offer, time to create our answer.
                    peerConnection.createAnswer(sdpObserver, constraints);
                } else {
                    // Sending our answer back to the remote peer.                    
                    SdpMessage msg = new SdpMessage();
                    msg.setType("answer");
                    msg.setPeerId(peerId);
                    // type.toString() gives e.g. ANSWER, and lower-casing turns it into "answer",
                    // the form setRemoteSdp expects.
                    msg.setSdpType(peerConnection.getLocalDescription().type.toString().toLowerCase());
                    msg.setSdpBody(peerConnection.getLocalDescription().description);
                    
                    listener.onSdpMessage(peerId, "sdp_answer", msg.toString());
                }
            } else {
            	// Initiator path: success with no remote description means the local offer was
            	// just set and is sent; when the remote answer is set later, nothing more is sent.
            	if (peerConnection.getRemoteDescription() == null) {
                    // Sending our offer.                    
                    SdpMessage msg = new SdpMessage();
                    msg.setType("offer");
                    msg.setPeerId(peerId);
                    msg.setSdpType(peerConnection.getLocalDescription().type.toString().toLowerCase());
                    msg.setSdpBody(peerConnection.getLocalDescription().description);
                    
                    listener.onSdpMessage(peerId, "sdp_offer", msg.toString());
            	}
            }
        }

        @Override
        public void onSetFailure(String s) {
        }

        @Override
        public void onCreateFailure(String s) {
        }
    };
    
    PeerConnection.Observer peerObserver = new PeerConnection.Observer() {
        // NEW and CHECKING are ignored as well.
        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            // CONNECTED and COMPLETED report connected, DISCONNECTED and FAILED report lost.
            // CLOSED produces no callback.
            if (iceConnectionState == PeerConnection.IceConnectionState.COMPLETED
                    || iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                listener.onConnectionState(peerId, true);
            } else if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED
                    || iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                listener.onConnectionState(peerId, false);
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            // Only a remote stream with exactly one video track is rendered; streams with no video
            // or several video tracks are stored but not shown.
            remoteStream = mediaStream;
            if (remoteStream.videoTracks.size() == 1) {
                videoTrack = remoteStream.videoTracks.get(0);
                videoTrack.setEnabled(true);
                try {
                    // The renderer takes the region at 5,5 with size 70 by 70 on the shared
                    // VideoRendererGui surface, filling it while keeping the aspect ratio; any
                    // failure is printed and leaves the track without a renderer.
                    rendererCallbacks = VideoRendererGui.createGuiRenderer(5, 5, 70, 70, RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
                    videoRenderer = new VideoRenderer(rendererCallbacks);
                    videoTrack.addRenderer(videoRenderer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            // Disposes only the stream this session stored; other removed streams are ignored.
            if (mediaStream.equals(remoteStream)) {
                remoteStream.dispose();
                remoteStream = null;
            }
        }

        @Override
        public void onDataChannel(DataChannel channel) {
        	// This channel is the one sendData writes to, so sending works only after this
        	// callback.
        	remoteDataChannel = channel;
        }

        @Override
        public void onRenegotiationNeeded()  {
        }

        // Each locally gathered candidate becomes an ICE-tagged string handed to the listener as
        // sdp_ice, for the remote side's addRemoteIceCandidate.
        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            IceMessage msg = new IceMessage();
            msg.setPeerId(peerId);
            msg.setIceType("candidate");
            msg.setSdpMid(iceCandidate.sdpMid);
            msg.setSdpMLineIndex(iceCandidate.sdpMLineIndex);
            msg.setSdp(iceCandidate.sdp);
            listener.onSdpMessage(peerId, "sdp_ice", msg.toString());
        }
    };

    /**
     * Registered only on localDataChannel, so it sees what the remote side sends over the channel
     * this session created.
     */
    DataChannel.Observer dataChannelObserver = new DataChannel.Observer() {
        @Override
        public void onBufferedAmountChange(long i) {
        }

        @Override
        public void onStateChange() {
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // The buffer's limit is used as the length, and the bytes are copied into a fresh
            // array before the listener gets them.
            ByteBuffer bb = buffer.data;
            int len = bb.limit();
            byte [] b = new byte[len];
            bb.get(b);
            Log.e("maguro", "received data " + len);
            listener.onData(peerId, buffer.binary, b);
        }
    };
}
