package co.valmera.app.ui.antmedia.ui.session.activities

import android.app.Dialog
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.databinding.LiveSessionBinding
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import app.shared.core.data.remote.errors.ErrorType
import app.shared.core.ui.live.session.components.hms.HmsSdkManager
import app.shared.core.ui.live.session.components.participants.ParticipantsFragment
import app.shared.core.ui.live.session.components.viewmodel.LiveSessionViewModel
import app.shared.core.ui.common.extensions.ViewUtils
import app.shared.core.utils.AppLogger
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSLocalPeer
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel
    private var binding: LiveSessionBinding? = null
    private var countDownTimer: CountDownTimer? = null
    private var errorDialog3: Dialog? = null
    private var isFinishing = false
    private var isClosing = false
    private var isTutor = false
    private var isPaused = false
    private var isTimerRunning = false
    private var classStarted = false
    private var hlsUrl: String? = null
    private var isAudioMuted: Boolean = false
    private var isFlagPending = false
    private var isScreenShareStarted = false
    private var existingSessionId: String? = null
    private var startTime = 0L
    private var userId = -1
    private var sessionId = -1
    private var pollIntervalMs = 7000L
    private var viewMode = 1


    override fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom) {
        AppLogger.d("LiveSessionActivity", "onRoomUpdate: roomName: ${hmsRoom.name} type: $type; isExistingSession: $existingSessionId")
        when (type) {
            HMSRoomUpdate.HLS_STREAMING_STATE_UPDATED -> {
                // Only runs while no HLS url is held, so later HLS state updates are ignored once
                // one is set.
                if (hlsUrl.isNullOrEmpty()) {
                    // Uses the first variant only. A missing room, state or empty variant list
                    // gives null, and nothing happens.
                    val url = HmsSdkManager.getHmsSdk()?.room?.hlsStreamingState?.variants?.firstOrNull()?.hlsStreamUrl
                    AppLogger.d("LiveSessionActivity", "onRoomUpdate: url: $url")
                    url?.let {
                        if (isTutor) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                onHlsStreamStarted()
                            }
                        } else if (mLiveSessionViewModel.hasClassStarted()) {
                            classStarted = true
                            startLiveClass()
                        } else {
                            // Only exceptions thrown while launching or calling fetchStreamUrl
                            // reach this catch. The observer runs later, outside it.
                            try {
                                var streamUrl = url
                                lifecycleScope.launch(Dispatchers.Main) {
                                    mLiveSessionViewModel.getStreamUrlResponse().observe(this@LiveSessionActivity) {
                                        // fall back to the room's own HLS url when the api returns none
                                        streamUrl = it?.data ?: url
                                        // streamUrl is empty only when the api returned an empty
                                        // string. In that case the room's own HLS url is played
                                        // instead.
                                        if (streamUrl.isNotEmpty()) {
                                            playStreamUrl(streamUrl)
                                        } else {
                                            playStreamUrl(url)
                                        }
                                    }
                                }
                                mLiveSessionViewModel.fetchStreamUrl(sessionId.toString(), url)
                            } catch (e: Exception) {
                                // On failure the room's HLS url is still loaded, so the student is
                                // not left without a stream.
                                loadStreamUrl(url)
                                logError(e, ErrorType.API_ERR, "streamUrl api error")
                            }
                        }
                    }
                }
            }

            else -> Unit
        }
    }

    fun onShareScreenClicked(view: View) {
        if (mLiveSessionViewModel.canShareScreen()) {
            // The flag and share UI are set before the button is checked, so they apply to every
            // view passed in.
            isScreenShareStarted = true
            updateShareUi(true, true)
            when (view.id) {
                R.id.btnShareImage -> {
                    // Marks an image pick that is still waiting for its result.
                    isFlagPending = true
                    pickImageToShare()
                }

                R.id.btnShareScreen -> {
                    startScreenShare(false)
                }

                R.id.btnWhiteBoard -> {
                    openWhiteBoard(null)
                }
            }
            errorDialog3?.dismiss()
        }
    }

    override fun onStart() {
        AppLogger.d("LiveSessionActivity", "onStart: ")
        super.onStart()
        // Session start runs on every onStart, pairing with the teardown in onStop.
        if (isRestartRequired()) {
            restartApp()
        } else {
            if (isTutor) {
                startTutorSession()
            } else {
                startStudentSession()
            }
        }
    }

    override fun onStop() {
        // Nothing is released while closing.
        if (!isClosing) {
            if (isTutor) {
                // While the tutor shares the screen, camera and mic stay on so the share continues
                // in the background.
                if (!mLiveSessionViewModel.isScreenSharing()) {
                    HmsSdkManager.setVideoEnabled(false)
                    HmsSdkManager.setAudioEnabled(false)
                }
            } else {
                // Students drop the player on stop, and onStart starts the session again.
                releasePlayer()
            }
        }
        super.onStop()
    }

    override fun onTrackUpdate(type: HMSTrackUpdate, track: HMSTrack, peer: HMSPeer) {
        AppLogger.d("LiveSessionActivity", "onTrackUpdate: source: ${track.source}; type: ${type.name}; id: ${track.trackId}; peer: ${peer.name}")
        if (isTutor) {
            when (type) {
                HMSTrackUpdate.TRACK_ADDED -> {
                    AppLogger.d("LiveSessionActivity", "onTrackUpdate: Track_Added for Tutor")
                    // Only the local peer's regular-source track is drawn locally. Other sources
                    // are ignored here.
                    if (peer is HMSLocalPeer && track.source == "regular") {
                        runDelayed({
                            localVideoTrack = peer.videoTrack
                            binding?.localSurfaceView?.let { surfaceViewRenderer ->
                                localVideoTrack?.addSink(surfaceViewRenderer)
                            }
                        }, 0)
                    }
                }

                else -> Unit
            }
        } else {
            runDelayed({
                onRemoteTrackUpdate(type, peer, track)
            }, 0)
        }
    }

    fun onViewClick(view: View) {
        AppLogger.d("LiveSessionActivity", "onViewClick: ")
        when (view.id) {
            R.id.video_view, co.valmera.doctor.R.id.localGLSurfaceView -> {
                // toggle player ui
                if (supportFragmentManager.backStackEntryCount > 0) {
                    onBackPressed()
                } else {
                    // The bottom bar's visibility decides which way both bars toggle.
                    if (binding?.layoutBottomBar?.root?.visibility == View.VISIBLE) {
                        binding?.layoutTopBar?.root?.visibility = View.GONE
                        binding?.layoutBottomBar?.root?.visibility = View.GONE
                        binding?.tvTopLiveViews?.let { llTopLiveViews ->
                            ViewUtils.makeGone(llTopLiveViews)
                        }
                        binding?.tvBottomLiveViews?.let { llBottomLiveViews ->
                            ViewUtils.makeGone(llBottomLiveViews)
                        }
                        binding?.rlPlayPauseNavigation?.root?.let { rlPlayPauseNavigation ->
                            ViewUtils.makeInvisible(rlPlayPauseNavigation)
                        }
                    } else {
                        binding?.layoutTopBar?.root?.visibility = View.VISIBLE
                        binding?.layoutBottomBar?.root?.visibility = View.VISIBLE
                        binding?.tvTopLiveViews?.let { llTopLiveViews ->
                            ViewUtils.makeVisible(llTopLiveViews)
                        }
                        binding?.tvBottomLiveViews?.let { llBottomLiveViews ->
                            ViewUtils.makeVisible(llBottomLiveViews)
                        }

                        binding?.rlPlayPauseNavigation?.root?.let { rlPlayPauseNavigation ->
                            if (rlPlayPauseNavigation.visibility == View.VISIBLE) {
                                ViewUtils.makeVisible(rlPlayPauseNavigation)
                            }
                        }

                        // While paused after the class started, the bars just shown are scheduled
                        // to hide again.
                        if (isPaused && classStarted) {
                            hideVideoBottomTopViews()
                        }
                    }
                }
            }

            R.id.ivVolumeIcon -> {
                toggleVolume()
            }

            R.id.ivBackButton -> {
                onBackPressed()
            }

            R.id.tvTotalParticipantCount, R.id.viewGroupBG -> {
                // The participant list opens only when viewMode is 0.
                if (viewMode == 0) {
                    showParticipants()
                }
            }
        }
    }

    fun hideVideoBottomTopViews() {
        AppLogger.d("LiveSessionActivity", "hideVideoBottomTopViews: ")
        // isFinishing keeps only one hide pending at a time. Both branches clear it, so another
        // tap can schedule the next hide.
        if (!isFinishing) {
            isFinishing = true
            runDelayed({
                // the bars are hidden only when no fragment, popup or bitrate menu is on top
                if (supportFragmentManager.backStackEntryCount <= 0 && !isPopupOpen &&
                    (this::bitratePopupMenu.isInitialized && bitratePopupMenu.popupWindow.isShowing).not()
                ) {
                    binding?.layoutTopBar?.root?.visibility = View.GONE
                    binding?.layoutBottomBar?.root?.visibility = View.GONE
                    isFinishing = false
                } else {
                    if (isFullScreen() && isSystemUiVisible) {
                        hideSystemUi()
                    }
                    isControlsVisible = false
                    isFinishing = false
                }

            }, pollIntervalMs)
        }
    }

    fun observeDownloadSpeed() {
        AppLogger.d("LiveSessionActivity", "observeDownloadSpeed: ")
        mLiveSessionViewModel.getDownloadSpeed().observe(this) { it ->
            this.updateDownloadSpeed(it)
        }
    }

    fun reloadParticipantsView() {
        // The participants fragment is found by the tag "11". The lookup gives null when it is not
        // added.
        val fragmentParticipants = supportFragmentManager.findFragmentByTag("11")
        AppLogger.d(
            "LiveSessionActivity",
            "reloadParticipantsView: onPeerUpdate: METADATA_CHANGED: fragment?: ${fragmentParticipants == null}; room fragment?: ${fragmentParticipants is ParticipantsFragment}; fragment: $fragmentParticipants"
        )
        if (fragmentParticipants != null && fragmentParticipants is ParticipantsFragment) {
            fragmentParticipants.reloadParticipants()
        }
    }

    fun startCountDownTimer(millis: Long) {
        val timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick stores the time left in pollIntervalMs, which is also the hide delay.
                // With startCountDownTimer(30000) it falls from 7000 to about 29000, then 28000,
                // and so on. After onFinish it keeps the last tick's value and is not reset to
                // 7000.
                pollIntervalMs = millisUntilFinished
            }

            override fun onFinish() {
                isTimerRunning = false
            }
        }
        countDownTimer = timer
        isTimerRunning = true
        timer.start()
    }

    fun initEventListeners() {
        AppLogger.d("LiveSessionActivity", "initEventListeners: ")

        // Posting defers registration to a later main-thread message, even when this is already
        // called on the main thread.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            registerEventListeners()
        }
    }
}
