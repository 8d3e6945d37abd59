/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.media.tracks;

public class HMSLocalAudioTrack extends HMSAudioTrack {
    public HMSLocalAudioTrack(String trackId, String source) { super(trackId, source); }

    public void setMute(boolean mute) { this.mute = mute; }
}
