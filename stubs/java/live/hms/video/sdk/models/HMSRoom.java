/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import live.hms.video.error.HMSException;
import live.hms.video.media.tracks.HMSLocalVideoTrack;
import live.hms.video.sdk.HMSActionResultListener;
import live.hms.video.sdk.HMSMessageResultListener;
import live.hms.video.sdk.HMSUpdateListener;
import live.hms.video.sdk.models.enums.HMSPeerUpdate;
import live.hms.video.sdk.models.enums.HMSRoomUpdate;
import live.hms.video.sdk.models.enums.HMSTrackUpdate;
import live.hms.video.sdk.models.role.HMSRole;

/**
 * A room, and the room service in this process: the devices (HMSSDK instances) that join with a
 * token of the same room meet here. A token is "roomId/role", as the backend stand-in issues it.
 * What the room tells a device reaches its listener on the main looper.
 */
public class HMSRoom {
    private static final Map<String, HMSRoom> ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int peers;

    private final String roomId;
    private final HMSHLSStreamingState hlsStreamingState = new HMSHLSStreamingState();
    final List<HMSPeer.Member> members = new ArrayList<>();
    private final Map<HMSPeer.Member, HMSPeer> remote = new HashMap<>();
    private boolean locked;
    private String sessionMetaData;

    private HMSRoom(String roomId) { this.roomId = roomId; }

    /** Closes every room; a test starts from none. */
    public static synchronized void closeAll() {
        ROOMS.clear();
    }

    public String getRoomId() { return roomId; }
    public synchronized String getSessionMetaData() { return sessionMetaData; }
    public synchronized void setSessionMetaData(String metadata) { sessionMetaData = metadata; }
    public String getName() { return roomId; }
    public HMSHLSStreamingState getHlsStreamingState() { return hlsStreamingState; }

    /** Everyone in the room, as another device sees them. */
    public synchronized List<HMSPeer> getPeerList() {
        List<HMSPeer> list = new ArrayList<>();
        for (HMSPeer.Member m : members) list.add(view(m));
        return list;
    }

    private HMSPeer view(HMSPeer.Member m) {
        HMSPeer peer = remote.get(m);
        if (peer == null) remote.put(m, peer = new HMSPeer(m));
        return peer;
    }

    private static HMSPeer viewFor(HMSPeer.Member m, HMSPeer.Member device, HMSRoom room) {
        return m == device ? m.local : room.view(m);
    }

    private static void post(Runnable r) { MAIN.post(r); }

    /**
     * Unlike the 100ms SDK, whose token is a JWT checked by its server, nothing is verified here.
     * The text before the first slash names the room, which is created on first use, and the rest
     * names the role, so "math7/student" joins room math7 as student. A token with no slash, or
     * one starting with a slash, fails.
     */
    public static synchronized HMSLocalPeer join(HMSConfig config, HMSUpdateListener listener) {
        String token = config.getAuthtoken() == null ? "" : config.getAuthtoken();
        int slash = token.indexOf('/');
        if (slash <= 0) {
            post(() -> listener.onError(new HMSException(401, "InvalidTokenFormat", "Token is not valid")));
            return null;
        }
        HMSRoom room = ROOMS.get(token.substring(0, slash));
        if (room == null) ROOMS.put(token.substring(0, slash), room = new HMSRoom(token.substring(0, slash)));
        if (room.locked) {
            post(() -> listener.onError(new HMSException(403, "RoomLocked", "The room has ended")));
            return null;
        }
        // a user who joins again (a reconnect) replaces the peer it had
        for (HMSPeer.Member was : new ArrayList<>(room.members)) {
            if (was.customerUserID != null && was.customerUserID.equals(config.getUserName())) leave(was);
        }
        HMSPeer.Member me = new HMSPeer.Member("peer-" + (++peers), config.getUserName(), config.getMetadata(),
                new HMSRole(token.substring(slash + 1)), listener);
        me.room = room;
        List<HMSPeer.Member> others = new ArrayList<>(room.members);
        room.members.add(me);
        HMSRoom r = room;
        post(() -> {
            listener.onJoin(r);
            tracks(me, me, r);
            for (HMSPeer.Member other : others) {
                listener.onPeerUpdate(HMSPeerUpdate.PEER_JOINED, r.view(other));
                tracks(other, me, r);
            }
            if (r.hlsStreamingState.running) listener.onRoomUpdate(HMSRoomUpdate.HLS_STREAMING_STATE_UPDATED, r);
            for (HMSPeer.Member other : others) {
                other.device.onPeerUpdate(HMSPeerUpdate.PEER_JOINED, r.view(me));
                tracks(me, other, r);
            }
        });
        return me.local;
    }

    private static void tracks(HMSPeer.Member of, HMSPeer.Member to, HMSRoom room) {
        HMSPeer peer = viewFor(of, to, room);
        if (peer.getAudioTrack() != null) to.device.onTrackUpdate(HMSTrackUpdate.TRACK_ADDED, peer.getAudioTrack(), peer);
        if (peer.getVideoTrack() != null) to.device.onTrackUpdate(HMSTrackUpdate.TRACK_ADDED, peer.getVideoTrack(), peer);
        if (of.screen != null) to.device.onTrackUpdate(HMSTrackUpdate.TRACK_ADDED, of.screen, peer);
    }

    /** Starts or stops the member's screen track; every device in the room hears of it. */
    static synchronized void screen(HMSPeer.Member me, boolean share, HMSActionResultListener callback) {
        HMSRoom room = me.room;
        HMSLocalVideoTrack track = share ? new HMSLocalVideoTrack(me.peerID + "-screen", "screen") : me.screen;
        if (track != null && share != (me.screen != null)) {
            me.screen = share ? track : null;
            HMSTrackUpdate update = share ? HMSTrackUpdate.TRACK_ADDED : HMSTrackUpdate.TRACK_REMOVED;
            for (HMSPeer.Member m : new ArrayList<>(room.members)) {
                post(() -> m.device.onTrackUpdate(update, track, viewFor(me, m, room)));
            }
        }
        post(callback::onSuccess);
    }

    static synchronized void leave(HMSPeer.Member me) {
        HMSRoom room = me.room;
        if (room == null || !room.members.remove(me)) return;
        for (HMSPeer.Member other : new ArrayList<>(room.members)) {
            post(() -> other.device.onPeerUpdate(HMSPeerUpdate.PEER_LEFT, room.view(me)));
        }
    }

    static synchronized void broadcast(HMSPeer.Member from, String message, String type, HMSMessageResultListener callback) {
        HMSRoom room = from.room;
        if (room == null || !room.members.contains(from)) {
            post(() -> callback.onError(new HMSException(400, "NotConnected", "Not joined to a room")));
            return;
        }
        for (HMSPeer.Member other : room.members) {
            if (other != from) post(() -> other.device.onMessageReceived(new HMSMessage(message, type, room.view(from))));
        }
        post(() -> callback.onSuccess(new HMSMessage(message, type, from.local)));
    }

    /** Everyone hears of the change, the member itself included. */
    private void tellAll(HMSPeerUpdate update, HMSPeer.Member about) {
        for (HMSPeer.Member m : new ArrayList<>(members)) {
            post(() -> m.device.onPeerUpdate(update, viewFor(about, m, this)));
        }
    }

    static synchronized void changeMetadata(HMSPeer.Member me, String metadata, HMSActionResultListener callback) {
        me.metadata = metadata;
        me.room.tellAll(HMSPeerUpdate.METADATA_CHANGED, me);
        post(callback::onSuccess);
    }

    static synchronized void changeRole(HMSPeer.Member by, HMSPeer peer, HMSRole role, HMSActionResultListener callback) {
        HMSRoom room = by.room;
        if (room == null || !room.members.contains(peer.member)) {
            post(() -> callback.onError(new HMSException(404, "PeerNotFound", "The peer is not in the room")));
            return;
        }
        peer.member.role = role;
        peer.member.publish();
        room.tellAll(HMSPeerUpdate.ROLE_CHANGED, peer.member);
        for (HMSPeer.Member m : new ArrayList<>(room.members)) post(() -> tracks(peer.member, m, room));
        post(callback::onSuccess);
    }

    /**
     * The 100ms SDK reports the stream URL its servers produce; here it is built locally from the
     * first meeting URL, with trailing slashes dropped and "/stream.m3u8" added, so "class/7/"
     * gives "class/7/stream.m3u8".
     */
    static synchronized void streaming(HMSPeer.Member by, HMSHLSConfig config, boolean start, HMSActionResultListener callback) {
        HMSRoom room = by.room;
        if (room == null) {
            post(() -> callback.onError(new HMSException(400, "NotConnected", "Not joined to a room")));
            return;
        }
        if (start && config != null && config.getMeetingURLVariants() != null && !config.getMeetingURLVariants().isEmpty()) {
            room.hlsStreamingState.variants.clear();
            room.hlsStreamingState.variants.add(new HMSHLSVariant(
                    config.getMeetingURLVariants().get(0).getMeetingUrl().replaceAll("/+$", "") + "/stream.m3u8"));
            HMSHlsRecordingConfig recording = config.getHlsRecordingConfig();
            room.hlsStreamingState.recording = recording != null && recording.getVideoOnDemand();
        } else if (start) {
            post(() -> callback.onError(new HMSException(400, "NoMeetingUrl", "No meeting URL to stream")));
            return;
        } else {
            room.hlsStreamingState.variants.clear();
            room.hlsStreamingState.recording = false;
        }
        room.hlsStreamingState.running = start;
        for (HMSPeer.Member m : new ArrayList<>(room.members)) {
            post(() -> m.device.onRoomUpdate(HMSRoomUpdate.HLS_STREAMING_STATE_UPDATED, room));
        }
        post(callback::onSuccess);
    }

    static synchronized void end(HMSPeer.Member by, String reason, boolean lock, HMSActionResultListener callback) {
        HMSRoom room = by.room;
        if (room == null || !room.members.contains(by)) {
            post(() -> callback.onError(new HMSException(400, "NotConnected", "Not joined to a room")));
            return;
        }
        room.locked = lock;
        room.hlsStreamingState.running = false;
        room.hlsStreamingState.variants.clear();
        for (HMSPeer.Member m : room.members) {
            if (m != by) post(() -> m.device.onRemovedFromRoom(new HMSRemovedFromRoom(reason, room.view(by), true)));
        }
        room.members.clear();
        if (!lock) ROOMS.remove(room.roomId);
        post(callback::onSuccess);
    }

    /** What one device does in its room; HMSSDK hands each call on. */
    public static final class Device {
        private final HMSLocalPeer self;

        public Device(HMSLocalPeer self) { this.self = self; }

        public HMSLocalPeer self() { return self; }
        public HMSRoom room() { return self.member.room; }
        public boolean joined() { HMSRoom r = room(); return r != null && r.members.contains(self.member); }
        public void leave() { HMSRoom.leave(self.member); }
        public void broadcast(String message, String type, HMSMessageResultListener l) { HMSRoom.broadcast(self.member, message, type, l); }
        public void changeMetadata(String metadata, HMSActionResultListener l) { HMSRoom.changeMetadata(self.member, metadata, l); }
        public void changeRole(HMSPeer peer, HMSRole role, HMSActionResultListener l) { HMSRoom.changeRole(self.member, peer, role, l); }
        public void streaming(HMSHLSConfig config, boolean start, HMSActionResultListener l) { HMSRoom.streaming(self.member, config, start, l); }
        public void end(String reason, boolean lock, HMSActionResultListener l) { HMSRoom.end(self.member, reason, lock, l); }
        public void screen(boolean share, HMSActionResultListener l) { HMSRoom.screen(self.member, share, l); }
        public boolean sharing() { return self.member.screen != null; }

        /** Everyone else in the room. */
        public List<HMSPeer> others() {
            synchronized (HMSRoom.class) {
                List<HMSPeer> list = new ArrayList<>();
                if (!joined()) return list;
                for (HMSPeer.Member m : room().members) if (m != self.member) list.add(room().view(m));
                return list;
            }
        }
    }
}
