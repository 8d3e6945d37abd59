/* Part of the backend stand-in (see BackendStub): the video analytics events it is sent. */
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Analytics {

    /** Each YouTube watch event received, oldest first, as sent. */
    public final List<JsonObject> youtubeEvents = new ArrayList<>();

    void reset() {
        youtubeEvents.clear();
    }

    void register(BackendStub backend) {
        backend.route("POST", "/analytics/youtube", request -> {
            if (request.body == null || !request.body.isJsonObject()) {
                throw new BackendStub.HttpError(400, "An event is a JSON object");
            }
            JsonObject event = request.body.getAsJsonObject();
            if (!event.has("videoId")) {
                throw new BackendStub.HttpError(400, "videoId is required");
            }
            youtubeEvents.add(event);
            return event;
        });
    }
}
