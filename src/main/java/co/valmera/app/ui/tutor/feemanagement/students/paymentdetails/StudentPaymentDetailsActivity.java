/*
 * Shows the instalments of the student whose id and name arrive as intent extras. onCreate titles
 * the toolbar with the name, sets this activity as the adapter's listener and asks the presenter
 * for the instalments. The presenter answers through showInstalments or showInstalmentsError. A
 * payment is recorded in RecordPaymentActivity, which is started for a result so onActivityResult
 * can react.
 */
package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import co.valmera.app.R;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity;
import shared.app.main.ui.tutor.feemanagement.students.paymentdetails.PaymentPresenter;
import shared.app.main.ui.tutor.feemanagement.students.paymentdetails.PaymentView;

/**
 * One student's fee instalments (paid, overdue or upcoming). A tap on an unpaid instalment, or
 * on any instalment's edit icon, records its payment; once one is recorded the list reloads and
 * this screen answers RESULT_OK.
 */
public class StudentPaymentDetailsActivity extends BaseActivity implements PaymentView,
        StudentPaymentDetailsAdapter.InstalmentActionListener {

    /**
     * Intent extra keys read in onCreate and onActivityResult; the caller fills them, as the fee
     * lists do.
     */
    public static final String PARAM_STUDENT_ID = "param_student_id";
    public static final String PARAM_STUDENT_NAME = "param_student_name";
    /**
     * Request code matched in onActivityResult to pick out the record-payment result.
     */
    public static final int REQUEST_RECORD_PAYMENT = 7002;

    @Inject
    public PaymentPresenter<PaymentView> presenter;

    public StudentPaymentDetailsAdapter adapter;
    private TextView tvNoInstalments;
    private RecyclerView recyclerInstalments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_payment_details);
        // Injected before the presenter is attached and used below.
        getActivityComponent().inject(this);
        presenter.onAttach(this);

        Toolbar toolbar = findViewById(co.valmera.doctor.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra(PARAM_STUDENT_NAME));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvNoInstalments = findViewById(R.id.tv_no_transactions);
        recyclerInstalments = findViewById(R.id.rv_instalments);
        // The adapter also gets the presenter, and this activity as listener for card and edit
        // taps.
        adapter = new StudentPaymentDetailsAdapter(this, new ArrayList<>(), presenter);
        adapter.setListener(this);
        recyclerInstalments.setLayoutManager(new LinearLayoutManager(this));
        recyclerInstalments.setAdapter(adapter);
        // A missing id extra reads as 0.
        presenter.fetchInstalments(getIntent().getIntExtra(PARAM_STUDENT_ID, 0));
    }

    @Override
    public void showInstalments(List<FeeTransaction> instalments) {
        // The adapter gets its own copy of the list.
        adapter.updateTransactions(new ArrayList<>(instalments));
        // Only the empty text is toggled; the list stays visible with no rows.
        tvNoInstalments.setVisibility(instalments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showInstalmentsError() {
        showMessage(R.string.fee_transactions_error);
    }

    @Override
    public void onInstalmentClicked(FeeTransaction transaction) {
        // Tapping the card of a paid instalment does nothing; the edit icon records a payment
        // whatever the paid state.
        if (transaction.getIsPaid() != AppConstants.YesNo.YES.getValue()) recordPayment(transaction);
    }

    @Override
    public void onOptionsInstalmentClicked(FeeTransaction transaction) {
        recordPayment(transaction);
    }

    private void recordPayment(FeeTransaction transaction) {
        startActivityForResult(new Intent(this, RecordPaymentActivity.class)
                .putExtra("param_fee_transaction", transaction), REQUEST_RECORD_PAYMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording leaves both this screen's result and its list untouched.
        if (requestCode == REQUEST_RECORD_PAYMENT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            // Reloads with the same id extra that onCreate used.
            presenter.fetchInstalments(getIntent().getIntExtra(PARAM_STUDENT_ID, 0));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar back arrow closes the screen, keeping any result set earlier.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Detached before teardown so late answers find no view.
        presenter.onDetach();
        super.onDestroy();
    }
}
