package co.valmera.app.data.model.antmedia

import co.valmera.app.data.model.hms.HmsStudentMetaData
import live.hms.video.sdk.models.HMSPeer

/** Someone in the live class, as the participants list shows them. */
class RoomParticipants(
    var name: String?,
    var connectionID: String?,
    var avatarRes: Int,
    var isMicOn: Boolean,
    var isCameraOn: Boolean,
    var status: Int,
    var state: Int,
    var imageUrl: String?,
    var uniqueID: String?,
    var isTutor: Boolean,
    var hmsPeer: HMSPeer?,
    var studentMetaData: HmsStudentMetaData?
) {
    /** The user id the peer joined the room with. */
    val hmsUniqueID: String? get() = hmsPeer?.customerUserID ?: uniqueID
}
