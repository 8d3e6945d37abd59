/*
 * Backs the record-payment screen. The view hands in the fee transaction, receipt date, notes and
 * payment mode; getPaymentRequest turns them into the JSON body, and savePayment posts it and
 * reports the result. The view needs the tax rate before it can fill in amounts. DataManager keeps
 * that rate after loading the fee settings, so setFeeTransaction loads the settings while the rate
 * is still -1. Every callback checks getView(), because the screen may be gone when the answer
 * arrives.
 */
package app.core.main.ui.tutor.fees.record;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import app.data.DataManager;
import co.valmera.app.R;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.ui.common.utils.AppUtils;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.HttpException;

/**
 * Holds what the tutor enters for one fee transaction's payment and records it with the backend.
 */
public class Presenter<V extends RecordPaymentView> extends BasePresenter<V> {

    private FeeTransaction feeTransaction;
    private Calendar receiptCalendar;
    private String notes;
    private AppUtils.PaymentMode paymentMode;

    @Inject
    public Presenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                     CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /** Loads the fee settings first when the tax rate is not known yet, then sets up the view. */
    public void setFeeTransaction(FeeTransaction feeTransaction) {
        this.feeTransaction = feeTransaction;
        // -1 is DataManager's value until getFeeSettings has succeeded once. Its doOnSuccess
        // stores the rate before setupViews runs here.
        if (getTaxRate() == -1) {
            getCompositeDisposable().add(getDataManager().getFeeSettings()
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(settings -> {
                        if (getView() != null) getView().setupViews();
                    }, error -> {
                        if (getView() != null) {
                            getView().showMessage(R.string.eror_recording_payment);
                            // Without the tax rate the screen cannot show amounts, so a failed
                            // load closes it after showing the message.
                            getView().close();
                        }
                    }));
        }
    }

    public FeeTransaction getFeeTransaction() {
        return feeTransaction;
    }

    public Calendar getReceiptCalendar() {
        return receiptCalendar;
    }

    public void setReceiptCalendar(Calendar receiptCalendar) {
        this.receiptCalendar = receiptCalendar;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public AppUtils.PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(AppUtils.PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public double getTaxRate() {
        return getDataManager().getTaxRate();
    }

    public DataManager getSharedPrefs() {
        return getDataManager();
    }

    public JsonObject getPaymentRequest() {
        // A new formatter is made on each call, since SimpleDateFormat keeps state. Example: a
        // receipt time of 10:30 in a zone five and a half hours ahead of UTC is written with the
        // time part 05:00:00.000Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject request = new JsonObject();
        // feeTransaction and receiptCalendar must be set first; if either is null,
        // NullPointerException is thrown here.
        request.addProperty("id", feeTransaction.getId());
        // A missing payment mode is added as a null property.
        request.addProperty("paymentMode", paymentMode == null ? null : paymentMode.getName());
        request.addProperty("receiptDate", format.format(receiptCalendar.getTime()));
        request.addProperty("notes", notes);
        request.addProperty("sendSMS", feeTransaction.isSendSMS());
        request.addProperty("sendInvoice", feeTransaction.isSendInvoice());
        return request;
    }

    public void savePayment(JsonObject request) {
        getCompositeDisposable().add(getDataManager().recordPayment(request)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(saved -> {
                    if (getView() == null) return;
                    getView().showPaymentRecorded();
                    // The flags come from the saved transaction that the backend returns, not from
                    // the request.
                    getView().onPaymentSaved(saved.isSendSMS(), saved.isSendInvoice());
                }, error -> {
                    if (getView() == null) return;
                    String message = backendMessage(error);
                    if (message != null) getView().showMessage(message);
                    else getView().showMessage(R.string.eror_recording_payment);
                }));
    }

    /** The message of a refusal from the backend, or null for any other failure. */
    private static String backendMessage(Throwable error) {
        try {
            // A failure at any step lands in the catch and yields null: a non-HTTP error, no error
            // body, a body that is not a JSON object, or one with no string message. The caller
            // then falls back to the generic string.
            return JsonParser.parseString(((HttpException) error).response().errorBody().string())
                    .getAsJsonObject().get("message").getAsString();
        } catch (Exception notARefusal) {
            return null;
        }
    }
}
