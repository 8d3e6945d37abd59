/*
 * Fetches the conversations through the data manager on the I/O scheduler and hands the result, or
 * a bare error signal, to the view on the UI scheduler. The subscription is kept in the composite
 * disposable, so disposing that drops a request still under way.
 */
package co.valmera.app.ui.tutor.home.chatslist;

import javax.inject.Inject;

import app.data.DataManager;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/** Loads the tutor's conversations from the backend and hands them, or the failure, to the view. */
public class ChatsListPresenter<V extends ChatsListView> extends BasePresenter<V> {

    @Inject
    public ChatsListPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                              CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    public void fetchConversations() {
        getCompositeDisposable().add(getDataManager().getConversations()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(model -> {
                    // Each callback checks the view first, so with a null view the result or error
                    // is dropped.
                    if (getView() != null) getView().showConversations(model);
                }, error -> {
                    if (getView() != null) getView().showConversationsError();
                }));
    }
}
