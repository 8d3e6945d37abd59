package co.valmera.app.data.model.antmedia

/** A chat message as the chat list shows it. */
data class Messages(
    val name: String,
    val message: String,
    val time: String,
    val type: Int,
    val userId: String,
    val isRead: Boolean
)
