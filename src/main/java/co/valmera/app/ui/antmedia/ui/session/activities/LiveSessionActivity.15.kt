package co.valmera.app.ui.antmedia.ui.session.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.SubmitPollData
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.material.snackbar.Snackbar
import core.app.common.data.remote.analytics.BatchAnalyticsSender
import core.app.common.data.remote.analytics.ErrorType
import app.databinding.LiveSessionBinding
import core.app.common.ui.live.session.hms.sdk.HmsSdkManager
import core.app.common.ui.live.session.hms.viewmodel.LiveSessionViewModel
import core.app.common.ui.live.status.NetworkStatusType
import core.app.common.ui.utils.extensions.AppUtils
import core.app.common.utils.AppLogger
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSMessageResultListener
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSMessage

// This file holds part of the LiveSessionActivity class: the room ending, poll submission,
// snackbar and dialog display, audio and mic status handling, error logging and player setup.
// Members used here and declared elsewhere in the class:
//   var snackbar: Snackbar?
//   fun setHmsToken(token: String)
//   fun handleSessionPaused()
//   fun onHlsStreamingStopped()
//   fun isEndingSession(): Boolean
//   fun getRetryCount(): Int
//   fun setRetryCount(count: Int)
//   fun getSessionName(): String
//   fun runDelayed(action: () -> Unit, delayMs: Long)
//   fun stopSessionAndFinish()
//   fun getDataManager(): DataManager
//   fun isActive(): Boolean
//   fun isLandscape(): Boolean
//   fun buildDashMediaSource(uri: Uri): DashMediaSource
//   fun buildHlsMediaSource(uri: Uri): HlsMediaSource
class LiveSessionActivity : BaseActivity(), HMSUpdateListener, MediaSourceFactory, Player.Listener {

    private var binding: LiveSessionBinding? = null
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    lateinit var userName: String
    private var errorDialog3: Dialog? = null
    private var alertDialog: AlertDialog? = null

    private var sessionState = -1
    private var viewMode: Int = 1
    private var isTutor: Boolean = false
    private var agoraState: Int? = -1
    private var lastEventTime = 0L
    private var streamType = "HLS"
    private var isPaused = false
    private var hlsUrl: String? = null
    private var streamUri: Uri? = null
    private lateinit var simpleExoplayer: SimpleExoPlayer
    private var classStarted = false
    private var pollIntervalMs: Long = 7000
    private var startTime: Long = 0
    private var joinFailed: Boolean = false
    private var isPollOpen: Boolean = false
    private var selectedOption: OptionData? = null
    private var containerLayout: LinearLayout? = null
    private var secondaryLayout: LinearLayout? = null

    /**
     * A failed join has no HLS stream to stop, so the session is finished directly.
     */
    fun endRoom() {
        if (joinFailed) {
            stopSessionAndFinish()
        } else {
            // Both callbacks call onHlsStreamingStopped, so the room still ends if stopping HLS
            // fails; the error is only logged.
            HmsSdkManager.getHmsSdk()?.stopHLSStreaming(mLiveSessionViewModel.getHlsConfig(), object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.error("LiveSessionActivity", "endRoom: Error: $error")
                    onHlsStreamingStopped()
                }

                override fun onSuccess() {
                    onHlsStreamingStopped()
                }
            })

            // This runs as soon as the stop request is issued, without waiting for either
            // callback.
            HmsSdkManager.release()
        }
    }

    fun getViewMode() = viewMode

    /**
     * Offline, the chosen option is kept in selectedOption and isPollOpen stays false; nothing is
     * sent.
     */
    fun submitPoll(selData: CreatedPollData, optionData: OptionData) {
        if (isNetworkConnected()) {
            // A null option index is sent as an empty string.
            val postObj = SubmitPollData(selData.getPollId(), selData.getSessionId(), getDataManager().getUserId().toString(), optionData.getIndex() ?: "")
            HmsSdkManager.submitPoll(postObj)
            // The submission is kept in the view model's list only while polls are not yet synced.
            if (!mLiveSessionViewModel.isPollSynced()) {
                mLiveSessionViewModel.getSubmittedPolls().add(postObj)
            }
            isPollOpen = true
        } else {
            selectedOption = optionData
            isPollOpen = false
        }
    }

    fun showShareScreenPopup() {
        // Each call builds a new dialog and replaces the previous reference.
        errorDialog3 = Dialog(this)
        errorDialog3?.setContentView(R.layout.share_screen_popup_window)
        errorDialog3?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        errorDialog3?.setCancelable(true)
        errorDialog3?.show()
    }

    fun logHmsError(error: HMSException, tag: ErrorType) {
        val map = hashMapOf<String, Any>()
        map["errorType"] = tag.name
        map["classStarted"] = classStarted
        map["isAgora"] = agoraState.toString()
        HmsSdkManager.getHmsSdk()?.room?.hlsStreamingState?.run {
            map["hmsStreamingState"] = running
        }
        error.localizedMessage?.run {
            // Message and code are joined with no separator, so "timeout" with code 42 gives
            // "timeout42".
            map["localisedMsg"] = "$this${error.code}"
        }
        // If message is null, Kotlin's nullable string plus gives "null" followed by the code.
        map["message"] = error.message + error.code
        // This goes in last, so its entries replace any earlier key of the same name.
        map.putAll(error.toAnalyticsProperties())

        BatchAnalyticsSender.sendEvent("HMS Live Error",  map, this)
    }

    fun postStudentAudioStatus(isMute: Boolean) {
        AppLogger.debug("LiveSessionActivity", "postStudentAudioStatus: isMute: $isMute")
        // Only students change their track and announce the mic state; others do nothing.
        if (getDataManager().isStudentUser()) {
            HmsSdkManager.getHmsSdk()?.localPeer?.audioTrack?.setMute(isMute)
            // Both result callbacks are empty, so a failed broadcast leaves no trace while the
            // local track stays muted or unmuted.
            HmsSdkManager.getHmsSdk()?.sendBroadcastMessage("", if (isMute) "STUDENT_MIC_MUTED" else "STUDENT_MIC_UNMUTED", object : HMSMessageResultListener {
                override fun onError(error: HMSException) {
                }

                override fun onSuccess(hmsMessage: HMSMessage) {
                }
            })
        }
    }

    @SuppressLint("WrongConstant")
    fun showSnackbar(message: String, length: Int, type: Int) {
        // The zero delay still defers all the work below instead of running it inline.
        runDelayed({
            // The token holds the message while the snackbar shows and is reset to "" on dismiss,
            // along with the header and controls.
            setHmsToken(message)
            binding?.layoutHeader?.root?.visibility = View.VISIBLE
            binding?.layoutControls?.root?.visibility = View.VISIBLE
            snackbar =
                Snackbar.make(
                    findViewById(R.id.flSnackbarParent),
                    message,
                    length
                )
            snackbar?.s(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    setHmsToken("")
                    binding?.layoutHeader?.root?.visibility = View.GONE
                    binding?.layoutControls?.root?.visibility = View.GONE
                }
            })
            if (type == NetworkStatusType.NETWORK_DISCONNECTED.ordinal) {
                snackbar?.k0(ContextCompat.getColor(this, R.color.color_FF4C4C))
            } else if (type == NetworkStatusType.NETWORK_CONNECTED.ordinal) {
                snackbar?.k0(ContextCompat.getColor(this, R.color.color_34C176))
            } else if (type == NetworkStatusType.SESSION_TIMER_UPDATE.ordinal || type == 0) {
                snackbar?.k0(ContextCompat.getColor(this, R.color.colorSkyBlue))
            } else if (type == NetworkStatusType.TUTOR_NETWORK_DISCONNECTED.ordinal) {
                snackbar?.k0(ContextCompat.getColor(this, R.color.gray_dark))
            }
            val layoutParams: FrameLayout.LayoutParams
            // The four known status types and 0 get a full-width, centered bar raised above the
            // bottom. Any other type gets a wrap-content bar at the bottom.
            if (type == NetworkStatusType.NETWORK_DISCONNECTED.ordinal || type == NetworkStatusType.NETWORK_CONNECTED.ordinal
                || type == NetworkStatusType.SESSION_TIMER_UPDATE.ordinal || type == NetworkStatusType.TUTOR_NETWORK_DISCONNECTED.ordinal
                || type == 0
            ) {
                layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                val snackBarTextView =
                    snackbar?.G()?.findViewById<View>(R.id.snackbar_text) as TextView
                // Below API level M, horizontal gravity is used to center the text instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    snackBarTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    snackBarTextView.gravity = Gravity.CENTER_HORIZONTAL
                }
                snackBarTextView.textSize =
                    resources.getDimensionPixelSize(R.dimen._5ssp).toFloat()
                layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER
                if (isLandscape()) {
                    snackbar?.G()?.translationY = -190.0f
                } else {
                    snackbar?.G()?.translationY = -250.0f
                }
            } else {
                snackbar?.k0(ContextCompat.getColor(this, R.color.colorSkyBlue))
                layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.gravity = Gravity.BOTTOM
            }
            snackbar?.G()?.layoutParams = layoutParams
            snackbar?.P(1)
            snackbar?.U()
            // Checked after showing, so the message stays visible when the session is being ended.
            if (isActive() && isEndingSession()) {
                handleSessionPaused()
            }
        }, 0)

    }

    fun updateMusicIcon(isMuted: Int) {
        // A value of 0 shows the music-off icon; any other value shows the music-note icon.
        if (isMuted == 0) {
            binding?.layoutMusic?.ivMusic?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_music_off
                )
            )
        } else {
            binding?.layoutMusic?.ivMusic?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_music_note
                )
            )
        }
    }

    /**
     * Unlike logHmsError, the code is not appended here. "message" takes the localized message and
     * "localisedMsg" takes the plain message.
     */
    fun logHmsErrorWithDescription(error: Exception?, tag: ErrorType, description: String) {
        val map = hashMapOf<String, Any>()
        map["errorType"] = tag.name
        map["classStarted"] = classStarted
        map["isAgora"] = agoraState.toString()
        map["description"] = description
        HmsSdkManager.getHmsSdk()?.room?.hlsStreamingState?.run {
            map["hmsStreamingState"] = running
        }
        error?.localizedMessage?.run {
            map["message"] = this
        }
        error?.message?.run {
            map["localisedMsg"] = this
        }
        BatchAnalyticsSender.sendEvent("HMS Live Error",  map, this)
    }

    fun preparePlayer(videoUrl: String) {
        AppLogger.debug("LiveSessionActivity", "preparePlayer: videoUrl: $videoUrl")
        val videoUri: Uri = Uri.parse(videoUrl)
        val mediaSource: BaseMediaSource
        // Only the exact string "HLS" picks HLS; any other stream type builds a DASH source.
        mediaSource = if (streamType == "HLS") {
            buildHlsMediaSource(videoUri)
        } else {
            buildDashMediaSource(videoUri)
        }

        simpleExoplayer.setMediaSource(mediaSource)
        simpleExoplayer.prepare()
    }

    fun startAntMediaSession() {
        AppLogger.debug("LiveSessionActivity", "startAntMediaSession: ")
        // Only tutors run this; it does nothing for other users.
        if (isTutor) {
            runDelayed({
                // 850 is set only when the count is still 0, so an existing count is kept.
                if (getRetryCount() == 0) {
                    setRetryCount(850)
                }
                // A blank session name falls back to the fixed websocket address. This local value
                // shadows the hlsUrl field, which stays unchanged; the URL is only logged.
                val hlsUrl = if (getSessionName() != "") "wss://" + getSessionName() + "/websocket" else "wss://ams.streaming.example:5443/LiveApp/websocket"
                AppLogger.debug("LiveSessionActivity", "startAntMediaSession: stream URL: $hlsUrl")
            }, 0)
        }
    }

    fun hideMicStatus() {
        AppLogger.debug("LiveSessionActivity", "hideMicStatus: ")
        // Runs only for non-tutors whose mic is disabled. It shows the mic-off state with the
        // "unmute" label and blocks taps on the icon.
        if (!isTutor && !mLiveSessionViewModel.isMicEnabled()) {
            AppLogger.debug("LiveSessionActivity", "hideMicStatus: inside")
            runDelayed({
                binding?.layoutControls?.ivMicStatus?.let { AppUtils.makeVisible(it) }
                binding?.layoutControls?.tvMicStatus?.let { AppUtils.makeVisible(it) }
                binding?.layoutControls?.ivMicStatus?.isClickable = false
                binding?.layoutControls?.ivMicStatus?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_microphone_off,
                        theme
                    )
                )
                binding?.layoutControls?.tvMicStatus?.text = resources.getText(R.string.unmute)
            }, 0)
        }
    }

}
