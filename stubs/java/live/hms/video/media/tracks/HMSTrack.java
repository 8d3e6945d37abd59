/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.media.tracks;

/** A track as a plain object: an id, its source ("regular" or "screen") and whether it is muted. */
public class HMSTrack {
    private final String trackId;
    private final String source;
    boolean mute;

    public HMSTrack(String trackId, String source) {
        this.trackId = trackId;
        this.source = source;
    }

    public String getTrackId() { return trackId; }
    public String getSource() { return source; }
    public boolean isMute() { return mute; }
}
