package co.valmera.app.data.analytics.events

import android.content.Context
import co.valmera.app.ValmeraApplication
import co.valmera.app.utils.AppLogger
import org.json.JSONObject

/** Sends the app's analytics events to the backend; a failed send is only logged. */
object AnalyticsTracker {
    fun logEvent(eventName: String?, properties: HashMap<String, Any?>, context: Context) {
        val component = (context.applicationContext as ValmeraApplication).applicationComponent
        val values = properties.mapValues { (_, value) -> if (value is JSONObject) value.toString() else value }
        component.dataManager.logLiveEvent(eventName, values)
            .subscribeOn(component.schedulerProvider.io())
            .subscribe({}, { AppLogger.e("AnalyticsTracker", "logEvent: ${it.message}") })
    }

    /** An event given by its attributes alone: its name is the ACTION attribute. */
    fun sendEvent(attributes: MutableMap<String, Any>, context: Context) =
        logEvent(attributes["ACTION"]?.toString(), HashMap<String, Any?>(attributes), context)

    object BatchAnalyticsSender {
        fun sendEvent(eventName: String, properties: HashMap<String, Any>, context: Context) =
            logEvent(eventName, HashMap<String, Any?>(properties), context)

        fun send(eventName: String, properties: HashMap<String, Any>, context: Context) =
            sendEvent(eventName, properties, context)
    }
}
