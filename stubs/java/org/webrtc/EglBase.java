/* Stand-in for the WebRTC video renderers (org.webrtc), which no registry serves here: a view that keeps its settings and draws nothing. */
package org.webrtc;

public final class EglBase {
    /** The one rendering context that every renderer shares. */
    public static final Context SHARED = new Context() {};

    private EglBase() {}

    public interface Context {
    }
}
