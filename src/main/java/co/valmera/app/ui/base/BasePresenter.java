/*
 * Keeps the view a presenter talks to between onAttach and onDetach, and gives subclasses the data
 * manager, the schedulers and one CompositeDisposable. Subscriptions added to that disposable are
 * cancelled together in onDetach.
 */
package co.valmera.app.ui.base;

import app.data.DataManager;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the view between onAttach and onDetach, and what every presenter works with.
 */
public class BasePresenter<V> {

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private V view;

    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                         CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    public void onAttach(V view) {
        this.view = view;
    }

    public void onDetach() {
        // This is dispose, not clear: any subscription added to this container afterwards is
        // disposed at once, so a detached presenter cannot start new work.
        compositeDisposable.dispose();
        // getView returns null from here on, so late results must check it.
        view = null;
    }

    public V getView() {
        return view;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }
}
