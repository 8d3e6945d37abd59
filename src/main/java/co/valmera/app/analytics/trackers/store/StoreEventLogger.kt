package co.valmera.app.analytics.trackers.store

import android.content.Context
import co.valmera.app.utils.AppLogger

/** Store visits; no analytics service is set up here, so they go to the log. */
object StoreEventLogger {
    fun logEvent(context: Context, name: String, data: Any?) = AppLogger.d("Analytics", "$name $data")
}
