package common.app.core.ui.tutor.batchdetails.resources.playvideo.youtubeanalytics;

import org.json.JSONObject;

import javax.inject.Inject;

import app.data.DataManager;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.AppLogger;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/** Sends a video's watch analytics; it has no view. */
public class YoutubeAnalyticsPresenter extends BasePresenter<Object> {

    private static final String TAG = "YoutubeAnalytics";

    @Inject
    public YoutubeAnalyticsPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                                     CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * Sends on the calling thread (the service's worker) and returns once the backend has
     * answered, so the service's onDestroy cannot cancel a send that is under way.
     */
    public void sendVideoAnalytics(JSONObject event) {
        getCompositeDisposable().add(getDataManager().sendVideoAnalytics(event)
                .subscribe(() -> AppLogger.d(TAG, "sent " + event),
                        error -> AppLogger.e(TAG, "not sent: " + error)));
    }
}
