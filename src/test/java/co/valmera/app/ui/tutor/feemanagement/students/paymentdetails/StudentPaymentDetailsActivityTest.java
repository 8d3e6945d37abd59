/*
 * Tests the student payment details screen, opened with student id 1 and the name Asha Rao. It
 * checks that the screen lists her three instalments in order as paid, overdue (UNPAID, red) and
 * upcoming, each with its amount, date label and date. It then checks which taps open the record
 * payment activity, and with which transaction. Finally it fakes a recorded payment and returns
 * RESULT_OK, after which the row must read PAID and the screen must set RESULT_OK itself.
 */
package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity;
import co.valmera.app.utils.DateFormatter;
import stubs.backend.BackendStub;
import stubs.backend.Fees;

@RunWith(RobolectricTestRunner.class)
public class StudentPaymentDetailsActivityTest {

    private BackendStub backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
    }

    /**
     * Formats a stub timestamp of the given ISO pattern with DateFormatter, so expected dates come
     * from the stub's own values rather than fixed strings.
     */
    private static String day(String date) {
        return DateFormatter.Companion.format(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.defaultLocale);
    }

    /**
     * Clicks a child view of one row, then idles the main looper so the started activity is
     * recorded.
     */
    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheInstalmentsAsPaidOverdueOrUpcomingAndRecordsFromThem() {
        // Paid instalments keep the tax they were paid at; the others take today's rate.
        backend.fees.taxRate = 12;
        // Entries 0, 1 and 2 are Asha Rao's paid, overdue and upcoming instalments.
        Fees.Transaction paid = backend.fees.transactions.get(0);
        Fees.Transaction overdue = backend.fees.transactions.get(1);
        Fees.Transaction upcoming = backend.fees.transactions.get(2);
        Intent intent = new Intent(context, StudentPaymentDetailsActivity.class)
                .putExtra(StudentPaymentDetailsActivity.PARAM_STUDENT_ID, 1)
                .putExtra(StudentPaymentDetailsActivity.PARAM_STUDENT_NAME, "Asha Rao");
        StudentPaymentDetailsActivity activity = Robolectric.buildActivity(StudentPaymentDetailsActivity.class, intent).setup().get();

        // "UPCOMING" belongs to the last row, so once it shows, all three rows are bound.
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("UPCOMING")));
        // The paid row keeps its 18% tax: ₹1,000 → ₹1,180. The other two take the 12% set above:
        // ₹1,000 → ₹1,120.
        assertEquals(Arrays.asList("Asha Rao",
                "Instalment 1 Tuition fee", "PAID", "₹1,180", "Receipt date", day(paid.receiptDate),
                "Instalment 2 Tuition fee", "UNPAID", "₹1,120", "Due date", day(overdue.dueDate),
                "Instalment 3 Tuition fee", "UPCOMING", "₹1,120", "Due date", day(upcoming.dueDate)),
                Screen.texts(activity));
        RecyclerView list = activity.findViewById(R.id.rv_instalments);
        View overdueStatus = list.getChildAt(1).findViewById(R.id.tv_instalment_status);
        assertEquals(ContextCompat.getColor(context, R.color.absent_red), ((ColorDrawable) overdueStatus.getBackground()).getColor());

        ShadowActivity screen = shadowOf(activity);
        // A paid row's card starts nothing, but its edit icon opens the recorder with transaction
        // 1.
        click(list.getChildAt(0), R.id.cv_instalment);
        assertNull(screen.getNextStartedActivityForResult());
        click(list.getChildAt(0), R.id.iv_edit_instalment);
        assertEquals(1, recordedTransaction(screen.getNextStartedActivityForResult()).getId());
        // An overdue row's card opens the recorder directly, here with transaction 2.
        click(list.getChildAt(1), R.id.cv_instalment);
        ShadowActivity.IntentForResult record = screen.getNextStartedActivityForResult();
        assertEquals(2, recordedTransaction(record).getId());

        overdue.isPaid = 1;
        // Tax is kept at 12%, so after the reload the amount stays ₹1,120 and only the status
        // changes.
        overdue.taxValue = 12;
        overdue.paymentMode = "Cash";
        overdue.receiptDate = Fees.daysFromNow(0);
        screen.receiveResult(record.intent, Activity.RESULT_OK, new Intent());

        // Index 0 is the name and 1–5 the first instalment, so 7 and 8 are the second instalment's
        // status and amount.
        assertTrue(Screen.settle(() -> Screen.texts(activity).subList(7, 9).equals(Arrays.asList("PAID", "₹1,120"))));
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
    }

    /**
     * Asserts the started activity is the recorder and returns the transaction it was given.
     */
    private static FeeTransaction recordedTransaction(ShadowActivity.IntentForResult started) {
        assertEquals(RecordPaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent.getParcelableExtra("param_fee_transaction");
    }
}
