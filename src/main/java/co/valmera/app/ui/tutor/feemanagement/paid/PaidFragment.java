/*
 * Paid list: under the shared list and total it adds cash and card subtotals, both read from the
 * same answer.
 */
package co.valmera.app.ui.tutor.feemanagement.paid;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.R;
import co.valmera.app.data.model.payments.transactions.FeeTransactions;
import co.valmera.app.ui.tutor.feemanagement.FeeTransactionsFragment;

/** Paid fee transactions, with the total collected split into cash and card. */
public class PaidFragment extends FeeTransactionsFragment {

    public TextView tv_cash_amount;
    public TextView tv_card_amount;
    public RecyclerView recyclerPaid;

    @Override
    protected int getLayout() {
        return R.layout.fragment_paid;
    }

    @Override
    protected String getState() {
        // Backend name of this list's state, sent with every fetch.
        return "paid";
    }

    @Override
    public RecyclerView getRecycler() {
        return recyclerPaid;
    }

    @Override
    public void showTransactions(FeeTransactions transactions) {
        super.showTransactions(transactions);
        // The base call may have returned early because the views were unbound; in that case the
        // subtotals are skipped too.
        if (tv_cash_amount == null) return;
        tv_cash_amount.setText(formatAmount(transactions.getCashAmount()));
        tv_card_amount.setText(formatAmount(transactions.getCardAmount()));
    }
}
