/*
 * Holds the reply to creating a live class: a message and an optional Data block whose flags are
 * Ints, not Booleans. Agora settings appear both as flat Data properties and inside the nested
 * Agora object, so a reader may find them in either place. Every property is nullable and defaults
 * to null.
 */
package co.valmera.app.data.model.liveClasses

/** The backend's answer to creating or scheduling a live class, with what its room needs. */
data class CreateLiveSessionResponseModel(
    val message: String? = null,
    val data: Data? = null
) {
    /**
     * Every Data property defaults to null, so a caller must null-check each one before use. Int
     * flags such as showRechargeButton carry only the number the backend sends; nothing here turns
     * them into true or false.
     */
    data class Data(
        val isLiveClassEliglible: Int? = null,
        val showRechargeButton: Int? = null,
        /** "hms" or "agora". */
        val stackType: String? = null,
        val sessionId: Int? = null,
        val liveSessionId: String? = null,
        val uid: String? = null,
        val tutorUserId: String? = null,
        val title: String? = null,
        val tutorName: String? = null,
        val expectedDuration: Long? = null,
        val entityType: String? = null,
        val entityId: Int? = null,
        val entityIds: List<String>? = null,
        val batchCode: String? = null,
        val showVideo: Int? = null,
        val channelName: String? = null,
        val appId: String? = null,
        val agoraId: String? = null,
        val chatId: String? = null,
        val showAspectRatio: Int? = null,
        val showFaceDetection: Int? = null,
        val orientationMode: Int? = null,
        val lowQuality: Int? = null,
        val cameraProfileMobile: String? = null,
        val agora: Agora? = null
    )

    /** The Agora room's settings, when the class runs in one. */
    data class Agora(
        val channelName: String? = null,
        val appId: String? = null,
        val agoraId: String? = null,
        val chatId: String? = null,
        val showAspectRatio: Int? = null,
        val showFaceDetection: Int? = null,
        val orientationMode: Int? = null,
        val lowQuality: Int? = null,
        val cameraProfileMobile: String? = null
    )
}
