/*
 * Robolectric tests of AgoraLiveClassesActivity, the screen where a tutor starts a live class now,
 * schedules one, or reschedules or cancels a stored one. setUp signs in tutor 7 and sets the
 * live_type preference to 0 through liveMode; tearDown leaves any HMS room so that no room carries
 * over to the next test. Each test builds the screen with open, types a title, presses goLive, and
 * checks the sessions the backend stored and the intent the screen started. Helpers find views by
 * their text, click dialog buttons, drive the date and time pickers and put stored sessions into
 * the backend.
 */
package co.valmera.app.ui.common.liveClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage;
import co.valmera.app.data.model.user.User;
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity;
import co.valmera.app.ui.antmedia.ui.session.hms.HmsSdkManager;
import co.valmera.app.ui.antmedia.ui.session.manager.SessionManager;
import co.valmera.app.ui.common.liveClasses.courseList.CourseListLiveActivity;
import co.valmera.app.ui.live.GoLiveActivity;
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity;
import live.hms.video.sdk.HMSSDK;
import live.hms.video.sdk.models.HMSRoom;
import stubs.backend.BackendStub;
import stubs.backend.LiveSessions;

@RunWith(RobolectricTestRunner.class)
public class AgoraLiveClassesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
        ((ValmeraApplication) app).getApplicationComponent().getDataManager().setCurrentUser(new User("7", "Tara", "TUTOR"));
        // Every test starts in live mode 0 unless it switches mode itself.
        liveMode(0);
    }

    @After
    public void tearDown() {
        // Leaves any HMS room after each test, so a joined session cannot affect the next test.
        HmsSdkManager.INSTANCE.leave();
    }

    /**
     * commit() writes at once rather than in the background as apply() does, so the value is in
     * place before the next screen reads the preferences.
     */
    private void liveMode(int mode) {
        app.getSharedPreferences("valmera", 0).edit().putInt("live_type", mode).commit();
    }

    /** Opens the screen and waits until the view with the id shows what the backend sent. */
    private AgoraLiveClassesActivity open(Intent intent, int loaded) {
        AgoraLiveClassesActivity activity = Robolectric.buildActivity(AgoraLiveClassesActivity.class, intent).setup().get();
        // Non-empty text in the given view (timeLeft by default) marks that the backend's data has
        // reached the screen; length() counts the characters shown.
        assertTrue(Screen.settle(() -> ((TextView) activity.findViewById(loaded)).length() > 0));
        return activity;
    }

    private AgoraLiveClassesActivity open(Intent intent) {
        // timeLeft shows the remaining minutes, for example 450 min left, once the data is loaded.
        return open(intent, R.id.timeLeft);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by a click finishes before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the string exactly, and
     * returns the first match in child order, or null. Buttons extend TextView, so dialog buttons
     * are found too.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean clickText(View view, String text) {
        TextView found = find(view, text);
        // Returns false both when no view has the text and when the found view has no click
        // listener, since performClick returns whether a listener handled the click.
        return found != null && found.performClick();
    }

    private static void confirm(String button) {
        // Works on the most recently shown dialog; the button text doubles as the failure message
        // when no such button is found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(button, clickText(dialog.getWindow().getDecorView(), button));
        idle();
    }

    private static void title(Activity activity, String title) {
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Tomorrow at the given hour and minute 30, so the time is always in the future. Seconds and
     * milliseconds keep their current values, which is why the tests compare times in whole
     * minutes.
     */
    private static Calendar tomorrow(int hour) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 1);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, 30);
        return when;
    }

    /**
     * Pending fragment transactions are run first so a picker just shown under the tag is
     * attached; the cast fails if the tag names no DialogFragment.
     */
    private static Dialog picker(AgoraLiveClassesActivity activity, String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Picks the date and then the time on the screen's two pickers. */
    private static void pick(AgoraLiveClassesActivity activity, int trigger, Calendar when) {
        // The trigger opens the date picker, and confirming it opens the time picker, so the two
        // are driven in that order.
        click(activity, trigger);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) picker(activity, "DatePickerDialog");
        // Calendar.MONTH is zero-based, as updateDate expects, so the month passes straight
        // through.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) picker(activity, "TimePickerDialog");
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Puts a scheduled session straight into the backend under its id, with the first course as
     * its entity. At least one course is needed, or courses[0] throws.
     */
    private LiveSessions.Session stored(int id, int type, Long scheduleTime, Integer... courses) {
        LiveSessions.Session session = new LiveSessions.Session();
        session.id = id;
        session.entityId = courses[0];
        session.type = type;
        session.title = "Revision";
        session.isSchedule = 1;
        session.scheduleTime = scheduleTime;
        session.courseIds.addAll(Arrays.asList(courses));
        backend.liveSessions.sessions.put(id, session);
        return session;
    }

    @Test
    public void goLiveNowCreatesTheClassAndEntersItsRoom() {
        // A course intent whose 1 argument opens the go-now mode; the scheduling test passes 0 and
        // starts with scheduling on.
        AgoraLiveClassesActivity activity = open(AgoraLiveClassesActivity.Companion.createCourseIntent(app, "2", "11", -1, "Algebra", 1, "batch"));
        // The loaded credits and the audience size show before going live, for example 450 min
        // left and 20 students.
        assertTrue(Screen.texts(activity).containsAll(Arrays.asList("600 min", "450 min left", "Go live with 20 students")));
        click(activity, R.id.goLive);
        idle();
        // Without a title, goLive creates nothing; 501 is the id the first new session gets in
        // these tests.
        assertFalse("no title, no class", backend.liveSessions.sessions.containsKey(501));

        title(activity, "Quadratics");
        click(activity, R.id.goLive);
        // The screen finishes once the class is created and its room is started.
        assertTrue(Screen.settle(activity::isFinishing));
        LiveSessions.Session session = backend.liveSessions.sessions.get(501);
        assertEquals("Quadratics", session.title);
        assertEquals(0, session.isSchedule);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveSessionActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("501", room.getStringExtra("LIVE_SESSION_ID"));
        // The go-live click is also logged as an event, which is read through events().
        assertTrue(Screen.settle(() -> events().contains("Batch tab go live click")));
    }

    @Test
    public void thePromoCardOpensItsLinkWhenTappedNotBefore() {
        AgoraLiveClassesActivity activity = open(AgoraLiveClassesActivity.Companion.createCourseIntent(app, "2", "11", -1, "Algebra", 1, "batch"));
        assertTrue(Screen.texts(activity).contains("See how PRO tutors teach longer classes"));
        // Nothing starts until the banner is tapped.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity, R.id.card_trial_banner);
        assertEquals(app.getString(R.string.youtube_watch_url, "pro-live-classes"),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Reads the event names while holding the backend's lock, so the list is not read while other
     * code that holds the same lock adds to it.
     */
    private java.util.List<String> events() {
        java.util.List<String> names = new ArrayList<>();
        synchronized (backend) {
            for (com.google.gson.JsonObject event : backend.liveSessions.events) names.add(event.get("name").getAsString());
        }
        return names;
    }

    @Test
    public void schedulingRefusesAPastTimeAndKeepsAPickedOne() {
        AgoraLiveClassesActivity activity = open(AgoraLiveClassesActivity.Companion.createCourseIntent(app, "2", "11", -1, "Algebra", 0, "batch"));
        // Opening with 0 turns scheduling on, and the main button then reads Schedule.
        assertTrue(((CompoundButton) activity.findViewById(R.id.switchToggleSchedule)).isChecked());
        assertEquals("Schedule", ((TextView) activity.findViewById(R.id.goLive)).getText().toString());
        title(activity, "Mock test");
        // A time two hours ago is refused with a toast, and no session is stored.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -2);
        pick(activity, R.id.llTimeSelector, past);
        click(activity, R.id.goLive);
        idle();
        assertEquals("Class time should be after the current time", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.liveSessions.sessions.containsKey(501));

        // A time tomorrow at 10:30 is accepted.
        Calendar when = tomorrow(10);
        pick(activity, R.id.llTimeSelector, when);
        click(activity, R.id.goLive);
        assertTrue(Screen.settle(activity::isFinishing));
        LiveSessions.Session session = backend.liveSessions.sessions.get(501);
        assertEquals(1, session.isSchedule);
        // Times are compared in whole minutes: dividing by 60000 drops the seconds and
        // milliseconds that can differ between the test's Calendar and the stored time.
        assertEquals(when.getTimeInMillis() / 60000, session.scheduleTime / 60000);
        // Scheduling a class starts no room.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void outOfCreditsOffersARechargeAndReloadsAfterIt() {
        // No minutes are left, and the entity intent carries the credits-exhausted message that
        // the screen shows.
        backend.liveClasses.minutesLeft = 0;
        Intent intent = AgoraLiveClassesActivity.Companion.createEntityIntent(app, "2", "11", -1, new CreditsExhaustedMessage("Credits are over"));
        AgoraLiveClassesActivity activity = open(intent);
        assertTrue(Screen.texts(activity).contains("Credits are over"));
        title(activity, "Quadratics");
        click(activity, R.id.goLive);
        // Without credits, goLive shows a Recharge now prompt instead of creating a session.
        assertTrue(Screen.settle(() -> find(activity.getWindow().getDecorView(), "Recharge now") != null));
        assertFalse(backend.liveSessions.sessions.containsKey(501));

        assertTrue(clickText(activity.getWindow().getDecorView(), "Recharge now"));
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmsRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // The recharge screen is opened with live set to true.
        assertTrue(recharge.getBooleanExtra("live", false));
        // Minutes are raised before the result comes back, so the reload after RESULT_OK shows 120
        // min left.
        backend.liveClasses.minutesLeft = 120;
        shadowOf(activity).receiveResult(recharge, Activity.RESULT_OK, new Intent());
        assertTrue(Screen.settle(() -> "120 min left".contentEquals(((TextView) activity.findViewById(R.id.timeLeft)).getText())));
    }

    @Test
    public void advancedOptionsAreSentWithTheClass() {
        // live_sms_default 0 makes the send-SMS box start unchecked.
        app.getSharedPreferences("valmera", 0).edit().putInt("live_sms_default", 0).commit();
        AgoraLiveClassesActivity activity = open(AgoraLiveClassesActivity.Companion.createCourseIntent(app, "2", "11", -1, "Algebra", 1, "batch"));
        View options = activity.findViewById(R.id.ll_advance_inner_layout);
        assertEquals(View.GONE, options.getVisibility());
        // ll_drop_down toggles the advanced options between GONE and VISIBLE; the last click below
        // closes them again.
        click(activity, R.id.ll_drop_down);
        assertEquals(View.VISIBLE, options.getVisibility());
        CheckBox sms = activity.findViewById(R.id.cb_send_sms);
        assertFalse(sms.isChecked());
        sms.setChecked(true);
        ((CompoundButton) activity.findViewById(R.id.switchToggleView)).setChecked(true);
        ((android.widget.Spinner) activity.findViewById(R.id.spinnerLiveStreaming)).setSelection(5);
        // Lets the callbacks from the switch and spinner changes run before the class is
        // submitted.
        idle();
        title(activity, "Quadratics");
        click(activity, R.id.goLive);
        assertTrue(Screen.settle(activity::isFinishing));
        LiveSessions.Session session = backend.liveSessions.sessions.get(501);
        // The checked boxes are sent as SMS on, web on with video on web off, and spinner position
        // 5 becomes an expected duration of 5400.
        assertTrue(session.sendSms);
        assertEquals(1, session.isWeb);
        assertEquals(0, session.showVideoOnWeb);
        assertEquals(5400, session.expectedDuration);
        click(activity, R.id.ll_drop_down);
        assertEquals(View.GONE, options.getVisibility());
    }

    @Test
    public void leavingAsksFirst() {
        AgoraLiveClassesActivity activity = open(AgoraLiveClassesActivity.Companion.createCourseIntent(app, "2", "11", -1, "Algebra", 1, "batch"));
        // Back shows an exit dialog: Cancel keeps the screen open and Exit finishes it.
        activity.onBackPressed();
        idle();
        confirm("Cancel");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        confirm("Exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMultipleCourseClassTakesTheCoursesChosenOnTheList() {
        // This intent type allows more courses to be added to the class.
        AgoraLiveClassesActivity activity = open(AgoraLiveClassesActivity.Companion.createCourseIntent(app, "4", "11", -1, "Algebra", 1, "batch"));
        click(activity, R.id.ll_add_more_course);
        Intent list = shadowOf(activity).getNextStartedActivity();
        CourseListLiveActivity courses = Robolectric.buildActivity(CourseListLiveActivity.class, list).setup().get();
        assertTrue(Screen.settle(() -> Screen.texts(courses).contains("Chemistry")));
        // Three course names are clicked; the result adds them after Algebra.
        for (String name : new String[]{"Geometry", "Physics", "Chemistry"}) clickText(courses.getWindow().getDecorView(), name);
        clickText(courses.getWindow().getDecorView(), "Done");
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, shadowOf(courses).getResultIntent());
        // Three names are listed and the rest counted, so four courses show as Algebra, Geometry,
        // Physics plus +1 more.
        assertEquals("Algebra, Geometry, Physics", ((TextView) activity.findViewById(R.id.tv_selected_course)).getText().toString());
        assertEquals("+1 more", ((TextView) activity.findViewById(R.id.tv_add_more_course)).getText().toString());
        // The student count rises from 20 to 90 with the added courses.
        assertTrue(Screen.texts(activity).contains("Go live with 90 students"));

        title(activity, "Combined class");
        click(activity, R.id.goLive);
        assertTrue(Screen.settle(activity::isFinishing));
        // Course ids are stored in order, with the original course 11 first.
        assertEquals(Arrays.asList(11, 12, 13, 14), backend.liveSessions.sessions.get(501).courseIds);
    }

    @Test
    public void anExistingClassIsReloadedAndRescheduled() {
        Calendar when = tomorrow(9);
        // A stored session 900 of type 2 with isWeb set to 1, to check that rescheduling keeps the
        // flag.
        stored(900, 2, when.getTimeInMillis(), 11).isWeb = 1;
        AgoraLiveClassesActivity activity = open(AgoraLiveClassesActivity.Companion.createAgoraIntent(app, "900", -1, null));
        assertEquals("Revision", ((EditText) activity.findViewById(R.id.et_title)).getText().toString());
        assertTrue(((CompoundButton) activity.findViewById(R.id.switchToggleSchedule)).isChecked());
        title(activity, "Revision 2");
        click(activity, R.id.goLive);
        idle();
        confirm("Cancel");
        // Cancel on the reschedule prompt closes it and leaves the stored title unchanged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Revision", backend.liveSessions.sessions.get(900).title);
        click(activity, R.id.goLive);
        idle();
        confirm("Yes, reschedule");
        assertTrue(Screen.settle(activity::isFinishing));
        assertEquals("Live class is scheduled", ShadowToast.getTextOfLatestToast());
        assertEquals("Revision 2", backend.liveSessions.sessions.get(900).title);
        assertEquals(when.getTimeInMillis() / 60000, backend.liveSessions.sessions.get(900).scheduleTime / 60000);
        // Rescheduling updates 900 in place; the size stays at 3, so no new session was made.
        assertEquals(3, backend.liveSessions.sessions.size());
        assertEquals(1, backend.liveSessions.sessions.get(900).isWeb);
        assertEquals(0, backend.liveSessions.sessions.get(900).showVideoOnWeb);
    }

    @Test
    public void anExistingClassIsCancelledFromTheMenu() {
        stored(900, 2, tomorrow(9).getTimeInMillis(), 11);
        AgoraLiveClassesActivity activity = open(AgoraLiveClassesActivity.Companion.createAgoraIntent(app, "900", -1, null));
        // option_1 in the options menu asks before removing; Yes, remove marks the stored session
        // cancelled.
        assertTrue(activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.option_1)));
        confirm("Yes, remove");
        assertTrue(Screen.settle(activity::isFinishing));
        assertTrue(backend.liveSessions.sessions.get(900).cancelled);
        assertEquals("Live class is deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMultipleCourseScheduleIsUpdatedOrDeleted() {
        stored(900, 4, tomorrow(9).getTimeInMillis(), 11, 12);
        // Waits on tv_update_schedule_time instead of timeLeft, since this intent opens the
        // update-schedule view.
        AgoraLiveClassesActivity activity = open(AgoraLiveClassesActivity.Companion.createEntityIntent(app, "4", "900", -1, null), R.id.tv_update_schedule_time);
        assertTrue(Screen.texts(activity).containsAll(Arrays.asList("Algebra, Geometry", "Update schedule", "Go live with 35 students")));
        // This view has no option_1 menu item; deleting goes through ll_delete_course_live
        // instead.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.option_1));
        Calendar later = tomorrow(18);
        pick(activity, R.id.ll_update_schedule, later);
        click(activity, R.id.goLive);
        idle();
        confirm("Yes, reschedule");
        assertTrue(Screen.settle(activity::isFinishing));
        LiveSessions.Session session = backend.liveSessions.sessions.get(900);
        assertEquals(later.getTimeInMillis() / 60000, session.scheduleTime / 60000);
        // Rescheduling keeps the session's course ids.
        assertEquals(Arrays.asList(11, 12), session.courseIds);

        AgoraLiveClassesActivity again = open(AgoraLiveClassesActivity.Companion.createEntityIntent(app, "4", "900", -1, null), R.id.tv_update_schedule_time);
        click(again, R.id.ll_delete_course_live);
        confirm("Yes, remove");
        assertTrue(Screen.settle(again::isFinishing));
        // Deleting returns RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // session is the object the backend holds, so its cancelled flag shows the delete.
        assertTrue(session.cancelled);
    }

    @Test
    public void theRoomIsTheOneTheServerNames() {
        // With 1 instead of -1 as the fourth argument, the class goes to GoLiveActivity with the
        // channel and token for session 501.
        AgoraLiveClassesActivity agora = open(AgoraLiveClassesActivity.Companion.createCourseIntent(app, "2", "11", 1, "Algebra", 1, "batch"));
        title(agora, "Flat agora");
        click(agora, R.id.goLive);
        assertTrue(Screen.settle(agora::isFinishing));
        Intent room = shadowOf(agora).getNextStartedActivity();
        assertEquals(GoLiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("class-501", room.getStringExtra("EXTRA_CHANNEL_NAME"));
        assertEquals("rtc-501", room.getStringExtra("EXTRA_RTC_TOKEN"));

        // In mode 1, a caller intent's stackType picks the room: agora goes to GoLiveActivity and
        // hms to LiveSessionActivity, with ids 502 and 503 after 501.
        liveMode(1);
        for (String stack : new String[]{"agora", "hms"}) {
            String params = "{\"entityType\":\"course\",\"entityIds\":[\"11\"],\"stackType\":\"" + stack + "\"}";
            AgoraLiveClassesActivity activity = open(AgoraLiveClassesActivity.Companion.createCallerIntent(app, params, "deeplink"));
            title(activity, "In " + stack);
            click(activity, R.id.goLive);
            assertTrue(Screen.settle(activity::isFinishing));
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The params string is passed on unchanged as PARAM_LIST.
            assertEquals(params, started.getStringExtra("PARAM_LIST"));
            if (stack.equals("agora")) {
                assertEquals(GoLiveActivity.class.getName(), started.getComponent().getClassName());
                assertEquals("class-502", started.getStringExtra("EXTRA_CHANNEL_NAME"));
            } else {
                assertEquals(LiveSessionActivity.class.getName(), started.getComponent().getClassName());
                assertEquals("503", started.getStringExtra("LIVE_SESSION_ID"));
            }
        }
        // A course intent with -1, still in mode 1, goes to LiveSessionActivity as session 504.
        AgoraLiveClassesActivity fromCourse = open(AgoraLiveClassesActivity.Companion.createCourseIntent(app, "2", "11", -1, "Algebra", 1, "batch"));
        title(fromCourse, "No params");
        click(fromCourse, R.id.goLive);
        assertTrue(Screen.settle(fromCourse::isFinishing));
        Intent hms = shadowOf(fromCourse).getNextStartedActivity();
        assertEquals(LiveSessionActivity.class.getName(), hms.getComponent().getClassName());
        assertEquals("504", hms.getStringExtra("LIVE_SESSION_ID"));
        // GoLiveActivity built from the first room intent shows both the class title and the
        // channel name.
        GoLiveActivity shown = Robolectric.buildActivity(GoLiveActivity.class, room).setup().get();
        assertTrue(Screen.texts(shown).containsAll(Arrays.asList("Flat agora", "class-501")));
    }

    /** Opens the live room and waits until it has joined: it holds the class's title, or is in its HMS room in the role. */
    private void joins(Intent intent, String title, String hmsPeer) {
        ActivityController<LiveSessionActivity> room = Robolectric.buildActivity(LiveSessionActivity.class, intent).setup();
        assertTrue(Screen.settle(() -> {
            HMSSDK sdk = HmsSdkManager.INSTANCE.getHmsSdk();
            // Without hmsPeer, it waits for the title. Otherwise it waits until the room id and
            // the local peer's role name read room/role, for example room-502/tutor.
            return hmsPeer == null ? title.equals(room.get().getSessionTitle()) : sdk != null && sdk.getLocalPeer() != null
                    && hmsPeer.equals(sdk.getRoom().getRoomId() + "/" + sdk.getLocalPeer().getHmsRole().getName());
        }));
        // Tears the room down and leaves HMS, so the next join starts with no room open.
        room.pause().stop().destroy();
        HmsSdkManager.INSTANCE.leave();
    }

    @Test
    public void theTutorHostsTheClassGoneLiveAndAStudentJoinsIt() {
        // Clears rooms and session state left by earlier tests before anyone joins.
        HMSRoom.closeAll();
        SessionManager.getInstance().clearState();
        // Grants the permissions a live room asks for, so no permission prompt holds up joining.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT);
        // Runs modes 0 and 1 in turn; the sessions created are 501 and then 502.
        for (int mode = 0; mode <= 1; mode++) {
            liveMode(mode);
            ((ValmeraApplication) app).getApplicationComponent().getDataManager().setCurrentUser(new User("7", "Tara", "TUTOR"));
            AgoraLiveClassesActivity activity = open(AgoraLiveClassesActivity.Companion.createCourseIntent(app, "2", "11", -1, "Algebra", 1, "batch"));
            title(activity, "Class " + mode);
            click(activity, R.id.goLive);
            assertTrue(Screen.settle(activity::isFinishing));
            String id = String.valueOf(501 + mode);
            // The backend records the signed-in tutor 7 as the host.
            assertEquals("7", backend.liveSessions.sessions.get(501 + mode).tutorId);
            joins(shadowOf(activity).getNextStartedActivity(), "Class " + mode, mode == 1 ? "room-" + id + "/tutor" : null);

            ((ValmeraApplication) app).getApplicationComponent().getDataManager().setCurrentUser(new User("8", "Ravi", "STUDENT"));
            // Signs in student 8 and joins the same session id; in mode 1 the HMS role is student.
            joins(LiveSessionActivity.Companion.createIntent(app, false, id, false, "0", "home", false, -1, null),
                    "Class " + mode, mode == 1 ? "room-" + id + "/student" : null);
        }
    }
}
