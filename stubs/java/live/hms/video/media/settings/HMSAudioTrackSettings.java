/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.media.settings;

public class HMSAudioTrackSettings {
    public final boolean useHardwareAcousticEchoCanceler;

    HMSAudioTrackSettings(boolean aec) { useHardwareAcousticEchoCanceler = aec; }

    public static class Builder {
        private boolean aec;
        public Builder setUseHardwareAcousticEchoCanceler(boolean aec) { this.aec = aec; return this; }
        public HMSAudioTrackSettings build() { return new HMSAudioTrackSettings(aec); }
    }
}
