package co.valmera.app.ui.antmedia.ui.session.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.hms.HMSMetaData
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.ui.antmedia.ui.session.screensharing.ScreenCaptureService
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import core.base.app.data.DataManager
import app.databinding.LiveSessionBinding
import core.base.app.ui.live.session.common.adapter.OptionAdapter
import core.base.app.ui.live.session.common.hms.HmsManager
import core.base.app.ui.live.session.common.viewmodel.LiveSessionViewModel
import core.base.app.ui.shared.extensions.dialog.AlertDialog2
import core.base.app.ui.shared.extensions.gone
import core.base.app.ui.shared.extensions.isValid
import core.base.app.utils.AppLogger
import core.base.app.utils.events.LiveClassEvent
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSConfig
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {
    private var binding: LiveSessionBinding? = null
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel
    private var hideStudentCount = false
    private var isMicMuted: Boolean = false

    @Inject
    lateinit var dataManager: DataManager
    private var lastEventTime = 0L

    private lateinit var mConnection: ServiceConnection

    private var sessionState: Int = -1
    var existingSessionId: String? = null
    private var isTrialClass: Boolean? = false
    private var sessionHelper: AlertDialog2? = null
    private var isTutor: Boolean = false

    private var isVideoDisabled: Boolean = false
    private var isHandRaised: Boolean = false
    private var captureUri: Uri? = null
    private var isPollActive: Boolean = false
    private var pollData: CreatedPollData? = null
    private var optionAdapter: OptionAdapter? = null
    private var hlsUrl: String? = null
    private var snackbar: Snackbar? = null

    fun onJoinSessionV3Response(response: JoinHmsSessionResponseV3) {
        hlsUrl = response.data.hms.hlsUrl
        AppLogger.d("LiveSessionActivity", "joinHMSSession: response received: url: $hlsUrl")
        runDelayed({
            if (isActiveSession()) {
                showStatusMessage(getString(R.string.joining_the_live_session))
                onSessionTimeout()
            }
            binding?.layoutHeader?.tvTitle?.text = response.data.entityName
        }, 0L)
        hlsUrl = response.data.hms.hlsUrl
        AppLogger.d("LiveSessionActivity", "joinHMSSession: response received: url: $hlsUrl")
        AppLogger.d("LiveSessionActivity", "joinHMSSession: token received")
        mLiveSessionViewModel.setStreamKey(response.data.hms.streamKey)
        mLiveSessionViewModel.setHmsToken(response.data.hms.token)
        // A missing meeting url is stored as an empty string.
        mLiveSessionViewModel.setMeetingUrl(response.data.hms.meetingUrl ?: "")
        mLiveSessionViewModel.setRejoinDelay(response.data.hms.rejoinDelay)
        mLiveSessionViewModel.setZeroLag(response.data.hms.zeroLag)
        // The watermark flags are stored as 1 for enabled and 0 for disabled.
        mLiveSessionViewModel.setTextAnimation(if (response.data.liveWatermark.isTextAnimationEnabled) 1 else 0)
        mLiveSessionViewModel.setLogoAnimation(if (response.data.liveWatermark.isLogoAnimationEnabled) 1 else 0)
        mLiveSessionViewModel.setEntityName(response.data.entityName)
        val allowHandraise = response.data.hms.allowHandraise
        mLiveSessionViewModel.setAllowHandRaise(allowHandraise)
        // The hand-raise enabled state is set only when existingSessionId is exactly the string
        // "0". Null or any other id leaves it unchanged.
        if (existingSessionId == "0") {
            mLiveSessionViewModel.setHandRaiseEnabled(allowHandraise)
        }
        if (response.data.hms.screenMirroring) {
            mLiveSessionViewModel.setScreenMirroring(1)
        }
        mLiveSessionViewModel.setEchoCancellation(response.data.hms.echoCancellation)
        mLiveSessionViewModel.setDoubleStudentCount(response.data.hms.doubleStudentCount)
        updateDurationText()
        hideStudentCount = response.data.hms.hideStudentCount
        // The flag is kept so that later updates can honour it. The header count views are hidden
        // right away.
        if (response.data.hms.hideStudentCount) {
            binding?.layoutHeader?.ivStudentCount?.gone()
            binding?.layoutHeader?.tvStudentCount?.gone()
        }
        // A new SDK instance is built and stored on every join response. It must be stored before
        // the join call below, which reads it back through a safe call and does nothing if it is
        // null.
        HmsManager.setHmsSdk(HMSSDK.Builder(this).setTrackSettings(buildTrackSettings()).build())
        val metaData: HMSMetaData?
        if (isTutor) {
            val micStatus = if (!isMicMuted) "TUTOR_MIC_UNMUTED" else "TUTOR_MIC_MUTED"
            val videoStatus = if (!isVideoDisabled) "TUTOR_VIDEO_ENABLED" else "TUTOR_VIDEO_DISABLED"
            val chatStatus = if (!HmsManager.isChatDisabled()) "CHAT_ENABLED" else "CHAT_DISABLED"
            HmsManager.setLocalPeerState(isMicMuted, isVideoDisabled, HmsManager.isChatDisabled(), dataManager.getUserName())
            metaData = HMSMetaData(chatStatus, null, micStatus, null, null, null, videoStatus)
            // The status message is shown only when a valid HLS url was returned.
            if (hlsUrl.isValid()) {
                lifecycleScope.launch(Dispatchers.Main) {
                    showStatusMessage(getString(R.string.starting_the_live_session))
                }
            }
        } else {
            val message = getString(R.string.starting_the_live_session)
            setStatusText(message)
            // Playback starts only for a valid url. Otherwise only the status text is set.
            if (hlsUrl.isValid()) {
                startPlayback(hlsUrl!!)
            }
            metaData = null
        }
        AppLogger.d("LiveSessionActivity", "joinHMSSession: token received")
        // The metadata is sent to the SDK as a JSON string, and only when it is non-null.
        val config = if (metaData != null) {
            HMSConfig(dataManager.getUserId().toString(), response.data.hms.token, Gson().toJson(metaData))
        } else {
            HMSConfig(dataManager.getUserId().toString(), response.data.hms.token)
        }
        HmsManager.getHmsSdk()?.join(config, this)
        val allowHandraiseAfterJoin = response.data.hms.allowHandraise
        mLiveSessionViewModel.setAllowHandRaise(allowHandraiseAfterJoin)
        if (existingSessionId == "0") {
            mLiveSessionViewModel.setHandRaiseEnabled(allowHandraiseAfterJoin)
        }
        updateHandRaisedIcon()
        // A rejoin check is scheduled 3000 ms after the join request.
        scheduleRejoinCheck(3000L)
    }

    fun startScreenCaptureService() {
        // From Android 10, screen capture needs a running foreground service. The service is
        // started and bound first, and the capture prompt is shown only once it connects. Older
        // versions request capture directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    val entryCount: Int = supportFragmentManager.backStackEntryCount
                    val fragment: Fragment? =
                        supportFragmentManager.findFragmentByTag(f.j.a.c.p::class.java.name)
                    val tag: String? = fragment?.tag
                    // Capture goes ahead only when the back stack holds exactly one entry and the
                    // fragment found by that tag is present. Any other state goes to
                    // handleCaptureUnavailable instead.
                    if (entryCount == 1 && tag == f.j.a.c.p::class.java.name) {
                        isScreenSharing = true
                        val binder = service as ScreenCaptureService.LocalBinder
                        screenCaptureService = binder.getService()
                        // The capture prompt is shown 1000 ms after the service connects, not
                        // right away.
                        Handler().postDelayed({
                            try {
                                // Screen content must be capturable while sharing
                                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                                isVideoOn = true
                                mediaProjectionManager =
                                    getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                                // The user's answer comes back through onActivityResult with
                                // request code 12321.
                                startActivityForResult(mediaProjectionManager?.createScreenCaptureIntent(), 12321)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                // A failure is not rethrown. It is logged as a "share_screen"
                                // event carrying the session details and the exception text.
                                Bundle().apply {
                                    putString("liveSessionID", getCurrentIndex().toString())
                                    putString("methodName", "onServiceConnected()")
                                    putString("URL", getSessionName())
                                    putString("SECRET_KEY", "YOUR_SECRET_KEY")
                                    putString("userType", getUserType().toString())
                                }.also { params ->
                                    params.putString("error", ex.toString())
                                    mLiveSessionViewModel.logEvent(
                                        this@LiveSessionActivity,
                                        "share_screen",
                                        params
                                    )
                                }
                            }
                        }, 1000L)
                    } else {
                        handleCaptureUnavailable()
                    }
                }

                // This runs only when the service connection is lost, so the sharing state is
                // reset here.
                override fun onServiceDisconnected(name: ComponentName) {
                    isScreenSharing = false
                    screenCaptureService = null
                }
            }

            // The service is started as a foreground service before binding. BIND_AUTO_CREATE
            // would also create it if it were not running.
            Intent(this, ScreenCaptureService::class.java).also { intent ->
                startForegroundService(intent)
                bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            }
        } else {
            requestScreenCapture()
        }
    }

    fun stopSessionAndFinish() {
        // Hiding the waiting layout touches views, so it is posted to the UI thread. The event is
        // sent and the session left before the activity finishes.
        runOnUiThread {
            hideWaitingLayout()
        }

        (application as ValmeraApplication).getEventBus().send(LiveClassEvent(isTrialClass))

        HmsManager.leave()
        finish()
    }

    fun getSessionHelper(): AlertDialog2? {
        return sessionHelper
    }

    fun updatePollSelection(data: OptionData) {
        // Votes are taken only while isPollActive is false. Otherwise a time-over toast is shown.
        if (!isPollActive) {
            // Selection is single-choice: only the option whose index matches is marked. The votes
            // are updated only when poll data is present.
            for (item in optionAdapter?.getCurrentList().orEmpty()) {
                item.setSelected(item.index == data.index)
            }
            optionAdapter?.notifyDataSetChanged()
            pollData?.let { updatePollVotes(it, data) }
        } else {
            showToast(R.string.time_over_poll)
        }
    }

    fun showCancelHandRaiseDialog() {
        val dialogBuilder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        dialogBuilder.setMessage(getString(R.string.cancel_hand_raise_message))
            .setNegativeButton(
                getString(R.string.cancel)
            ) { di, _ -> di.dismiss() }
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                confirmHandRaiseCancel()
            }

        val alert = dialogBuilder.create()
        alert.show()
    }
}
