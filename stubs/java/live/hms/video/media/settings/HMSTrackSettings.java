/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.media.settings;

public class HMSTrackSettings {
    public final HMSAudioTrackSettings audio;
    public final HMSVideoTrackSettings video;

    HMSTrackSettings(HMSAudioTrackSettings audio, HMSVideoTrackSettings video) {
        this.audio = audio;
        this.video = video;
    }

    public static class Builder {
        private HMSAudioTrackSettings audio;
        private HMSVideoTrackSettings video;
        public Builder audio(HMSAudioTrackSettings audio) { this.audio = audio; return this; }
        public Builder video(HMSVideoTrackSettings video) { this.video = video; return this; }
        public HMSTrackSettings build() { return new HMSTrackSettings(audio, video); }
    }
}
