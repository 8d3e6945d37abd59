/*
 * Shows fee transactions as RecyclerView rows and hands the transaction of a tapped row to the
 * Listener given at construction. update() replaces the whole list and redraws every row.
 * onBindViewHolder fills the four text views that ViewHolder looks up once for each inflated row.
 * It picks a paid line or a due line from the transaction's paid flag.
 */
package co.valmera.app.ui.tutor.feemanagement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.main.utils.CurrencyUtils;
import co.valmera.app.R;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.DateFormatter;

/** One row a fee transaction: student, instalment, amount, and when it was paid or is due. */
public class FeeTransactionsAdapter extends RecyclerView.Adapter<FeeTransactionsAdapter.ViewHolder> {

    /**
     * Receives the transaction of the tapped row; FeeTransactionsFragment passes a handler that
     * opens that student's instalments.
     */
    public interface Listener {
        void onTransactionClicked(FeeTransaction transaction);
    }

    /**
     * Owned by the adapter: update() copies the given items into it, so later changes to the
     * caller's list do not reach the rows.
     */
    private final List<FeeTransaction> transactions = new ArrayList<>();
    private final Listener listener;

    public FeeTransactionsAdapter(Listener listener) {
        this.listener = listener;
    }

    public void update(List<FeeTransaction> newTransactions) {
        transactions.clear();
        transactions.addAll(newTransactions);
        // Every row is redrawn, since the list was replaced as a whole with no per-item diff.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fee_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FeeTransaction transaction = transactions.get(position);
        View row = holder.itemView;
        holder.studentName.setText(transaction.getStudentName());
        // Joins the instalment label, the number, a space, the transaction name, a middle dot and
        // the batch: instalment 2 of "Term fee" in batch "Morning" gives the label followed by "2
        // Term fee · Morning".
        holder.transactionName.setText(row.getContext().getString(R.string.instalment)
                .concat(String.valueOf(transaction.getInstalmentNumber()))
                .concat(" ").concat(transaction.getTransactionName())
                .concat(" · ").concat(transaction.getBatchName()));
        // The amount goes through String.valueOf first, so 1500.0 reaches the currency formatter
        // as "1500.0".
        holder.amount.setText(CurrencyUtils.Companion.get().format(String.valueOf(transaction.getTotalAmount())));
        // Both the receipt date and the due date are read with this ISO-8601 pattern, which has
        // milliseconds and a literal Z.
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        // Paid rows show the receipt date and the payment mode; any other flag value shows the due
        // date.
        if (transaction.getIsPaid() == AppConstants.YesNo.YES.getValue()) {
            holder.date.setText(row.getContext().getString(R.string.paid_on,
                    DateFormatter.Companion.format(transaction.getReceiptDate(), pattern, DateFormatter.defaultLocale),
                    transaction.getPaymentMode()));
        } else {
            holder.date.setText(row.getContext().getString(R.string.due_on,
                    DateFormatter.Companion.format(transaction.getDueDate(), pattern, DateFormatter.defaultLocale)));
        }
        // Set on each bind, so a recycled row's click always refers to the transaction it now
        // shows.
        row.setOnClickListener(v -> listener.onTransactionClicked(transaction));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView studentName;
        final TextView transactionName;
        final TextView amount;
        final TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            studentName = itemView.findViewById(R.id.tv_student_name);
            transactionName = itemView.findViewById(R.id.tv_transaction_name);
            amount = itemView.findViewById(R.id.tv_amount);
            date = itemView.findViewById(R.id.tv_date);
        }
    }
}
