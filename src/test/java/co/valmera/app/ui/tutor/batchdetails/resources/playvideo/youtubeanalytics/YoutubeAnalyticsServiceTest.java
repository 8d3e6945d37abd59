/*
 * Tests that YoutubeAnalyticsService turns each watch intent into one event on the stub backend.
 * The test builds the service, hands it two intents directly, and checks that the events are kept
 * in arrival order with every extra copied into its own field.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.playvideo.youtubeanalytics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;

import co.valmera.app.Screen;
import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class YoutubeAnalyticsServiceTest {

    /**
     * Sets the four extras the service reads. The source is always "batch", so only the id, the
     * video and the duration differ between calls.
     */
    private static Intent watched(String sourceId, String videoId, String duration) {
        return new Intent(RuntimeEnvironment.getApplication(), YoutubeAnalyticsService.class)
                .putExtra("PARAM_SOURCE", "batch")
                .putExtra("PARAM_SOURCE_ID", sourceId)
                .putExtra("PARAM_VIDEO_ID", videoId)
                .putExtra("PARAM_DURATION", duration);
    }

    @Test
    public void sendsOneEventPerIntentAsGiven() throws Exception {
        BackendStub backend = Screen.backend();
        Intent first = watched("b-17", "dQw4w9", "95");
        Intent second = watched("b-18", "xyz123", "12");
        // create() only brings the service up. The two intents are handled solely by the explicit
        // onHandleIntent calls below.
        IntentServiceController<YoutubeAnalyticsService> controller =
                Robolectric.buildIntentService(YoutubeAnalyticsService.class, first).create();

        controller.get().onHandleIntent(first);
        controller.get().onHandleIntent(second);
        controller.destroy();

        // Two events confirm that building the service with `first` did not also send an event for
        // it.
        assertEquals(2, backend.analytics.youtubeEvents.size());
        JsonObject event = backend.analytics.youtubeEvents.get(1);
        assertEquals("batch", event.get("source").getAsString());
        assertEquals("b-18", event.get("sourceId").getAsString());
        assertEquals("xyz123", event.get("videoId").getAsString());
        assertEquals("12", event.get("duration").getAsString());
        // The first intent's video sits at index 0, so events are appended in the order they were
        // handled.
        assertEquals("dQw4w9", backend.analytics.youtubeEvents.get(0).get("videoId").getAsString());
    }
}
