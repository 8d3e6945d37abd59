/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models.enums;

public enum HMSPeerUpdate { PEER_JOINED, PEER_LEFT, METADATA_CHANGED, ROLE_CHANGED }
