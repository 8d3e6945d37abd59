/*
 * Re-sends a batch's contacts through the DataManager and reports the result as a Resource on a
 * LiveData the screen observes. setBatchCode must be called before updateStudents, because the
 * batch code goes with each request. The passed list is reused as the result: after a reply it
 * holds only the contacts the backend returned.
 */
package app.main.core.ui.tutor.batch.students.contacts.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import javax.inject.Inject;

import app.data.DataManager;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.model.student.ContactErrorModel;
import co.valmera.app.data.model.user.User;
import co.valmera.app.ui.base.Resource;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/** Adds contacts to a batch; what the backend still rejects stays in the list that was sent. */
public class ContactsViewModel extends ViewModel {

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    /**
     * Owns every request subscription; onCleared disposes them so no callback reaches the LiveData
     * after the ViewModel is cleared.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final MutableLiveData<Resource<ArrayList<ContactErrorModel>>> updateStudents = new MutableLiveData<>();
    /**
     * Null until setBatchCode runs; updateStudents sends whatever value it holds.
     */
    private String batchCode;

    @Inject
    public ContactsViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public LiveData<Resource<ArrayList<ContactErrorModel>>> getUpdateStudentsLiveData() {
        return updateStudents;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public User getCurrentUser() {
        return dataManager.getCurrentUser();
    }

    public OrganizationDetails getOrgDetails() {
        return dataManager.getOrganizationDetails();
    }

    /** Sends the contacts again; on a partial failure the list is left holding the ones still rejected. */
    public void updateStudents(ArrayList<ContactErrorModel> contacts) {
        // setValue, not postValue, so this must be called on the main thread. observeOn moves the
        // callbacks to the UI scheduler.
        updateStudents.setValue(Resource.loading());
        compositeDisposable.add(dataManager.updateStudents(batchCode, contacts)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(rejected -> {
                    // The list is replaced in place. If 5 contacts are sent and 2 come back, it
                    // holds those 2 and is reported as an error with them. If 0 come back, it ends
                    // empty and is reported as success. A request failure leaves the list
                    // untouched and reports it as the error's data.
                    contacts.clear();
                    contacts.addAll(rejected);
                    updateStudents.setValue(rejected.isEmpty()
                            ? Resource.success(contacts) : Resource.error(null, contacts));
                }, error -> updateStudents.setValue(Resource.error(error, contacts))));
    }

    @Override
    protected void onCleared() {
        compositeDisposable.dispose();
    }
}
