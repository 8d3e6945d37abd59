/*
 * Drives the live session screen end to end under Robolectric, against the stub backend from
 * Screen.backend() and a second in-process HMS SDK client (Device) that plays the tutor or a
 * student. Each test seeds session 101 in the stub, signs a user in through the application's data
 * manager, opens the activity with an intent from createIntent, and then polls with Screen.settle
 * until the screen, the remote device's recorded callbacks or the stub's state reach the expected
 * values. setUp clears the HMS rooms and SessionManager state and grants permissions before any
 * activity is built. tearDown takes the activity through to destroy and leaves the HmsSdkManager
 * room, so nothing from one test carries into the next.
 */
package co.valmera.app.ui.antmedia.ui.session.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import live.hms.video.sdk.models.role.HMSRole;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import co.valmera.app.ui.common.utils.dialogs.AlertDialog2;
import org.robolectric.shadows.ShadowActivity;
import java.time.Duration;
import co.valmera.app.ui.antmedia.ui.session.screensharing.ScreenCaptureService;
import stubs.backend.BackendStub;
import stubs.backend.LiveSessions;

@RunWith(RobolectricTestRunner.class)
public class LiveSessionActivityTest {

    /**
     * Fetched fresh in setUp; tests write session status, HLS URL and polls into its liveSessions
     * and read back status, raised hands, votes and tracked events.
     */
    private BackendStub backend;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until a test builds the activity, which is why tearDown checks it before taking it
     * through pause, stop and destroy.
     */
    private ActivityController<LiveSessionActivity> controller;

    /** Another device in the room, driven by the test: it records what the room tells it. */
    static class Device implements HMSUpdateListener {
        /**
         * Each Device builds its own SDK instance, so its peers and callbacks are separate from
         * the client that the activity reaches through HmsSdkManager.
         */
        final HMSSDK sdk = new HMSSDK.Builder(RuntimeEnvironment.getApplication()).build();
        /**
         * Only PEER_JOINED updates are appended and nothing is ever removed, so a peer that leaves
         * and joins again is listed twice.
         */
        final List<HMSPeer> peers = new ArrayList<>();
        final List<HMSMessage> messages = new ArrayList<>();
        /**
         * Each entry is the update type and the track source joined by a space, such as
         * "TRACK_ADDED screen", which the tutor test waits for once screen sharing starts.
         */
        final List<String> tracks = new ArrayList<>();
        /**
         * Set by onRemovedFromRoom and never cleared; the tutor test waits on it to see that
         * ending the call removed the student.
         */
        boolean removed;

        /**
         * userId goes in as the first HMSConfig argument and the token as the second; tokens here
         * take the form room/role, such as "room-101/tutor". The join completes asynchronously, so
         * callers settle on getLocalPeer or on peer lists before relying on it.
         */
        Device join(String token, String userId) {
            sdk.join(new HMSConfig(userId, token), this);
            return this;
        }

        /**
         * No-op listener shared by role, metadata and streaming calls; the tests check those
         * results through state afterwards instead of through callbacks.
         */
        static final HMSActionResultListener DONE = new HMSActionResultListener() {
            @Override public void onSuccess() {}
            @Override public void onError(HMSException error) {}
        };

        @Override public void onJoin(HMSRoom room) {}
        @Override public void onPeerUpdate(HMSPeerUpdate type, HMSPeer peer) {
            if (type == HMSPeerUpdate.PEER_JOINED) peers.add(peer);
        }
        @Override public void onRoomUpdate(HMSRoomUpdate type, HMSRoom hmsRoom) {}
        @Override public void onTrackUpdate(HMSTrackUpdate type, HMSTrack track, HMSPeer peer) {
            tracks.add(type + " " + track.getSource());
        }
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
        // Audio, camera, phone state, storage and Bluetooth permissions are granted before any
        // activity is built, so the screen finds them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        // the screen goes away, as it does when the user leaves it: it stops watching the session's state
        if (controller != null) controller.pause().stop().destroy();
        // Leaves the room held by the HmsSdkManager singleton once the activity is gone, so the
        // next test joins from a clean client.
        HmsSdkManager.INSTANCE.leave();
    }

    /**
     * The id has to match the userIds the Device instances use ("1" for the tutor, "7" for the
     * student), because peerOf looks peers up by that id.
     */
    private void signIn(String id, String name, String type) {
        ((ValmeraApplication) app).getApplicationComponent().getDataManager().setCurrentUser(new User(id, name, type));
    }

    private LiveSessionActivity open(int sessionId) {
        // The last argument is false here; the timer test builds the same ParamList with true and
        // passes true to createIntent as well.
        ParamList params = new ParamList("batch-ALG10", "batch", null, sessionId, false);
        Intent intent = LiveSessionActivity.Companion.createIntent(app, false, String.valueOf(sessionId), false, "0",
                "test", false, -1, new Gson().toJson(params));
        // setup() runs create, start, resume and visible, so the screen is live before the first
        // assertion.
        controller = Robolectric.buildActivity(LiveSessionActivity.class, intent).setup();
        return controller.get();
    }

    private static LiveSessionBinding binding(LiveSessionActivity activity) {
        return activity.getBinding();
    }

    /** The tutor's device: joined, streaming, and the class started at the backend. */
    private Device tutorStreams() {
        Device tutor = new Device().join("room-101/tutor", "1");
        // startHLSStreaming is called only after the join has produced a local peer.
        Screen.settle(() -> tutor.sdk.getLocalPeer() != null);
        // One HLS variant at mediaBaseUrl + "room-101", with both recording flags set to true.
        tutor.sdk.startHLSStreaming(new HMSHLSConfig(java.util.Collections.singletonList(
                new HMSHLSMeetingURLVariant(backend.liveSessions.mediaBaseUrl + "room-101")),
                new HMSHlsRecordingConfig(true, true)), Device.DONE);
        // The status and HLS URL are written into the stub by hand; the student test expects the
        // player to load this same URL.
        backend.liveSessions.sessions.get(101).status = "live";
        backend.liveSessions.sessions.get(101).hlsUrl = backend.liveSessions.mediaBaseUrl + "room-101/stream.m3u8";
        return tutor;
    }

    /**
     * Returns the URI of the player's current media item, or null while no player is attached or
     * nothing is loaded, so settle loops can poll it before playback starts.
     */
    private static String playing(LiveSessionActivity activity) {
        Player player = binding(activity).playerView.getPlayer();
        if (player == null || player.getCurrentMediaItem() == null) return null;
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void aStudentJoinsTheClassAndWatchesItsStream() {
        tutorStreams();
        signIn("7", "Asha", "STUDENT");

        LiveSessionActivity activity = open(101);

        String stream = backend.liveSessions.mediaBaseUrl + "room-101/stream.m3u8";
        assertTrue(Screen.settle(() -> stream.equals(playing(activity))));
        // Builds "roomId/roleName" and compares it with "room-101/student": the activity's own
        // client joined the tutor's room under the student role.
        assertEquals("room-101/student", HmsSdkManager.INSTANCE.getHmsSdk().getRoom().getRoomId() + "/"
                + HmsSdkManager.INSTANCE.getHmsSdk().getLocalPeer().getHmsRole().getName());
        // fit / fill
        activity.findViewById(R.id.ivAspectRatio).performClick();
        // One click switches the renderer to aspect fit, and the label then offers full screen.
        assertEquals(RendererCommon.ScalingType.SCALE_ASPECT_FIT, binding(activity).surfaceViewRenderer.getScalingType());
        assertEquals(activity.getString(R.string.full_screen_video), binding(activity).controls.fitScreenLabel.getText().toString());
        // volume
        activity.findViewById(R.id.ivVolumeIcon).performClick();
        // One click on the volume icon sets player volume to 0.
        assertEquals(0f, binding(activity).playerView.getPlayer().getVolume(), 0f);
    }

    private static final HMSMessageResultListener SENT = new HMSMessageResultListener() {
        @Override public void onSuccess(HMSMessage hmsMessage) {}
        @Override public void onError(HMSException error) {}
    };

    /**
     * Linear search by customer user id; returns null while that peer has not joined yet, which
     * settle conditions treat as not ready.
     */
    private static HMSPeer peerOf(Device device, String userId) {
        for (HMSPeer peer : device.sdk.getPeers()) if (userId.equals(peer.getCustomerUserID())) return peer;
        return null;
    }

    /**
     * Exact-name lookup in the device's role list; null when no role has that name.
     */
    private static HMSRole role(Device device, String name) {
        for (HMSRole role : device.sdk.getRoles()) if (role.getName().equals(name)) return role;
        return null;
    }

    private LiveSessionActivity studentWatching(Device tutor) {
        signIn("7", "Asha", "STUDENT");
        LiveSessionActivity activity = open(101);
        // Waits both for playback and for the tutor to see peer "7"; later calls of peerOf(tutor,
        // "7") dereference the result without a null check and rely on this.
        assertTrue(Screen.settle(() -> playing(activity) != null && peerOf(tutor, "7") != null));
        return activity;
    }

    @Test
    public void aStudentChatsAndAnswersAPoll() {
        Device tutor = tutorStreams();
        LiveSessionActivity activity = studentWatching(tutor);

        // A chat payload is JSON holding the user's id and name and the message, sent with type
        // "CHAT"; the screen renders it as "name: message".
        tutor.sdk.sendBroadcastMessage("{\"user\":{\"id\":\"1\",\"name\":\"Mr Rao\"},\"message\":\"Hello class\"}", "CHAT", SENT);
        // The unread count reads "1" before the chat panel is opened.
        assertTrue(Screen.settle(() -> "1".contentEquals(binding(activity).controls.chatCountTv.getText())));
        activity.findViewById(R.id.ivChat).performClick();
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Mr Rao: Hello class")));
        tutor.sdk.sendBroadcastMessage("{\"user\":{\"id\":\"1\",\"name\":\"Mr Rao\"},\"message\":\"Page 12\"}", "CHAT", SENT);
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Mr Rao: Page 12")));
        ((EditText) activity.findViewById(R.id.chatInput)).setText("Is it on the test?");
        clickText(activity, activity.getString(R.string.send));
        assertTrue(Screen.settle(() -> !tutor.messages.isEmpty()));
        // The student's typed text reaches the tutor device inside the body of a broadcast.
        assertTrue(tutor.messages.get(0).getMessage().contains("Is it on the test?"));

        // The poll has options "3" and "4"; the broadcast lists them with ids 1 and 2 at indexes
        // "0" and "1".
        LiveSessions.Poll poll = backend.liveSessions.createPoll(101, "2 + 2 = ?", "3", "4");
        tutor.sdk.sendBroadcastMessage("{\"pollId\":\"" + poll.id + "\",\"sessionId\":\"101\",\"question\":\"2 + 2 = ?\","
                + "\"duration\":30,\"optionList\":[{\"id\":1,\"index\":\"0\",\"text\":\"3\"},{\"id\":2,\"index\":\"1\",\"text\":\"4\"}]}",
                "POLL_CREATED", SENT);
        RecyclerView options = activity.findViewById(R.id.option_rv);
        // Waits until row 1 (answer "4") is laid out before clicking it.
        assertTrue(Screen.settle(() -> options.findViewHolderForAdapterPosition(1) != null));
        assertTrue(Screen.texts(activity).contains("2 + 2 = ?"));
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The stub records user 7's vote as "1", the index given for option "4".
        assertTrue(Screen.settle(() -> "1".equals(poll.votes.get("7"))));

        tutor.sdk.sendBroadcastMessage(new Gson().toJson(backend.liveSessions.pollResults(poll.id)), "POLL_RESULT", SENT);
        // With the single vote cast, the results from the stub's pollResults display as "100%".
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("100%")));
    }

    @Test
    public void aRaisedHandIsAcceptedOnStageThenEndedOrRejected() {
        Device tutor = tutorStreams();
        LiveSessionActivity activity = studentWatching(tutor);

        activity.findViewById(R.id.ivHandRaise).performClick();
        // A raised hand shows up in two places: in the stub's raisedHands for "7" and in the
        // metadata the tutor sees for that peer.
        assertTrue(Screen.settle(() -> backend.liveSessions.sessions.get(101).raisedHands.contains("7")
                && peerOf(tutor, "7").getMetadata().contains("HR_REQ")));

        // Moving the student to "studenthandraise" hides the HLS player, shows the accepted toast
        // and pauses playback.
        tutor.sdk.changeRole(peerOf(tutor, "7"), role(tutor, "studenthandraise"), true, Device.DONE);
        assertTrue(Screen.settle(() -> binding(activity).playerView.getVisibility() == View.GONE));
        assertEquals(activity.getString(R.string.handraise_accepted), ShadowToast.getTextOfLatestToast());
        assertFalse(binding(activity).playerView.getPlayer().getPlayWhenReady());

        // Moving the student back to "student" shows the player again and resumes playback.
        tutor.sdk.changeRole(peerOf(tutor, "7"), role(tutor, "student"), true, Device.DONE);
        assertTrue(Screen.settle(() -> binding(activity).playerView.getVisibility() == View.VISIBLE
                && binding(activity).playerView.getPlayer().getPlayWhenReady()));

        activity.findViewById(R.id.ivHandRaise).performClick();
        // The pattern includes the closing quote, so it matches the value HR_REQ exactly and not a
        // longer value that starts with it.
        assertTrue(Screen.settle(() -> peerOf(tutor, "7").getMetadata().contains("HR_REQ\"")));
        // A rejection is a broadcast of type "HR_REQ_REJ" naming user 7; the screen shows the
        // denied text and resets the metadata to HR_NONE.
        tutor.sdk.sendBroadcastMessage("{\"userId\":\"7\"}", "HR_REQ_REJ", SENT);
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains(activity.getString(R.string.handraise_denied))));
        assertTrue(Screen.settle(() -> peerOf(tutor, "7").getMetadata().contains("HR_NONE")));
    }

    /**
     * Clicks the first view in the activity window whose text matches; it throws if nothing
     * matches.
     */
    private static void clickText(LiveSessionActivity activity, String text) {
        List<View> found = new ArrayList<>();
        // The cast holds because found was created as an ArrayList, which findViewsWithText
        // requires.
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Depth-first, including root itself; it collects every match because participant rows repeat
     * the same ids, while findViewById would return only the first.
     */
    private static List<View> withId(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(withId(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /**
     * Advances the main looper's clock by millis and runs every task that comes due in that span.
     */
    private static void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theTutorHostsTheClassHandlesAHandAndEndsIt() {
        signIn("1", "Mr Rao", "TUTOR");
        LiveSessionActivity activity = open(101);
        LiveSessions.Session session = backend.liveSessions.sessions.get(101);
        // Opening the screen as the tutor moves the stub's session status to "live".
        assertTrue(Screen.settle(() -> "live".equals(session.status)));
        assertTrue(Screen.settle(() -> "00:00:01".contentEquals(binding(activity).layoutHeader.tvTimer.getText())));
        // Five seconds of looper time pass, and the waiting-for-tutor text must still be absent.
        after(5000);
        assertFalse(Screen.texts(activity).contains(activity.getString(R.string.waiting_for_tutor)));
        HMSSDK sdk = HmsSdkManager.INSTANCE.getHmsSdk();
        // The activity itself started HLS streaming with recording on.
        assertTrue(sdk.getRoom().getHlsStreamingState().getRunning());
        assertTrue(sdk.getRoom().getHlsStreamingState().getRecording());
        assertEquals("tutor", sdk.getLocalPeer().getHmsRole().getName());

        // Clicks on mute and on video are each followed by 400 ms of looper time before the track
        // state is checked.
        activity.findViewById(R.id.ivMuteStatus).performClick();
        after(400);
        assertTrue(sdk.getLocalPeer().getAudioTrack().isMute());
        activity.findViewById(R.id.ivRotateCamera).performClick();
        assertTrue(Screen.settle(() -> !sdk.getLocalPeer().getVideoTrack().isFrontCamera()));
        // Backs ScreenCaptureService with a real service instance, so a bind from the screen
        // connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenCaptureService.class),
                Robolectric.setupService(ScreenCaptureService.class).onBind(null));
        activity.findViewById(R.id.ivScreenShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareScreen).performClick();
        // Confirming in the dialog starts the capture service and launches a capture request with
        // SCREEN_CAPTURE_REQUEST_CODE.
        assertEquals(ScreenCaptureService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Screen.settle(() -> {
            // peek leaves the request queued, so it can be taken later with
            // getNextStartedActivityForResult.
            ShadowActivity.IntentForResult capture = shadowOf(activity).peekNextStartedActivityForResult();
            return capture != null && capture.requestCode == LiveSessionActivity.SCREEN_CAPTURE_REQUEST_CODE;
        }));
        activity.findViewById(R.id.ivVideoStatus).performClick();
        after(400);
        assertTrue(sdk.getLocalPeer().getVideoTrack().isMute());

        Device student = new Device().join("room-101/student", "7");
        // Tutor plus the joining student makes 2 participants.
        assertTrue(Screen.settle(() -> SessionManager.getInstance().getParticipants().size() == 2));
        // Answers the capture request with RESULT_OK; after this the student device is expected to
        // record a screen track.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // The condition itself advances the clock by 200 ms on every poll.
        assertTrue(Screen.settle(() -> { after(200); return student.tracks.contains("TRACK_ADDED screen"); }));
        network(false);
        network(true);
        // After the drop and restore, the student has logged two PEER_JOINED events and its SDK
        // lists two peers.
        assertTrue(Screen.settle(() -> student.peers.size() == 2));
        assertEquals(2, student.sdk.getPeers().size());
        student.sdk.changeMetadata("{\"handraiseStatus\":\"HR_REQ\"}", Device.DONE);
        // The tutor's toast names the student by user id: "7 has raised a hand".
        assertTrue(Screen.settle(() -> ("7 has raised a hand").equals(ShadowToast.getTextOfLatestToast())));
        activity.findViewById(R.id.tvTotalParticipantCount).performClick();
        assertTrue(Screen.settle(() -> {
            for (View allow : withId(activity.getWindow().getDecorView(), R.id.ivMicAllow)) {
                // performClick returns true only when a click listener ran, so the loop keeps
                // polling until a visible allow button is wired.
                if (allow.getVisibility() == View.VISIBLE) return allow.performClick();
            }
            return false;
        }));
        assertTrue(Screen.settle(() -> "studenthandraise".equals(student.sdk.getLocalPeer().getHmsRole().getName())));

        activity.findViewById(R.id.ivEndCall).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming end call ends the session at the stub, removes the student device and
        // finishes the activity.
        assertTrue(Screen.settle(() -> "ended".equals(session.status) && student.removed && activity.isFinishing()));
    }

    /**
     * Sets the active network info to CONNECTED or DISCONNECTED on Wi-Fi, then calls onAvailable
     * or onLost on each registered callback.
     */
    private void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Iterates over a copy, so a callback that registers or unregisters while handling the
        // event does not disturb the loop.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
            if (up) callback.onAvailable(manager.getActiveNetwork()); else callback.onLost(manager.getActiveNetwork());
        }
    }

    @Test
    public void aStudentSeesTheClassFrameAndLivesThroughANetworkLoss() {
        Device tutor = tutorStreams();
        LiveSessionActivity activity = studentWatching(tutor);

        // first-run tour, screenshot blocking, watermark, participant count
        assertTrue(Screen.texts(activity).contains(activity.getString(R.string.openvidu_showcase_student_overview_desc1)));
        // The screen sets FLAG_SECURE, the student's name appears, and the student count reads 1.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Asha")));
        assertTrue(Screen.settle(() -> "1".contentEquals(binding(activity).layoutHeader.tvStudentCount.getText())));

        // blocked from hand raise by the tutor
        tutor.sdk.setSessionMetaData("{\"blockedUserIds\":[\"7\"]}", Device.DONE);
        tutor.sdk.sendBroadcastMessage("", "SESSION_METADATA_UPDATED", SENT);
        assertTrue(Screen.settle(() -> binding(activity).controls.ivHandRaise.getVisibility() == View.GONE));
        assertEquals("Asha, you are blocked from chat and hand raise", ShadowToast.getTextOfLatestToast());
        // An empty blocked list produces the unblocked toast.
        tutor.sdk.setSessionMetaData("{\"blockedUserIds\":[]}", Device.DONE);
        tutor.sdk.sendBroadcastMessage("", "SESSION_METADATA_UPDATED", SENT);
        assertTrue(Screen.settle(() -> "Asha, you are unblocked".equals(ShadowToast.getTextOfLatestToast())));

        network(false);
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains(activity.getString(R.string.no_internet_error))));
        network(true);
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains(activity.getString(R.string.connected))));

        // leaving: the exit is confirmed, tracked, and the screen closes
        activity.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.settle(activity::isFinishing));
        // Both the end-click event and "Live Internet" appear among the event names the stub
        // recorded.
        assertTrue(Screen.settle(() -> events().contains("batch_live_class_end_click") && events().contains("Live Internet")));
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        // Copies the names while holding the backend's monitor, so callers get a separate list
        // they can check freely.
        synchronized (backend) {
            for (com.google.gson.JsonObject event : backend.liveSessions.events) names.add(event.get("name").getAsString());
        }
        return names;
    }

    @Test
    public void theTutorsTimerCountsAndTheTimeLimitDialogShows() {
        LiveSessions.Session session = backend.liveSessions.sessions.get(101);
        // The stub session is live before the tutor opens it, and with this expected duration the
        // test expects the AlertDialog2 time-limit dialog once the timer runs.
        session.status = "live";
        session.expectedDuration = -298;
        signIn("1", "Mr Rao", "TUTOR");
        ParamList params = new ParamList("batch-ALG10", "batch", null, 101, true);
        // true goes to createIntent here, and the ParamList above also carries true, unlike in
        // open.
        controller = Robolectric.buildActivity(LiveSessionActivity.class, LiveSessionActivity.Companion.createIntent(app, true,
                "101", false, "0", "test", false, -1, new Gson().toJson(params))).setup();
        LiveSessionActivity activity = controller.get();

        assertTrue(Screen.settle(() -> "00:00:01".contentEquals(binding(activity).layoutHeader.tvTimer.getText())));
        assertTrue(Screen.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog2 && ShadowDialog.getLatestDialog().isShowing()));
        ArrayList<View> end = new ArrayList<>();
        // Finds the end-session button by its text inside the dialog's window; clicking it ends
        // the session at the stub and finishes the screen.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(end, activity.getString(R.string.end_session), View.FIND_VIEWS_WITH_TEXT);
        end.get(0).performClick();
        assertTrue(Screen.settle(() -> "ended".equals(session.status) && activity.isFinishing()));
    }
}
