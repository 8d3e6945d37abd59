package co.valmera.app.analytics.trackers

import android.content.Context
import co.valmera.app.utils.AppLogger

/** Tab and search clicks; no analytics service is set up here, so they go to the log. */
object TabEventTracker {
    fun trackTabClick(context: Context, attributes: HashMap<String, Any>) = AppLogger.d("Analytics", "tab_click $attributes")

    fun trackSearchClick(context: Context, attributes: HashMap<String, Any>) = AppLogger.d("Analytics", "search_click $attributes")
}
