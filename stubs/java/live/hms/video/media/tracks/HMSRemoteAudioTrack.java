/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.media.tracks;

/** Another peer's audio as this device hears it: muted when that peer mutes; its volume is local. */
public class HMSRemoteAudioTrack extends HMSAudioTrack {
    public final HMSAudioTrack source;
    private double volume = 10.0;

    public HMSRemoteAudioTrack(HMSAudioTrack source) {
        super(source.getTrackId(), source.getSource());
        this.source = source;
    }

    @Override public boolean isMute() { return source.isMute(); }

    public void setVolume(double volume) { this.volume = volume; }
    public double getVolume() { return volume; }
}
