/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.media.tracks;

public class HMSAudioTrack extends HMSTrack {
    public HMSAudioTrack(String trackId, String source) { super(trackId, source); }
}
