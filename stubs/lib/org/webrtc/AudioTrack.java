// Stand-in for the old WebRTC Java API (io.pristine:libjingle), whose native code loads only on
// Android; see PeerConnection.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
