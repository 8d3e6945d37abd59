/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models;

public class HMSRemovedFromRoom {
    private final String reason;
    private final HMSPeer peerWhoRemoved;
    private final boolean roomWasEnded;

    public HMSRemovedFromRoom(String reason, HMSPeer peerWhoRemoved, boolean roomWasEnded) {
        this.reason = reason;
        this.peerWhoRemoved = peerWhoRemoved;
        this.roomWasEnded = roomWasEnded;
    }

    public String getReason() { return reason; }
    public HMSPeer getPeerWhoRemoved() { return peerWhoRemoved; }
    public boolean getRoomWasEnded() { return roomWasEnded; }
}
