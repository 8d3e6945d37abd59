/*
 * Drives OTP login under Robolectric. Each test opens LoginBottomSheetActivity for one number,
 * waits for the OtpFragment and for its OtpViewModel's OTP-generation response, then works the
 * fragment's binding. It then checks the UI, the activity result and the JSON bodies that the
 * backend stub recorded. The stub comes from Screen.backend() in setUp, and tests change its otp
 * fields (smsCredits, orgSettings) before open() to choose how generation answers. The helpers
 * read the stub's request log and the SMS it sent, and read the countdown after moving the main
 * looper's clock on.
 */
package co.valmera.app.ui.common.loginV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.core.main.databinding.FragmentOtpBinding;
import app.core.main.ui.common.login.OtpViewModel;
import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.ui.base.Status;
import stubs.backend.BackendStub;

/** OTP login as a user goes through it: the host, the OTP screen, the SMS path and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {

    /**
     * The number travels as the intent's credential and is the key into backend.otp.sent, and the
     * verify body must echo it back unchanged.
     */
    private static final String NUMBER = "9876543210";

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendStub backend;
    private ActivityController<LoginBottomSheetActivity> controller;
    private LoginBottomSheetActivity activity;
    private OtpFragment fragment;
    private FragmentOtpBinding screen;

    @Before
    public void setUp() throws Exception {
        // Runs before every test body, so a test's changes to backend.otp fields are in place
        // before open() triggers the OTP request.
        backend = Screen.backend();
    }

    /**
     * Closes the screen as leaving it would: a screen left open keeps its SMS receiver registered
     * with the process-wide LocalBroadcastManager, and a later test's SMS would reach it too.
     */
    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the OTP login for the number and waits for the backend's answer to the OTP request. */
    private void open(Status expected) {
        Intent intent = new Intent(context, LoginBottomSheetActivity.class)
                .putExtra(LoginBottomSheetActivity.PARAM_CREDENTIAL, NUMBER);
        // setup() runs the activity through create, start and resume; the controller is kept so
        // tearDown and the countdown test can drive its lifecycle later.
        controller = Robolectric.buildActivity(LoginBottomSheetActivity.class, intent).setup();
        activity = controller.get();
        // The fragment is attached after setup returns, so this polls for it; asserting here makes
        // a missing fragment fail clearly instead of as a ClassCastException or null below.
        assertTrue(Screen.settle(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) != null));
        fragment = (OtpFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        screen = fragment.getOtpBinding();
        // Matching the status as well as a non-null value skips any earlier response still in
        // flight, and lets failure tests wait for ERROR.
        assertTrue(Screen.settle(() -> viewModel().getOtpResponse().getValue() != null
                && viewModel().getOtpResponse().getValue().getStatus() == expected));
    }

    private OtpViewModel viewModel() {
        // ViewModelProvider keyed by the fragment returns the instance the fragment already holds,
        // so every call sees its current LiveData.
        return new ViewModelProvider(fragment).get(OtpViewModel.class);
    }

    private long sessionId() {
        // Read from the latest response, so after a resend it returns the new session; the resend
        // test compares the two.
        return viewModel().getOtpResponse().getValue().getData().getSessionId();
    }

    private String sentCode() {
        // Keeps only the digits of the SMS text, for example "code 1234." becomes "1234".
        return backend.otp.sent.get(NUMBER).replaceAll("\\D", "");
    }

    private JsonObject lastRequest(String path) {
        BackendStub.Request found = null;
        // Keeps overwriting, so the last matching request wins; null means the path was never
        // called, which one test asserts.
        for (BackendStub.Request request : backend.requests) if (request.path.equals(path)) found = request;
        return found == null ? null : found.body.getAsJsonObject();
    }

    private int secondsShown() {
        // Each call moves the clock on one second before reading, so two back-to-back calls read
        // values one second apart. Non-digits are dropped, so "00:45" parses as 45.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Integer.parseInt(screen.tvResendTimer.getText().toString().replaceAll("\\D", ""));
    }

    private void typeAndVerify(String otp) {
        screen.otpEditText.setText(otp);
        screen.llVerifyOtp.performClick();
    }

    @Test
    public void theCodeSentBySmsFillsInAndLogsIn() {
        open(Status.SUCCESS);
        assertTrue(Screen.texts(activity).contains(context.getString(R.string.verify_your_mobile_number)));
        assertTrue(screen.tvOtpMessage.getText().toString().contains("+91-" + NUMBER));
        assertEquals(45, secondsShown());

        // Play services hands the app the SMS that the backend sent.
        context.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .setPackage(context.getPackageName())
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, backend.otp.sent.get(NUMBER))
                .putExtra(SmsRetriever.EXTRA_STATUS, new com.google.android.gms.common.api.Status(CommonStatusCodes.SUCCESS)));

        assertTrue(Screen.settle(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(sentCode(), screen.otpEditText.getText().toString());
        JsonObject verify = lastRequest("/otp/verify");
        assertEquals(NUMBER, verify.get("credential").getAsString());
        assertEquals(sentCode(), verify.get("otp").getAsString());
        assertEquals(0, verify.get("otpMode").getAsInt());
        assertEquals(sessionId(), verify.get("sessionId").getAsLong());
        assertEquals(NUMBER, activity.getDataManager().getOtpMobile());
    }

    @Test
    public void aWrongTypedCodeIsRefusedWithTheBackendsMessage() {
        open(Status.SUCCESS);
        // Picks a four-digit code that differs from the sent one, so it passes the local length
        // check and only the backend can refuse it.
        typeAndVerify(sentCode().equals("0000") ? "1111" : "0000");

        assertTrue(Screen.settle(() -> "The OTP you entered is incorrect".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCodeOfOtherThanFourCharactersIsRefusedWithoutAskingTheBackend() {
        open(Status.SUCCESS);
        // Two characters give wrong_otp, while an empty field gives please_enter_valid_otp.
        typeAndVerify("12");
        assertEquals(View.VISIBLE, screen.tvErrorInfo.getVisibility());
        assertEquals(context.getString(R.string.wrong_otp), screen.tvErrorInfo.getText().toString());

        typeAndVerify("");
        assertEquals(context.getString(R.string.please_enter_valid_otp), screen.tvErrorInfo.getText().toString());
        // Two seconds on the clock is enough for the error line to hide itself.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, screen.tvErrorInfo.getVisibility());
        // A null result proves neither bad entry reached the backend.
        assertEquals(null, lastRequest("/otp/verify"));
    }

    @Test
    public void theCountdownTicksOnceASecondAfterReturningAndThenOffersAResendThatSendsANewCode() {
        open(Status.SUCCESS);
        secondsShown();
        // Pausing, stopping, starting and resuming mimics leaving and coming back; if the
        // countdown were restarted alongside the old one, two readings a second apart would differ
        // by more than 1.
        controller.pause().stop();
        controller.start().resume();
        assertEquals(1, secondsShown() - secondsShown());
        assertEquals(View.GONE, screen.tvResendOtp.getVisibility());

        // Sixty seconds is past the 45-second countdown, so the resend link replaces the timer.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.tvResendOtp.getVisibility());
        assertEquals(View.GONE, screen.tvResendTimer.getVisibility());
        long firstSession = sessionId();

        screen.tvResendOtp.performClick();
        assertTrue(Screen.settle(() -> viewModel().getOtpResponse().getValue().getStatus() == Status.SUCCESS
                && sessionId() != firstSession));
        // The first resend reports resendCount 1, and the countdown restarts at 45.
        assertEquals(1, lastRequest("/otp/generate").get("resendCount").getAsInt());
        assertEquals(45, secondsShown());
        assertEquals(View.GONE, screen.tvResendOtp.getVisibility());
    }

    @Test
    public void helpShowsTheOrganizationsWordsForMobileNumbers() {
        open(Status.SUCCESS);
        screen.ivHelp.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(backend.otp.orgSettings.get("otpDescriptionForMobile"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void noCodeBySmsOpensTheFallbackWhenTheOrganizationOffersIt() {
        // Zero SMS credits makes generation fail; with the default orgSettings a dialog offers the
        // other option, and its negative button cancels the login.
        backend.otp.smsCredits = 0;
        open(Status.ERROR);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedRequestShowsTheError() {
        backend.otp.smsCredits = 0;
        // With toShowAlternateOption 0 there is no dialog: the generic error and the backend's own
        // message both appear as toasts.
        backend.otp.orgSettings.put("toShowAlternateOption", 0);
        open(Status.ERROR);

        assertEquals(context.getString(R.string.otp_generate_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.showedToast("OTP by SMS is not available right now"));
    }
}
