/*
 * Tests the record payment activity, which takes the transaction to record as a FeeTransaction
 * extra named "param_fee_transaction". The first test copies an overdue stub transaction into the
 * app model and records it with a payment mode, receipt date, notes and message options. It then
 * checks that the activity finishes with RESULT_OK and a toast, that the stub transaction holds
 * the new values, and that a fresh fee management screen lists it as paid. The second test starts
 * the activity without the extra and expects an error toast, finishing, and no backend request.
 */
package co.valmera.app.ui.tutor.feemanagement.recordpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.shared.core.ui.common.picker.dialog.DatePickerDialog;
import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.ui.tutor.feemanagement.FeeManagementActivity;
import co.valmera.app.ui.tutor.feemanagement.FeeTransactionsFragment;
import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment;
import stubs.backend.BackendStub;
import stubs.backend.Fees;

@RunWith(RobolectricTestRunner.class)
public class RecordPaymentActivityTest {

    private BackendStub backend;
    /**
     * Application context used to build intents and to resolve the expected strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
    }

    /** The backend's transaction as the app receives it. */
    static FeeTransaction fromBackend(Fees.Transaction transaction) {
        // Round-trips the stub transaction through JSON, so fields whose names match are copied
        // into FeeTransaction and any others keep Gson's defaults.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(transaction), FeeTransaction.class);
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordsAnUnpaidTransactionWhichThenShowsUnderPaid() {
        // The stub's overdue ₹1,000 instalment; the activity writes the payment back into this
        // same object, which the assertions after Done read.
        Fees.Transaction overdue = backend.fees.transactions.get(1);
        Intent intent = new Intent(context, RecordPaymentActivity.class)
                .putExtra("param_fee_transaction", fromBackend(overdue));
        RecordPaymentActivity activity = Robolectric.buildActivity(RecordPaymentActivity.class, intent).setup().get();
        // 1000 with 18% tax on top, once the tax rate has come in.
        assertTrue(Screen.settle(() -> "₹1,180".equals(activity.tv_total_amount.getText().toString())));
        // Before a mode is picked, the mode field shows the select-payment-mode prompt.
        assertTrue(Screen.texts(activity).contains(context.getString(R.string.select_payment_mode)));

        click(activity.tv_select_payment_mode);
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the mode list is "Card". The looper is idled afterwards so the selection
        // reaches the field before the assertion.
        modes.performItemClick(modes.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("Card", activity.tv_select_payment_mode.getText().toString());

        click(activity.tv_receipt_date);
        // The picker is a dialog fragment found by its tag; its dialog is the platform
        // DatePickerDialog, whose month argument is zero-based, hence Calendar.MARCH.
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(DatePickerDialog.TAG);
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) picker.getDialog();
        dialog.updateDate(2024, Calendar.MARCH, 5);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("05 Mar 2024", activity.tv_receipt_date.getText().toString());

        activity.et_notes.setText("Paid at the centre");
        activity.cb_send_sms_payment_mode.setChecked(true);
        activity.cb_send_invoice_receipt.setChecked(false);
        // The notes and both checkboxes are set before Done, so the request must carry them.
        click(activity.findViewById(R.id.b_done));

        assertTrue(Screen.settle(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(context.getString(R.string.payment_recorded), ShadowToast.getTextOfLatestToast());
        assertEquals(1, overdue.isPaid);
        assertEquals("Card", overdue.paymentMode);
        // Accepts any day from the 1st to the 9th of March 2024, not exactly the 5th.
        assertTrue(overdue.receiptDate.startsWith("2024-03-0"));
        assertEquals("Paid at the centre", overdue.remarks);
        assertTrue(overdue.sendSMS);
        assertFalse(overdue.sendInvoice);

        // A separate fee management screen reads the same stub; its first fragment is the paid
        // tab.
        FeeManagementActivity fees = Robolectric.setupActivity(FeeManagementActivity.class);
        PaidFragment paid = (PaidFragment) fees.getSupportFragmentManager().getFragments().get(0);
        // The paid total goes from ₹3,680 to ₹4,860 with the new ₹1,180. Cash stays ₹1,180 and
        // card becomes ₹2,500 + ₹1,180 = ₹3,680, over three rows.
        assertTrue(Screen.settle(() -> "₹4,860".equals(paid.tv_total_amount.getText().toString())));
        assertEquals("₹1,180", paid.tv_cash_amount.getText().toString());
        assertEquals("₹3,680", paid.tv_card_amount.getText().toString());
        assertEquals(3, paid.adapter.getItemCount());
        // The other tabs load too: their calls must not reach the backend after the next test's reset.
        assertTrue(Screen.settle(() -> fees.getSupportFragmentManager().getFragments().stream()
                .filter(FeeTransactionsFragment.class::isInstance)
                .allMatch(tab -> !((FeeTransactionsFragment) tab).swipe_refresh_layout.isRefreshing())));
    }

    @Test
    public void showsTheErrorAndClosesWithoutAFeeTransaction() {
        // Started with no intent extras, so there is no transaction to record.
        RecordPaymentActivity activity = Robolectric.setupActivity(RecordPaymentActivity.class);

        assertTrue(activity.isFinishing());
        assertEquals(context.getString(R.string.eror_recording_payment), ShadowToast.getTextOfLatestToast());
        // Nothing may reach the stub when there is no transaction.
        assertTrue(backend.requests.isEmpty());
    }
}
