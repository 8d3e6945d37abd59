package co.valmera.app.data.model.antmedia

/** A participant's coming or going, as the session manager records it. */
data class Events(
    val aid: String,
    val pid: String,
    val r: String,
    val s: Int,
    val wasTrigerringByRetry: Boolean,
    val utype: Int,
    val userName: String,
    val shareStatus: String
)
