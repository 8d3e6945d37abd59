package co.valmera.app.data.model.liveClasses

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** The tutor's live-class credits, and what the go-live screen starts with. */
data class LiveDataResponseModel(val data: Data? = null) {

    data class Data(
        val durationAlloted: String? = null,
        val durationLeft: String? = null,
        /** Minutes of live class left. */
        val creditsLeft: Int? = null,
        val prefilledTitle: String? = null,
        /** Share of the credits used, 0 to 100. */
        val percentage: Any? = null,
        val rechargeMessage: String = "",
        val maxStudents: Int? = null,
        val liveCardPromo: Promo? = null
    )

    data class Promo(
        val bgColor: String? = null,
        val text: String? = null,
        val icon: String? = null,
        val deeplink: DeeplinkModel? = null
    )
}
