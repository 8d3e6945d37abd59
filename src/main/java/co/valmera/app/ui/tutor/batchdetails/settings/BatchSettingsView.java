package co.valmera.app.ui.tutor.batchdetails.settings;

import co.valmera.app.data.model.batch.BatchSettings;

public interface BatchSettingsView {

    void showSettings(BatchSettings settings);

    void showBatchDuplicated(BatchSettings copy);

    void showBatchArchived(boolean archived);

    void onBatchDeleted();

    /** The batch could not be loaded. */
    void showSettingsError();

    /** A change the backend did not take. */
    void showActionError();
}
