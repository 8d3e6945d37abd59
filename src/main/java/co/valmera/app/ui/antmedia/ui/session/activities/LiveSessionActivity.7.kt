package co.valmera.app.ui.antmedia.ui.session.activities

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import co.valmera.app.R
import co.valmera.app.data.model.hms.HMSMetaData
import co.valmera.app.databinding.ActivityLiveSessionBinding
import co.valmera.app.ui.antmedia.events.PeerListUpdateEvent
import co.valmera.app.ui.antmedia.events.TutorVideoDisabledEvent
import co.valmera.app.ui.antmedia.ui.session.manager.LiveSessionManager
import co.valmera.app.ui.antmedia.ui.session.viewmodel.LiveSessionViewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.extensions.hide
import co.valmera.app.ui.common.extensions.isNotNullOrEmpty
import co.valmera.app.ui.common.extensions.show
import co.valmera.app.utils.AppLog
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.utils.SharedEglContext
import org.webrtc.RendererCommon

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {
    private var isSessionJoined = false
    var isScreenShareStarted = false
    private var existingSessionId: String? = null
    private var isDeeplink = false
    private var bottomMenuLayout: LinearLayout? = null
    private var countdownView: TextView? = null
    private var bitrateView: TextView? = null
    private var isTutor: Boolean = false
    var isAudioMuted = false
    var isBackgroundAudio = false

    private var binding: ActivityLiveSessionBinding? = null
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    private var startAutoPlay = false
    private var currentWindowIndex2 = 0
    private var contentPosition: Long = 0
    private lateinit var simpleExoplayer: SimpleExoPlayer

    private var sessionState = -1

    private var pollIntervalMs = 7000L

    private var pendingMessages: MutableList<String> = ArrayList()

    private var isAutoJoin = true

    fun restartSessionIfIdle() {
        // The session is reset before it restarts, and only when it has not started, so a running
        // session is never interrupted.
        if (!mLiveSessionViewModel.isSessionStarted()) {
            mLiveSessionViewModel.resetSession()
            mLiveSessionViewModel.startSession()
        }
    }

    fun observeLiveEvents() {
        val context = this
        // The subscription is held in compositeDisposable, and stream errors go to logObserveError
        // instead of reaching the default handler.
        compositeDisposable.add(
            LiveSessionManager.getInstance().getEventBus().toObservable().subscribeOn(
                schedulerProvider.io()
            ).observeOn(schedulerProvider.ui()).subscribe(
                { event -> observeLiveEvents(context, event) }) { throwable ->
                logObserveError(
                    throwable
                )
            })

        // This second subscription only reacts to TutorVideoDisabledEvent and ends with the
        // activity's lifecycle; the handler runs on the main dispatcher because it touches views.
        lifecycleScope.launch {
            LiveSessionManager.getInstance().getEventBus().openSubscription().consumeEach { event ->
                if (event is TutorVideoDisabledEvent) {
                    AppLog.d("onPeerUpdate", "OnTutorVideoDisabled")
                    lifecycleScope.launch(Dispatchers.Main) { tutorVideoDisabled() }
                }
            }
        }
    }

    /**
     * Sets the video container to a fixed width and full height
     */
    fun setVideoLayoutFullWidth(viewTypeId: Int) {
        val params = binding?.videoContainer?.layoutParams
        params?.width = resources.getDimensionPixelSize(R.dimen._242sdp)
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding?.videoContainer?.layoutParams = params
    }

    fun requestPeerSync() {
        // The peer sync event is posted only when existingSessionId is "1". It carries 0 and the
        // current peer count.
        if (existingSessionId == "1") {
            LiveSessionManager.getInstance()
                .getEventBus().post(PeerListUpdateEvent(0, LiveSessionManager.getInstance().getPeers().size))
        }
    }

    fun handleBlockedPackagesCheck() {
        // all() on an empty list is true, so with no pending entries network and internet
        // observation start at once.
        val isPackagesPermissionGranted = pendingMessages.all { packageName ->
            hasPermission(packageName)
        }

        if (isPackagesPermissionGranted) {
            observeNetworkChange()
            observeInternetConnection()
        } else {
            requestPermissions()
        }
    }

    fun initVideoRenderer() {
        AppLog.d("LiveSessionActivity", "initSurfaceView: ")
        binding?.surfaceViewRenderer?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)

        if (isTutor) {
            if (mLiveSessionViewModel.getCameraFacing() == 1) {
                binding?.surfaceViewRenderer?.setMirror(true)
            }
        }

        // Scaling and mirroring are set before init, so the first frame already renders with them.
        // Mirroring applies only to a tutor whose camera facing is 1.
        binding?.surfaceViewRenderer?.init(SharedEglContext.context, null)

        // Only non-tutors get onRendererInitialized here.
        if (!isTutor)
            onRendererInitialized()
    }

    fun setFullScreenVideo() {
        AppLog.d("LiveSessionActivity", "setFullScreenWebRtc: ")
        binding?.surfaceViewRenderer?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        binding?.layoutControls?.tvFitScreen?.text = resources.getText(R.string.fit_screen_video)
        binding?.layoutControls?.ivFitScreen?.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_fill_ratio, null
            )
        )
        binding?.surfaceViewRenderer?.requestLayout()
    }

    fun saveExoPlayerState() {
        if (::simpleExoplayer.isInitialized) {
            startAutoPlay = simpleExoplayer.playWhenReady
            currentWindowIndex2 = simpleExoplayer.currentWindowIndex
            // Negative content positions are stored as 0, so a reported -5 becomes 0 before
            // restoring playback.
            contentPosition = 0.coerceAtLeast(simpleExoplayer.contentPosition.toInt()).toLong()
        }
    }


    fun handleScreenShareState(isCaptureScreenStarted: Boolean) {
        // When isBackgroundAudio is true, the window is marked secure, which keeps its content out
        // of screenshots and non-secure displays. Screen capture is then stopped and both share
        // flags are cleared.
        if (isBackgroundAudio) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
            binding?.layoutControls?.ivScreenShare?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.screen_sharing,
                    theme
                )
            )
            showToast(getString(R.string.share_screen_switched_camera), 1)
            isBackgroundAudio = false
            isScreenShareStarted = false
            binding?.tvScreenSharing?.visibility = View.VISIBLE
            // Clearing isAutoJoin here means later code that checks it will not auto-join.
            isAutoJoin = false
            stopScreenCapture()
            // A 0 ms delay still posts the hide to run after the current work rather than inline.
            runDelayed({
                binding?.tvScreenShareInfo?.hide()
            }, 0L)
        } else {
            binding?.tvScreenSharing?.visibility = View.GONE
            // Capture starts only if it is not already running, so a repeated call does not start
            // it twice.
            if (!isCaptureScreenStarted) startScreenCapture()
        }
    }

    fun resetScreenLayout() {
        setupScreenLayout()
    }

    fun setMenuVisibility(menuVersion: Int) {
        AppLog.d("LiveSessionActivity", "setMenuVisibility: ")
        binding?.layoutControls?.root?.visibility = View.VISIBLE
        binding?.layoutBottomMenu?.root?.visibility = View.VISIBLE
        // Any menuVersion other than 0 or 1 only makes both menu layouts visible.
        if (menuVersion == 0) {
            binding?.layoutControls?.groupVideoControls?.show()
            binding?.surfaceViewRenderer?.show()
            binding?.layoutControls?.ivFitScreen?.hide()
            binding?.layoutControls?.tvFitScreen?.hide()
        } else if (menuVersion == 1) {
            AppLog.d("LiveSessionActivity", "setMenuVisibility: hiding handraise icons")
            binding?.tvHandRaiseCount?.visibility = View.GONE
            binding?.layoutControls?.groupVideoControls?.hide()
            binding?.layoutControls?.ivCamera?.hide()
            binding?.layoutControls?.tvCamera?.hide()
            binding?.layoutControls?.ivMic?.hide()
            binding?.layoutControls?.tvMic?.hide()
            // The hand-raise control shows only when it is not hidden and is enabled.
            if (!mLiveSessionViewModel.isHandRaiseHidden() && mLiveSessionViewModel.isHandRaiseEnabled()) {
                binding?.layoutControls?.ivHandRaise?.show()
                binding?.layoutControls?.tvHandRaise?.show()
            } else {
                binding?.layoutControls?.ivHandRaise?.hide()
                binding?.layoutControls?.tvHandRaise?.hide()
            }
            binding?.layoutControls?.groupStudentControls?.show()

            updateStudentRaiseHandStatusMenu()
        }
    }

    fun updateStudentRaiseHandStatus(dMetaData: String?) {
        AppLog.d("LiveSessionActivity", "updateStudentRaiseHandStatus: ")
        try {
            // Gson returns null for null input, so the call below throws and is swallowed. Null or
            // malformed metadata leaves hand-raise state unchanged.
            val metaData = Gson().fromJson(
                dMetaData,
                HMSMetaData::class.java
            )
            val s = metaData.isHandraiseEnable()
            // Values other than these two strings change nothing.
            if (s == "HANDRAISE_DISABLED") {
                mLiveSessionViewModel.setHandRaiseEnabled(false)
                showToast(
                    getString(R.string.tutor_has_disabled_handraise), Toast.LENGTH_SHORT
                )
                binding?.layoutControls?.ivHandRaise?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_hand_raised_grey, theme
                    )
                )
            } else if (s == "HANDRAISE_ENABLED") {
                mLiveSessionViewModel.setHandRaiseEnabled(true)
                binding?.layoutControls?.ivHandRaise?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_hand, theme
                    )
                )
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /*Loads the blocked packages list from shared preferences and passes it on*/
    fun loadBlockedPackages() {
        val sp = getSharedPreferences("blocked_packages", Context.MODE_PRIVATE)
        val blockedPackagesListStr = sp.getString("packages", null)
        // A missing or empty preference skips parsing entirely.
        if (blockedPackagesListStr.isNotNullOrEmpty()) {
            try {
                val listOfPackageNamesType: Type =
                    object : TypeToken<ArrayList<String>>() {}.type
                val packagesArrayList: Any = Gson().fromJson(
                    blockedPackagesListStr,
                    listOfPackageNamesType
                )
                // A failed parse or cast is logged to Crashlytics, with a fixed message when the
                // exception has none. onBlockedPackagesFetched is then not called.
                onBlockedPackagesFetched(packagesArrayList as ArrayList<String>)
            } catch (e: java.lang.Exception) {
                FirebaseCrashlytics.getInstance()
                    .log(e.message ?: "Exception while parsing blocked packages in LiveSessionActivity : 3795")
            }
        }
    }

}
