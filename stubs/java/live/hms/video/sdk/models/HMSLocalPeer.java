/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models;

import live.hms.video.media.tracks.HMSLocalAudioTrack;
import live.hms.video.media.tracks.HMSLocalVideoTrack;

/** The peer this device joined as. */
public class HMSLocalPeer extends HMSPeer {
    HMSLocalPeer(Member member) { super(member); }

    @Override public HMSLocalAudioTrack getAudioTrack() { return member.audio; }
    @Override public HMSLocalVideoTrack getVideoTrack() { return member.video; }
    @Override public boolean isLocal() { return true; }
}
