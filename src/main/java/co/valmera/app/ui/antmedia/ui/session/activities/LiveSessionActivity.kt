package co.valmera.app.ui.antmedia.ui.session.activities

import android.app.Dialog
import android.content.ServiceConnection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import app.data.DataManager
import app.databinding.LiveSessionBinding
import app.ui.antmedia.ui.session.bitrate.BitratePopupMenu
import app.ui.antmedia.ui.session.poll.PollOptionsAdapter
import app.ui.antmedia.ui.session.viewmodel.LiveSessionViewModel
import app.ui.common.dialogs.alert.AlertDialog2
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.PollResultData
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.ui.antmedia.ui.session.LiveClassService
import co.valmera.app.ui.antmedia.ui.session.screensharing.ScreenCaptureService
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.material.snackbar.Snackbar
import java.util.ArrayList
import javax.inject.Inject
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSUpdateListener

/**
 * Receives ExoPlayer playback callbacks and HMS room updates in the same activity.
 */
class LiveSessionActivity :
    BaseActivity(),
    Player.Listener, MediaSourceFactory,
    HMSUpdateListener
{
    var isFromHome = false
    var isLocalAudioMuted = false
    var isClosing = false
    var isVideoDisabled = false
    var isInForeground = false
    var isMicMuted = false
    var errorDialog: c.b.a.c_2? = null
    var isCameraOff = false
    var snackbar: Snackbar? = null
    var isPaused = false
    var lastEventTime: Long = 0
    var rejoinPending = false
    var isBackgroundAudio = false
    var isBackgroundMode = false
    var isAudioOnly = false
    var startTime: Long = 0L
    var internetLossPending = false
    var hlsUrl: String? = null
    var trackSelector: DefaultTrackSelector? = null
    var isOverlayShown = false
    var isTutor = false
    var liveClassService: LiveClassService? = null
    var overlayView: m.a.a.a? = null
    var liveClassServiceConnection: ServiceConnection? = null
    var isVideoEnabled = false
    var isAudioEnabled = false
    var countdownView: TextView? = null
    var timerView: TextView? = null
    var sessionTitle: String? = null
    var statusView: TextView? = null
    var timerLayout: LinearLayout? = null
    var countdownLayout: LinearLayout? = null
    var participantCountView: TextView? = null
    var isJoined = false
    var liveTimeView: TextView? = null
    var callQuality = 0

    // Filled by injection; reading it before injection runs throws
    // UninitializedPropertyAccessException.
    @Inject
    lateinit var dataManager: DataManager
    var endDelayMs: Long = 0L

    @Inject
    lateinit var compositeDisposable: i.e.a0.a

    @Inject
    lateinit var schedulerProvider: SchedulerProvider
    var isBottomSheetVisible = false
    var startTimeStr: String? = null
    var currentPosition: Long = 0L
    private var countdownSeconds: Int = 0
    var alertDialog: c.b.a.c_2? = null
    private var createdPoll: CreatedPollData? = null
    var dialog2: c.b.a.c_2? = null
    var selectedOption: OptionData? = null
    var fallbackAlertDialog: c.b.a.c_2? = null
    var countDownTimer: CountDownTimer? = null
    var errorDialog2: c.b.a.c_2? = null
    var pollOptionsAdapter: PollOptionsAdapter? = null
    var endSessionDialog: c.b.a.c_2? = null
    var isPlayerReady = false
    var mediaUri: Uri? = null
    var errorDialog3: Dialog? = null
    var isMuted = false
    var mediaProjectionManager: MediaProjectionManager? = null
    var hasJoinedRoom = false
    var screenCaptureService: ScreenCaptureService? = null
    var isEndingCall = false
    var screenCaptureConnection: ServiceConnection? = null
    var isStudentOnCall = false
    var classStarted = false
    var isHandRaised = false
    var isSessionFinished = false
    var joinFailed = false
    var hmsVideoTrack: HMSVideoTrack? = null
    var binding: LiveSessionBinding? = null
    var isPollShown = false
    var roomId: String? = null
    var viewModel: LiveSessionViewModel? = null
    var isScreenSharing = false
    var isRecording = false
    var trackParameters: DefaultTrackSelector.Parameters? = null
    var isChatOpen = false
    var isQualityChanged = false
    var isFullScreen = false
    var bitrate = 0
    var isLive = false
    var isBuffering = false
    var contentPosition: Long = 0L
    var isReconnecting = false
    var loadingDialog: AlertDialog2? = null
    var isTimerRunning = false
    var isPlaying = false
    var exoPlayer: SimpleExoPlayer? = null
    var bitratePopupMenu: BitratePopupMenu? = null
    // Starts at -1 until a real value is assigned.
    var entityId: Int = -1
    var sessionId: Int = -1
    var sessionState = -1
    var initialDelay: Long = 7000L
    var viewMode: Int = 1
    // Starts empty; fill it before reading entries by index.
    var bitrateList: MutableList<String> = ArrayList()
    var exoPlayerUrl = ""
    var serverUrl: String = ""
    // The stream protocol is "HLS" unless another value is assigned.
    var streamProtocol = "HLS"
    private var hmsToken = ""
    var batchName = ""
    // Nullable despite the non-null default, so readers must still handle null.
    var isTrialClass: Boolean? = false
    // Nullable with a -1 default, so readers must handle both null and -1.
    var agoraState: Int? = -1
    var isFirstConnectivityEvent = true
    // Bound to the main looper, so anything posted here runs on the UI thread whichever thread
    // posts it.
    val mainHandler = Handler(Looper.getMainLooper())
    var pageNumber = 1
    var entityName: String = ""
    var sessionName: String = ""
    var pollResults = ArrayList<PollResultData>()
    var isFirstLoad = true
    var paramList = ParamList()

    // Lazy so the factory is built on first use, after the activity has a base context; building
    // it during construction would touch the context too early. The null argument means no
    // transfer listener is attached, and the HTTP factory handles network URIs.
    private val dataSourceFactory by lazy {
        DefaultDataSourceFactory(
            this,
            null,
            DefaultHttpDataSource.Factory()
        )
    }

    // Runnable created once and reused when the task is scheduled
    private val uiRunnable by lazy {
        // Keeping one instance lets a pending post be cancelled with Handler.removeCallbacks,
        // which matches by reference; a new lambda per post could not be removed.
        Runnable {
            runScheduledTask()
        }
    }
}
