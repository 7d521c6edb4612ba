/*
 * Sets up call audio and one shared local media stream when built, then keeps one PeerSession per
 * remote id. createPeer opens a session from this side. handleSignal routes incoming signaling
 * commands by name to the session for their id, adding a session on an offer and removing it on
 * bye. release restores the saved audio mode and speaker setting, closes all sessions and disposes
 * the stream and source.
 */
package com.branovio.call;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.AudioSource;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;

public class CallManager {
  private static final Gson gson = new Gson();
  /**
   * Only the sdp_offer branch sets this, to the id of the latest side that sent an offer.
   */
  protected String remoteId;
  protected AudioManager audioManager;
  protected MediaStream mediaStream;
  protected MediaConstraints constraints;
  protected AudioSource audioSource;
  private PeerSession.PeerEventListener listener;
  /**
   * Keyed by remote id; the concurrent map lets the send loops iterate while signals add or remove
   * entries, and it refuses a null id.
   */
  private Map<String, PeerSession> peers;
  private int savedMode;
  private boolean savedSpeakerphone;

  public CallManager (Context context, PeerSession.PeerEventListener listener) {
    PeerConnectionHelper.initialize(context);
    PeerConnectionHelper.getFactory();
    this.listener = listener;
    this.peers = new ConcurrentHashMap<>();

    // Set Headset or Speaker //
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    configureAudio ();

    constraints = PeerConnectionHelper.createAudioConstraints();
    audioSource = PeerConnectionHelper.createAudioSource(constraints);
    mediaStream = PeerConnectionHelper.createLocalStream(null, audioSource);
  }

  public void setSpeakerphone (boolean on) {
    this.audioManager.setSpeakerphoneOn(on);
  }

  /**
   * Sessions are closed before the stream and source they were started with are disposed; the null
   * checks make a second call skip disposal.
   */
  public void release () {
    restoreAudio ();
    for (PeerSession peer : peers.values()) peer.close();
    peers.clear();
    if (mediaStream != null)  {
      mediaStream.dispose();
      mediaStream = null;
    }
    if (audioSource != null) {
      audioSource.dispose();
      audioSource = null;
    }
  }

  /**
   * A repeat call for an id that already has a session does nothing; this path starts with true,
   * while the sdp_offer path passes false.
   */
  public void createPeer (String remoteId) {
    if (!peers.containsKey(remoteId)) {
      PeerSession peer = new PeerSession(remoteId, listener);
      peers.put(remoteId, peer);
      peer.start(true, mediaStream);
    }
  }

  /**
   * Any other command is ignored; answer and candidate bodies are parsed even when no session
   * exists for the id, then dropped.
   */
  public void handleSignal (String remoteId, String cmd, String body) {
    switch (cmd) {
      // Client Create offer
      case "sdp_offer": {
        PeerSession peer = new PeerSession(remoteId, listener);
        SdpMessage sdpMsg = SdpMessage.fromString(body);

        // A repeated offer from the same id replaces the session, and put hands back the old one
        // so it is closed rather than left open.
        PeerSession previous = peers.put(remoteId, peer);
        if (previous != null) previous.close();
        peer.start(false, mediaStream);
        peer.setRemoteSdp(sdpMsg.getSdpType(), sdpMsg.getSdpBody());
        this.remoteId = remoteId;
      } break;

      // Host Listen Answer
      case "sdp_answer": {
        PeerSession peer = peers.get(remoteId);
        SdpMessage sdpMsg = SdpMessage.fromString(body);
        if (peer != null) peer.setRemoteSdp(sdpMsg.getSdpType(), sdpMsg.getSdpBody());
      } break;

      case "sdp_ice": {
        PeerSession peer = peers.get(remoteId);
        IceMessage iceMsg = IceMessage.fromString(body);
        if (peer != null) peer.addRemoteIceCandidate(iceMsg.getSdpMid(), iceMsg.getSdpMLineIndex(), iceMsg.getSdp());
      } break;

      case "bye": {
        if (!this.peers.containsKey(remoteId)) return;
        PeerSession peer = peers.get(remoteId);
        peer.close();
        peers.remove(remoteId);
      } break;
    }
  }

  public void sendAudio (byte[] bytes) {
    for (PeerSession peer : peers.values()) peer.sendBinary(bytes);
  }

  public void sendMessage (String text) {
    for (PeerSession peer : peers.values()) peer.sendText(text);
  }

  /**
   * Saves the current settings before changing them. With a maximum of 7 and a current volume of 7
   * the volume drops one step to 6, while at 6 it is left alone; the log shows the values read
   * before adjusting.
   */
  void configureAudio() {
    // Save current audio settings.
    this.savedMode = audioManager.getMode();
    this.savedSpeakerphone = audioManager.isSpeakerphoneOn();
    // Config for PeerConnection
    this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    this.audioManager.setSpeakerphoneOn(false);

    // Lower the in-call volume by one step when it is at its maximum.
    int streamType = AudioManager.STREAM_VOICE_CALL;
    int maxVolume = audioManager.getStreamMaxVolume(streamType);
    int currentVolume = audioManager.getStreamVolume(streamType);
    if (currentVolume == maxVolume) {
      audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }
    Log.e("AAAAA", "Volume: " + currentVolume + " / " + maxVolume);
  }

  void restoreAudio() {
    audioManager.setMode(savedMode);
    audioManager.setSpeakerphoneOn(savedSpeakerphone);
  }

}
