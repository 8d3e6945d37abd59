/*
 * Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here. It is a device
 * and room stand-in, not a media engine: a device joins a room (live.hms.video.sdk.models.HMSRoom,
 * all rooms living in this process) with the token the backend issues, and sees peers, their
 * metadata and roles, broadcast messages, HLS streaming state and tracks as plain objects. No
 * audio or video is captured, sent or played.
 */
package live.hms.video.sdk;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import live.hms.video.error.HMSException;
import live.hms.video.media.settings.HMSTrackSettings;
import live.hms.video.sdk.models.HMSConfig;
import live.hms.video.sdk.models.HMSHLSConfig;
import live.hms.video.sdk.models.HMSLocalPeer;
import live.hms.video.sdk.models.HMSPeer;
import live.hms.video.sdk.models.HMSRoom;
import live.hms.video.sdk.models.role.HMSRole;

public class HMSSDK {
    private final HMSTrackSettings trackSettings;
    private HMSRoom.Device device;

    HMSSDK(HMSTrackSettings trackSettings) { this.trackSettings = trackSettings; }

    public static class Builder {
        private HMSTrackSettings trackSettings;

        public Builder(Context context) {}

        public Builder setTrackSettings(HMSTrackSettings trackSettings) {
            this.trackSettings = trackSettings;
            return this;
        }

        public HMSSDK build() { return new HMSSDK(trackSettings); }
    }

    public HMSTrackSettings getTrackSettings() { return trackSettings; }

    public void join(HMSConfig config, HMSUpdateListener listener) {
        HMSLocalPeer self = HMSRoom.join(config, listener);
        device = self == null ? null : new HMSRoom.Device(self);
    }

    public HMSLocalPeer getLocalPeer() {
        return device != null && device.joined() ? device.self() : null;
    }

    public HMSRoom getRoom() { return device == null ? null : device.room(); }

    /** Everyone in the room, this device's own peer first. */
    public List<HMSPeer> getPeers() {
        List<HMSPeer> list = new ArrayList<>();
        if (device == null || !device.joined()) return list;
        list.add(getLocalPeer());
        list.addAll(device.others());
        return list;
    }

    /**
     * A fixed list of four role names in this stub; the 100ms SDK returns the roles defined for
     * the room on its servers.
     */
    public List<HMSRole> getRoles() {
        List<HMSRole> roles = new ArrayList<>();
        for (String name : new String[] {"tutor", "student", "studenthandraise", "studentwebrtc"}) roles.add(new HMSRole(name));
        return roles;
    }

    public void leave() {
        leave(null);
    }

    public void leave(HMSActionResultListener listener) {
        if (device != null) device.leave();
        device = null;
        if (listener != null) listener.onSuccess();
    }

    private boolean joined(Object listener) {
        if (device != null && device.joined()) return true;
        HMSException notJoined = new HMSException(400, "NotConnected", "Not joined to a room");
        if (listener instanceof HMSActionResultListener) ((HMSActionResultListener) listener).onError(notJoined);
        if (listener instanceof HMSMessageResultListener) ((HMSMessageResultListener) listener).onError(notJoined);
        return false;
    }

    public void sendBroadcastMessage(String message, String type, HMSMessageResultListener listener) {
        if (joined(listener)) device.broadcast(message, type, listener);
    }

    public void changeMetadata(String metadata, HMSActionResultListener listener) {
        if (joined(listener)) device.changeMetadata(metadata, listener);
    }

    /**
     * The force flag is ignored here: the role changes at once and no HMSRoleChangeRequest is ever
     * sent, whereas in the 100ms SDK force=false asks the peer to accept first.
     */
    public void changeRole(HMSPeer peer, HMSRole role, boolean force, HMSActionResultListener listener) {
        if (joined(listener)) device.changeRole(peer, role, listener);
    }

    public void startHLSStreaming(HMSHLSConfig config, HMSActionResultListener listener) {
        if (joined(listener)) device.streaming(config, true, listener);
    }

    public void stopHLSStreaming(HMSHLSConfig config, HMSActionResultListener listener) {
        if (joined(listener)) device.streaming(config, false, listener);
    }

    /** Publishes a screen track from the capture the user granted (the screen-capture result). */
    public void startScreenshare(HMSActionResultListener listener, Intent mediaProjectionPermissionResultData, Notification notification) {
        if (mediaProjectionPermissionResultData == null) {
            listener.onError(new HMSException(403, "ScreenCaptureDenied", "No screen capture was granted"));
        } else if (joined(listener)) {
            device.screen(true, listener);
        }
    }

    public void stopScreenshare(HMSActionResultListener listener) {
        if (joined(listener)) device.screen(false, listener);
    }

    public boolean isScreenShared() { return getLocalPeer() != null && device.sharing(); }

    public void setSessionMetaData(String metadata, HMSActionResultListener listener) {
        if (joined(listener)) {
            device.room().setSessionMetaData(metadata);
            listener.onSuccess();
        }
    }

    public void getSessionMetaData(HMSSessionMetadataListener listener) {
        if (device == null || !device.joined()) {
            listener.onError(new HMSException(400, "NotConnected", "Not joined to a room"));
        } else {
            listener.onSuccess(device.room().getSessionMetaData());
        }
    }

    public void endRoom(String reason, boolean lock, HMSActionResultListener listener) {
        if (joined(listener)) device.end(reason, lock, listener);
        device = null;
    }
}
