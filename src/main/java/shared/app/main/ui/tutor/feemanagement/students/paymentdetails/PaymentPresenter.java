/*
 * Fetches one student's instalments for a view, running the request on the provider's io scheduler
 * and delivering to its ui scheduler, and gives the view helpers for the tax rate and for reading
 * dates. The subscription joins getCompositeDisposable(), and a result or error reaches the view
 * only while getView() returns one.
 */
package shared.app.main.ui.tutor.feemanagement.students.paymentdetails;

import java.util.Date;

import javax.inject.Inject;

import app.data.DataManager;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.DateFormatter;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/** Loads one student's instalments, with the fee settings that their amounts depend on. */
public class PaymentPresenter<V extends PaymentView> extends BasePresenter<V> {

    @Inject
    public PaymentPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                            CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    public void fetchInstalments(int studentId) {
        // Instalments are asked for only after the fee settings arrive; if the settings call
        // fails, the error branch runs and instalments are never requested.
        getCompositeDisposable().add(getDataManager().getFeeSettings()
                .flatMap(settings -> getDataManager().getInstalments(studentId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(result -> {
                    if (getView() != null) getView().showInstalments(result.getTransactions());
                }, error -> {
                    if (getView() != null) getView().showInstalmentsError();
                }));
    }

    /** The tax rate (percent) that unpaid instalments will be charged at. */
    public double getCurrentTaxValue() {
        return getDataManager().getTaxRate();
    }

    public String formatDate(String date, String inPattern, String outPattern) {
        return DateFormatter.Companion.format(date, inPattern, outPattern, DateFormatter.defaultLocale);
    }

    public boolean isDatePassed(String date, String pattern) {
        try {
            Date parsed = DateFormatter.parse(date, pattern);
            return parsed != null && parsed.before(new Date());
        } catch (Exception unreadable) {
            // A string that throws while parsing counts as not passed, the same as a null parse.
            return false;
        }
    }
}
