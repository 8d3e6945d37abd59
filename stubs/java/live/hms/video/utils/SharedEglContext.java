/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.utils;

import org.webrtc.EglBase;

public final class SharedEglContext {
    private SharedEglContext() {}

    public static final EglBase.Context context = EglBase.SHARED;
}
