package co.valmera.app.data.model.antmedia.createSessionRM

/** The backend's answer to creating a live class: the session, or why it was refused. */
data class CreateData(
    val session: Session = Session(),
    val message: String? = null
) {
    data class Session(
        val isLiveClassEliglible: Int? = null,
        val showRechargeButton: Int? = null,
        val liveSessionId: String = ""
    )
}
