/*
 * Fetches credit info on the IO scheduler and delivers it on the UI scheduler to the attached
 * view, calling showCreditInfoError instead on any failure.
 */
package app.shared.core.ui.common.credit.info;

import javax.inject.Inject;

import app.data.DataManager;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads the credit info from the backend and hands it, or the failure, to the view.
 */
public class CreditInfoPresenter<V extends CreditInfoView> extends BasePresenter<V> {

    @Inject
    public CreditInfoPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                               CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * A reply that arrives after the view detaches is dropped by the null checks. The subscription
     * goes into the CompositeDisposable, so disposing that cancels the request.
     */
    public void fetchCreditInfo() {
        getCompositeDisposable().add(getDataManager().getCreditInfo()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(creditInfo -> {
                    if (getView() != null) getView().showCreditInfo(creditInfo);
                }, error -> {
                    if (getView() != null) getView().showCreditInfoError();
                }));
    }
}
