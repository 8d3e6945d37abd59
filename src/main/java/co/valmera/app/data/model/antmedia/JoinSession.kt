package co.valmera.app.data.model.antmedia

/** A peer that joined the room. */
data class JoinSession(
    val peerId: String,
    val isTutor: Boolean,
    val userId: String,
    val name: String,
    val imageUrl: String,
    val role: String,
    val status: String,
    val hmsUniqueId: String
)
