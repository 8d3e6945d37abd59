/* Stand-in for the WebRTC video renderers (org.webrtc), which no registry serves here: a view that keeps its settings and draws nothing. */
package org.webrtc;

public final class RendererCommon {
    private RendererCommon() {}

    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    public interface RendererEvents {
    }
}
