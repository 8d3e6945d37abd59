package app.shared.core.data.analytics.events

import android.content.Context
import co.valmera.app.utils.AppLogger

/** Records a named analytics event; the analytics service is outside this build, so it is logged. */
object EventTracker {
    fun logEvent(name: String, attributes: MutableMap<String, Any>, context: Context) {
        AppLogger.d("EventTracker", "$name $attributes")
    }
}
