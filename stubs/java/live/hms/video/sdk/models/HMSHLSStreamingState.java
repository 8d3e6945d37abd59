/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models;

import java.util.ArrayList;
import java.util.List;

public class HMSHLSStreamingState {
    boolean running;
    final List<HMSHLSVariant> variants = new ArrayList<>();
    boolean recording;

    public boolean getRunning() { return running; }
    public List<HMSHLSVariant> getVariants() { return variants; }
    public boolean getRecording() { return recording; }
}
