package co.valmera.app.analytics.funnel

/** The steps of the store's purchase funnel. */
enum class FunnelEvent(val eventId: String) {
    STORE_OVERVIEW("store_overview")
}
