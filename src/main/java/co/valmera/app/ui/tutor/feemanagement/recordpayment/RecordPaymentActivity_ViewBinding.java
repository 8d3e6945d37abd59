/*
 * Connects RecordPaymentActivity's fields to views under a source root, and sends taps on the
 * payment mode label, the receipt date and the done button to the activity's handlers. Every
 * lookup is a required one, so a missing or wrongly typed view makes the constructor fail. The
 * three clickable views are stored so that unbind can remove their listeners. Nulling target marks
 * the binding as cleared, so a second unbind throws.
 */
package co.valmera.app.ui.tutor.feemanagement.recordpayment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.app.R;
import co.valmera.app.ui.custom.NoDefaultSpinner;

public class RecordPaymentActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind, which lets a repeated call be detected.
     */
    public RecordPaymentActivity target;

    /**
     * This field and the two after it exist only so unbind can remove the click listeners.
     */
    public View viewTvSelectPaymentMode;

    public View viewTvReceiptDate;

    public View viewBDone;

    public RecordPaymentActivity_ViewBinding(final RecordPaymentActivity target, View source) {
        this.target = target;

        target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
        target.tv_due_date = Utils.findRequiredViewAsType(source, R.id.tv_due_date, "field 'tv_due_date'", TextView.class);
        target.et_notes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'et_notes'", EditText.class);
        // Fetched untyped once, because the view serves both as a field and as a click target. It
        // is then cast for the field.
        View view = Utils.findRequiredView(source, R.id.tv_select_payment_mode, "field 'tv_select_payment_mode' and method 'onShowSpinnerClicked'");
        target.tv_select_payment_mode = Utils.castView(view, R.id.tv_select_payment_mode, "field 'tv_select_payment_mode'", TextView.class);
        viewTvSelectPaymentMode = view;
        // The debouncing listener ignores rapid repeated taps, so onShowSpinnerClicked is not
        // called twice in a burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowSpinnerClicked();
            }
        });
        // The lookup is typed to the custom NoDefaultSpinner, so a plain Spinner in the layout
        // fails this cast check.
        target.spinner_payment_mode = Utils.findRequiredViewAsType(source, R.id.spinner_payment_mode, "field 'spinner_payment_mode'", NoDefaultSpinner.class);
        view = Utils.findRequiredView(source, R.id.tv_receipt_date, "field 'tv_receipt_date' and method 'onReceiptDateChangeClicked'");
        target.tv_receipt_date = Utils.castView(view, R.id.tv_receipt_date, "field 'tv_receipt_date'", TextView.class);
        viewTvReceiptDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiptDateChangeClicked();
            }
        });
        target.cb_send_sms_payment_mode = Utils.findRequiredViewAsType(source, R.id.cb_send_sms_payment_mode, "field 'cb_send_sms_payment_mode'", CheckBox.class);
        target.cb_send_invoice_receipt = Utils.findRequiredViewAsType(source, R.id.cb_send_invoice_receipt, "field 'cb_send_invoice_receipt'", CheckBox.class);
        // The done button is bound only for its click. The activity has no field for it, so unbind
        // has nothing to null for it there.
        view = Utils.findRequiredView(source, co.valmera.doctor.R.id.b_done, "method 'onDoneClicked'");
        viewBDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RecordPaymentActivity target = this.target;
        // Because target was nulled on the first call, any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_total_amount = null;
        target.tv_due_date = null;
        target.et_notes = null;
        target.tv_select_payment_mode = null;
        target.spinner_payment_mode = null;
        target.tv_receipt_date = null;
        target.cb_send_sms_payment_mode = null;
        target.cb_send_invoice_receipt = null;

        // Each stored view drops its listener, so none of them keeps a reference to the activity
        // through the captured target.
        viewTvSelectPaymentMode.setOnClickListener(null);
        viewTvSelectPaymentMode = null;
        viewTvReceiptDate.setOnClickListener(null);
        viewTvReceiptDate = null;
        viewBDone.setOnClickListener(null);
        viewBDone = null;
    }
}
