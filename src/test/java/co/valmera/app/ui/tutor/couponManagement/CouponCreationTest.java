/*
 * Tests the coupon flow end to end across four screens. The flow runs from
 * CouponCreateDiscountType (discount type, amount, cap, dates) through CreateCoupon (name, code,
 * visibility, limits) and CouponCourseDetails (discounted course prices and save) to
 * CouponListing. Each screen is opened by `next` from the intent the previous one started, so
 * extras such as PARAM_COUPON_TYPE and PARAM_COUPON_BUNDLE carry the coupon forward. Checks read
 * the screens' texts and the stub's coupons and requests. The helpers idle the main looper after
 * clicks and picks, and Screen.settle waits for the backend's asynchronous replies.
 */
package co.valmera.app.ui.tutor.couponManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.shared.core.ui.common.picker.dialog.DatePickerDialog;
import app.shared.core.ui.common.picker.dialog.TimePickerDialog;
import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails;
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType;
import co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing;
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon;
import co.valmera.app.utils.DateFormatter;
import stubs.backend.BackendStub;

/** The backend's signed-in tutor makes and edits coupons through the steps, the course step and the list. */
@RunWith(RobolectricTestRunner.class)
public class CouponCreationTest {

    /**
     * Used to format the expected messages from string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
    }

    @Test
    public void flatCouponGoesThroughTheStepsIntoTheList() {
        // Step 1 with a flat discount of 150 and no end date, continued into step 2.
        CreateCoupon step2 = stepTwo("150");
        type(step2, R.id.couponName, "Diwali offer");
        type(step2, R.id.couponCode, "diwali150");
        // The green tick appears only after the code has been checked as free, which is why the
        // test waits for it.
        assertTrue(Screen.settle(() -> step2.findViewById(R.id.greenTick).getVisibility() == View.VISIBLE));
        click(step2, R.id.button);
        // The intent is peeked, not taken, so `next` can still consume it. A public coupon for all
        // students and all courses is typed PUBLIC_STUDENT_ALL_COURSES.
        assertEquals("PUBLIC_STUDENT_ALL_COURSES", shadowOf(step2).peekNextStartedActivity().getStringExtra("PARAM_COUPON_TYPE"));

        CouponCourseDetails courses = next(step2, CouponCourseDetails.class);
        // The figures fit a flat 150 taken off a 1000 course, giving 850 and 15.0%, and off a 2500
        // course, giving 2350 and 6.0%.
        assertTrue(Screen.settle(() -> Screen.texts(courses).contains("850/-")));
        assertTrue(Screen.texts(courses).containsAll(Arrays.asList(
                "Algebra Basics", "Created by Asha Verma", "1000/-", "15.0% off", "2350/-", "6.0% off")));
        click(courses, R.id.b_save_coupon);

        CouponListing list = next(courses, CouponListing.class);
        // The code typed as "diwali150" is stored and listed in upper case.
        assertTrue(Screen.settle(() -> Screen.texts(list).contains("DIWALI150")));
        assertTrue(Screen.texts(list).containsAll(Arrays.asList(
                "\u20B9150 OFF", "All students", "Active", "Diwali offer", "Code : ", "Used 0 of 1000 times")));
        // With no end date the coupon is saved with endDateTime -1. The saved userLimit is 1, and
        // courseIds is null because every course is included.
        Map<String, Object> saved = backend.coupons.find("DIWALI150");
        assertEquals(-1L, saved.get("endDateTime"));
        assertEquals(1, saved.get("userLimit"));
        assertNull(saved.get("courseIds"));
    }

    @Test
    public void percentageCouponIsCheckedByTheServerAndListedWithItsCap() {
        CouponCreateDiscountType step1 = Robolectric.setupActivity(CouponCreateDiscountType.class);
        click(step1, R.id.percentageDisc);
        type(step1, R.id.discountAmount, "20");
        type(step1, R.id.maximumDiscountUpto, "300");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        // The start is set to tomorrow at 10:00. The end is six days after that at 18:30, opened
        // from the end-date icon rather than the field.
        click(step1, R.id.startDateTime);
        pickDate(step1, day);
        pickTime(step1, 10, 0);
        day.add(Calendar.DATE, 6);
        click(step1, R.id.ivEndDateTimePicker);
        pickDate(step1, day);
        pickTime(step1, 18, 30);
        click(step1, R.id.button);

        CreateCoupon step2 = next(step1, CreateCoupon.class);
        type(step2, R.id.couponName, "Summer sale");
        type(step2, R.id.couponCode, "SUMMER20");
        click(step2, R.id.privateCoupon);
        click(step2, R.id.assignSpecific);
        // Ticking unlimited writes the unlimited string into the maximum field. The coupon is then
        // saved with totalLimit -1 and listed as "Used 0 times" with no upper bound.
        click(step2, R.id.tv_chk_coupon_unlimited);
        assertEquals(context.getString(R.string.unlimited), text(step2, R.id.editCodeMaximum));
        assertTrue(Screen.settle(() -> step2.findViewById(R.id.greenTick).getVisibility() == View.VISIBLE));
        click(step2, R.id.button);
        // A private coupon for specific courses is typed PRIVATE_STUDENT_SPECIFIC_COURSES.
        assertEquals("PRIVATE_STUDENT_SPECIFIC_COURSES", shadowOf(step2).peekNextStartedActivity().getStringExtra("PARAM_COUPON_TYPE"));

        CouponCourseDetails courses = next(step2, CouponCourseDetails.class);
        // 20% of 1000 gives 800. On the 2500 course, 20% would be 500, which the 300 cap cuts
        // down, giving 2200 and 12.0%.
        assertTrue(Screen.settle(() -> Screen.texts(courses).contains("800/-")));
        assertTrue(Screen.texts(courses).containsAll(Arrays.asList("20.0% off", "2200/-", "12.0% off")));
        click(courses, R.id.b_save_coupon);

        CouponListing list = next(courses, CouponListing.class);
        assertTrue(Screen.settle(() -> Screen.texts(list).contains("SUMMER20")));
        assertTrue(Screen.texts(list).containsAll(Arrays.asList(
                "20% OFF up to \u20B9300", "Chosen students", "Upcoming", "Summer sale", "Used 0 times")));
        Map<String, Object> saved = backend.coupons.find("SUMMER20");
        assertEquals(Arrays.asList(1, 2), saved.get("courseIds"));
        assertEquals(-1, saved.get("totalLimit"));
        // `day` was already moved to the end date above. The saved end is compared by local day of
        // month, hour and minute.
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis((long) saved.get("endDateTime"));
        assertEquals(Arrays.asList(day.get(Calendar.DATE), 18, 30),
                Arrays.asList(end.get(Calendar.DATE), end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)));
    }

    @Test
    public void takenCodeIsReportedAndACodeTakenMeanwhileIsRefusedAtSaving() {
        CreateCoupon step2 = stepTwo("100");
        type(step2, R.id.couponName, "Welcome again");
        type(step2, R.id.couponCode, "welcome10");
        String taken = context.getString(R.string.coupon_code_not_available);
        // "welcome10" is refused because WELCOME10 already exists in the stub's coupons. The error
        // shows, the tick stays hidden and the button is disabled.
        assertTrue(Screen.settle(() -> text(step2, R.id.couponCodeError).equals(taken)
                && step2.findViewById(R.id.couponCodeError).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, step2.findViewById(R.id.greenTick).getVisibility());
        assertFalse(step2.findViewById(R.id.button).isEnabled());
        // Changing only the name leaves the code error in place, and the button starts no next
        // screen.
        type(step2, R.id.couponName, "Welcome back");
        click(step2, R.id.button);
        assertTrue(Screen.settle(() -> step2.findViewById(R.id.couponCodeError).getVisibility() == View.VISIBLE));
        assertNull(shadowOf(step2).getNextStartedActivity());

        type(step2, R.id.couponCode, "welcome11");
        assertTrue(Screen.settle(() -> step2.findViewById(R.id.greenTick).getVisibility() == View.VISIBLE));
        click(step2, R.id.button);
        CouponCourseDetails courses = next(step2, CouponCourseDetails.class);
        assertTrue(Screen.settle(() -> Screen.texts(courses).contains("900/-")));
        // The code is taken in the stub after the availability check passed. This means the save
        // itself fails: the backend's message is shown as a toast and no listing is started.
        backend.coupons.coupons.add(new HashMap<>(Map.of("code", "WELCOME11")));
        click(courses, R.id.b_save_coupon);
        assertTrue(Screen.settle(() -> "The coupon code WELCOME11 is already taken".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(courses).getNextStartedActivity());
    }

    @Test
    public void nobodySignedInGetsNoCoupons() {
        // With no tutor name in the stub there is no signed-in tutor. Loading the list fails with
        // something_went_wrong, and the seeded WELCOME10 is not shown.
        backend.tutorHome.name = null;
        CouponListing list = Robolectric.setupActivity(CouponListing.class);
        String failed = context.getString(R.string.something_went_wrong);
        assertTrue(Screen.settle(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Screen.texts(list).contains("WELCOME10"));
    }

    @Test
    public void percentageThatTheServerRefusesIsShownAsRefused() {
        CouponCreateDiscountType step1 = Robolectric.setupActivity(CouponCreateDiscountType.class);
        click(step1, R.id.percentageDisc);
        type(step1, R.id.discountAmount, "95");
        // tv_checkbox is ticked as in stepTwo, so no end date has to be picked.
        click(step1, R.id.tv_checkbox);
        click(step1, R.id.button);

        String refused = context.getString(R.string.invalid_percent_amount);
        // The stub refuses 95 percent, so step 1 shows invalid_percent_amount and does not move
        // on.
        assertTrue(Screen.settle(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void emptyAmountIsRefusedWithoutAskingTheServer() {
        CouponCreateDiscountType step1 = Robolectric.setupActivity(CouponCreateDiscountType.class);
        click(step1, R.id.tv_checkbox);
        click(step1, R.id.button);

        assertEquals(View.VISIBLE, step1.findViewById(R.id.discountAmountError).getVisibility());
        assertEquals(context.getString(R.string.field_required), text(step1, R.id.discountAmountError));
        assertEquals(context.getString(R.string.enter_all_compulsory_fields), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());
        // An empty amount is caught on the screen: the field error and the toast show, and the
        // stub has received no request at all.
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void endBeforeTheStartIsWarnedAndNotTaken() {
        CouponCreateDiscountType step1 = Robolectric.setupActivity(CouponCreateDiscountType.class);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        click(step1, R.id.startDateTime);
        pickDate(step1, day);
        pickTime(step1, 10, 0);
        click(step1, R.id.endDateTime);
        pickDate(step1, day);
        pickTime(step1, 9, 0);

        // On the same day, an end of 9:00 before a start of 10:00 is warned about, and the end
        // field stays empty.
        assertEquals(context.getString(R.string.end_time_should_after_start), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(step1, R.id.endDateTime));
    }

    @Test
    public void switchingTheDiscountTypeStartsTheCouponNowAsTheFieldShows() {
        CouponCreateDiscountType step1 = Robolectric.setupActivity(CouponCreateDiscountType.class);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        click(step1, R.id.startDateTime);
        pickDate(step1, day);
        pickTime(step1, 10, 0);
        // The start was picked two days ahead before switching to flat. The bundle passed on still
        // starts within a minute of now.
        click(step1, R.id.flatDiscount);
        type(step1, R.id.discountAmount, "100");
        click(step1, R.id.tv_checkbox);
        click(step1, R.id.button);

        String bundle = next(step1, CreateCoupon.class).getIntent().getStringExtra("PARAM_COUPON_BUNDLE");
        long start = com.google.gson.JsonParser.parseString(bundle).getAsJsonObject().get("startDateTime").getAsLong();
        assertTrue(Math.abs(System.currentTimeMillis() - start) < 60_000);
    }

    @Test
    public void editModeLoadsTheCouponChosenInTheList() {
        CouponListing list = Robolectric.setupActivity(CouponListing.class);
        // WELCOME10 is the first row. Tapping it opens step 1 in edit mode, carrying the chosen
        // coupon.
        assertTrue(Screen.settle(() -> Screen.texts(list).contains("WELCOME10")));
        RecyclerView coupons = list.findViewById(R.id.rv_coupons);
        coupons.getChildAt(0).findViewById(R.id.couponlistitem).performClick();

        CouponCreateDiscountType step1 = next(list, CouponCreateDiscountType.class);
        // The stored coupon fills step 1 as a 10 percent discount capped at 150 with a minimum
        // order of 500. The amount field is locked, the start is formatted through DateFormatter
        // as the screen does, and the end shows unlimited.
        assertTrue(Screen.settle(() -> text(step1, R.id.discountAmount).equals("10")));
        assertTrue(((CompoundButton) step1.findViewById(R.id.percentageDisc)).isChecked());
        assertFalse(step1.findViewById(R.id.discountAmount).isEnabled());
        assertEquals("150", text(step1, R.id.maximumDiscountUpto));
        assertEquals("500", text(step1, R.id.minOrderValue));
        assertEquals(DateFormatter.Companion.formatDateTime(1767225600000L), text(step1, R.id.startDateTime));
        assertEquals(context.getString(R.string.unlimited), text(step1, R.id.endDateTime));
        click(step1, R.id.button);

        CreateCoupon step2 = next(step1, CreateCoupon.class);
        assertEquals(Arrays.asList("Welcome offer", "WELCOME10", "50", "2"), Arrays.asList(text(step2, R.id.couponName),
                text(step2, R.id.couponCode), text(step2, R.id.editCodeMaximum), text(step2, R.id.editStudentMaximum)));
        // In edit mode the code is shown but cannot be changed.
        assertFalse(step2.findViewById(R.id.couponCode).isEnabled());
        List<Boolean> checked = Arrays.asList(checked(step2, R.id.privateCoupon), checked(step2, R.id.assignAll),
                checked(step2, R.id.toggle));
        assertEquals(Arrays.asList(true, true, true), checked);
    }

    /** Step 1 with a flat discount of the amount and no end date, continued into step 2. */
    private CreateCoupon stepTwo(String amount) {
        CouponCreateDiscountType step1 = Robolectric.setupActivity(CouponCreateDiscountType.class);
        type(step1, R.id.discountAmount, amount);
        click(step1, R.id.tv_checkbox);
        click(step1, R.id.button);
        return next(step1, CreateCoupon.class);
    }

    /** The screen that the activity started, opened with the intent that it was given. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        assertTrue(Screen.settle(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void pickDate(AppCompatActivity activity, Calendar day) {
        // The pickers are DialogFragments found by tag, with the platform date dialog inside. The
        // looper is idled after OK so the screen's listener runs before the next step.
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) dialog(activity, DatePickerDialog.TAG);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickTime(AppCompatActivity activity, int hour, int minute) {
        android.app.TimePickerDialog dialog = (android.app.TimePickerDialog) dialog(activity, TimePickerDialog.TAG);
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static android.app.Dialog dialog(AppCompatActivity activity, String tag) {
        // Idling first lets the fragment transaction that shows the picker commit, so
        // findFragmentByTag finds it.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // Idling after each click runs whatever the click posted to the main thread, such as
        // opening a picker or starting the next screen.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }
}
