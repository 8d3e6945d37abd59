package core.mobile.app.ui.tutor.home.dashboard;

import androidx.annotation.StringRes;

import co.valmera.app.data.model.tutordashboard.TutorDashboardModel;

/** The tutor dashboard as its presenter and the home screen drive it. */
public interface DashboardView {

    void showDashboard(TutorDashboardModel model);

    void startRefreshing();

    void stopRefreshing();

    boolean isRefreshIdle();

    /** Loads the dashboard's figures. */
    void openReports();

    void showMessage(@StringRes int message);
}
