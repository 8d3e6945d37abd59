package co.valmera.app.data.model.payments.transactions;

/** The tutor's fee settings: the current tax rate (percent) and whether SMS is on by default (1/0). */
public class FeeSettings {

    private double taxRate;
    private int smsEnabledByDefault;

    public double getTaxRate() {
        return taxRate;
    }

    public int getSmsEnabledByDefault() {
        return smsEnabledByDefault;
    }
}
