/*
 * fetchDashboard shows the refresh indicator and loads the dashboard on the I/O scheduler. On the
 * UI scheduler it then stops the indicator and shows either the figures or an error message. The
 * profile getters read the stored tutor profile on each call, and fall back to an empty profile
 * when none is stored.
 */
package core.mobile.app.ui.tutor.home.dashboard;

import javax.inject.Inject;

import app.data.DataManager;
import co.valmera.app.R;
import co.valmera.app.data.model.tutordashboard.TutorProfile;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads the tutor's dashboard figures for the view, and answers from the signed-in tutor's
 * profile what the dashboard shows of it.
 */
public class Presenter<V extends DashboardView> extends BasePresenter<V> {

    @Inject
    public Presenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                     CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    public void fetchDashboard() {
        // The indicator is shown before subscribing so that it stays up for the whole request, and
        // both callbacks stop it.
        if (getView() != null) getView().startRefreshing();
        getCompositeDisposable().add(getDataManager().getTutorDashboard()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(model -> {
                    // The view is checked first in each callback, so a null view gets neither
                    // stopRefreshing nor the result.
                    if (getView() == null) return;
                    getView().stopRefreshing();
                    getView().showDashboard(model);
                }, error -> {
                    if (getView() == null) return;
                    getView().stopRefreshing();
                    getView().showMessage(R.string.dashboard_error);
                }));
    }

    private TutorProfile profile() {
        TutorProfile profile = getDataManager().getTutorProfile();
        // A missing profile becomes a new TutorProfile, so callers get its default values instead
        // of a null dereference.
        return profile != null ? profile : new TutorProfile();
    }

    public String getUserImage() {
        return profile().getImage();
    }

    public String getUserName() {
        return profile().getName();
    }

    public boolean isProTutor() {
        return profile().isPro();
    }

    public boolean shouldHideProLabel() {
        return profile().isHideProLabel();
    }

    public boolean canRecharge() {
        return profile().isCanRecharge();
    }
}
