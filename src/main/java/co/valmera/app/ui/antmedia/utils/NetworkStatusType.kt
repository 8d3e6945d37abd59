package co.valmera.app.ui.antmedia.utils

/** The kind of a status message; its ordinal travels as the message's type. */
enum class NetworkStatusType {
    NETWORK_CONNECTED,
    NETWORK_DISCONNECTED,
    TUTOR_NETWORK_DISCONNECTED,
    SESSION_TIMER_UPDATE,
    REJECTED,
    INCOMING_MESSAGE
}
