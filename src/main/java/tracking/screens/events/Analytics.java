package tracking.screens.events;

import co.valmera.app.utils.AppLogger;

/** The screens' named events; they go to the app's log. */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(String event) {
        AppLogger.d("Analytics", event);
    }
}
