package app.shared.core.data.analytics

import android.content.Context
import co.valmera.app.utils.AppLogger

/** Records an analytics event given only by its attributes; the analytics service is outside this build, so it is logged. */
object AnalyticsTracker {
    fun sendEvent(attributes: MutableMap<String, Any>, context: Context) {
        AppLogger.d("AnalyticsTracker", attributes.toString())
    }
}
