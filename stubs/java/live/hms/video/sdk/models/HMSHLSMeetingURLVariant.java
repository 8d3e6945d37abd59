/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models;

public class HMSHLSMeetingURLVariant {
    private final String meetingUrl;

    public HMSHLSMeetingURLVariant(String meetingUrl) { this.meetingUrl = meetingUrl; }

    public String getMeetingUrl() { return meetingUrl; }
}
