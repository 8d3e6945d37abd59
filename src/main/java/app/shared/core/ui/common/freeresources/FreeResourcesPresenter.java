/*
 * Runs two requests, one for tags and one for a video's status, on the IO scheduler, with results
 * handled on the UI scheduler. Each shows progress first. On success it hides progress and passes
 * the data on; on failure onError hides progress and shows the load-error message. Replies that
 * arrive once the view is gone or inactive are dropped.
 */
package app.shared.core.ui.common.freeresources;

import java.util.ArrayList;

import javax.inject.Inject;

import app.data.DataManager;
import co.valmera.app.R;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Fetches the free resources' tags and checks a deep-linked video with the backend, handing the
 * answers, or a message on failure, to the view while it is active.
 */
public class FreeResourcesPresenter<V extends FreeResourcesView> extends BasePresenter<V> {

    @Inject
    public FreeResourcesPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                                  CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    public void fetchTags() {
        // getView() is used here without a null check, so a view must be attached before fetching.
        getView().setProgressVisible(true);
        getCompositeDisposable().add(getDataManager().getFreeResourceTags()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(tags -> {
                    if (!isViewActive()) return;
                    getView().setProgressVisible(false);
                    // Copies the tags into a new ArrayList, the type the view's callback takes.
                    getView().onTagsReceived(new ArrayList<>(tags));
                }, this::onError));
    }

    public void fetchResourceStatus(String videoId, int orgId) {
        getView().setProgressVisible(true);
        getCompositeDisposable().add(getDataManager().getResourceStatus(videoId, orgId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(status -> {
                    if (!isViewActive()) return;
                    getView().setProgressVisible(false);
                    getView().onResourceStatusReceived(status);
                }, this::onError));
    }

    /**
     * A null view and a view that reports itself inactive both count as inactive, so late replies
     * change no UI.
     */
    private boolean isViewActive() {
        return getView() != null && getView().isViewActive();
    }

    private void onError(Throwable error) {
        if (!isViewActive()) return;
        getView().setProgressVisible(false);
        getView().showMessage(R.string.free_resources_load_error);
    }
}
