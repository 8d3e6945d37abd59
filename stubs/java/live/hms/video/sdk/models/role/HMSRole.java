/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models.role;

/** A role of the room; every role but "student" publishes audio and video. */
public class HMSRole {
    private final String name;

    public HMSRole(String name) { this.name = name; }

    public String getName() { return name; }

    public boolean isPublisher() { return !"student".equals(name); }
}
