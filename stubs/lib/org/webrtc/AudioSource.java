// Stand-in for the old WebRTC Java API (io.pristine:libjingle), whose native code loads only on
// Android; see PeerConnection.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    /** No native source is held here, so there is nothing to free. */
    public void dispose() {
    }
}
