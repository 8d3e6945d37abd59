/*
 * Keeps the folder editor's input and sends it to the backend. Setters fill the fields from the
 * screen. All six create and update methods go through save, which builds a map for the request
 * body and hands the DataManager call to run. run puts loading, then success or error, into the
 * LiveData that the caller chose, so each screen state sees only its own requests. The tags sent
 * come from the selected flags in tags. Pending calls sit in one CompositeDisposable that
 * onCleared disposes.
 */
package app.core.common.ui.shared.folders.list.newfolder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import app.core.main.utils.DateUtils;
import app.data.DataManager;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.base.ApiError;
import co.valmera.app.ui.base.Resource;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The folder editor: the folder's type, name and tags, and creating or editing a batch, video or
 * free-resource folder at the backend. A new batch folder reports on the batch-folder state (a
 * subfolder, one with a parent, on the subfolder state), a new video folder on the video-folder
 * state, and a new free-resource folder and every edit on the folder-with-tags state.
 */
public class NewFolderViewModel extends ViewModel {

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<Resource<Object>> batchFolderLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> videoFolderLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> batchSubfolderLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Object>> folderWithTagsLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<ArrayList<NameId>>> tagsLiveData = new MutableLiveData<>();

    private int folderType;
    /**
     * -1 means not set; an update sent before setFolderId carries id -1.
     */
    private int folderId = -1;
    private String folderName;
    private ArrayList<NameId> selectedTags = new ArrayList<>();
    private ArrayList<NameId> tags = new ArrayList<>();
    /**
     * -1 means a top-level folder; createBatchFolder uses it to pick the plain or the subfolder
     * state.
     */
    private int parentFolderId = -1;
    private String batchResource;
    private int batchResourceId = -1;

    @Inject
    public NewFolderViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
    }

    public int getFolderType() {
        return folderType;
    }

    public void setFolderType(int folderType) {
        this.folderType = folderType;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /** The tags the folder had when the editor opened. */
    public ArrayList<NameId> getSelectedTags() {
        return selectedTags;
    }

    public void setSelectedTags(ArrayList<NameId> selectedTags) {
        this.selectedTags = selectedTags;
    }

    public int getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(int parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public void setBatchResource(String batchResource) {
        this.batchResource = batchResource;
    }

    public void setBatchResourceId(int batchResourceId) {
        this.batchResourceId = batchResourceId;
    }

    /** The tags fetched or picked on this screen, each flagged selected or not. */
    public ArrayList<NameId> getTags() {
        return tags;
    }

    public void setTags(ArrayList<NameId> tags) {
        this.tags = tags;
    }

    public String getSelectedTagNames() {
        return DateUtils.joinNames(picked());
    }

    private ArrayList<NameId> picked() {
        ArrayList<NameId> picked = new ArrayList<>();
        // Keeps the order of tags. With nothing flagged it returns an empty list, so
        // getSelectedTagNames gives an empty string and save sends an empty tags list.
        for (NameId tag : tags) if (tag.isSelected()) picked.add(tag);
        return picked;
    }

    public LiveData<Resource<Object>> getBatchFolderLiveData() {
        return batchFolderLiveData;
    }

    public LiveData<Resource<Object>> getVideoFolderLiveData() {
        return videoFolderLiveData;
    }

    public LiveData<Resource<Object>> getBatchSubfolderLiveData() {
        return batchSubfolderLiveData;
    }

    public LiveData<Resource<Object>> getFolderWithTagsLiveData() {
        return folderWithTagsLiveData;
    }

    public LiveData<Resource<ArrayList<NameId>>> getTagsLiveData() {
        return tagsLiveData;
    }

    public void fetchTags() {
        // The map copies the fetched List into an ArrayList, so the result fits the
        // Resource<ArrayList<NameId>> that tagsLiveData holds.
        run(dataManager.getFreeResourceTags().map(list -> new ArrayList<NameId>(list)), tagsLiveData);
    }

    public void createBatchFolder() {
        // Example: with parentFolderId 12 the result goes to batchSubfolderLiveData; with the
        // default -1 it goes to batchFolderLiveData.
        save(false, "BATCH", true, parentFolderId == -1 ? batchFolderLiveData : batchSubfolderLiveData);
    }

    public void createVideoFolder() {
        save(false, "VIDEO", true, videoFolderLiveData);
    }

    public void createFreeResourceFolder() {
        save(false, "FREE_RESOURCE", true, folderWithTagsLiveData);
    }

    /** withTags: send the picked tags; without, the folder keeps the tags it has. */
    public void updateBatchFolder(boolean withTags) {
        save(true, "BATCH", withTags, folderWithTagsLiveData);
    }

    public void updateVideoFolder(boolean withTags) {
        save(true, "VIDEO", withTags, folderWithTagsLiveData);
    }

    public void updateFreeResourceFolder(boolean withTags) {
        save(true, "FREE_RESOURCE", withTags, folderWithTagsLiveData);
    }

    /**
     * Every request carries type and name. Tags are sent only when withTags is true, so an update
     * passed false leaves the key out. An edit identifies the folder by id. A create sends the
     * parent folder and the batch resource instead, each at its -1 or null default when never set.
     */
    private void save(boolean edit, String type, boolean withTags, MutableLiveData<Resource<Object>> state) {
        Map<String, Object> folder = new HashMap<>();
        folder.put("type", type);
        folder.put("name", folderName);
        if (withTags) folder.put("tags", picked());
        if (edit) {
            folder.put("id", folderId);
        } else {
            folder.put("parentFolderId", parentFolderId);
            folder.put("batchResource", batchResource);
            folder.put("batchResourceId", batchResourceId);
        }
        // The call is only built here; nothing goes out until run subscribes.
        run(edit ? dataManager.updateFolder(folder) : dataManager.createFolder(folder), state);
    }

    private <T> void run(Single<? extends T> call, MutableLiveData<Resource<T>> state) {
        // LiveData.setValue throws off the main thread, so run must be called from the main
        // thread. Results are delivered on the ui scheduler for the same reason.
        state.setValue(Resource.loading());
        // Keeping the subscription in disposables lets onCleared stop a pending call, so the call
        // does not write into the state after the ViewModel is gone.
        disposables.add(call
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(data -> state.setValue(Resource.success(data)),
                        error -> state.setValue(Resource.error(ApiError.Companion.from(error)))));
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
