/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models;

import live.hms.video.media.tracks.HMSAudioTrack;
import live.hms.video.media.tracks.HMSLocalAudioTrack;
import live.hms.video.media.tracks.HMSLocalVideoTrack;
import live.hms.video.media.tracks.HMSRemoteAudioTrack;
import live.hms.video.media.tracks.HMSVideoTrack;
import live.hms.video.sdk.HMSUpdateListener;
import live.hms.video.sdk.models.role.HMSRole;

/** A peer of a room as another device sees it. */
public class HMSPeer {
    /** One member of a room: what every device sees of it. */
    static class Member {
        final String peerID;
        final String name;
        final String customerUserID;
        String metadata;
        HMSRole role;
        HMSLocalAudioTrack audio;
        HMSLocalVideoTrack video;
        /** The shared screen, while this member shares it. */
        HMSLocalVideoTrack screen;
        final HMSUpdateListener device;
        final HMSLocalPeer local;
        HMSRoom room;

        Member(String peerID, String name, String metadata, HMSRole role, HMSUpdateListener device) {
            this.peerID = peerID;
            this.name = name;
            this.customerUserID = name;
            this.metadata = metadata;
            this.role = role;
            this.device = device;
            publish();
            local = new HMSLocalPeer(this);
        }

        /** A publishing role has its own audio and video; a viewer has none. */
        void publish() {
            audio = role.isPublisher() ? new HMSLocalAudioTrack(peerID + "-audio", "regular") : null;
            video = role.isPublisher() ? new HMSLocalVideoTrack(peerID + "-video", "regular") : null;
        }
    }

    final Member member;
    private HMSRemoteAudioTrack heard;

    HMSPeer(Member member) { this.member = member; }

    public String getPeerID() { return member.peerID; }
    public String getName() { return member.name; }
    public String getCustomerUserID() { return member.customerUserID; }
    public String getMetadata() { return member.metadata; }
    public HMSRole getHmsRole() { return member.role; }
    public boolean isLocal() { return false; }

    public HMSAudioTrack getAudioTrack() {
        if (member.audio == null) return null;
        if (heard == null || heard.source != member.audio) heard = new HMSRemoteAudioTrack(member.audio);
        return heard;
    }

    public HMSVideoTrack getVideoTrack() { return member.video; }
}
