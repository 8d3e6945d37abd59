package co.valmera.app.ui.antmedia.ui.session.hms

import android.content.Intent
import app.data.DataManager
import co.valmera.app.data.model.antmedia.SubmitPollData
import co.valmera.app.data.model.hms.HMSMetaData
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.utils.AppLogger
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSMessageResultListener
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSSessionMetadataListener
import live.hms.video.sdk.models.HMSMessage

/** Holds the HMS SDK of the live class the device is in, and what the class does through it. */
object HmsSdkManager {
    private var sdk: HMSSDK? = null
    private var chatDisabled = false
    private var rejoined = false
    private var moderator = false

    /** The data layer that poll answers go to; the live class's view model sets it. */
    var dataManager: DataManager? = null

    /** The session metadata last set (blocked users, pinned chat). */
    var sessionMetaData: HMSMetaDataValues? = null
        private set

    /** This object under the name some callers use. */
    val HmsManager: HmsSdkManager get() = this

    private val ignore = object : HMSActionResultListener {
        override fun onSuccess() {}
        override fun onError(error: HMSException) {
            AppLogger.e("HmsSdkManager", "${error.name}: ${error.description}")
        }
    }

    fun getSdk(): HMSSDK? = sdk

    fun getHmsSdk(): HMSSDK? = sdk

    fun setSdk(hmsSdk: HMSSDK) {
        sdk = hmsSdk
    }

    fun setHmsSdk(hmsSdk: HMSSDK) = setSdk(hmsSdk)

    fun isChatDisabled() = chatDisabled

    fun isChatEnabled() = !chatDisabled

    /** Publishes the tutor's mic, video and chat state as the local peer's metadata. */
    fun updateTutorState(micMuted: Boolean, videoDisabled: Boolean, chatDisabled: Boolean, name: String?) {
        this.chatDisabled = chatDisabled
        val metaData = HMSMetaData(
            tutorChat = if (chatDisabled) "CHAT_DISABLED" else "CHAT_ENABLED",
            tutorName = name,
            tutorMic = if (micMuted) "TUTOR_MIC_MUTED" else "TUTOR_MIC_UNMUTED",
            tutorVideo = if (videoDisabled) "TUTOR_VIDEO_DISABLED" else "TUTOR_VIDEO_ENABLED"
        )
        sdk?.localPeer?.let { sdk?.changeMetadata(Gson().toJson(metaData), ignore) }
    }

    fun updateMetaData(micMuted: Boolean, videoDisabled: Boolean, chatDisabled: Boolean, name: String?) =
        updateTutorState(micMuted, videoDisabled, chatDisabled, name)

    fun setLocalPeerState(micMuted: Boolean, videoDisabled: Boolean, chatDisabled: Boolean, name: String?) =
        updateTutorState(micMuted, videoDisabled, chatDisabled, name)

    /** Shares the session metadata with the room, which then reloads it. */
    fun setSessionMetaData(values: HMSMetaDataValues, onSuccess: () -> Unit, onFailure: () -> Unit) {
        val room = sdk
        if (room == null) {
            onFailure()
            return
        }
        room.setSessionMetaData(Gson().toJson(values), object : HMSActionResultListener {
            override fun onSuccess() {
                sessionMetaData = values
                room.sendBroadcastMessage("", "SESSION_METADATA_UPDATED", object : HMSMessageResultListener {
                    override fun onSuccess(hmsMessage: HMSMessage) = onSuccess()
                    override fun onError(error: HMSException) = onFailure()
                })
            }

            override fun onError(error: HMSException) = onFailure()
        })
    }

    /** Reads the room's session metadata; nothing is handed on when there is none. */
    fun fetchSessionMetaData(onValues: (HMSMetaDataValues?) -> Unit) {
        sdk?.getSessionMetaData(object : HMSSessionMetadataListener {
            override fun onSuccess(sessionMetadata: String?) {
                sessionMetaData = sessionMetadata?.let { Gson().fromJson(it, HMSMetaDataValues::class.java) }
                onValues(sessionMetaData)
            }

            override fun onError(error: HMSException) {
                AppLogger.e("HmsSdkManager", "session metadata: ${error.description}")
            }
        })
    }

    fun submitPoll(data: SubmitPollData) {
        dataManager?.submitPoll(data)?.subscribeOn(Schedulers.io())
            ?.subscribe({}, { AppLogger.e("HmsSdkManager", "submitPoll: ${it.message}") })
    }

    fun retry(callback: Runnable) = callback.run()

    /** Lets the local camera and mic go; the device stays in the room. */
    fun release() {
        setAudioMuted(true)
        setVideoMuted(true)
    }

    /** Leaves the room and lets the SDK go. */
    fun leave() {
        sdk?.leave()
        sdk = null
    }

    /** Shares the screen through the capture the user granted (the screen-capture result). */
    fun startScreenShare(grant: Intent?) = sdk?.startScreenshare(ignore, grant, null)

    fun stopScreenShare() {
        if (sdk?.isScreenShared() == true) sdk?.stopScreenshare(ignore)
    }

    fun isScreenShared() = sdk?.isScreenShared() == true

    fun setVideoMuted(muted: Boolean) {
        sdk?.localPeer?.videoTrack?.setMute(muted)
    }

    fun setAudioMuted(muted: Boolean) {
        sdk?.localPeer?.audioTrack?.setMute(muted)
    }

    fun setVideoEnabled(enabled: Boolean) = setVideoMuted(!enabled)

    fun setAudioEnabled(enabled: Boolean) = setAudioMuted(!enabled)

    fun setLocalAudioEnabled(enabled: Boolean) = setAudioEnabled(enabled)

    fun setLocalVideoEnabled(enabled: Boolean) = setVideoEnabled(enabled)

    fun setRejoined(value: Boolean) {
        rejoined = value
    }

    fun isRejoined() = rejoined

    fun setModerator(value: Boolean) {
        moderator = value
    }

    fun isModerator() = moderator
}
