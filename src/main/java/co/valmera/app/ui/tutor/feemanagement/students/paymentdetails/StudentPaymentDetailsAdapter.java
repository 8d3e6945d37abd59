/*
 * Shows a student's fee instalments as cards in a RecyclerView, one row per FeeTransaction. Each
 * row's label, total, text colours, status badge and date come from its transaction plus the
 * presenter, which supplies the current tax rate, date formatting and the past-due check. Taps on
 * the card or its edit icon are passed, with that row's transaction, to an optional
 * InstalmentActionListener. The adapter keeps the list given to its constructor, and
 * updateTransactions refills that same instance in place.
 */
package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.valmera.app.R;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;

import shared.app.main.ui.base.BaseViewHolder;
import shared.app.main.ui.tutor.feemanagement.students.paymentdetails.PaymentPresenter;
import shared.app.main.ui.tutor.feemanagement.students.paymentdetails.PaymentView;
import co.valmera.app.ui.common.utils.AppUtils;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.DateFormatter;
import app.core.main.utils.CurrencyUtils;

import java.util.ArrayList;

public class StudentPaymentDetailsAdapter extends RecyclerView.Adapter<StudentPaymentDetailsAdapter.StudentPaymentDetailsViewHolder> {

    public Context context;
    public InstalmentActionListener listener;
    /**
     * Shared with the caller: updateTransactions clears and refills this exact instance rather
     * than replacing it, so a caller holding the list sees the change.
     */
    public ArrayList<FeeTransaction> transactions;
    public PaymentPresenter<PaymentView> presenter;


    public StudentPaymentDetailsAdapter(Context context, ArrayList<FeeTransaction> transactions, PaymentPresenter<PaymentView> presenter) {
        this.context = context;
        this.transactions = transactions;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public StudentPaymentDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_transaction_student, parent, false);
        return new StudentPaymentDetailsViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(StudentPaymentDetailsViewHolder holder, int position) {
        FeeTransaction transaction = transactions.get(position);
        // Labels have no separator between the instalment string and the number. For number 2 and
        // name "Term fee" the result is the instalment string, then "2 Term fee". Inactive rows
        // also get " (" plus the inactive status name plus ")" appended.
        if (transaction.getIsActive() == AppConstants.YesNo.YES.getValue())
            holder.tv_installment_name.setText(context.getString(R.string.instalment)
                    .concat(String.valueOf(transaction.getInstalmentNumber()))
                    .concat(" ")
                    .concat(transaction.getTransactionName()));
        else {
            String instalmentLabel = context.getString(R.string.instalment)
                    .concat(String.valueOf(transaction.getInstalmentNumber()))
                    .concat(" ")
                    .concat(transaction.getTransactionName())
                    .concat(" (")
                    .concat(AppUtils.Status.INACTIVE.getName())
                    .concat(")");
            holder.tv_installment_name.setText(instalmentLabel);
        }

        // For tax-exclusive fees the tax is added on top. With a discounted amount of 1000 and a
        // rate of 18, tax = 18 * 1000 / 100 = 180, so 1180.0 is shown. Paid rows use the rate
        // stored on the transaction; unpaid rows use the presenter's current rate. Every other tax
        // type shows the discounted amount unchanged.
        double totalAmount;
        if (transaction.getTaxType() == AppUtils.TaxType.FEES_EXCLUDING_TAX.getValue()) {
            // Fees exclude tax, so the tax share is added on top of the discounted amount
            double taxValueToConsider = transaction.getIsPaid() == AppConstants.YesNo.YES.getValue() ? transaction.getTaxValue() : presenter.getCurrentTaxValue();
            double tax = (taxValueToConsider * transaction.getDiscountedAmount()) / 100.0;
            totalAmount = transaction.getDiscountedAmount() + tax;
            // The formatter receives the double's String.valueOf text, for example "1180.0", not a
            // number.
            holder.tv_total_amount.setText(CurrencyUtils.Companion.get().format(String.valueOf(totalAmount)));
        } else
            holder.tv_total_amount.setText(CurrencyUtils.Companion.get().format(String.valueOf(transaction.getDiscountedAmount())));


        // Both branches set all three colours because holders are recycled; a row would otherwise
        // keep the grey or black of the row it last showed.
        if (transaction.getIsActive() == AppConstants.YesNo.YES.getValue()) {
            holder.tv_installment_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_total_amount.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_date_value.setTextColor(ContextCompat.getColor(context, R.color.black));

        } else {
            holder.tv_installment_name.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText));
            holder.tv_total_amount.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText));
            holder.tv_date_value.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText));


        }

        // Paid rows show the paid badge with the receipt date. Unpaid rows show the due date, with
        // an unpaid badge once that date has passed and an upcoming badge before it. Both dates
        // are read with the same ISO pattern, whose 'Z' is a quoted literal, and are shown in
        // DATE_MONTH_YEAR_FORMAT.
        if (transaction.getIsPaid() == AppConstants.YesNo.YES.getValue()) {
            holder.tv_instalment_status.setText(R.string.paid_caps);
            holder.tv_instalment_status.setBackgroundColor(ContextCompat.getColor(context, R.color.present_green));
            holder.tv_date_heading.setText(R.string.receipt_date);
            holder.tv_date_value.setText(presenter.formatDate(transaction.getReceiptDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.DATE_MONTH_YEAR_FORMAT));

        } else {
            holder.tv_date_heading.setText(R.string.due_date);

            holder.tv_date_value.setText(presenter.formatDate(transaction.getDueDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.DATE_MONTH_YEAR_FORMAT));

            if (presenter.isDatePassed(transaction.getDueDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")) {
                holder.tv_instalment_status.setText(R.string.unpaid);
                holder.tv_instalment_status.setBackgroundColor(ContextCompat.getColor(context, R.color.absent_red));
            } else {
                holder.tv_instalment_status.setText(R.string.upcoming_caps);
                holder.tv_instalment_status.setBackgroundColor(ContextCompat.getColor(context, R.color.tutor_pro));
            }

        }

    }

    /**
     * The argument must be a different list from the one held. clear runs first, so passing the
     * held list itself leaves it empty before addAll. notifyDataSetChanged then rebinds every row.
     */
    public void updateTransactions(ArrayList<FeeTransaction> allTransactions) {
        this.transactions.clear();
        this.transactions.addAll(allTransactions);
        notifyDataSetChanged();
    }

    /**
     * May stay null; both click handlers then do nothing.
     */
    public void setListener(InstalmentActionListener listener) {
        this.listener = listener;
    }

    /**
     * The views are bound in the constructor. The click methods read the outer adapter's current
     * transactions and listener at click time, not at bind time.
     */
    public class StudentPaymentDetailsViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_instalment_status)
        public TextView tv_instalment_status;

        @BindView(R.id.tv_instalment_name)
        public TextView tv_installment_name;

        @BindView(R.id.iv_edit_instalment)
        public ImageView iv_edit_installment;

        @BindView(R.id.cv_instalment)
        public CardView cv_instalment;

        @BindView(R.id.tv_total_amount)
        public TextView tv_total_amount;

        @BindView(R.id.tv_datevalue)
        public TextView tv_date_value;

        @BindView(R.id.tv_date_heading)
        public TextView tv_date_heading;


        public StudentPaymentDetailsViewHolder(Context context, View itemView) {
            super(context, itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cv_instalment)
        public void onInstalmentClicked() {
            // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or a
            // data change is still waiting for layout; the guard keeps -1 from being used as a
            // list index.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION && listener != null) {
                listener.onInstalmentClicked(transactions.get(adapterPosition));
            }
        }

        @OnClick(R.id.iv_edit_instalment)
        public void onOptionsInstalmentClicked() {
            // Uses the same position and listener guard as the card tap.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION && listener != null) {
                listener.onOptionsInstalmentClicked(transactions.get(adapterPosition));
            }
        }


    }

    /**
     * Separate callbacks distinguish a tap on the whole card from a tap on the edit icon.
     */
    public interface InstalmentActionListener {

        void onInstalmentClicked(FeeTransaction transaction);

        void onOptionsInstalmentClicked(FeeTransaction transaction);

    }

}
