/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.media.tracks;

import live.hms.video.sdk.HMSActionResultListener;

public class HMSLocalVideoTrack extends HMSVideoTrack {
    private boolean frontCamera = true;

    public HMSLocalVideoTrack(String trackId, String source) { super(trackId, source); }

    public void setMute(boolean mute) { this.mute = mute; }

    public boolean isFrontCamera() { return frontCamera; }

    public void switchCamera(HMSActionResultListener listener) {
        frontCamera = !frontCamera;
        listener.onSuccess();
    }
}
