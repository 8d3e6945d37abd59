package co.valmera.app.analytics.trackers.events

import android.content.Context
import co.valmera.app.utils.AppLogger

/** Named analytics events; no analytics service is set up here, so they go to the log. */
object EventTracker {
    fun trackEvent(name: String, attributes: HashMap<String, Any>, context: Context) = AppLogger.d("Analytics", "$name $attributes")

    fun logEvent(name: String, attributes: MutableMap<String, Any>, context: Context) = AppLogger.d("Analytics", "$name $attributes")
}
