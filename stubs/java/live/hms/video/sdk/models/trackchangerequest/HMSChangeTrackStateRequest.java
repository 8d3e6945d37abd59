/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models.trackchangerequest;

public class HMSChangeTrackStateRequest {
}
