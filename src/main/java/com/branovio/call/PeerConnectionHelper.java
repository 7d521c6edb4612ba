/*
 * Holds process-wide WebRTC setup in static state: the ICE server list, a one-time initialization
 * flag and one lazily built PeerConnectionFactory. initialize must succeed before getFactory
 * returns a factory. Until then, createAudioSource, createVideoTrack and createAudioTrack return
 * null. createLocalStream calls the factory directly, so it needs a prior successful initialize.
 * Callers build a local stream from video and audio sources, together with the constraints that
 * PeerSession uses when offering or answering.
 */
package com.branovio.call;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class PeerConnectionHelper {
	private static boolean initialized = false;
	private static List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
	private static PeerConnectionFactory factory;

	static {
		// The list holds one STUN server and one TURN server with credentials; the same list
		// object is returned by getIceServers for every peer connection, so changes here reach all
		// later connections.
		iceServers.add(new PeerConnection.IceServer("stun:stun.l.google.com:19302"));
		iceServers.add(new PeerConnection.IceServer("turn:203.0.113.10", "turn-user@mail.example", "TURN_PASSWORD"));
	}

	/**
	 * After the first success, later calls return true without touching the globals again; on
	 * failure the flag stays false, so a later call retries the whole setup.
	 */
	public static boolean initialize(Context context) {
		if (!initialized) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				EGLContext.getEGL();
			}
			if (PeerConnectionFactory.initializeAndroidGlobals(context, true, true, true)) {
				// The VP9 field trial is set before the factory is built on the next lines.
				PeerConnectionFactory.initializeFieldTrials("WebRTC-SupportVP9/Enabled/");
				initialized = true;
				// Builds the factory at once so sessions created afterwards get it from
				// getFactory.
				getFactory();
			} else 
				initialized = false;
		}

        return initialized;
	}

	/**
	 * Returns null until initialize has succeeded, then the same instance on every call.
	 */
	public static PeerConnectionFactory getFactory() {
		if (factory == null && initialized) {
			factory = new PeerConnectionFactory();
		}
		return factory;
	}

	public static List<PeerConnection.IceServer> getIceServers() {
		return iceServers;
	}

	/**
	 * The two flags become OfferToReceiveVideo and OfferToReceiveAudio, e.g. (false, true) gives
	 * OfferToReceiveAudio=true and OfferToReceiveVideo=false; DTLS-SRTP key agreement is always
	 * added as optional.
	 */
	public static MediaConstraints createMediaConstraints(boolean sendVideo, boolean sendAudio) {

		MediaConstraints mediaConstraints = new MediaConstraints();

		mediaConstraints.mandatory.add(
				new MediaConstraints.KeyValuePair("OfferToReceiveAudio", String.valueOf(sendAudio)));
		mediaConstraints.mandatory.add(
				new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(sendVideo)));

		mediaConstraints.optional.add(
				new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", String.valueOf(true)));
		return mediaConstraints;
	}

	public static MediaConstraints createAudioConstraints() {

		MediaConstraints mediaConstraints = new MediaConstraints();

		mediaConstraints.mandatory.add(
				new MediaConstraints.KeyValuePair("googAudioMirroring", String.valueOf(false)));

		return mediaConstraints;
	}

	public static AudioSource createAudioSource(MediaConstraints audioConstraints) {
		if (factory == null)
			return null;
		return factory.createAudioSource(audioConstraints);
	}

	/**
	 * Null factory or source yields null, which createLocalStream treats as no video track.
	 */
	public static VideoTrack createVideoTrack(VideoSource videoSource) {
		if (factory == null || videoSource == null)
			return null;

		return factory.createVideoTrack("ARDAMSv0", videoSource);
	}

	public static AudioTrack createAudioTrack(AudioSource audioSource) {
		if (factory == null || audioSource == null)
			return null;

		return factory.createAudioTrack("ARDAMSa0", audioSource);
	}

	/**
	 * Either source may be null and its track is then left out, so (null, audioSource) gives an
	 * audio-only stream with a single track.
	 */
	public static MediaStream createLocalStream(VideoSource videoSource, AudioSource audioSource) {
		VideoTrack videoTrack = createVideoTrack(videoSource);
		AudioTrack audioTrack = createAudioTrack(audioSource);

		MediaStream stream = factory.createLocalMediaStream("ARDAMS");
		if (videoTrack != null) 
			stream.addTrack(videoTrack);
		if (audioTrack != null)
			stream.addTrack(audioTrack);
		return stream;
	}
}
