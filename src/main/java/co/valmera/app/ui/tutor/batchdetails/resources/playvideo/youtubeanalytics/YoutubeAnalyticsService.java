/*
 * Turns each queued intent into one video analytics event, handled one at a time on the
 * IntentService worker thread. The four string extras are copied into public fields, packed into a
 * JSONObject under the keys source, sourceId, videoId and duration, and passed to the injected
 * presenter's sendVideoAnalytics.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.playvideo.youtubeanalytics;

import android.app.IntentService;
import android.content.Intent;

import co.valmera.app.ValmeraApplication;

import common.app.core.di.component.DaggerServiceComponent;
import common.app.core.di.module.ServiceModule;
import common.app.core.ui.tutor.batchdetails.resources.playvideo.youtubeanalytics.YoutubeAnalyticsPresenter;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeAnalyticsService extends IntentService {

    @Inject
    public YoutubeAnalyticsPresenter presenter;
    public String sourceId;
    public String source;
    public String videoId;
    public String duration;

    public YoutubeAnalyticsService() {
        // The string only names the worker thread. With redelivery on, if the process dies before
        // onHandleIntent returns, the system restarts the service and resends that intent.
        super("SubscriberUpdateService");
        setIntentRedelivery(true);
    }

    // Builds the service's dependency graph and injects the presenter.
    public final void injectMembers() {
        DaggerServiceComponent.builder().serviceModule(new ServiceModule(this))
                .applicationComponent(((ValmeraApplication) getApplication()).getApplicationComponent())
                .build()
                .inject(this);
    }


    @Override
    public void onDestroy() {
        // The presenter stays null if the service is destroyed before any intent was handled.
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The first intent, even a null one, builds the presenter; onDestroy releases it.
        if (presenter == null) injectMembers();
        if (intent != null) {
            try {
                sourceId = intent.getStringExtra("PARAM_SOURCE_ID");
                source = intent.getStringExtra("PARAM_SOURCE");
                videoId = intent.getStringExtra("PARAM_VIDEO_ID");
                duration = intent.getStringExtra("PARAM_DURATION");

                // With org.json, putting a null value removes the key, so a missing extra leaves
                // its key out of the event rather than sending null.
                JSONObject object = new JSONObject();
                object.put("source", source);
                object.put("sourceId", sourceId);
                object.put("videoId", videoId);
                object.put("duration", duration);
                presenter.sendVideoAnalytics(object);

            } catch (JSONException e) {
                // A failed put only logs; this intent's event is dropped and the service goes on
                // to the next one.
                e.printStackTrace();
            }
        }
    }
}
