package co.valmera.app.ui.antmedia.ui.session.activities

import android.annotation.SuppressLint
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.ui.antmedia.ui.session.screensharing.ScreenCaptureService
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Clock
import com.google.android.material.snackbar.Snackbar
import app.shared.core.data.DataManager
import app.databinding.LiveSessionBinding
import app.shared.core.ui.common.extensions.invisible
import app.shared.core.ui.live.session.player.bitrate.BitratePopupMenu
import app.shared.core.ui.live.session.player.viewmodel.LiveSessionViewModel
import app.shared.core.ui.live.tracks.LiveTrackSelectionFactory
import app.shared.core.utils.AppLogger
import app.shared.core.utils.rx.SchedulerProvider
import javax.inject.Inject
import k.a.e1
import k.a.h_2
import k.a.p0
import live.hms.video.sdk.HMSUpdateListener

/**
 * Serves as player listener, as media source factory for its own player, and as HMS update
 * listener.
 */
class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {

    companion object {
        const val TAG = "LiveSessionActivity"
    }

    var selectedTab = -1
    var previousTab = -1
    var isPaused = false
    var errorDialog: c.b.a.c_2? = null
    var alertDialog: c.b.a.c_2? = null
    var endingDialog: c.b.a.c_2? = null

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel
    private var binding: LiveSessionBinding? = null
    private var isEndingSession = false
    private var pollIntervalMs: Long = 7000
    var countdownView: TextView? = null
    var timerView: TextView? = null
    var statusView: TextView? = null
    var startTime: Long = 0
    var endTime: Long = 0
    var lastClickTime: Long = 0
    var sessionName: String? = null
    var snackbar: Snackbar? = null
    var overlay: m.a.a.a? = null
    var selectedItems: MutableList<String> = ArrayList()
    var currentPage = 1
    private lateinit var simpleExoplayer: SimpleExoPlayer
    private lateinit var trackSelector: DefaultTrackSelector
    private var exoPlayerUrl: String = ""
    private var currentWindowIndex: Int = 0
    private var currentPosition: Long = 0
    private var playerInitialized: Boolean = false
    private var isDeeplink: Boolean = false
    private var isLayoutVisible: Boolean = false
    private var isFirstLoad: Boolean = false
    private var isScreenShareStarted: Boolean = false
    private var isServiceBound: Boolean = false

    private var isClicked = false
    private var isClosing = false

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferences: SchedulerProvider

    @Inject
    lateinit var compositeDisposable: i.e.a0.a

    var captureUri: Uri? = null
    var mediaProjectionManager: MediaProjectionManager? = null
    var noConnectionView: LinearLayout? = null
    var reconnectingView: LinearLayout? = null
    var liveCountTv:TextView?=null
    var screenCaptureService: ScreenCaptureService? = null

    @SuppressLint("ClickableViewAccessibility")
    fun initExoPlayer() {
        AppLogger.d(TAG, "initExoPlayer: ")
        mLiveSessionViewModel.isPlayerLoading = false
        // The player view takes the place of the surface view while ExoPlayer playback is active.
        binding?.surfaceView?.visibility = View.GONE
        binding?.playerView?.visibility = View.VISIBLE
        // Fill stretches the video to the visible layout. Otherwise the width is fixed and the
        // height follows the aspect ratio.
        if(isLayoutVisible)
            binding?.playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        else
            binding?.playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH

        val bandwidthMeter = DefaultBandwidthMeter.Builder(this).build()
        val trackSelectionFactory = LiveTrackSelectionFactory()
        trackSelector = DefaultTrackSelector(this, trackSelectionFactory)

        // Sixteen-byte allocations are trimmed on reset. The target buffer is 30 * 1000 * 1000 =
        // 30,000,000 bytes, and time thresholds take priority over that size limit.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setTargetBufferBytes(30 * 1000 * 1000)
            .setPrioritizeTimeOverSizeThresholds(true).build()

        // Calling initExoPlayer again replaces the player, so the earlier instance is released
        // before the field is overwritten and its resources are not left held.
        if (::simpleExoplayer.isInitialized) {
            AppLogger.e(TAG, "Exo Player was already init releasing it")
            simpleExoplayer.release()
        }

        // The activity itself is passed as the MediaSourceFactory, and the track selector is the
        // one kept in the field for the quality menu.
        simpleExoplayer = SimpleExoPlayer.Builder(this,DefaultRenderersFactory(this),trackSelector,this,loadControl,bandwidthMeter, AnalyticsCollector(Clock.DEFAULT)).build()
        // Exact seeking makes the restore below land on the saved position instead of a nearby
        // sync frame.
        simpleExoplayer.setSeekParameters(SeekParameters.EXACT)

        preparePlayer(exoPlayerUrl)

        binding?.playerView?.player = simpleExoplayer

        if (!playerInitialized)
            playerInitialized = true

        simpleExoplayer.playWhenReady = true
        // Resumes at the saved window and position. On a first start both are 0, so playback
        // begins at the start of window 0.
        simpleExoplayer.seekTo(currentWindowIndex, currentPosition)
        binding?.playerView?.videoSurfaceView?.setOnClickListener {
            handleDoubleTap(it)
        }
        val gestureDetector = GestureDetector(baseContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                AppLogger.d(TAG, "onDoubleTap: ${e?.action}" )
                // A double tap only enters full screen and never leaves it. Background mode is set
                // on every double tap.
                if(!isFullScreenMode())
                    toggleFullScreen()
                setBackgroundMode(true)
                return true
            }
        })
        // Touches on the video surface go through the gesture detector so double taps are
        // recognised in addition to the click listener.
        binding?.playerView?.videoSurfaceView?.setOnTouchListener { view, motionEvent -> onGestureTouch(gestureDetector, view , motionEvent) }
        simpleExoplayer.addListener(object : Player.Listener {
            override fun onPlayerError(error: ExoPlaybackException) {
                when (error.type) {
                    ExoPlaybackException.TYPE_UNEXPECTED -> {
                        AppLogger.e(TAG, "onPlayerError: TYPE_UNEXPECTED: " + error.unexpectedException.message )
                        onPlaybackError(error, false)
                    }
                    ExoPlaybackException.TYPE_RENDERER -> {
                        AppLogger.e(TAG, "onPlayerError: TYPE_RENDERER: " + error.rendererException.message )
                        // The renderer retry runs 2000 ms later, so onPlaybackError is always
                        // called before it.
                        runAfterDelay(RendererRetryAction(this@LiveSessionActivity), 2000)
                        onPlaybackError(error, false)
                    }
                    ExoPlaybackException.TYPE_SOURCE -> {
                        AppLogger.e(TAG, "onPlayerError: TYPE_SOURCE: " + error.sourceException.message )

                        // A source retry starts only while the session is ending and the view
                        // model still allows another attempt. The error is reported either way.
                        if (isEndingSession && mLiveSessionViewModel.shouldRetry())
                            h_2.d(p0.a(e1.c()), null, null, SourceRetryCoroutine(this@LiveSessionActivity, null), 3, null)

                        onPlaybackError(error, false)
                    }
                    ExoPlaybackException.TYPE_REMOTE -> {
                        AppLogger.e(TAG, "onPlayerError: TYPE_REMOTE: " + error.unexpectedException.message )
                        onPlaybackError(error, false)
                    }
                }
            }

            override fun onPlayerStateChanged(playWhenReady : Boolean, playbackState : Int) {
                // Once the session is closed, state changes are ignored, so no idle action or
                // stage update happens after closing.
                if (isSessionClosed())
                    return
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        AppLogger.d(TAG, "onPlayerStateChanged: STATE_IDLE: $playbackState")
                        runAfterDelay(PlaybackIdleAction(this@LiveSessionActivity), 0)
                    }
                    Player.STATE_ENDED -> AppLogger.d(TAG, "onPlayerStateChanged: STATE_ENDED: $playbackState")
                    Player.STATE_BUFFERING -> {
                        AppLogger.d(TAG, "onPlayerStateChanged: STATE_BUFFERING: $playbackState")
                        this@LiveSessionActivity.setTutorOnStage(true)
                    }
                    Player.STATE_READY -> {
                        this@LiveSessionActivity.setTutorOnStage(false)
                        AppLogger.d(TAG, "onPlayerStateChanged: STATE_READY: $playbackState")
                        if (isFullScreenMode())
                            h_2.d(p0.a(e1.c()), null, null, PlaybackReadyCoroutine(this@LiveSessionActivity, null), 3, null)
                    }
                    else -> {
                    }
                }
            }

            override fun onRenderedFirstFrame() {
                AppLogger.d(TAG, "initExoPlayer: onRenderedFirstFrame: " )
                showPlaceholder(false)
                binding?.clPlayButton?.invisible()
                binding?.llLoading?.visibility = View.GONE
                binding?.tvBuffering?.visibility = View.GONE
                // The first rendered frame clears the placeholder and the loading and buffering
                // indicators before the session mode is switched.
                applySessionMode(1)
            }

            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                AppLogger.d(TAG, "onVideoSizeChanged: width :$width height :$height")
                HashMap<String,String>().put("Video resolution"," width :$width height :$height")
                // The quality menu is rebuilt only while the waiting message is hidden. Once any
                // quality is known that message is shown, so later size changes skip this block.
                val isWaitingUIVisible = binding?.playerControls?.llWaitingMsg?.visibility == View.VISIBLE
                if (!isWaitingUIVisible) {
                    mLiveSessionViewModel.updateTrackSelector(trackSelector)
                    bitratePopupMenu = BitratePopupMenu(dataManager.getPreferredVideoQuality(), BitrateSelectionCallback(this@LiveSessionActivity))
                    // Resolution is stored as the frame height alone, so a 1280x720 frame gives
                    // "720".
                    mLiveSessionViewModel.updateResolution(height.toString())
                    bitratePopupMenu.setup(this@LiveSessionActivity, trackSelector, mLiveSessionViewModel.getVideoQualities())
                    if (mLiveSessionViewModel.getVideoQualities().size > 0) {
                        binding?.playerControls?.llWaitingMsg?.visibility = View.VISIBLE
                        binding?.playerControls?.tvQuality?.visibility = View.VISIBLE

                    }
                }
            }

        })
        simpleExoplayer.addAnalyticsListener(object : AnalyticsListener {

            /**
             * Moves playback to the next window and to its default position.
             */
            private fun skipToNextWindow() {
                // After moving to the next window, playback starts from that window's default
                // position rather than any carried-over offset.
                simpleExoplayer.next()
                simpleExoplayer.seekToDefaultPosition()
            }


            override fun onAudioCodecError(eventTime: AnalyticsListener.EventTime, audioCodecError: Exception) {
                super.onAudioCodecError(eventTime, audioCodecError)
                AppLogger.e(TAG, "onAudioCodecError: ${audioCodecError.message}")
                onConnectionError(audioCodecError, false)
            }

            override fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: Exception) {
                super.onAudioSinkError(eventTime, audioSinkError)
                // The stack trace is printed while the log line is built.
                AppLogger.e(TAG, "onAudioSinkError: ${eventTime.currentTimeline.windowCount} ${audioSinkError.printStackTrace()}")
                onConnectionError(audioSinkError, false)
                // Player calls are posted to the UI thread, the thread the player is built and
                // used on.
                runOnUiThread { skipToNextWindow() }
            }
        })
    }

}
