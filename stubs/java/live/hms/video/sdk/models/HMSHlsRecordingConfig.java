/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models;

public class HMSHlsRecordingConfig {
    private final boolean singleFilePerLayer;
    private final boolean videoOnDemand;

    public HMSHlsRecordingConfig(boolean singleFilePerLayer, boolean videoOnDemand) {
        this.singleFilePerLayer = singleFilePerLayer;
        this.videoOnDemand = videoOnDemand;
    }

    public boolean getSingleFilePerLayer() { return singleFilePerLayer; }
    public boolean getVideoOnDemand() { return videoOnDemand; }
}
