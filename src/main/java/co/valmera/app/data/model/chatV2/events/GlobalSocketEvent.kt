package co.valmera.app.data.model.chatV2.events

/** An event pushed by the backend's socket, such as a chat message (context "chat", type "message"). */
class GlobalSocketEvent(val context: String?, val type: String?)
