/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models;

import java.util.List;

public class HMSHLSConfig {
    private final List<HMSHLSMeetingURLVariant> meetingURLVariants;
    private final HMSHlsRecordingConfig hlsRecordingConfig;

    public HMSHLSConfig(List<HMSHLSMeetingURLVariant> meetingURLVariants, HMSHlsRecordingConfig hlsRecordingConfig) {
        this.meetingURLVariants = meetingURLVariants;
        this.hlsRecordingConfig = hlsRecordingConfig;
    }

    public List<HMSHLSMeetingURLVariant> getMeetingURLVariants() { return meetingURLVariants; }
    public HMSHlsRecordingConfig getHlsRecordingConfig() { return hlsRecordingConfig; }
}
