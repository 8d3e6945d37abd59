package co.valmera.app.ui.common.appSharability.data

/** Where a share was started from, and more about it, for analytics. */
class AnalyticsEventData(val source: String?, val attributes: Map<String, Any>?)
