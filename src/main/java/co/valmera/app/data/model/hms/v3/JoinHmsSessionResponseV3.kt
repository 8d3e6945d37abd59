package co.valmera.app.data.model.hms.v3

import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel

/** The join answer of the newer API: the same HMS part, with the class name and watermark settings. */
data class JoinHmsSessionResponseV3(val data: Data) {
    data class Data(
        val hms: JoinHMSSessionResponseModel.JoinHMSSessionData,
        val entityName: String = "",
        val liveWatermark: LiveWatermark = LiveWatermark()
    )

    data class LiveWatermark(val isTextAnimationEnabled: Boolean = false, val isLogoAnimationEnabled: Boolean = false)
}
