/* Stand-in for the WebRTC video renderers (org.webrtc), which no registry serves here: a view that keeps its settings and draws nothing. */
package org.webrtc;

public interface VideoSink {
}
