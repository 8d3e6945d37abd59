/*
 * Records a payment against a fee transaction passed in the launching intent, keeping every piece
 * of state in the presenter: the transaction, the receipt calendar, the notes and the payment
 * mode. onCreate binds the views and attaches the presenter first. Only when the extra is present
 * does it seed the presenter and build the screen; otherwise it shows an error and closes. The
 * total shown adds tax on top of the discounted amount, but only for fees entered excluding tax.
 * Tapping done copies the notes and both checkbox states into the presenter and asks it to save.
 * onPaymentSaved, when called, logs analytics events and finishes with RESULT_OK.
 */
package co.valmera.app.ui.tutor.feemanagement.recordpayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.valmera.app.R;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.custom.NoDefaultSpinner;

import app.core.main.ui.common.helpers.ConversionUtils;
import app.shared.core.ui.common.picker.dialog.DatePickerDialog;
import app.core.main.ui.tutor.fees.record.Presenter;
import app.core.main.ui.tutor.fees.record.RecordPaymentView;
import co.valmera.app.ui.common.utils.AppUtils;
import app.core.main.utils.DateUtils;
import co.valmera.app.utils.DateFormatter;
import app.core.main.utils.CurrencyUtils;
import app.core.main.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

/**
 * Activity class to record the payments for the {@link FeeTransaction}.
 * Activity receives an intent {@link FeeTransaction} parcelable to get the relevant details.
 * On pressing the done button the details of the {@link FeeTransaction} are saved using the
 * presenter, and once saved the activity is finished with result Activity.RESULT_OK.
 */
public class RecordPaymentActivity extends BaseActivity implements RecordPaymentView {

    /**
     * Set in injectDependencies. Every other method reads and writes state through it, so nothing
     * may use it before onCreate has made that call.
     */
    @Inject
    public Presenter<RecordPaymentView> presenter;

    @BindView(R.id.tv_total_amount)
    public TextView tv_total_amount;

    @BindView(R.id.tv_due_date)
    public TextView tv_due_date;

    @BindView(R.id.et_notes)
    public EditText et_notes;

    @BindView(R.id.tv_select_payment_mode)
    public TextView tv_select_payment_mode;

    @BindView(R.id.spinner_payment_mode)
    public NoDefaultSpinner spinner_payment_mode;

    @BindView(R.id.tv_receipt_date)
    public TextView tv_receipt_date;

    @BindView(R.id.cb_send_sms_payment_mode)
    public CheckBox cb_send_sms_payment_mode;

    @BindView(R.id.cb_send_invoice_receipt)
    public CheckBox cb_send_invoice_receipt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_payment);
        // This must come before the intent check, because it binds the views and injects the
        // presenter that the following lines use.
        injectDependencies();
        if (getIntent() != null && getIntent().getParcelableExtra("param_fee_transaction") != null) {
            presenter.setFeeTransaction(getIntent().getParcelableExtra("param_fee_transaction"));
            // The receipt date starts at the current moment. The date picker later changes only
            // its year, month and day.
            presenter.setReceiptCalendar(Calendar.getInstance());
            setupScreen();
        } else {
            // With no transaction there is nothing to record, so the screen closes straight away
            // without setting a result.
            showMessage(getString(R.string.eror_recording_payment));
            finish();
        }

    }

    @Override
    public void setupViews() {
        populateFields();
        setupPaymentModeSpinner();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showPaymentRecorded() {
        DialogHelper.getInstance().show(RecordPaymentActivity.this);
        AppUtils.logEvent("Fee Payment Recorded");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and just closes the screen,
        // leaving the result unset.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.tv_receipt_date)
    public void onReceiptDateChangeClicked() {
        final DatePickerDialog dpd = new DatePickerDialog();
        // The picker opens on the receipt date already chosen in the presenter, not on today's
        // date.
        dpd.setDate(presenter.getReceiptCalendar().get(Calendar.YEAR), presenter.getReceiptCalendar().get(Calendar.MONTH), presenter.getReceiptCalendar().get(Calendar.DAY_OF_MONTH));
        // A minimum of 0 milliseconds, the epoch, leaves past dates selectable.
        dpd.setMinDate(0L);
        dpd.setOnDateSetListener(this::setReceiptDate);
        dpd.show(getSupportFragmentManager(), DatePickerDialog.TAG);
    }

    @OnClick(R.id.tv_select_payment_mode)
    public void onShowSpinnerClicked() {
        // The label is the visible trigger. Clicking it opens the spinner's dropdown.
        spinner_payment_mode.performClick();
    }

    @OnClick(co.valmera.doctor.R.id.b_done)
    public void onDoneClicked() {
        // An empty notes field is sent to the presenter as null rather than as an empty string.
        if (!TextUtils.isEmpty(et_notes.getText())) {
            presenter.setNotes(String.valueOf(et_notes.getText()));
        } else {
            presenter.setNotes(null);
        }

        // Both checkbox states are written onto the transaction itself before the request built by
        // getPaymentRequest is saved.
        presenter.getFeeTransaction().setSendSMS(cb_send_sms_payment_mode.isChecked());
        presenter.getFeeTransaction().setSendInvoice(cb_send_invoice_receipt.isChecked());
        presenter.savePayment(presenter.getPaymentRequest());
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(co.valmera.doctor.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.layout_bottom_sheet_unpaid_upcoming_details_tv_record_payment_text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final void setupScreen() {
        setupToolbar();
        // The SMS checkbox starts from a shared preference value, converted to a boolean. The
        // invoice checkbox keeps its layout default.
        cb_send_sms_payment_mode.setChecked(ConversionUtils.toBoolean(presenter.getSharedPrefs().isSmsEnabledByDefault()));
        // Fields and the payment mode spinner are filled only when the tax rate is not -1. With -1
        // the screen keeps its toolbar and SMS checkbox, but shows no amount, dates or modes.
        if (presenter.getTaxRate() != -1) {
            setupViews();
        }
    }

    public final void setupPaymentModeSpinner() {
        // The listener captures this same list, so a selected position maps back to the same name
        // shown in the dropdown.
        final ArrayList<String> paymentModes = getPaymentModeNames();
        spinner_payment_mode.setAdapter(new ArrayAdapter<>(RecordPaymentActivity.this, android.R.layout.simple_spinner_dropdown_item, paymentModes));
        spinner_payment_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dismissKeyboard(RecordPaymentActivity.this);
                // The chosen name is turned back into a PaymentMode, and the label shows that
                // mode's name. For example, position 1 gives CARD.
                presenter.setPaymentMode(AppUtils.PaymentMode.valueOfName(paymentModes.get(position)));
                tv_select_payment_mode.setText(presenter.getPaymentMode().getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public static void dismissKeyboard(RecordPaymentActivity activity) {
        activity.clearFocusAndHideKeyboard();
    }

    private void setReceiptDate(int year, int month, int dayOfMonth) {
        // Only the date fields change, so the time of day set by Calendar.getInstance() in
        // onCreate is kept.
        presenter.getReceiptCalendar().set(Calendar.YEAR, year);
        presenter.getReceiptCalendar().set(Calendar.MONTH, month);
        presenter.getReceiptCalendar().set(Calendar.DATE, dayOfMonth);
        updateReceiptDate();
    }

    public final ArrayList<String> getPaymentModeNames() {
        ArrayList<String> paymentModes = new ArrayList<>();
        // The insertion order fixes the spinner positions: 0 cash, 1 card, 2 cheque, 3 DD, 4
        // others.
        paymentModes.add(AppUtils.PaymentMode.CASH.getName());
        paymentModes.add(AppUtils.PaymentMode.CARD.getName());
        paymentModes.add(AppUtils.PaymentMode.CHEQUE.getName());
        paymentModes.add(AppUtils.PaymentMode.DD.getName());
        paymentModes.add(AppUtils.PaymentMode.OTHERS.getName());
        return paymentModes;
    }

    public final String getFormattedTotalAmount() {
        String amount;
        // For fees excluding tax, the tax is added on top. With a rate of 18 and a discounted
        // amount of 1000, the tax is 180 and 1180 is formatted. Otherwise the discounted amount is
        // formatted as it is.
        if (presenter.getFeeTransaction().getTaxType() == AppUtils.TaxType.FEES_EXCLUDING_TAX.getValue()) {
            double taxAmount = ((presenter.getTaxRate() * presenter.getFeeTransaction().getDiscountedAmount()) / 100.0);
            double totalAmount = presenter.getFeeTransaction().getDiscountedAmount() + taxAmount;
            // The total passes through String.valueOf(double), so the formatter receives text such
            // as "1180.0".
            amount = CurrencyUtils.Companion.get().format(String.valueOf(totalAmount));
        } else {
            amount = CurrencyUtils.Companion.get().format(String.valueOf(presenter.getFeeTransaction().getDiscountedAmount()));
        }
        return amount;
    }

    public final void clearFocusAndHideKeyboard() {
        et_notes.clearFocus();
        hideKeyboard();
    }

    public final void populateFields() {
        tv_total_amount.setText(getFormattedTotalAmount());
        tv_due_date.setText(DateFormatter.Companion.format(presenter.getFeeTransaction().getDueDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.defaultLocale));
        // Existing remarks prefill the notes field, and onDoneClicked sends them back unless the
        // user clears it.
        if (!TextUtils.isEmpty(presenter.getFeeTransaction().getRemarks())) {
            et_notes.setText(presenter.getFeeTransaction().getRemarks());
        }
        // Called here and again after each date pick, so the label always shows the presenter's
        // calendar.
        updateReceiptDate();
    }

    public final void updateReceiptDate() {
        tv_receipt_date.setText(DateUtils.formatDate(presenter.getReceiptCalendar().getTime(), DateFormatter.defaultLocale));
    }

    public final void injectDependencies() {
        // The views are bound before the presenter is injected and attached. The unbinder is
        // handed to the base class.
        setUnbinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
        presenter.onAttach(RecordPaymentActivity.this);
    }

    /**
     * sendSms selects which SMS event is logged and sendInvoice selects which invoice event is
     * logged. Both are sent to each logger before the activity finishes with RESULT_OK.
     */
    @Override
    public void onPaymentSaved(boolean sendSms, boolean sendInvoice) {

        // In each branch, the same event name goes to both the general logger and Firebase.
        if (sendSms) {
            AppUtils.logEvent("Payment recorded SMS");
            AppUtils.logFirebaseEvent(RecordPaymentActivity.this, "Payment recorded SMS");
        } else {
            AppUtils.logEvent("Payment recorded Non SMS");
            AppUtils.logFirebaseEvent(RecordPaymentActivity.this, "Payment recorded Non SMS");
        }

        if (sendInvoice) {
            AppUtils.logEvent("Payment record invoice");
            AppUtils.logFirebaseEvent(RecordPaymentActivity.this, "Payment record invoice");
        } else {
            AppUtils.logEvent("Payment record non invoice");
            AppUtils.logFirebaseEvent(RecordPaymentActivity.this, "Payment record non invoice");
        }

        // An empty intent is attached, so the caller learns only that a payment was saved.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
