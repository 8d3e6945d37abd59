/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models;

import live.hms.video.sdk.models.role.HMSRole;

public class HMSRoleChangeRequest {
    private final HMSPeer requestedBy;
    private final HMSRole suggestedRole;

    public HMSRoleChangeRequest(HMSPeer requestedBy, HMSRole suggestedRole) {
        this.requestedBy = requestedBy;
        this.suggestedRole = suggestedRole;
    }

    public HMSPeer getRequestedBy() { return requestedBy; }
    public HMSRole getSuggestedRole() { return suggestedRole; }
}
