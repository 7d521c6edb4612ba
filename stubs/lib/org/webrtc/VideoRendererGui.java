// Stand-in for the old WebRTC Java API (io.pristine:libjingle), whose native code loads only on
// Android; see PeerConnection.
// No video is ever received here, so the renderer draws nothing.
package org.webrtc;

public class VideoRendererGui {
    public static VideoRenderer.Callbacks createGuiRenderer(int x, int y, int width, int height,
            RendererCommon.ScalingType scalingType, boolean mirror) {
        return new VideoRenderer.Callbacks() {
        };
    }
}
