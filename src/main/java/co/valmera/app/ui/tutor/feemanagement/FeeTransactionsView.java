package co.valmera.app.ui.tutor.feemanagement;

import co.valmera.app.data.model.payments.transactions.FeeTransactions;

/** A list of paid, unpaid or upcoming fee transactions as its presenter sees it. */
public interface FeeTransactionsView {

    void showTransactions(FeeTransactions transactions);

    void showTransactionsError();
}
