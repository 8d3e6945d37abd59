package co.valmera.app.ui.antmedia.ui.session.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.databinding.LiveSessionBinding;
import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.common.deeplink.ParamList;
import co.valmera.app.data.model.user.User;
import co.valmera.app.ui.antmedia.ui.session.hms.HmsSdkManager;
import co.valmera.app.ui.antmedia.ui.session.manager.SessionManager;
import kotlin.Unit;
import live.hms.video.error.HMSException;
import live.hms.video.media.tracks.HMSTrack;
import live.hms.video.sdk.HMSActionResultListener;
import live.hms.video.sdk.HMSMessageResultListener;
import live.hms.video.sdk.HMSSDK;
import live.hms.video.sdk.HMSUpdateListener;
import live.hms.video.sdk.models.HMSConfig;
import live.hms.video.sdk.models.HMSHLSConfig;
import live.hms.video.sdk.models.HMSHLSMeetingURLVariant;
import live.hms.video.sdk.models.HMSHlsRecordingConfig;
import live.hms.video.sdk.models.HMSMessage;
import live.hms.video.sdk.models.HMSPeer;
import live.hms.video.sdk.models.HMSRemovedFromRoom;
import live.hms.video.sdk.models.HMSRoleChangeRequest;
import live.hms.video.sdk.models.HMSRoom;
import live.hms.video.sdk.models.enums.HMSPeerUpdate;
import live.hms.video.sdk.models.enums.HMSRoomUpdate;
import live.hms.video.sdk.models.enums.HMSTrackUpdate;
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest;
import org.webrtc.RendererCommon;
import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class LiveSessionActivityTest {

    private BackendStub backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LiveSessionActivity> controller;

    /** Another device in the room, driven by the test: it records what the room tells it. */
    static class Device implements HMSUpdateListener {
        final HMSSDK sdk = new HMSSDK.Builder(RuntimeEnvironment.getApplication()).build();
        final List<HMSPeer> peers = new ArrayList<>();
        final List<HMSMessage> messages = new ArrayList<>();
        boolean removed;

        Device join(String token, String userId) {
            sdk.join(new HMSConfig(userId, token), this);
            return this;
        }

        static final HMSActionResultListener DONE = new HMSActionResultListener() {
            @Override public void onSuccess() {}
            @Override public void onError(HMSException error) {}
        };

        @Override public void onJoin(HMSRoom room) {}
        @Override public void onPeerUpdate(HMSPeerUpdate type, HMSPeer peer) {
            if (type == HMSPeerUpdate.PEER_JOINED) peers.add(peer);
        }
        @Override public void onRoomUpdate(HMSRoomUpdate type, HMSRoom hmsRoom) {}
        @Override public void onTrackUpdate(HMSTrackUpdate type, HMSTrack track, HMSPeer peer) {}
        @Override public void onMessageReceived(HMSMessage message) {
            messages.add(message);
        }
        @Override public void onError(HMSException error) {}
        @Override public void onRoleChangeRequest(HMSRoleChangeRequest request) {}
        @Override public void onChangeTrackStateRequest(HMSChangeTrackStateRequest details) {}
        @Override public void onRemovedFromRoom(HMSRemovedFromRoom notification) {
            removed = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
        HMSRoom.closeAll();
        SessionManager.getInstance().clearState();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        HmsSdkManager.INSTANCE.release();
    }

    private void signIn(String id, String name, String type) {
        ((ValmeraApplication) app).getApplicationComponent().getDataManager().setCurrentUser(new User(id, name, type));
    }

    private LiveSessionActivity open(int sessionId) {
        ParamList params = new ParamList("batch-ALG10", "batch", null, sessionId, false);
        Intent intent = LiveSessionActivity.Companion.createIntent(app, false, String.valueOf(sessionId), false, "0",
                "test", false, -1, new Gson().toJson(params));
        controller = Robolectric.buildActivity(LiveSessionActivity.class, intent).setup();
        return controller.get();
    }

    private static LiveSessionBinding binding(LiveSessionActivity activity) {
        return activity.getBinding();
    }

    /** The tutor's device: joined, streaming, and the class started at the backend. */
    private Device tutorStreams() {
        Device tutor = new Device().join("room-101/tutor", "1");
        Screen.settle(() -> tutor.sdk.getLocalPeer() != null);
        tutor.sdk.startHLSStreaming(new HMSHLSConfig(java.util.Collections.singletonList(
                new HMSHLSMeetingURLVariant(backend.liveSessions.mediaBaseUrl + "room-101")),
                new HMSHlsRecordingConfig(true, true)), Device.DONE);
        backend.liveSessions.sessions.get(101).status = "live";
        backend.liveSessions.sessions.get(101).hlsUrl = backend.liveSessions.mediaBaseUrl + "room-101/stream.m3u8";
        return tutor;
    }

    private static String playing(LiveSessionActivity activity) {
        Player player = binding(activity).playerView.getPlayer();
        if (player == null || player.getCurrentMediaItem() == null) return null;
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    // J9
    @Test
    public void aStudentJoinsTheClassAndWatchesItsStream() {
        tutorStreams();
        signIn("7", "Asha", "STUDENT");

        LiveSessionActivity activity = open(101);

        String stream = backend.liveSessions.mediaBaseUrl + "room-101/stream.m3u8";
        assertTrue(Screen.settle(() -> stream.equals(playing(activity))));
        assertEquals("room-101/student", HmsSdkManager.INSTANCE.getHmsSdk().getRoom().getRoomId() + "/"
                + HmsSdkManager.INSTANCE.getHmsSdk().getLocalPeer().getHmsRole().getName());
        // fit / fill
        activity.findViewById(R.id.ivAspectRatio).performClick();
        assertEquals(RendererCommon.ScalingType.SCALE_ASPECT_FIT, binding(activity).surfaceViewRenderer.getScalingType());
        assertEquals(activity.getString(R.string.full_screen_video), binding(activity).controls.fitScreenLabel.getText().toString());
        // volume
        activity.findViewById(R.id.ivVolumeIcon).performClick();
        assertEquals(0f, binding(activity).playerView.getPlayer().getVolume(), 0f);
    }
}
