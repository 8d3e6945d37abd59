package co.valmera.app.data.model.antmedia

/** A chat message as it travels in the room (the CHAT message). */
data class SendNewMessage(val user: User, val message: String) {
    data class User(val id: String, val name: String)
}
