package app.core.main.ui.tutor.fees.record;

/** The record-payment screen as its presenter sees it. */
public interface RecordPaymentView {

    /** The fee settings (tax rate) are known: fill in the amounts and the choices. */
    void setupViews();

    void close();

    void showPaymentRecorded();

    void onPaymentSaved(boolean sendSms, boolean sendInvoice);

    void showMessage(String message);

    void showMessage(int message);
}
