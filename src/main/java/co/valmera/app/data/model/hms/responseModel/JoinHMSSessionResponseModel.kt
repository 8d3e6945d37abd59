package co.valmera.app.data.model.hms.responseModel

/** The backend's answer to joining a live class: where to watch it and the HMS room token. */
data class JoinHMSSessionResponseModel(val data: JoinHMSSessionData) {
    data class JoinHMSSessionData(
        val hlsUrl: String? = null,
        val streamKey: String? = null,
        val token: String = "",
        val meetingUrl: String = "",
        val rejoinDelay: Long = 0L,
        val zeroLag: Boolean = false,
        val allowHandraise: Boolean = false,
        val screenMirroring: Boolean = false,
        val echoCancellation: Boolean = false,
        val doubleStudentCount: Boolean = false,
        val hideStudentCount: Boolean = false,
        val hasRecording: HasRecording? = null
    )

    data class HasRecording(val video: Boolean? = null, val hls: Boolean? = null)
}
