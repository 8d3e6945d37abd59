package co.valmera.app.data.model.payments.transactions;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of fee transactions as the backend answers it: the rows, their totals (tax included;
 * cash and card only for paid ones) and the batches that the list can be filtered by.
 */
public class FeeTransactions {

    private List<FeeTransaction> transactions = new ArrayList<>();
    private double totalAmount;
    private double cashAmount;
    private double cardAmount;
    private List<String> batches = new ArrayList<>();

    public List<FeeTransaction> getTransactions() {
        return transactions;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getCashAmount() {
        return cashAmount;
    }

    public double getCardAmount() {
        return cardAmount;
    }

    public List<String> getBatches() {
        return batches;
    }
}
