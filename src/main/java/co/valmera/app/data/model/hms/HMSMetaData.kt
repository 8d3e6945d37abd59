package co.valmera.app.data.model.hms

/** The tutor's peer metadata: chat, mic, video and hand-raise state as fixed strings. */
class HMSMetaData(
    tutorChat: String? = null,
    tutorName: String? = null,
    tutorMic: String? = null,
    tutorScreenShare: String? = null,
    tutorCamera: String? = null,
    tutorRecording: String? = null,
    tutorVideo: String? = null,
    tutorHandraise: String? = null,
    tutorPinnedChat: String? = null,
    tutorPrivateChat: String? = null
) {
    val chatStatus: String? = tutorChat
    val name: String? = tutorName
    val micStatus: String? = tutorMic
    val screenShareStatus: String? = tutorScreenShare
    val cameraStatus: String? = tutorCamera
    val recordingStatus: String? = tutorRecording
    val videoStatus: String? = tutorVideo
    private val handraiseStatus: String? = tutorHandraise
    val pinnedChatStatus: String? = tutorPinnedChat
    val privateChatStatus: String? = tutorPrivateChat

    /** HANDRAISE_ENABLED or HANDRAISE_DISABLED; null when the tutor never said. */
    fun isHandraiseEnable(): String? = handraiseStatus
}
