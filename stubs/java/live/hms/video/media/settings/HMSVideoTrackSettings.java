/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.media.settings;

public class HMSVideoTrackSettings {
    public final boolean autoResizeDisabled;

    HMSVideoTrackSettings(boolean disabled) { autoResizeDisabled = disabled; }

    public static class Builder {
        private boolean disabled;
        public Builder disableAutoResize(boolean disabled) { this.disabled = disabled; return this; }
        public HMSVideoTrackSettings build() { return new HMSVideoTrackSettings(disabled); }
    }
}
