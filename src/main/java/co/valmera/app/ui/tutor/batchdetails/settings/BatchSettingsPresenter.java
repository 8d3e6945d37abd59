/*
 * Drives the batch settings screen. loadSettings keeps the batch id and fetches its settings, and
 * every later call sends that id with one change. Each backend call goes through run, which works
 * on the io scheduler, answers on the ui scheduler, drops the answer when no view is attached and
 * keeps the subscription in the shared composite disposable. Settings that come back are stored
 * and shown, so a failed change can put the last good settings back on screen.
 */
package co.valmera.app.ui.tutor.batchdetails.settings;

import java.util.Map;

import javax.inject.Inject;

import app.data.DataManager;
import co.valmera.app.data.model.batch.BatchSettings;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads a batch's settings and sends each change to the backend; the view shows what the backend
 * answers, or the settings it last had when a change fails.
 */
public class BatchSettingsPresenter<V extends BatchSettingsView> extends BasePresenter<V> {

    private String batchId;
    private BatchSettings settings;

    @Inject
    public BatchSettingsPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                                  CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    public void loadSettings(String batchId) {
        // Every other method sends this id, so loadSettings has to run before any of them.
        this.batchId = batchId;
        // A failed load shows its own error and stores nothing, unlike the change methods.
        run(getDataManager().getBatchSettings(batchId), this::onSettings, error -> getView().showSettingsError());
    }

    public void updatePermission(String permission, boolean enabled) {
        run(getDataManager().updateBatchPermission(batchId, permission, enabled), this::onSettings, this::onActionError);
    }

    public void duplicateBatch() {
        run(getDataManager().duplicateBatch(batchId), copy -> getView().showBatchDuplicated(copy), this::onActionError);
    }

    public void setArchived(boolean archived) {
        run(getDataManager().archiveBatch(batchId, archived), batch -> {
            onSettings(batch);
            getView().showBatchArchived(batch.isArchived());
        }, this::onActionError);
    }

    public void addCoOwner(String mobile) {
        run(getDataManager().addCoOwner(batchId, mobile), this::onSettings, this::onActionError);
    }

    /** Sends the changes (see DataManager.updateBatch) and shows the batch as the backend keeps it. */
    public void updateBatch(Map<String, Object> changes) {
        run(getDataManager().updateBatch(batchId, changes), this::onSettings, this::onActionError);
    }

    public void deleteBatch() {
        // The subscribe here takes an action with no argument, so this call cannot go through run,
        // which expects a Single.
        getCompositeDisposable().add(getDataManager().deleteBatch(batchId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(() -> {
                    if (getView() != null) getView().onBatchDeleted();
                }, this::onActionError));
    }

    private void onSettings(BatchSettings batch) {
        settings = batch;
        getView().showSettings(batch);
    }

    private void onActionError(Throwable error) {
        // run already checks the view, but deleteBatch passes its errors here directly, so this
        // check covers that path.
        if (getView() == null) return;
        getView().showActionError();
        // Showing the last stored settings again puts back, for example, a switch the user flipped
        // whose update failed. Before the first load succeeds there is nothing to show again.
        if (settings != null) getView().showSettings(settings);
    }

    private <T> void run(Single<T> call, Consumer<T> onSuccess, Consumer<Throwable> onError) {
        getCompositeDisposable().add(call
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(result -> {
                    if (getView() != null) onSuccess.accept(result);
                }, error -> {
                    if (getView() != null) onError.accept(error);
                }));
    }
}
