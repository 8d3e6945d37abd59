package co.valmera.app.ui.antmedia.ui.session.activities

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Path
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import appcore.shared.main.data.DataManager
import appcore.shared.main.data.tracking.events.AnalyticsTracker
import app.databinding.LiveSessionBinding
import appcore.shared.main.ui.common.utils.AppUtils
import appcore.shared.main.ui.live.events.SessionResumeEvent
import appcore.shared.main.ui.live.session.components.hms.HmsSdkManager
import appcore.shared.main.ui.live.session.components.source.SessionManager
import appcore.shared.main.ui.live.session.components.viewmodel.LiveSessionViewModel
import appcore.shared.main.util.AppLogger
import appcore.shared.main.util.ErrorUtils
import co.valmera.app.R
import co.valmera.app.data.model.hms.HMSMetaData
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import f.j.a.c.p_2
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSConfig

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {


    companion object {
        const val TAG = "LiveSessionActivity"

        /**
         * The request codes must differ, because onActivityResult routes results by code.
         */
        const val SCREEN_CAPTURE_REQUEST_CODE = 12321
        const val REQUEST_CODE_FOR_CAPTURE = 12322
        const val POLL_REQUEST_INTERVAL_SECONDS = 7000L

        private const val TIME_TO_AUTO_END = 30000L
        const val SCREEN_SHARE_DELAY = 5000L

        const val EVENT_CHAT_ENABLED = "CHAT_ENABLED"
        const val EVENT_CHAT_DISABLED = "CHAT_DISABLED"
        const val EVENT_TUTOR_VIDEO_ENABLED = "TUTOR_VIDEO_ENABLED"
        const val EVENT_TUTOR_VIDEO_DISABLED = "TUTOR_VIDEO_DISABLED"
        const val EVENT_TUTOR_MIC_UNMUTED = "TUTOR_MIC_UNMUTED"
        const val EVENT_TUTOR_MIC_MUTED = "TUTOR_MIC_MUTED"

    }

    @Inject
    lateinit var mDataManager: DataManager

    @Inject
    lateinit var compositeDisposable: CompositeDisposable

    private var isScreenShareStarted = false
    private var isFlagPending = false

    private var isOverlayShown = false

    private var existingSessionId: String? = null

    private var isTutor: Boolean = false
    private var sessionTitle: String? = null
    private var endDelayMs: Long = 0L
    private var captureUri: Uri? = null

    private var mediaProjectionManager: MediaProjectionManager? = null


    private var isAudioOnly: Boolean = false
    private var isSessionPaused: Boolean = false
    private var isSessionResumed: Boolean = false
    private var isReconnecting: Boolean = false

    private var isEndingSession: Boolean = false

    private var isBackgroundAudio: Boolean = false

    private var classStarted: Boolean = false

    private var snackbar: Snackbar? = null

    private var tvStatus: TextView? = null
    private var statusLayout: LinearLayout? = null


    private var binding: LiveSessionBinding? = null

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    private var isVideoDisabled: Boolean = false
    private var isMicMuted: Boolean = false
    private var isHandRaised: Boolean = false

    private var sessionState: Int = -1

    /**
     * Used as milliseconds, so the default is 7000 ms (7 s).
     */
    private var pollIntervalMs: Long = POLL_REQUEST_INTERVAL_SECONDS

    private var hmsToken: String = ""

    private var agoraState: Int? = -1


    /**
     * Most flags are logged as strings, so a null live state is logged as "null". "connected"
     * defaults to false when there is no value.
     */
    fun reportInternetState(viaFlow: Int, fromMethod: String) {
        val jsonMap = HashMap<String, Any?>()
        jsonMap["isAndroidCallbackFlowWorking"] = "${mLiveSessionViewModel.getLiveState()?.androidCallbackFlowWorking}"

        jsonMap["isFlow0Working"] = "${mLiveSessionViewModel.getLiveState()?.flow0Working}"

        jsonMap["isFlow1Working"] = "${mLiveSessionViewModel.isFlow1Working()}"

        jsonMap["isFlow2Working"] = "${mLiveSessionViewModel.isFlow2Working()}"

        jsonMap["isFlow1Used"] = "${mLiveSessionViewModel.isFlow1Used()}"

        jsonMap["isFlow2Used"] = "${mLiveSessionViewModel.isFlow2Used()}"

        jsonMap["viaFlow"] = "$viaFlow"
        jsonMap["viaMethod"] = fromMethod

        jsonMap["classStarted"] = classStarted

        jsonMap["isAgora"] = "$agoraState"

        // hmsStreamingState is added only when an SDK with a room exists.
        HmsSdkManager.getSdk()?.room?.hlsStreamingState?.let { streamingState ->
            jsonMap["hmsStreamingState"] = streamingState.running
        }

        jsonMap["connected"] = mLiveSessionViewModel.getLiveState()?.connectedLiveData?.value ?: false

        AnalyticsTracker.logEvent("Live Internet", jsonMap, this)
    }

    fun trackEvent(eventName: String?, sessionId: String?, batchCode: String?) {
        // Analytics failures are logged and swallowed, so tracking never interrupts the session.
        try {
            val jsonMap = HashMap<String, Any?>()
            jsonMap["screen_name"] = "live_class_screen"
            jsonMap["session_id"] = sessionId
            jsonMap["batch_code"] = batchCode
            // tutor_id is left out when it is -1.
            if (mLiveSessionViewModel.getSessionInfo().tutorId != -1) jsonMap["tutor_id"] = mLiveSessionViewModel.getSessionInfo().tutorId
            AnalyticsTracker.logEvent(eventName, jsonMap, this)
        } catch (ex: Exception) {
            ErrorUtils.logError(ex)
        }
    }

    fun requestScreenCapture() {
        // Screen capture needs FLAG_SECURE cleared, or the captured frames come out blank. The
        // flag is set again when the request is cancelled (onActivityResult) or a capture is
        // abandoned.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        val permissionIntent = mediaProjectionManager?.createScreenCaptureIntent()
        startActivityForResult(permissionIntent, SCREEN_CAPTURE_REQUEST_CODE)
    }

    fun hideSystemUi() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            onSystemUiVisibilityChanged(visibility)
        }
    }

    fun observeChatCount() {
        AppLogger.debug(TAG, "observeChatCount: ")
        SessionManager.getInstance()
            .getChatCountLiveData()
            .observe(this, this::onChatCountChanged)
    }

    fun reconnectTutor() {
        AppLogger.debug(TAG, "reconnectTutorConnection: ")
        // Only the no-internet snackbar is dismissed here; any other snackbar stays up.
        if (snackbar?.isShown == true && hmsToken == getString(R.string.no_internet_error)) {
            snackbar?.dismiss()
        }
        binding?.viewBottomControlBar?.ivDisableScreenShare?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.screen_sharing, theme))
        stopScreenCaptureService()
        mLiveSessionViewModel.resetConnection()
        existingSessionId = "1"
        // Reset so internet reports sent during the reconnect show classStarted = false.
        classStarted = false
        doAntMediaTask()
    }

    fun startFloatingAnimation() {
        CoroutineScope(Dispatchers.Main).launch {
            if (AppUtils.isTrue(mLiveSessionViewModel.isLiveStarted())) {
                binding?.tvTutorInfo?.text = getTitleText()
                binding?.tvStudentName?.text = getDataManager().userName
                binding?.layoutFloatingTitle?.visibility = View.VISIBLE
                binding?.layoutMainTutorBg?.visibility = View.VISIBLE
            }

            if (AppUtils.isTrue(mLiveSessionViewModel.isTutorOnline())) {
                binding?.ivTutorIcon?.setImageDrawable(ContextCompat.getDrawable(this@LiveSessionActivity, R.mipmap.ic_launcher))
                binding?.ivTutorIcon?.imageAlpha = 130
                binding?.ivTutorIcon?.visibility = View.VISIBLE
            }
            // The title overlay is shown first and starts moving only after SCREEN_SHARE_DELAY (5
            // s).
            delay(SCREEN_SHARE_DELAY)

            val animationPath = Path()
            var r = 1000.0f
            // The oval is 1000 x 1000 px with a sweep of 359°, so the view's X/Y trace a circle
            // just short of a full turn.
            animationPath.arcTo(0f, 0f, r, r, 0f, 359f, true)
            val animator1: ObjectAnimator = ObjectAnimator.ofFloat(
                binding?.layoutMainTutorBg,
                View.X, View.Y, animationPath
            ).apply {
                // One lap takes TIME_TO_AUTO_END (30 000 ms) and restarts forever, so the overlay
                // never sits still.
                duration = TIME_TO_AUTO_END
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
            }
            animator1.start()
        }
    }

    fun rejoinHMSSession() {
        AppLogger.debug(TAG, "rejoinHMSSession: ")
        // Rejoin runs only while isMicMuted is true; otherwise this method does nothing.
        if (isMicMuted) {
            // The SDK is built once and reused on later rejoins.
            if (HmsSdkManager.getSdk() == null)
                HmsSdkManager.setSdk(
                    HMSSDK.Builder(this)
                        .setTrackSettings(buildTrackSettings())
                        .build()
                )

            var hmsConfig: HMSConfig? = null
            var metaData: HMSMetaData? = null
            if (isTutor) {
                val micStatus = if (!isHandRaised) EVENT_TUTOR_MIC_UNMUTED else EVENT_TUTOR_MIC_MUTED
                val videoStatus = if (!isVideoDisabled) EVENT_TUTOR_VIDEO_ENABLED else EVENT_TUTOR_VIDEO_DISABLED
                val chatStatus = if (!HmsSdkManager.isChatEnabled()) EVENT_CHAT_ENABLED else EVENT_CHAT_DISABLED
                HmsSdkManager.updateMetaData(
                    isHandRaised,
                    isVideoDisabled,
                    HmsSdkManager.isChatEnabled(),
                    getDataManager().userToken
                )
                // Only tutors join with metadata; other users get the two-argument HMSConfig
                // below.
                metaData = HMSMetaData(chatStatus, null, micStatus, null, null, null, videoStatus, null, null, null)
            }
            if (metaData != null) {
                hmsConfig = HMSConfig(getDataManager().userId.toString(), mLiveSessionViewModel.getRoomId(), Gson().toJson(metaData))
            } else {
                hmsConfig = HMSConfig(getDataManager().userId.toString(), mLiveSessionViewModel.getRoomId())
            }
            // If no SDK is available, the join is skipped without an error.
            HmsSdkManager.getSdk()?.join(hmsConfig!!, this@LiveSessionActivity)
        }
    }

    fun startPlayback(playbackUrl: String?) {
        AppLogger.debug(TAG, "startPlayback: exoPlayerURL: $playbackUrl")
        // This runs on the main thread because it updates views. It is tied to the activity
        // lifecycle, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            setRecordingUrl(playbackUrl)
            setSpeakerOn(true)
            onSessionReconnect()
            handleNetworkRecovery()
            binding?.layoutPostLiveMain?.visibility = View.GONE
            binding?.tvConnectivityBar?.visibility = View.GONE
            // The resume event is sent last, after playback and the UI have been reset.
            SessionManager.getInstance()
                .getEventChannel()
                .send(SessionResumeEvent())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SCREEN_CAPTURE_REQUEST_CODE -> {
                // Video is switched off before the result is checked, so it stays off on both
                // grant and denial.
                setVideoStatus(false, true)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        isScreenShareStarted = false
                        // The 200 ms delay and the isScreenShareActive() check mean the flag and
                        // the stop icon are set only once per grant.
                        runDelayed({
                            if(isScreenShareActive() == false){
                                setScreenShareActive(true)
                                binding?.viewBottomControlBar?.ivDisableScreenShare?.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.screen_sharing_stop,
                                        theme
                                    )
                                )
                            }
                        }, 200)

                    }

                    Activity.RESULT_CANCELED -> {
                        val message = getString(R.string.share_screen_permission_denied)
                        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                        showToast(message, Toast.LENGTH_LONG)
                        isScreenShareStarted = false
                        // isBackgroundAudio is set before onBackPressed(), so the exit path sees
                        // it.
                        isBackgroundAudio = true
                        onBackPressed()
                    }
                }
            }

            REQUEST_CODE_FOR_CAPTURE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // If the result intent carries no URI, captureUri is shown instead.
                        if (data?.data == null) showFragment(captureUri.toString())
                        else showFragment(data.data.toString())
                    }
                    else -> {
                        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                        isFlagPending = false
                    }
                }
                // Cleared for every result on this code, whether it succeeded or not.
                isScreenShareStarted = false
            }
        }

    }

    override fun onBackPressed() {
        // Exactly one back-stack entry means an overlay fragment is open: close it instead of
        // leaving. Any other count goes to the exit branch.
        when (supportFragmentManager.backStackEntryCount) {
            1 -> {
                // Deferred 300 ms so the chat window hides after the pop below.
                runDelayed({ binding?.layoutChatWindow?.visibility = View.GONE }, 300)

                val fragment = supportFragmentManager.findFragmentByTag(p_2::class.java.name)
                if (fragment?.tag == p_2::class.java.name) {
                    if (!isOverlayShown) handleScreenShareState(true)
                    if (!mLiveSessionViewModel.isScreenSharing()) {
                        binding?.viewBottomControlBar?.ivDisableScreenShare?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.screen_sharing, theme))
                    }
                }

                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, not just the top
                // one.
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                if (Build.MANUFACTURER.equals("samsung", ignoreCase = true)) {
                    hideKeyboard()
                }
            }

            else -> {
                // Tutors always get the exit dialog. Students get it only while isEndingSession is
                // false; otherwise the default back handling runs.
                if (isTutor || !isEndingSession) showExitDialog()
                else super.onBackPressed()
            }
        }
    }

}
