/*
 * Fetches fee transactions of one state from the data manager on the io scheduler and hands the
 * result, or the failure, to the attached view on the ui scheduler.
 */
package co.valmera.app.ui.tutor.feemanagement;

import javax.inject.Inject;

import app.data.DataManager;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/** Loads the fee transactions of one state, narrowed by a search text and a batch. */
public class FeeTransactionsPresenter<V extends FeeTransactionsView> extends BasePresenter<V> {

    @Inject
    public FeeTransactionsPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                                    CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * Each call adds its own subscription to the shared disposable, and each answer replaces the
     * list when it arrives.
     */
    public void fetchTransactions(String state, String search, String batch) {
        getCompositeDisposable().add(getDataManager().getFeeTransactions(state, search, batch)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(transactions -> {
                    // With no view attached, for example after onDetach, the answer is dropped.
                    if (getView() != null) getView().showTransactions(transactions);
                }, error -> {
                    if (getView() != null) getView().showTransactionsError();
                }));
    }
}
