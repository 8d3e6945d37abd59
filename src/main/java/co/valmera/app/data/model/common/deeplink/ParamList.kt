package co.valmera.app.data.model.common.deeplink

/** What a deep link or the live-classes screen hands the live class: which session of which entity. */
data class ParamList(
    var entityName: String? = null,
    var entityType: String? = null,
    var entityIds: List<String>? = null,
    var sessionId: Int? = null,
    var rejoin: Boolean = false
) {
    // live classes: "hms" or "agora", the room the class should run in
    var stackType: String? = null
}
