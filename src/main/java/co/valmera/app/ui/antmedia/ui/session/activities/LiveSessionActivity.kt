/*
 * Runs a live class screen for a tutor or a student. It reads the launch extras, joins a room
 * through the HMS SDK, and then either plays the class's HLS stream in ExoPlayer (student) or
 * publishes camera and mic, starts HLS streaming and can share the screen (tutor). Input comes
 * from the HMS listener callbacks, from the SessionManager bus handled by observeLiveEvents, and
 * from view-model LiveData, and all three paths read and write flags on the activity. onCreate
 * must inject dependencies and build the view model before it reads the intent or registers
 * observers. End requests, once answered, lead to performCleanUp, which releases the player and
 * finishes.
 */
package co.valmera.app.ui.antmedia.ui.session.activities

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Resources
import android.graphics.Path
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.data.DataManager
import app.databinding.LiveSessionBinding
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.analytics.events.AnalyticsTracker
import co.valmera.app.data.analytics.events.AnalyticsTracker.BatchAnalyticsSender
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.ErrorResponses
import co.valmera.app.data.model.antmedia.Events
import co.valmera.app.data.model.antmedia.HandraiseMessage
import co.valmera.app.data.model.antmedia.JoinSession
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.PollResultData
import co.valmera.app.data.model.antmedia.PollResultDataHMS
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.antmedia.SendNewMessage
import co.valmera.app.data.model.antmedia.SubmitPollData
import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData
import co.valmera.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.hms.HMSMetaData
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.data.model.hms.HmsStudentMetaData
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.model.liveClasses.EndLiveClassRequestModel
import co.valmera.app.data.model.liveClasses.EndLiveClassRequestModel as ClassEndRequest
import co.valmera.app.data.model.liveClasses.EndLiveClassRequestModel as LiveClassRequest
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel
import co.valmera.app.data.remote.errors.ErrorType
import co.valmera.app.ui.antmedia.events.ChatDisabledEvent
import co.valmera.app.ui.antmedia.events.ChatEnabledEvent
import co.valmera.app.ui.antmedia.events.ClassStartedEvent
import co.valmera.app.ui.antmedia.events.EndLiveSessionEvent
import co.valmera.app.ui.antmedia.events.EndLiveSessionEvent as TutorEndedSessionEvent
import co.valmera.app.ui.antmedia.events.FragmentChangeEvent
import co.valmera.app.ui.antmedia.events.LiveEvent
import co.valmera.app.ui.antmedia.events.ParticipantJoinedEvent
import co.valmera.app.ui.antmedia.events.PeerListUpdateEvent
import co.valmera.app.ui.antmedia.events.PollCreatedEvent
import co.valmera.app.ui.antmedia.events.PollResultEvent
import co.valmera.app.ui.antmedia.events.PollResultEvent as PollEndedEvent
import co.valmera.app.ui.antmedia.events.RaiseHandAcceptedEvent
import co.valmera.app.ui.antmedia.events.RaiseHandEndedEvent
import co.valmera.app.ui.antmedia.events.RaiseHandRejectedEvent
import co.valmera.app.ui.antmedia.events.SessionConfigurationEvent
import co.valmera.app.ui.antmedia.events.SessionResumeEvent
import co.valmera.app.ui.antmedia.events.StartSessionEvent
import co.valmera.app.ui.antmedia.events.StudentCallEndedEvent
import co.valmera.app.ui.antmedia.events.StudentCallStartedEvent
import co.valmera.app.ui.antmedia.events.TimerEvent
import co.valmera.app.ui.antmedia.events.TutorDisconnectedEvent
import co.valmera.app.ui.antmedia.events.TutorMicMutedEvent
import co.valmera.app.ui.antmedia.events.TutorMicMutedEvent as TutorAudioDisabledEvent
import co.valmera.app.ui.antmedia.events.TutorMicUnmutedEvent
import co.valmera.app.ui.antmedia.events.TutorMicUnmutedEvent as TutorAudioEnabledEvent
import co.valmera.app.ui.antmedia.events.TutorVideoDisabledEvent
import co.valmera.app.ui.antmedia.events.TutorVideoEnabledEvent
import co.valmera.app.ui.antmedia.ui.session.HandRaiseStatus
import co.valmera.app.ui.antmedia.ui.session.HandRaiseStatus as HandRaiseState
import co.valmera.app.ui.antmedia.ui.session.LiveClassService
import co.valmera.app.ui.antmedia.ui.session.adapters.PollOptionAdapter
import co.valmera.app.ui.antmedia.ui.session.adapters.PollOptionAdapter as PollOptionsAdapter
import co.valmera.app.ui.antmedia.ui.session.fragments.ModeFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.ParticipantFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.ParticipantFragment as ParticipantsFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.SessionFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.TutorFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.WelcomeFragment
import co.valmera.app.ui.antmedia.ui.session.hms.HmsSdkManager
import co.valmera.app.ui.antmedia.ui.session.hms.HmsSdkManager as HmsManager
import co.valmera.app.ui.antmedia.ui.session.manager.SessionManager
import co.valmera.app.ui.antmedia.ui.session.popups.BitratePopupMenu
import co.valmera.app.ui.antmedia.ui.session.screensharing.ScreenCaptureService
import co.valmera.app.ui.antmedia.ui.session.tracks.LiveTrackSelectionFactory
import co.valmera.app.ui.antmedia.ui.session.viewmodel.LiveSessionViewModel
import co.valmera.app.ui.antmedia.utils.NetworkStatusType
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.extensions.gone
import co.valmera.app.ui.common.extensions.hide
import co.valmera.app.ui.common.extensions.invisible
import co.valmera.app.ui.common.extensions.isNotNullOrEmpty
import co.valmera.app.ui.common.extensions.isNotNullOrEmpty as isNotNullAndNotEmpty
import co.valmera.app.ui.common.extensions.isNotNullOrEmpty as isValid
import co.valmera.app.ui.common.extensions.show
import co.valmera.app.ui.common.extensions.visible
import co.valmera.app.ui.common.liveclass.models.EntityRequest
import co.valmera.app.ui.common.utils.AppUtils
import co.valmera.app.ui.common.utils.dialogs.AlertDialog2
import co.valmera.app.utils.AppLogger
import co.valmera.app.utils.AppLogger as AppLog
import co.valmera.app.utils.AppLogger as Logger
import co.valmera.app.utils.BlockedPackageChecker
import co.valmera.app.utils.CrashLogger
import co.valmera.app.utils.DateFormatter
import co.valmera.app.utils.UtilityKotlin
import app.shared.core.utils.ViewUtils
import app.shared.core.utils.events.LiveClassEvent
import co.valmera.app.utils.rx.SchedulerProvider
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Clock
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.hms.video.error.HMSException
import live.hms.video.media.settings.HMSAudioTrackSettings
import live.hms.video.media.settings.HMSTrackSettings
import live.hms.video.media.settings.HMSVideoTrackSettings
import live.hms.video.media.tracks.HMSRemoteAudioTrack
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSMessageResultListener
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSHLSConfig
import live.hms.video.sdk.models.HMSHLSMeetingURLVariant
import live.hms.video.sdk.models.HMSHlsRecordingConfig
import live.hms.video.sdk.models.HMSLocalPeer
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRemovedFromRoom
import live.hms.video.sdk.models.HMSRoleChangeRequest
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest
import live.hms.video.utils.SharedEglContext
import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.FocusShape
import me.toptas.fancyshowcase.listener.DismissListener
import me.toptas.fancyshowcase.listener.OnCompleteListener
import me.toptas.fancyshowcase.listener.OnViewInflateListener
import co.valmera.app.utils.network.ReactiveNetwork
import org.json.JSONObject
import org.webrtc.RendererCommon

/**
 * Tag the helper methods pass to AppLogger. It is internal, so other code in the same module can
 * log under the same name.
 */
internal const val LOG_TAG: String = "LiveSessionActivity"
private const val TAG = "LiveSessionActivity"

/**
 * The activity is the HMSUpdateListener handed to every join() call, so onJoin, onPeerUpdate,
 * onMessageReceived, onRoomUpdate and onTrackUpdate below all arrive here. As the
 * MediaSourceFactory given to the player builder, it builds every stream source from the shared
 * dataSourceFactory.
 */
class LiveSessionActivity :
    BaseActivity(),
    Player.Listener, MediaSourceFactory,
    HMSUpdateListener
{
    var isFromHome = false
    // While true, PollCreatedEvent is ignored and no poll card opens for the new poll.
    var isLocalAudioMuted = false
    // Set by finishSession just before finish(). While it is true, onDestroy skips the HMS leave,
    // onStop skips muting the tutor or releasing the student's player, and handleHmsError no
    // longer offers the retry dialog.
    var isClosing = false
    // Toggled by the video button. Tutor join and rejoin code turn it into TUTOR_VIDEO_ENABLED or
    // TUTOR_VIDEO_DISABLED metadata, and the reconnect, rejoin and start paths keep the camera
    // track muted while it is true.
    var isVideoDisabled = false
    var isInForeground = false
    // Toggled by the mic button. onJoinSessionV3Response builds the tutor's mic metadata from it,
    // rejoinHMSSession only rejoins while it is true, and onJoin clears it once the room is
    // joined.
    var isMicMuted = false
    // Built by showTutorLiveError. onCreate shows it and stops setting up early when the view
    // model asks a tutor for the error dialog.
    var errorDialog: AlertDialog? = null
    var isCameraOff = false
    // The one snackbar on screen. showSnackbar replaces it on every call, and the dismiss helpers
    // close it only while it is shown.
    var snackbar: Snackbar? = null
    // Set by markPaused when the showcase tour completes or was already seen. While it and
    // classStarted are both true, the class-start, resume and tap paths schedule the top and
    // bottom bars to hide.
    var isPaused = false
    // Reset to 0 by readIntentData when the existing-session id does not start with "0".
    var lastEventTime: Long = 0
    var rejoinPending = false
    // Set when the screen-capture permission is refused. handleScreenShareState, the screen-share
    // button and onResume read it to stop capture or to start the capture service again, and they
    // clear it when they do.
    var isBackgroundAudio = false
    // Set true by a double tap on the player. handleDoubleTap sets it false while the session is
    // ending.
    private var isBackgroundMode = false
    // While true, onDestroy does not schedule the HMS leave.
    var isAudioOnly = false
    // updateSessionTimer compares the time left with startTime - 5 to decide whether the
    // session-ending label shows.
    var startTime: Long = 0L
    // Records an internet loss seen while the activity is in the foreground;
    // onHandRaiseRequestResult also sets it for a student. A student's onJoin and the
    // handleNetworkRecovery step of startPlayback clear it.
    var internetLossPending = false
    // The HLS address from the join response or from setRecordingUrl. onRoomUpdate only looks at
    // the room's streaming state while this is null or empty, and startSession only plays once it
    // is set.
    var hlsUrl: String? = null
    // Created by initExoPlayer for each new player. onVideoSizeChanged hands it to the view model
    // and the bitrate menu, and captureTrackParameters checks that it is initialized before
    // reading it.
    lateinit var trackSelector: DefaultTrackSelector
    // When true, initSession resumes the view model's session state instead of joining, a tutor's
    // onJoin takes the handleRejoined path, and the foreground reconnect dismisses the snackbar
    // instead of showing the tutor-issue one. onHandRaiseRequestResult sets it for a tutor; onJoin
    // and handleStartSessionResponse clear it.
    var isOverlayShown = false
    // Derived in setupDependencies from the data manager's user type, not from the intent; many
    // branches below split on it.
    var isTutor = false
    // Its stop action is put on the intent that stopLiveClassService sends to LiveClassService.
    var liveClassService: LiveClassService? = null
    var overlayView: FancyShowCaseQueue? = null
    var liveClassServiceConnection: ServiceConnection? = null
    var isVideoEnabled = false
    var isAudioEnabled = false
    var showcaseCta1Text: TextView? = null
    // Found in the current showcase card by bindFancyShowcase and overwritten for each card.
    var showcaseTitleView: TextView? = null
    var sessionTitle: String? = null
    var statusView: TextView? = null
    var timerLayout: LinearLayout? = null
    var countdownLayout: LinearLayout? = null
    var participantCountView: TextView? = null
    var isJoined = false
    var liveTimeView: TextView? = null
    var callQuality = 0

    // The getter is renamed for the JVM because getDataManager() below would otherwise clash with
    // the property's generated getter of the same signature.
    @Inject
    @get:JvmName("injectedDataManager")
    lateinit var dataManager: DataManager
    // A tutor's end countdown in TimerEvent steps. Each TimerEvent subtracts 1 unless sessionState
    // is 4, and onEndSessionDelay passes the new value to updateSessionTimer.
    var endDelayMs: Long = 0L

    // Holds the Rx subscription to the SessionManager bus made in observeLiveEvents.
    // performCleanUp disposes it, and RxJava disposes anything added to a disposed
    // CompositeDisposable at once.
    @Inject
    lateinit var compositeDisposable: CompositeDisposable

    // Supplies the io scheduler the bus subscription runs on and the ui scheduler its events are
    // delivered on.
    @Inject
    lateinit var schedulerProvider: SchedulerProvider
    var isBottomSheetVisible = false
    var startTimeStr: String? = null
    // Playback position saved by stopExoplayer and releasePlayer; initExoPlayer seeks back to it.
    var currentPosition: Long = 0L
    private var countdownSeconds: Int = 0
    // Created by buildOkDialog in observeError. Until then it is null, and the show calls on it do
    // nothing.
    var alertDialog: AlertDialog? = null
    private var createdPoll: CreatedPollData? = null
    // Retry-or-exit dialog from buildConnectionErrorDialog. handleHmsError shows it, and
    // performCleanUp dismisses it.
    var connectionErrorDialog: AlertDialog? = null
    // Answer kept by submitPoll while offline. On reconnect, onInternetStateChanged sends it again
    // if the poll is still running and not yet submitted; resetPollState clears it.
    var selectedOption: OptionData? = null
    // Built once by observeInternetFlowNotWorkingDialog and shown when the view model reports that
    // the internet flow is not working.
    var fallbackAlertDialog: AlertDialog? = null
    // Timer shared by the poll countdown in startTimer and by startCountDownTimer. startTimer and
    // resetPollState cancel whichever timer is held here.
    var countDownTimer: CountDownTimer? = null
    var errorDialog2: AlertDialog? = null
    var pollOptionsAdapter: PollOptionsAdapter? = null
    var endSessionDialog: AlertDialog? = null
    // Read as isSessionReady when the class starts. restartExoPlayer and the student branch of
    // onResume set it back to false.
    var isPlayerReady = false
    var mediaUri: Uri? = null
    // Popup built by showShareScreenPopup; onShareScreenClicked dismisses it after any of its
    // choices.
    var shareScreenDialog: Dialog? = null
    var isMuted = false
    // Fetched in onCreate for a tutor, and again in the capture service connection before consent
    // is asked.
    var mediaProjectionManager: MediaProjectionManager? = null
    // Guards doAntMediaTask so that initSession runs once while the class has not started.
    var hasJoinedRoom = false
    // Service instance taken from the capture binder; it is cleared when the service disconnects.
    var screenCaptureService: ScreenCaptureService? = null
    // Set when the user asks to end the call or confirms the time-exceeded dialog. While it is
    // set, a tutor-ended event is ignored and the waiting-for-tutor snackbar is not shown.
    // Cancelling the end dialog clears it.
    var isEndingCall = false
    var screenCaptureConnection: ServiceConnection? = null
    var isStudentOnCall = false
    // True once the stream is known to be running (class-started event, start answer or HLS room
    // update). TutorDisconnectedEvent and reconnectTutor reset it, and doAntMediaTask only joins
    // while it is false.
    var classStarted = false
    // In tutor paths this flag stands for the tutor's mic being off: it selects TUTOR_MIC_MUTED
    // metadata, keeps the audio track muted on rejoin and reconnect, and keeps audio disabled in
    // startTutorSession. The raise-hand events also write it.
    var isHandRaised = false
    // Checked together with the other ending flags before a tutor-ended event is handled.
    var isSessionFinished = false
    // Set for error code 0 and cleared in onJoin. While it is true, endRoom skips stopping HLS and
    // finishes directly.
    var joinFailed = false
    // The tutor's video track, stored by onRemoteTrackUpdate for a student. endHmsRoom removes the
    // renderer sink from it.
    var hmsVideoTrack: HMSVideoTrack? = null
    // Set in onCreate. Views are reached through safe calls, so UI code that runs before that or
    // after teardown does nothing instead of throwing.
    var binding: LiveSessionBinding? = null
    var isPollShown = false
    var roomId: String? = null
    // Alias of mLiveSessionViewModel; reading it before onCreate assigns the view model throws
    // UninitializedPropertyAccessException.
    val viewModel: LiveSessionViewModel get() = mLiveSessionViewModel
    // Whether a screen share is running. It is read through isStreamLive and isScreenShareActive,
    // set by the capture service connection and setScreenShareActive, and cleared by
    // resetCaptureState and setScreenSharing.
    private var isScreenSharing = false
    var isRecording = false
    // Track-selector parameters copied by captureTrackParameters when the player stops.
    var trackParameters: DefaultTrackSelector.Parameters? = null
    var isChatOpen = false
    // Set by BitrateSelectionCallback when the user picks a quality.
    var isQualityChanged = false
    // Flipped by toggleFullScreen. While it is true the system bars are hidden, and a player
    // reaching READY hides them again.
    var isFullScreen = false
    // Bitrate taken from the session configuration event.
    var bitrate = 0
    var isLive = false
    var isBuffering = false
    var contentPosition: Long = 0L
    // Cleared by handleStartSessionResponse once the start answer arrives.
    var isReconnecting = false
    // Holds the time-exceeded dialog built in showTimeExceedDialog; onEndLiveSessionSuccess
    // dismisses it.
    var loadingDialog: AlertDialog2? = null
    // True while startCountDownTimer's timer runs; its onFinish clears it.
    var isTimerRunning = false
    var isPlaying = false
    var exoPlayer: SimpleExoPlayer? = null
    // Built in onVideoSizeChanged once the stream reports a size; hideVideoBottomTopViews checks
    // that it is initialized before reading its popup.
    lateinit var bitratePopupMenu: BitratePopupMenu
    // -1 until the intent or PARAM_LIST gives one; readIntentData takes the first of
    // paramList.entityIds.
    var entityId: Int = -1
    // -1 until LIVE_SESSION_ID or PARAM_LIST gives a value; initSession does nothing while it is
    // -1.
    var sessionId: Int = -1
    // Passed to joinSession. A tutor's TimerEvent skips the end countdown while it is 4.
    var sessionState = -1
    var initialDelay: Long = 7000L
    // 0 for a tutor and 1 otherwise (setupDependencies); for an existing session the PARAM_TYPE
    // extra may replace it. setMenuVisibility, ParticipantFragment, the participant-count click
    // and the end-session stop branch all read it.
    private var viewMode: Int = 1
    var bitrateList: MutableList<String> = ArrayList()
    // Built when the class starts: for a base URL B and stream id 42 it becomes
    // B/streams/42_adaptive.m3u8. setRecordingUrl replaces it, and preparePlayer plays it.
    var exoPlayerUrl = ""
    // Server URL taken from the session configuration event.
    var serverUrl: String = ""
    var streamProtocol = "HLS"
    // Message currently shown in the snackbar
    // Message of the snackbar currently shown
    private var snackbarMessage = ""
    // Passed to trackEvent when the exit dialog opens.
    var batchName = ""
    // From PARAM_IS_TRIAL_CLASS; sent in the LiveClassEvent posted on the application bus when the
    // class is left.
    var isTrialClass: Boolean? = false
    /**
     * Nullable, but starts at -1 rather than null.
     */
    // Nullable with a -1 default, so readers must handle both null and -1.
    var agoraState: Int? = -1
    var isFirstConnectivityEvent = true
    // Main-looper handler used by runDelayed. Tasks posted with equal delays run in the order they
    // were posted.
    val mainHandler = Handler(Looper.getMainLooper())
    var pageNumber = 1
    // Header title. It comes from PARAM_TITLE, PARAM_LIST or the view model, and begins the
    // session title built in initSession.
    var entityName: String = ""
    // Sent as the URL field in error reports, and used to build the websocket address in
    // startAntMediaSession.
    private var sessionName: String = ""
    // Results of the last ended poll, refilled on each PollResultEvent.
    var pollResults = ArrayList<PollResultData>()
    var isFirstLoad = true
    // Launch parameters parsed from the PARAM_LIST extra. readIntentData writes the final
    // sessionId back into it before joins and end requests send it.
    var paramList = ParamList()

    /**
     * Built on first use and reused for every media source.
     */
    // Lazy so the factory is built on first use, after the activity has a base context; building
    // it during construction would touch the context too early. The null argument means no
    // transfer listener is attached, and the HTTP factory handles network URIs.
    private val dataSourceFactory by lazy {
        // Shared by createMediaSource, buildHlsMediaSource and buildDashMediaSource, so all stream
        // sources read through the same factory.
        DefaultDataSourceFactory(
            this,
            null,
            DefaultHttpDataSource.Factory()
        )
    }

    // Runnable created once and reused when the task is scheduled
    private val uiRunnable by lazy {
        // Runs resetPollState through runScheduledTask. updatePollPanel posts it on the poll card
        // when a new poll arrives while a card is visible.
        Runnable {
            runScheduledTask()
        }
    }

    // Created in onCreate through ViewModelProvider. onStart restarts the app when it is still
    // uninitialized.
    lateinit var mLiveSessionViewModel: LiveSessionViewModel

    // The poll on the card, parsed from PollCreatedEvent. resetPollState keeps it while
    // isAudioMuted says this newer poll still has to be shown, and clears it otherwise.
    private var pollData: CreatedPollData? = null

    // Taken from the session configuration event; showExitDialog passes it to trackEvent.
    private var sessionToken: String = ""
    // Guard read before the connected snackbar, before tutor-ended handling, before the retry
    // dialog, in double taps, on player source errors and in onBackPressed.
    private var isEndingSession: Boolean = false
    // Set by every bottom-menu click.
    private var isClicked = false

    private var isEndingCallUI = false
    // True after an answer was sent online; false while an offline answer waits or when a new poll
    // arrives.
    private var isPollOpen = false
    // Runtime permissions required for the session
    private var requiredPermissions = mutableListOf<String>()
    // Poll flag: updatePollPanel sets it when a new poll arrives while a card is visible, so
    // resetPollState keeps pollData and reopens the card with the new poll.
    private var isAudioMuted = false
    private var showcaseCta2Layout: LinearLayout? = null
    // The student's stream player. initExoPlayer builds it, and releasePlayer, stopExoplayer and
    // performCleanUp release it; code that may run before the first build checks isInitialized.
    private lateinit var simpleExoplayer: SimpleExoPlayer

    // Starts at 7000 ms, and startCountDownTimer overwrites it with the milliseconds left on each
    // tick. It is the wait before a tutor's mic snackbar and before hideVideoBottomTopViews hides
    // the bars.
    private var pollIntervalMs = 7000L

    // Handles one event from the SessionManager bus, delivered on the UI scheduler by the
    // no-argument observeLiveEvents. Each branch updates flags, starts view-model requests or
    // posts view changes; event types not listed fall through with no effect.
    fun observeLiveEvents(event: LiveEvent) {
        when(event) {
            is FragmentChangeEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnFragmentChangeCalled")
                // The trailing false skips the slide animations in loadFragment.
                loadFragment(event.fragmentId, event.containerId, event.animationType,false)
            }

            is ClassStartedEvent -> {
                // Handle ClassStarted event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnClassStarted")
                // Marks the stream as running; doAntMediaTask stops joining and the pause handling
                // starts hiding bars once it is true.
                classStarted = true
                mLiveSessionViewModel.streamKey = event.streamId
                exoPlayerUrl = event.baseUrl + "/streams/" + event.streamId + "_adaptive.m3u8"
                AppLogger.d("LiveSessionActivity", "Player URL: $exoPlayerUrl")

                // Resets and starts the view-model session only when it has not started, so a
                // repeated class-started event does not restart a running session.
                restartSessionIfIdle()

                // Loading stop karo
                runDelayed({
                    // isSessionReady is isPlayerReady. onSessionReset also only hides the loading
                    // layout, so the layout ends hidden on both paths, and the tutor status line
                    // is cleared as well.
                    if (!isSessionReady) {
                        onSessionReset()
                    }
                    setLoadingVisible(false)
                    binding?.tvTutorStatus?.visibility = View.GONE
                }, 0)
                // In paused mode the top and bottom bars are scheduled to hide after
                // pollIntervalMs.
                if (isPaused) {
                    hideVideoBottomTopViews()
                }
            }

            is StudentCallStartedEvent -> {
                // Handle StudentCallStarted event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnStudentCallStarted")
                isStudentOnCall = true
            }

            is StudentCallEndedEvent -> {
                // Handle StudentCallEnded event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnStudentCallEnded")
            }

            is SessionConfigurationEvent -> {
                // Handle SessionConfigurationReceived event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnSessionConfigurationReceived")
                // Stores what the streaming start reads: stream key, server URL, bitrate and
                // token.
                mLiveSessionViewModel.streamKey = event.config.streamKey
                AppLogger.d("stream key",event.config.streamKey)
                serverUrl = event.config.serverUrl
                bitrate = event.config.bitrate
                sessionToken = event.config.sessionToken
                // startStreamingSession runs startAntMediaSession, which acts only for a tutor.
                startStreamingSession()
            }

            is StartSessionEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnStartSession")
                // Only a tutor handles the start-session answer; for students this event only
                // logs.
                if(isTutor) {
                    AppLogger.d("LiveSessionActivity", "observeLiveEvents: startSession response received")
                    runDelayed({
                        applySessionMode(0)
                        // The observer is added inside the posted block, 100 ms after the event. A
                        // status containing "success" marks the tutor as connected unless the
                        // session is ending; starting local recording and onJoinComplete run for
                        // every status delivered.
                        mLiveSessionViewModel.statusLiveData.observe(this, Observer { status ->
                            if (status.contains("success")) {
                                if (!isEndingSession) {
                                    binding?.layoutConnecting?.visibility = View.GONE
                                    binding?.tvConnecting?.visibility = View.GONE
                                    showStatusMessage(
                                        getString(R.string.connected),
                                        Snackbar.LENGTH_LONG,
                                        NetworkStatusType.NETWORK_CONNECTED.ordinal
                                    )
                                    // With HMS enabled, the meeting is started through
                                    // SessionManager after the connected snackbar.
                                    if (mLiveSessionViewModel.isHmsEnabled) {
                                        SessionManager.getInstance().startMeeting()
                                    }
                                }
                                // The stored session id is compared before storeSessionId below
                                // overwrites it, so the call state is reset only when the tutor
                                // comes back to the same session id.
                                if(dataManager.storedSessionId == sessionId.toString())
                                    setStudentCallState(false, true)
                                isSpeakerOn = true
                                setStartScreenShare(false)
                                dataManager.storeSessionId(sessionId.toString())
                                setStudentWaiting(false)
                                mLiveSessionViewModel.setConnected(false)
                            }
                            AppLogger.d(
                                "session recording ",
                                mLiveSessionViewModel.getSessionRecording()
                            )
                            // Local recording starts once; isRecordingStarted blocks a second
                            // start.
                            if (!isRecordingStarted) {
                                mLiveSessionViewModel.startLocalRecording()
                            }
                            mLiveSessionViewModel.onJoinComplete()
                        })
                    }, 100)
                }
            }

            is TutorVideoEnabledEvent -> {
                // Handle TutorVideoEnabled event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnTutorVideoEnabled")
                // The waiting layout is hidden at once; the unmuted-video notice appears 800 ms
                // after the event and is hidden 3000 ms later.
                lifecycleScope.launch(Dispatchers.Main) {
                    setEndingSessionUI()
                    delay(800)
                    binding?.tvTutorStatus?.text = getString(R.string.tutor_unmuted_video)
                    binding?.tvTutorStatus?.visibility = View.VISIBLE

                    delay(3000)
                    binding?.tvTutorStatus?.visibility = View.GONE
                }
            }

            is TutorVideoDisabledEvent -> {
                // Handle TutorVideoDisabled event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnTutorVideoDisabled")
                // Here the 800 ms wait comes first, then the layout is hidden and the muted-video
                // notice shows for 3000 ms, gone 3.8 s after the event.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(800)
                    setEndingSessionUI()
                    binding?.tvTutorStatus?.text = getString(R.string.tutor_muted_video)
                    binding?.tvTutorStatus?.visibility = View.VISIBLE
                    delay(3000)
                    binding?.tvTutorStatus?.visibility = View.GONE
                }
            }

            is TutorAudioEnabledEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnTutorAudioEnabled")
                // A tutor gets the snackbar after pollIntervalMs (7000 ms unless a countdown has
                // lowered it), and only if mic messages are not suppressed; every role gets the
                // toast at once.
                if (isTutor) {
                    val tutorMessage = getString(R.string.tutor_unmuted_mic)
                    runDelayed({
                        if (!isMicMessageSuppressed) {
                            showStatusMessage(
                                tutorMessage,
                                Snackbar.LENGTH_SHORT,
                                108
                            )
                        }
                    }, pollIntervalMs)
                }
                showToast(getString(R.string.tutor_mic_is_unmuted), Toast.LENGTH_SHORT)
            }

            is TutorAudioDisabledEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnTutorAudioDisabled")
                if (isTutor) {
                    // Same delay as the unmute case, but this snackbar stays until it is dismissed
                    // or replaced.
                    val tutorMessage = getString(R.string.tutor_muted_mic)
                    runDelayed({
                        if (!isMicMessageSuppressed) {
                            showStatusMessage(
                                tutorMessage,
                                Snackbar.LENGTH_INDEFINITE,
                                108
                            )
                        }
                    }, pollIntervalMs)
                }
                showToast(getString(R.string.tutor_mic_is_muted), Toast.LENGTH_SHORT)
            }

            is TutorDisconnectedEvent -> {
                // Handle TutorDisconnected event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnTutorDisconnected")
                // Marks the stream as not running; the grey tutor-disconnected snackbar then stays
                // until it is dismissed or replaced.
                classStarted = false
                runDelayed(
                    {
                        showStatusMessage(
                            getString(R.string.network_issue_tutor_end_error),
                            Snackbar.LENGTH_INDEFINITE,
                            NetworkStatusType.TUTOR_NETWORK_DISCONNECTED.ordinal
                        )
                        // Detaches the player from its surface. simpleExoplayer is read here
                        // without an initialized check, so the player must already be built when
                        // this runs.
                        simpleExoplayer.clearVideoSurface()
                    },
                    0
                )

            }

            is TutorEndedSessionEvent -> {
                // Handle TutorEndedSession event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnTutorEndedSession")
                // Handled only for a student whose session is not already ending, finished or
                // closing, so a second end event or the user's own exit does not run the end flow
                // again.
                if(!isEndingCall && !isTutor && !isSessionFinished && !isClosing && !isEndingSession){
                    runOnUiThread {
                        onTutorEndedSession()
                    }
                    // A tutor ends the class with the entity name and session id; every other role
                    // ends it with the session id and agoraState.
                    if(dataManager.userRole == AppUtils.UserType.TUTOR.value){
                        mLiveSessionViewModel.endSessionRequest(ClassEndRequest(paramList.entityName,sessionId))
                    }else {
                        mLiveSessionViewModel.endSessionWithState(sessionId, null, agoraState)
                    }
                    // Whichever end request was sent, its answer runs onEndClassResponse, which
                    // cleans up after 1000 ms.
                    mLiveSessionViewModel.getEndClassResponse().observe(this) {
                        onEndClassResponse(it)
                    }
                }
            }

            is RaiseHandAcceptedEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnRaiseHandRequestAccepted")
                // The view model records the hand as raised. One second later the HLS player view
                // gives way to the surface view and the stream pauses.
                mLiveSessionViewModel.setHandRaised(true)
                runDelayed({
                    binding?.playerView?.visibility = View.GONE
                    simpleExoplayer.playWhenReady = false
                    binding?.surfaceView?.visibility = View.VISIBLE
                },1000)
                showToast(getString(R.string.raise_hand_request_accepted), Toast.LENGTH_SHORT)
                showSpeakingMessage(
                    getString(R.string.you_are_speaking),
                    Snackbar.LENGTH_INDEFINITE,
                    107
                )
                isHandRaised = false
            }

            is RaiseHandRejectedEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnRaiseHandRequestRejected")
                showToast(getString(R.string.raise_hand_request_rejected),Toast.LENGTH_LONG)
                // A rejection clears both the raised and the pending state and restores the plain
                // hand icon.
                mLiveSessionViewModel.setHandRaised(false)
                mLiveSessionViewModel.setRaiseHandPending(false)
                binding?.controls?.handRaiseIcon?.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_hand, theme)
                )
                // endSessionOnUiThread only dismisses the current snackbar on the UI thread; the
                // session keeps running.
                endSessionOnUiThread()
                isHandRaised = true
            }

            is RaiseHandEndedEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnRaiseHandRequestEnded")
                showToast(getString(R.string.raise_hand_request_ended), Toast.LENGTH_LONG)
                // Back to the HLS view with playback resumed; the coroutine runs on the main
                // dispatcher because it touches views and the player.
                CoroutineScope(Dispatchers.Main).launch {
                    binding?.playerView?.visibility = View.VISIBLE
                    binding?.surfaceView?.visibility = View.GONE
                    simpleExoplayer.playWhenReady = true
                }

            }

            is TimerEvent -> {
                // A tutor's end countdown moves one step per TimerEvent: an endDelayMs of 301
                // becomes 300 here, and updateSessionTimer then shows the class-ending snackbar.
                if(isTutor && sessionState != 4){
                    endDelayMs -= 1
                    runOnUiThread {
                        onEndSessionDelay()
                    }
                }

                // Students only log buffer figures, and only after initExoPlayer has built the
                // player.
                if (!isTutor && this::simpleExoplayer.isInitialized) simpleExoplayer.apply {
                    AppLogger.d("Log CBDuration", "$contentBufferedPosition")
                    AppLogger.d("Log TBDuration", "$totalBufferedDuration")
                    AppLogger.d("Log seekable", "$isCurrentWindowSeekable")
                }
                AppLogger.d("Log timer :", event.time)
            }

            is PollCreatedEvent -> {
                AppLogger.d("LiveSessionActivity","observeLiveEvents: OnPollCreated")
                // A poll is ignored while isLocalAudioMuted is true; otherwise it replaces
                // pollData and the panel is updated on the UI thread.
                if(!isLocalAudioMuted) {
                    isPollOpen = false
                    pollData = Gson().fromJson(event.json, CreatedPollData::class.java)
                    // Options without text are labelled A, B, C... by their position
                    var optionLetter = 'A'
                    pollData?.optionList?.forEach { data ->
                        if (data.text == "") data.text = optionLetter.toString()
                        // The letter advances for every option, not only for blank ones, so a
                        // blank third option is labelled C.
                        optionLetter++
                    }

                    if (!mLiveSessionViewModel.isHmsEnabled) mLiveSessionViewModel.pollOptions = arrayListOf() // clear previous options

                    runOnUiThread {
                        // updatePollPanel resets a visible card first and reopens it with this
                        // poll, or opens the card at once when none is showing.
                        updatePollPanel()
                    }
                }
            }

            is PollEndedEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnPollEndedWithResult")
                // Old results are dropped before the new payload is parsed.
                if (pollResults.size > 0) pollResults.clear()
                if (mLiveSessionViewModel.isHmsEnabled) {
                    // With HMS enabled, the payload is a JSON array of PollResultData items.
                    pollResults = Gson().fromJson<java.util.ArrayList<PollResultData>>(
                        event.json,
                        object : TypeToken<java.util.ArrayList<PollResultData>>() {
                        }.type
                    )
                    updatePollResults(pollResults)
                } else {
                    // Otherwise the payload is one PollResultDataHMS object whose options become
                    // index and percent pairs; an option with index "1" and percent 40 becomes
                    // PollResultData("1", 40).
                    Gson().fromJson(
                        event.json,
                        PollResultDataHMS::class.java
                    ).options.forEach { option ->
                        pollResults.add(PollResultData(option.index, option.percent))
                    }
                    updatePollResults(pollResults)
                }
            }

        }
    }

    // Set true while the player buffers and false once it is ready; cleanup also sets it false.
    private var isTutorOnStage: Boolean = false

    private var description2View: TextView? = null

    // Checked by stopScreenCaptureService before it unbinds.
    private var isScreenCaptureBound: Boolean = false

    // Becomes true when the poll countdown finishes; from then on updatePollSelection refuses
    // votes. resetPollState clears it.
    private var isPollActive: Boolean = false

    // Sent in LiveClassEvent by onEndLiveSessionSuccess.
    private var tutorEndFlag: Boolean? = false
    // Set by the exit and retry buttons of the connection dialog.
    private var isRetrying: Boolean = false

    // Created in onCreate. showShowcase adds cards to it, and startQueue shows them.
    private var showcaseQueue: FancyShowCaseQueue? = null

    // From PARAM_IS_EXISTING_SESSION, where null becomes "0". The join handlers copy
    // allowHandraise into the hand-raise switch only for "0"; reconnect code sets "1", and
    // requestPeerSync posts only for "1".
    private var existingSessionId: String? = null

    // Where a camera app was told to write a photo; the picker result falls back to it when it
    // carries no data URI.
    private var captureUri: Uri? = null

    private var isDialogShowing: Boolean = false

    // Milliseconds before the status bar is hidden again after it reappears.
    private var systemUiHideDelay: Long = 7000L

    // True once results have been drawn on the poll card; a header tap then resets the card
    // instead of folding it.
    private var isPollResultShown = false
    private var isPollAnswered = false
    // Required, together with a connected and non-view-only session, before onEndSessionConfirmed
    // stops publishing or playing.
    private var isStreamStarted = false

    private var isBackgroundHLSMode = false

    private fun showOverlayLayout() {
        binding?.overlayLayout?.visibility = View.VISIBLE
    }

    //hms live session methods
    fun onHandRaisedDialogButtonClicked(dialogInterface: DialogInterface, which: Int) {
        binding?.controls?.handRaiseIv?.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_hand, theme
            )
        )
        showToast(getString(R.string.hand_raise_request_has_been_withdrawn), Toast.LENGTH_SHORT)
        dialogInterface.dismiss()
        mLiveSessionViewModel.setHandRaised(false)
        // Only on stage was the HLS view replaced, so only then is it restored.
        if (mLiveSessionViewModel.isOnStage()) {
            CoroutineScope(Dispatchers.Main).launch {
                binding?.playerView?.visibility = View.VISIBLE
                binding?.surfaceView?.visibility = View.GONE
                simpleExoplayer.playWhenReady = true
            }

        }

        // Sends the view model's raised state, which was just set to false, so the update carries
        // the withdrawal.
        mLiveSessionViewModel.updateHandRaiseStatus(mLiveSessionViewModel.isHandRaised())
        refreshControls()
    }

    // Confirms ending the class: shows progress, sends the end request in the form the remote
    // config's API version asks for, and on the answer stops publishing or playback, posts the
    // class event, and cleans up after 500 ms.
    private fun onEndSessionConfirmed(dialogInterface: DialogInterface, which: Int) {
        showProgress()

        // Version 1 sends the entity name and session id; any other version sends the session id
        // with agoraState.
        if (getRemoteConfig().getLiveClassApiVersion() == 1){
            mLiveSessionViewModel.endLiveClass(LiveClassRequest(paramList.entityName, sessionId))
        }else{
            mLiveSessionViewModel.endSession(sessionId,null, agoraState)

        }
        mLiveSessionViewModel.endSessionResponse.observe(this) {
            // Publishing (viewMode 0) or playback is stopped only for a connected, non-view-only
            // session whose stream has started.
            if (mLiveSessionViewModel.isViewOnly().not() && SessionManager.getInstance().isConnected() && isStreamStarted) {
                if (viewMode == 0) {
                    SessionManager.getInstance().stopPublishing()
                } else {
                    SessionManager.getInstance().stopPlaying()
                }
            }
            dialogInterface.dismiss()

            AppLogger.d("LiveSessionActivity", "insides endSessionResponse.observe tutor end: ")

            (application as ValmeraApplication).getEventBus().send(LiveClassEvent(isTrialClass))

            // A shareability dialog in the answer is forwarded on the application bus as it is.
            it?.data?.shareabilityDialog?.let {
                (application as ValmeraApplication).getEventBus().send(it)
            }
            finishAfterDelay(500)
        }

        mLiveSessionViewModel.endSession(sessionId,null, agoraState)
    }

    private fun onEndSessionCancelled(dialogInterface: DialogInterface, which: Int) {
        // Clearing isEndingCall lets tutor-ended events and the waiting snackbar be handled again.
        isEndingCall = false
        dialogInterface.dismiss()
    }

    private fun onPublishStarted(streamId: String?) {
        AppLogger.d("LiveSessionActivity", "onPublishStarted: $streamId")
        // A null stream id sends nothing; otherwise the stream status goes out with code 154.
        if (streamId != null) {
            SessionManager.getInstance().sendStreamStatus(false, 154, streamId)
        }
    }

    // Tapping the poll header posts the poll runnable once answered or showing results,
    // otherwise it expands or collapses the poll body.
    private fun onPollHeaderClicked(pollView: View, pollData: CreatedPollData, view: View) {
        // The condition reduces to isPollAnswered || isPollResultShown; in both cases the card is
        // reset through pollCollapseRunnable, which runs resetPollState.
        if (isPollAnswered && !isPollResultShown || isPollResultShown) {
            binding?.pollLayout?.root?.postDelayed(pollCollapseRunnable(), 0L)
        } else {
            // Expanded (options visible): the body group is hidden and the arrow points up.
            // Collapsed: a poll without a question shows just the option list, one with a question
            // shows the whole body group, and the arrow points down.
            if (pollView.findViewById<RecyclerView>(R.id.option_rv).visibility == View.VISIBLE) {
                pollView.findViewById<Group>(R.id.max_group).visibility = View.GONE
                pollView.findViewById<AppCompatImageView>(R.id.close_iv)
                    .setImageResource(R.drawable.ic_poll_up)
            } else {
                if (pollData.question.isNullOrBlank()) {
                    pollView.findViewById<RecyclerView>(R.id.option_rv).visibility = View.VISIBLE
                } else {
                    pollView.findViewById<Group>(R.id.max_group).visibility = View.VISIBLE
                }
                pollView.findViewById<AppCompatImageView>(R.id.close_iv)
                    .setImageResource(R.drawable.ic_poll_down)
            }
        }
    }

    // Hides the system bars again after a delay once they were shown
    private fun onSystemUiVisibilityChange(visibility: Int) {
        // The bitmask has the FULLSCREEN bit clear when the status bar came back; it is hidden
        // again after systemUiHideDelay, 7000 ms unless changed.
        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            runDelayed({
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }, systemUiHideDelay)
        }
    }

    private fun onChatCountChanged(count: Int) {
        // A positive count reloads the participants fragment (tag "11") and marks chat seen when
        // it is on screen, so no badge shows; otherwise the badge shows the count. Zero or less
        // hides the badge.
        if (count > 0) {
            val fragment = supportFragmentManager.findFragmentByTag("11")
            if (fragment!=null && fragment.isVisible) {
                reloadParticipantsView()
                SessionManager.getInstance().markChatSeen()
            } else {
                binding?.controls?.chatCountTv?.visibility = View.VISIBLE
                binding?.controls?.chatCountTv?.text = count.toString()
            }
        }
        else {
            binding?.controls?.chatCountTv?.text = count.toString()
            binding?.controls?.chatCountTv?.visibility = View.GONE
        }
    }

    // A one-argument call resolves to this overload rather than the one with a defaulted activity
    // parameter, because Kotlin prefers the candidate that needs no default values. Quality 2 or
    // lower shows the slow-network snackbar; the icon is then set to the average level.
    private fun onNetworkQualityChanged(quality: Int) {
        refreshMeetingConfig(mLiveSessionViewModel.getMeetingName())
        runOnUiThread {
            if (quality <= 2) {
                showNetworkSnackbar(
                    getString(R.string.network_slow_error_student),
                    Snackbar.LENGTH_LONG,
                    NetworkStatusType.NETWORK_DISCONNECTED.ordinal
                )
            }
            updateNetworkIndicator()
        }
    }

    // Registers the chat count, session-ended message, upload speed, room metadata and
    // mute-notification observers, each tied to this activity's lifecycle.
    private fun observeAllLiveData() {
        observeChatCount()
        observeSessionState()
        observeNetworkQuality()
        observePolls()
        observeHandRaiseRequests()
        observeRoomMetadata()
        observePeerUpdates()
        observeRecording()
        observeErrors()

    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    // Shown for error code 2 once it has been built; it starts null.
    private var endSessionErrorDialog: AlertDialog? = null

    private lateinit var tap: TextView
    private var retryCount = 0
    // The first connected report starts initSession; later reports take the reconnect path.
    private var isFirstInternetCheck = true
    // Read when the connection changes and when the timer reaches zero: in the background an
    // internet loss is recorded for later, and a finished timer brings the activity back to the
    // front.
    private var isInBackground = false
    private var internetLostInBackground = false

    // Runs 100 ms after a tap on the video surface. With a fragment on the back stack it acts as
    // back; otherwise it toggles the header, controls, countdown, tap hint and overlay together
    // and, when showing them, restarts the floating animation if the overlay flag is on.
    fun handleDoubleTap(view: View) {
        // Waits briefly so that a double tap can be told apart from a single tap
        runDelayed({
            if (isEndingSession) {
                isBackgroundMode = false
                AppLogger.d("LiveSessionActivity", "isDoubleTapTriggered: $isEndingSession")
            } else {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    onBackPressed()
                } else {
                    if (binding?.layoutHeader?.root?.visibility == View.VISIBLE) {
                        binding?.layoutControls?.root?.visibility = View.GONE
                        binding?.layoutHeader?.root?.visibility = View.GONE
                        binding?.tvCountDownTimer?.gone()
                        binding?.tvTap?.gone()
                        binding?.layoutOverlay?.root?.invisible()
                    } else {
                        binding?.layoutControls?.root?.visibility = View.VISIBLE
                        binding?.layoutHeader?.root?.visibility = View.VISIBLE
                        binding?.tvCountDownTimer?.visible()
                        binding?.tvTap?.visible()

                        if (binding?.layoutOverlay?.root?.visibility == View.VISIBLE) {
                            binding?.layoutOverlay?.root?.visible()
                        }
                        if (isActive() && isOverlayShown) {
                            startFloatingAnimation()
                        }
                    }
                }
                AppLogger.d("LiveSessionActivity", "isDoubleTapTriggered: $isEndingSession")
            }
        }, 100L)
    }

    // Falls back to the generic error text when the message is null or empty; nothing shows if
    // observeError has not yet built alertDialog.
    fun showAlertDialogMessage(message: String?) {
        val text = if (message.isNullOrEmpty()) getString(R.string.something_went_wrong_try_again) else message
        alertDialog?.setMessage(text)
        alertDialog?.show()
    }

    // Same fallback as showAlertDialogMessage, on the retry-or-exit dialog.
    fun showSecondaryDialogMessage(message: String?) {
        val text = if (message.isNullOrEmpty()) getString(R.string.something_went_wrong_try_again) else message
        connectionErrorDialog?.setMessage(text)
        connectionErrorDialog?.show()
    }

    // Maps an error code to a message: 0 is a failed join (also setting joinFailed, so endRoom
    // skips stopping HLS), 1 a failed start, 2 a failed end on its own dialog. Other codes show
    // nothing.
    fun onSessionError(responses: ErrorResponses) {
        when (responses.code) {
            0 -> {
                joinFailed = true
                alertDialog?.let {
                    it.setMessage(getString(R.string.failed_to_join_the_live_session))
                    it.show()
                }
            }
            1 -> alertDialog?.let {
                it.setMessage(getString(R.string.failed_to_start_the_live_session))
                it.show()
            }
            2 -> endSessionErrorDialog?.let {
                it.setMessage(getString(R.string.failed_to_end_the_live_session))
                it.show()
            }
        }
    }

    fun onExistingSessionFetched(model: GetExistingSessionResponseModel) {
        // The header update is posted to the UI thread, while the join starts at once on the
        // calling thread.
        runOnUiThread { applyExistingSessionOnUi() }
        joinHMSSession()
    }

    // Copies the view model's entity name into the field and the header, then tells the view model
    // the existing session is loaded.
    fun applyExistingSessionOnUi() {
        entityName = mLiveSessionViewModel.getEntityName()
        binding?.layoutHeader?.tvTitle?.text = mLiveSessionViewModel.getEntityName()
        mLiveSessionViewModel.onExistingSessionLoaded()
        refreshSessionUi()
    }

    // Reacts to a connectivity change. The first connected report starts the session; later ones
    // reconnect, resend a pending poll answer and rejoin the right room for the role. A loss shows
    // the red no-internet snackbar and records it for the foreground or background case.
    fun onInternetStateChanged(isInternetConnected: Boolean) {
        // The view model gets the network helper's own online state, not the argument.
        mLiveSessionViewModel.setInternetConnected(mLiveSessionViewModel.getNetworkHelper()?.isOnline == true)
        if (isInternetConnected) {
            if (isFirstInternetCheck) {
                initSession()
                isFirstInternetCheck = false
            } else {
                // In the background no snackbar is shown and no poll answer resent; the role-based
                // rejoin below still runs.
                if (!isInBackground) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // Only Ant Media viewers reconnect through SessionManager here; HMS
                        // sessions rejoin in the posted block below.
                        if (mLiveSessionViewModel.isAntMediaSession() && isViewer) {
                            SessionManager.getInstance().reconnect()
                        }
                        // The poll check and the snackbar change run three seconds after the
                        // reconnect starts.
                        delay(3000L)
                        // An answer kept while offline is sent again only while the poll is
                        // running and not yet submitted; otherwise the kept answer is dropped.
                        if (isPollRunning && !isPollSubmitted) {
                            val poll = createdPoll
                            if (poll != null) {
                                val option = selectedOption
                                if (option != null) {
                                    submitPollAnswer(poll, option)
                                }
                            }
                        } else {
                            selectedOption = null
                        }
                        // Unless the overlay flag is set, the grey tutor-issue snackbar then
                        // replaces the connected one and stays until it is dismissed or replaced.
                        if (!isOverlayShown) {
                            showErrorSnackbar(
                                getString(R.string.network_issue_tutor_end_error),
                                Snackbar.LENGTH_INDEFINITE,
                                NetworkStatusType.TUTOR_NETWORK_DISCONNECTED.ordinal
                            )
                        } else {
                            hideSnackbar()
                        }
                    }
                    // Queued on the main handler now, so the green connected snackbar shows well
                    // before the coroutine's three-second step.
                    showConnectivitySnackbar(getString(R.string.connected), Snackbar.LENGTH_LONG, NetworkStatusType.NETWORK_CONNECTED.ordinal)
                }
                runDelayed({
                    // A tutor whose session started reconnects Ant Media or marks the session
                    // existing ("1") and rejoins HMS. A viewer resumes the player and rejoins HMS
                    // when the session is not on Ant Media.
                    if (isHost()) {
                        if (isSessionStarted) {
                            if (mLiveSessionViewModel.isAntMediaSession()) {
                                reconnectTutor()
                            } else {
                                AppLogger.d("LiveSessionActivity", "observeInternetConnection: rejoining hms session")
                                existingSessionId = "1"
                                rejoinHMSSession()
                            }
                        }
                    } else if (isViewer) {
                        if (::simpleExoplayer.isInitialized) {
                            simpleExoplayer.playWhenReady = true
                            isPlayerPaused = false
                        }
                        if (!mLiveSessionViewModel.isAntMediaSession()) {
                            rejoinHMSSession()
                        }
                    }
                }, 0L)
            }
        } else {
            runDelayed({
                // The red no-internet snackbar stays until it is dismissed or replaced.
                showErrorSnackbar(
                    getString(R.string.no_internet_error),
                    Snackbar.LENGTH_INDEFINITE,
                    NetworkStatusType.NETWORK_DISCONNECTED.ordinal
                )
            }, 0L)
            // In the background the view model is told a reconnect is needed; in the foreground
            // internetLossPending records the loss.
            if (isInBackground) {
                internetLostInBackground = true
                mLiveSessionViewModel.setReconnectRequired(true)
            } else {
                internetLossPending = true
            }
        }
    }

    fun onSessionResultChanged(result: String?) {
        // Only the exact string "success" starts the session timer; a null result is not equal and
        // does nothing.
        if (result.equals("success")) {
            onStartSuccess()
            startSessionTimer()
        }
    }

    fun onExistingDataLoaded(model: GetExistingSessionResponseModel) {
        // onExistingDataLoaded and onExistingDataReloaded do the same work: copy the
        // existing-session data into fields, then refresh the header title.
        populateExistingSession(model.existingData)
        refreshSessionUi()
    }

    fun onExistingDataReloaded(model: GetExistingSessionResponseModel) {
        populateExistingSession(model.existingData)
        refreshSessionUi()
    }

    fun onFlowNotWorkingChanged(isFlowNotWorking: Boolean?) {
        // A null value means no report yet and is ignored; true logs flow 7 and shows the fallback
        // dialog, false logs flow 8.
        if (isFlowNotWorking != null) {
            if (isFlowNotWorking) {
                reportInternetState(7, "observeInternetFlowNotWorkingDialog")
                fallbackAlertDialog?.show()
            } else {
                reportInternetState(8, "observeInternetFlowNotWorkingDialog")
            }
        }
    }

    fun checkInternetConnection() {
        AppLogger.d("LiveSessionActivity", "checkInternetConnection: ")
        // At start-up the no-internet snackbar shows when the helper reports no connection and the
        // session has not ended.
        if (!mLiveSessionViewModel.isSessionEnded()) {
            if (mLiveSessionViewModel.getNetworkHelper()?.isInternetAvailable(this) == false) {
                showConnectivitySnackbar(getString(R.string.no_internet_error), Snackbar.LENGTH_INDEFINITE, NetworkStatusType.NETWORK_DISCONNECTED.ordinal)
            }
        }
    }
    private var isSessionJoined = false
    var isScreenShareStarted = false
    // From PARAM_IS_DEEPLINK.
    private var isDeeplink = false
    private var showcaseCta1Layout: LinearLayout? = null
    private var showcaseCta2Text: TextView? = null

    // Play-when-ready state saved by saveExoPlayerState.
    private var startAutoPlay = false
    // Window index saved by saveExoPlayerState.
    private var savedWindowIndex = 0

    // Starts true, so the first onResume after onCreate skips the resume handling and clears it.
    // handleScreenShareState sets it false, and handlePublishStarted sets it true again.
    private var isAutoJoin = true

    fun restartSessionIfIdle() {
        // Called when the class starts; a session already running is left alone.
        if (!mLiveSessionViewModel.isSessionStarted()) {
            mLiveSessionViewModel.resetSession()
            mLiveSessionViewModel.startSession()
        }
    }

    // Subscribes twice to the SessionManager bus: an Rx stream, read on io and delivered on the UI
    // scheduler to observeLiveEvents(event), and a coroutine channel that only reacts to
    // TutorVideoDisabledEvent by showing the paused-video label. An Rx error is logged and ends
    // that stream.
    fun observeLiveEvents() {
        compositeDisposable.add(
            SessionManager.getInstance().getEventBus().toObservable().subscribeOn(
                schedulerProvider.io()
            ).observeOn(schedulerProvider.ui()).subscribe(
                { event -> observeLiveEvents(event) }) { throwable ->
                logObserveError(
                    throwable
                )
            })

        // The channel loop runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            SessionManager.getInstance().getEventBus().openSubscription().consumeEach { event ->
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
        // Called by showFragment and loadRoomFragment before a fragment opens next to the video;
        // the width comes from the _242sdp dimension.
        val params = binding?.videoContainer?.layoutParams
        params?.width = resources.getDimensionPixelSize(R.dimen._242sdp)
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding?.videoContainer?.layoutParams = params
    }

    fun requestPeerSync() {
        // Posts a peer list update with the current peer count, only for a session marked existing
        // with "1".
        if (existingSessionId == "1") {
            SessionManager.getInstance()
                .getEventBus().post(PeerListUpdateEvent(0, SessionManager.getInstance().getPeers().size))
        }
    }

    fun observeNetworkIfPermitted() {
        // An empty permission list counts as all granted, since all() is true when there are no
        // elements.
        val arePermissionsGranted = requiredPermissions.all { permission ->
            hasPermission(permission)
        }

        if (arePermissionsGranted) {
            observeNetworkChange()
            observeInternetConnection()
        } else {
            // The answer arrives in onRequestPermissionsResult under request code 16, which then
            // starts the same observers.
            requestPermissions()
        }
    }

    // Sets up the WebRTC renderer on the shared EGL context. A tutor's preview is mirrored when
    // the view model reports camera facing 1; students then get their controls shown again through
    // onRendererInitialized.
    fun initVideoRenderer() {
        AppLog.d("LiveSessionActivity", "initSurfaceView: ")
        binding?.surfaceViewRenderer?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)

        if (isTutor) {
            if (mLiveSessionViewModel.getCameraFacing() == 1) {
                binding?.surfaceViewRenderer?.setMirror(true)
            }
        }

        binding?.surfaceViewRenderer?.init(SharedEglContext.context, null)

        if (!isTutor)
            onRendererInitialized()
    }

    fun setFullScreenVideo() {
        AppLog.d("LiveSessionActivity", "setFullScreenWebRtc: ")
        // Fill scaling crops the video to cover the view; the label then offers fit-screen as the
        // next action.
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
        // Saves play state, window and position so that the next player can resume there; the
        // position is clamped at 0, so a reading of -5 is stored as 0.
        if (::simpleExoplayer.isInitialized) {
            startAutoPlay = simpleExoplayer.playWhenReady
            savedWindowIndex = simpleExoplayer.currentWindowIndex
            contentPosition = 0.coerceAtLeast(simpleExoplayer.contentPosition.toInt()).toLong()
        }
    }

    fun handleScreenShareState(isCaptureScreenStarted: Boolean) {
        // With isBackgroundAudio set, sharing is stopped: the window is made secure again, the
        // share icon reset, capture stopped and the flags cleared. Otherwise the sharing label is
        // hidden and capture is started, unless the caller says it already runs.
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
            showToast(getString(R.string.share_screen_switched_camera), Toast.LENGTH_LONG)
            isBackgroundAudio = false
            isScreenShareStarted = false
            binding?.tvScreenSharing?.visibility = View.VISIBLE
            isAutoJoin = false
            stopScreenCapture()
            runDelayed({
                binding?.tvScreenShareInfo?.hide()
            }, 0L)
        } else {
            binding?.tvScreenSharing?.visibility = View.GONE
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
        // Mode 0 (tutor) shows the video controls and renderer but hides fit-screen. Mode 1
        // (student) hides camera, mic and the raise-hand count, shows the raise-hand button only
        // when it is neither hidden nor disabled, and refreshes its icon. Other values only show
        // the two bars.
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
        // Reads the tutor's metadata JSON: HANDRAISE_DISABLED turns raising off with a toast and
        // greys the icon, HANDRAISE_ENABLED turns it on. Any other value, null input or malformed
        // JSON leaves the state unchanged, since the exception is swallowed.
        try {
            val metaData = Gson().fromJson(
                dMetaData,
                HMSMetaData::class.java
            )
            val handRaiseStatus = metaData.isHandraiseEnable()
            if (handRaiseStatus == "HANDRAISE_DISABLED") {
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
            } else if (handRaiseStatus == "HANDRAISE_ENABLED") {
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
        // The list lives in the private blocked_packages preferences under the key packages, as a
        // JSON array of package names.
        val sp = getSharedPreferences("blocked_packages", Context.MODE_PRIVATE)
        val blockedPackagesListStr = sp.getString("packages", null)
        if (blockedPackagesListStr.isNotNullOrEmpty()) {
            try {
                val listOfPackageNamesType: Type =
                    object : TypeToken<ArrayList<String>>() {}.type
                val packagesArrayList: Any = Gson().fromJson(
                    blockedPackagesListStr,
                    listOfPackageNamesType
                )
                // The parsed list goes to onBlockedPackagesFetched; a parse failure is logged and
                // no check runs.
                onBlockedPackagesFetched(packagesArrayList as ArrayList<String>)
            } catch (e: java.lang.Exception) {
                CrashLogger
                    .log(e.message ?: "Exception while parsing blocked packages in LiveSessionActivity : 3795")
            }
        }
    }

    @Inject
    lateinit var preferences: SchedulerProvider

    // With 1 (the start value) updateSessionTimer shows the session-ending label at its
    // checkpoints; any other value hides it.
    private var timerMode = 1
    //poll vars
    private var optionAdapter: PollOptionAdapter? = null

    private fun checkTutorMetaData(metadataMsg: String) {
        AppLogger.d(LOG_TAG, "checkTutorMetaData: ")
        // Turns the tutor's peer metadata into bus events: mic, video and chat statuses each map
        // to their event, and unknown values send nothing.
        try {
            val metaData = Gson().fromJson(metadataMsg, HMSMetaData::class.java)
            when (metaData.micStatus) {
                "TUTOR_MIC_MUTED" -> SessionManager.getInstance().getRxBus().send(TutorMicMutedEvent())
                "TUTOR_MIC_UNMUTED" -> SessionManager.getInstance().getRxBus().send(TutorMicUnmutedEvent())
            }

            when (metaData.videoStatus) {
                "TUTOR_VIDEO_ENABLED" -> SessionManager.getInstance().getRxBus().send(TutorVideoEnabledEvent())
                "TUTOR_VIDEO_DISABLED" -> SessionManager.getInstance().getRxBus().send(TutorVideoDisabledEvent())
            }

            when (metaData.chatStatus) {
                "CHAT_ENABLED" -> {
                    // Chat events go out only when they change the current disabled flag, so a
                    // repeated status sends nothing.
                    if (SessionManager.getInstance().getChatDisabled().get()) {
                        SessionManager.getInstance().getRxBus().send(ChatEnabledEvent())
                    }
                }
                "CHAT_DISABLED" -> {
                    if (!SessionManager.getInstance().getChatDisabled().get()) {
                        SessionManager.getInstance().getRxBus().send(ChatDisabledEvent())
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed metadata is ignored
        }
    }

    private fun initWebRtc() {
        AppLogger.d(LOG_TAG, "initWebRtc: ")
        // Runs once: the two view-model flags set here keep later network-up reports from
        // initialising the renderer again.
        if (!mLiveSessionViewModel.isStudentInWebRtc() && !mLiveSessionViewModel.isWebRtcInitialized()) {
            AppLogger.d(LOG_TAG, "initWebRtc: isStudentInWebRtc: false")
            initVideoRenderer()
            mLiveSessionViewModel.setWebRtcInitialized(true)
            mLiveSessionViewModel.setStudentInWebRtc(true)
        }
    }

    fun updateNetworkQuality(networkQuality: String) {
        // Only the three listed labels change the icon; any other text leaves the current one.
        when (networkQuality) {
            "Excellent" -> binding?.networkLayout?.ivNetworkQuality?.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_excellent_network, null)
            )
            "Good" -> binding?.networkLayout?.ivNetworkQuality?.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_good_network, null)
            )
            "Average" -> binding?.networkLayout?.ivNetworkQuality?.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_bad_network, null)
            )
        }
    }

    // Acts on exact time-left values: 300 shows the ending snackbar for 5000 ms, 295 hides the
    // warning, 0 ends the session. Example: a 3900 budget after 3600 timer ticks gives 300. A
    // value that is skipped does not fire its step.
    fun updateSessionTimer(timeLeft: Long) {
        runDelayed({
            binding?.tvTimer?.show()
        }, 0)
        if (timeLeft == startTime - 5L) {
            if (timerMode != 1) {
                binding?.tvSessionEnding?.visibility = View.GONE
            } else {
                binding?.tvSessionEnding?.visibility = View.VISIBLE
            }
        } else if (timeLeft == 300L) {
            binding?.tvSessionEnding?.visibility = View.GONE
            showMessage(getString(R.string.live_class_end), 5000, NetworkStatusType.SESSION_TIMER_UPDATE.ordinal)
        } else if (timeLeft == 295L) {
            binding?.tvTimerWarning?.visibility = View.GONE
            if (timerMode != 1) {
                binding?.tvSessionEnding?.visibility = View.GONE
            } else {
                binding?.tvSessionEnding?.visibility = View.VISIBLE
            }
        } else if (timeLeft == 0L) {
            binding?.tvSessionEnding?.visibility = View.GONE
            // At zero the view model marks the session ended before the dialog, so other checks
            // see it as over.
            mLiveSessionViewModel.setSessionEnded(true)
            try {
                if (isInBackground) {
                    // Bring the running session back to the front before showing the dialog
                    val intent = Intent(this, javaClass)
                    // REORDER_TO_FRONT brings the running instance of this activity forward
                    // instead of starting a new one.
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                }
                showTimeExceedDialog()
                // Six seconds after the dialog the session is closed: a tutor ends the room, a
                // student leaves it.
                runDelayed({
                    onSessionTimeOver(true)
                    leaveLiveSession()
                }, 6000)
            } catch (e: Exception) {
                CrashLogger.logException(e)
            }
        }
    }

    private fun showTutorLiveError() {
        // Builds the dialog without showing it; OK dismisses it and finishes the activity.
        errorDialog = AlertDialog.Builder(this)
            .setMessage(R.string.label_tutor_ams_live_error)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                finish()
            }.setCancelable(false)
            .create()
    }

    private fun observeMetaData() {
        mLiveSessionViewModel.getMetaDataValues().observe(this, Observer {
            AppLogger.d(LOG_TAG, "observeMetaData: $it")
        })
    }

    private fun captureTrackParameters() {
        if (::trackSelector.isInitialized) {
            trackParameters = trackSelector.parameters
        }
    }

    private fun stopSession() {
        // When the camera is off, the paused status is sent (106) if HMS is connected and the
        // label shown; when the hand flag is set, the view model is updated and the mic toast
        // shown. The room is left last.
        if (isVideoDisabled) {
            if (mLiveSessionViewModel.isHmsConnected()) {
                SessionManager.getInstance().sendStatusUpdate(true, 106, "")
            }
            runOnUiThread {
                showVideoPausedLabel()
            }
        }

        if (isHandRaised) {
            mLiveSessionViewModel.updateHandRaise(isHandRaised)
            runOnUiThread {
                showMicDisabledMessage()
            }
        }

        mLiveSessionViewModel.leaveRoom()
    }

    /**
     * Builds a non-cancelable dialog with a single OK button.
     */
    private fun buildOkDialog(): AlertDialog {
        // Used as alertDialog by observeError; callers set its message before each show.
        return AlertDialog.Builder(this).setPositiveButton(
            "OK"
        ) { dialog, _ ->
            dialog.dismiss()
        }.setCancelable(false).create()
    }

    private fun updateParticipantsViews() {
        AppLogger.d(LOG_TAG, "setParticipantsViews: ")
        // Clears the session timer on the UI thread unless the tutor has left.
        runOnUiThread {
            if (!mLiveSessionViewModel.hasTutorLeft()) {
                resetTimer()
            }
        }
    }

    private fun observeMuteNotification() {
        AppLogger.d(LOG_TAG, "observeMuteNotification: ")
        mLiveSessionViewModel.getMuteNotification().observe(this, Observer {
            if (it == true) {
                showMicDisabledMessage()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun resetTimer() {
        // Posted to the main handler, so the reset runs after the current message: the timer text
        // becomes 00:00:00 and is hidden.
        runDelayed({
            binding?.tvTimer?.hide()
            binding?.tvTimer?.text = "00:00:00"
        }, 0)
    }

    /**
     * Fills in the poll results for each option, labels the options alphabetically and updates the UI.
     *
     * @param pollResults list of PollResult
     */
    private fun updatePollResults(pollResults: ArrayList<PollResultData>) {
        // With no results, each option gets a zero-percent entry keyed by its position as a
        // string, so three options get "0", "1" and "2".
        if (pollResults.size == 0) {
            pollData?.optionList?.forEachIndexed { index, _ ->
                pollResults.add(
                    PollResultData(
                        index.toString(),
                        0f
                    )
                )
            }
        }

        // Options are named A., B., C. in list order; each takes the percent of the result with
        // the same index, and an option without a match keeps its old percent.
        var alphabet = 'A'.code
        pollData?.optionList?.let { optionList ->
            optionList.forEach { option ->
                option.name = "${alphabet.toChar()}."
                pollResults.find { it.index == option.index }?.let {
                    option.percent = it.percent
                }

                alphabet++
                alphabet = alphabet.toChar().code
            }

            // Voting is switched off before the list, sorted by index, is redrawn, so results
            // cannot be tapped as answers.
            optionAdapter?.setVotingEnabled(false)
            optionAdapter?.submitList(optionList.sortedBy { it.index })
            optionAdapter?.notifyDataSetChanged()
        }

        isPollResultShown = true
    }

    private fun showTimeExceedDialog() {
        // Shows the non-cancelable time-exceeded dialog. Its action button sets isEndingCall and
        // ends the room; the other button does nothing. The dialog is kept in timeExceedDialog so
        // the button and cleanup can dismiss it.
        val title = getString(R.string.time_exceed_warning)
        val typeText = getString(R.string.live_class_ended)
        val action = getString(R.string.end_session)

        val alertDialogListener = object : AlertDialog2.AlertDialogListener {
            override fun onNegativeClick(action: Int) {

            }

            override fun onPositiveClick(action: Int) {
                getTimeExceedDialog()?.dismiss()
                isEndingCall = true
                endRoom()
            }
        }

        loadingDialog = AlertDialog2(
            this,
            1,
            R.drawable.ic_timeelapse_dialog,
            title,
            typeText,
            action,
            alertDialogListener,
            false,
            ""
        ).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        timeExceedDialog = loadingDialog

        // Shown only if it is not already showing.
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    private fun buildNetworkFailedDialog(): AlertDialog {
        // Retry rejoins the HMS room; cancel finishes the activity.
        return AlertDialog.Builder(this).setMessage(R.string.network_connection_failed)
                .setPositiveButton(R.string.retry) { _, _ ->
                    retryNetworkFailedScenario()
                }.setNegativeButton(R.string.cancel) { _, _ ->
                    finish()
                }.setCancelable(false).create()
    }

    private fun observeNetworkChange() {
        AppLogger.d(LOG_TAG, "observeNetworkChange: ")

        // Each network-up report tries initWebRtc, which only acts the first time.
        mLiveSessionViewModel.getNetworkMonitor()?.networkStatus?.observe(this, Observer<Boolean> {
            if (it == true) initWebRtc()
        })
    }

    private fun markPaused(value: Boolean) {
        this.isPaused = value
    }

    fun runDelayed(action: () -> Unit, delayMillis: Long) {
        // Posts the action on the main handler. It is skipped when the activity is finishing by
        // the time it runs; a delay of 0 still defers it until the current message has finished.
        mainHandler.postDelayed(object : Runnable {
            override fun run() {
                if (!isFinishing()) {
                    action()
                }
                mainHandler.removeCallbacks(this)
            }
        }, delayMillis)
    }

    private fun setupSeekBar() {
        // The slider runs from 0 to 10, and the view-model volume sets its start position.
        binding?.volumeLayout?.seekBarVolume?.max = 10
        binding?.volumeLayout?.seekBarVolume?.progress = mLiveSessionViewModel.getVolume().toInt()

        val seekBar = findViewById<SeekBar>(R.id.seekBar)

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                AppLogger.d(LOG_TAG, "seek value: $progress")
                // The new value goes to the view model, to the tutor's remote audio track when
                // there is one, and to the stream player at a tenth of it, so 7 gives player
                // volume 0.7.
                mLiveSessionViewModel.setVolume(progress)
                (mLiveSessionViewModel.getTutorAudioTrack() as? HMSRemoteAudioTrack)?.setVolume(mLiveSessionViewModel.getVolume())
                applyStateChange(mLiveSessionViewModel.getVolume().toInt())
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            override fun onStopTrackingTouch(seek: SeekBar) {
            }

        })
    }

    private fun showDisconnecting() {
        binding?.llDisconnecting?.visibility = View.VISIBLE
        binding?.tvDisconnecting?.text = getString(R.string.disconnecting)
        binding?.tvDisconnecting?.visibility = View.VISIBLE
    }

    fun observeParticipantCount() {
        AppLogger.d(TAG, "observeParticipantCount: ")
        // Each viewer-count update sets the header count unless the join answer asked to hide it.
        mLiveSessionViewModel.getParticipantCount().observe(this) { viewerCount ->
            onViewerCountChanged(viewerCount)
        }
    }

    fun applyPanelMargins() {
        // Moves the showcase's first button 180 dp from the left, frees the second button's start
        // constraint and places it 180 dp from the right.
        val cta1Params = showcaseCta1Layout?.layoutParams as ConstraintLayout.LayoutParams
        cta1Params.leftMargin = ViewUtils.dpToPx(180f, this).roundToInt()
        showcaseCta1Layout?.layoutParams = cta1Params
        val cta2Params = showcaseCta2Layout?.layoutParams as ConstraintLayout.LayoutParams
        cta2Params.startToStart = ConstraintLayout.LayoutParams.UNSET
        cta2Params.rightMargin = ViewUtils.dpToPx(180f, this).roundToInt()
        showcaseCta2Layout?.layoutParams = cta2Params
    }

    fun endSessionOnUiThread() =
        runOnUiThread {
            dismissSnackbar()
        }

    fun buildErrorDialog(): AlertDialog =
        AlertDialog.Builder(this)
            .setNegativeButton(R.string.exit) { dialog, which -> leaveOnHmsEndError(dialog, which) }
            .setPositiveButton(R.string.retry) { dialog, which -> retryOnHmsEndError(dialog, which) }
            .setCancelable(false)
            .create()

    fun setStudentControlsVisibility(isTransitioning: Boolean) {
        AppLogger.d(TAG, "setStudentControlsVisibility: transitioning?: ${isTransitioning}")

        // While a view switch runs, the student controls are made invisible, keeping their space;
        // they come back when the switch ends.
        val finalVisibility =
            if (isTransitioning) View.INVISIBLE else View.VISIBLE

        binding?.layoutControls?.groupStudentControls?.visibility = finalVisibility
        binding?.layoutControls?.ivStudentControl
            ?.visibility = finalVisibility
        binding?.layoutControls?.tvStudentControl
            ?.visibility = finalVisibility

    }

    fun disposeHlsView() {
        AppLogger.d(TAG, "disposeHlsView")
        // Resumes the player in a coroutine, then posts hiding the player view.
        lifecycleScope.launch {
            restartSession()
            runDelayed({ binding?.playerView?.hide() }, 0L)
        }

    }

    fun observeUploadSpeed() {
        AppLogger.d(TAG, "observeUploadSpeed: ")
        mLiveSessionViewModel.getUploadSpeed().observe(this) { quality ->
            onNetworkQualityChanged(quality)
        }
    }

    fun observeMetaDataValues() =
        mLiveSessionViewModel.getMetaDataValues().observe(this) { values ->
            onHmsMetaDataReceived(values)
        }

    fun setViewModelData() {
        // Runs after readIntentData so the view model gets the session id and entity name the
        // intent supplied.
        AppLogger.d(TAG,"setVMData: ")
        mLiveSessionViewModel.setSessionKey(getSessionKey())
        mLiveSessionViewModel.setViewMode(viewMode)
        mLiveSessionViewModel.setSessionId(sessionId.toString())
        mLiveSessionViewModel.setEntityName(entityName)
    }

    fun disposeWebRtcView() {
        AppLogger.d(TAG, "disposeWebRtcView: ")
        // Detaches both view-model tracks from the renderer and releases it, then posts the switch
        // back to the player view with the controls hidden during the switch.
        binding?.surfaceViewRenderer?.let { surfaceViewRenderer ->
            mLiveSessionViewModel.getPrimaryVideoTrack()?.removeSink(surfaceViewRenderer)
            mLiveSessionViewModel.getSecondaryVideoTrack()?.removeSink(surfaceViewRenderer)
            mLiveSessionViewModel.setPrimaryVideoTrack(null)
            mLiveSessionViewModel.setSecondaryVideoTrack(null)
            surfaceViewRenderer.release()
            mLiveSessionViewModel.setRendererAttached(false)
        }
        runDelayed({
            setTransitioning(true)
            binding?.playerView?.show()
            binding?.surfaceViewRenderer?.hide()
            onSessionReset()
            setTransitioning(false)
        }, 0L)
    }

    fun buildConnectionErrorDialog(): AlertDialog =
        AlertDialog.Builder(this)
            .setNegativeButton(R.string.exit) { dialog, which -> leaveOnHmsError(dialog, which) }
            .setPositiveButton(R.string.retry) { dialog, which -> retryOnHmsError(dialog, which) }
            .setCancelable(false)
            .create()

    override fun onBlockedPackagesFetched(blockedPackages: ArrayList<String>) {
        super.onBlockedPackagesFetched(blockedPackages)

        // Checks the installed packages in a MainScope coroutine; a match shows the generic error
        // toast and finishes the session.
        MainScope().launch {
            BlockedPackageChecker(this@LiveSessionActivity).checkInstalledPackages(
                blockedPackages
            ) {
                launch { onBlockedPackageDetected() }
            }
        }
    }

    fun setVideoStatus(isVideoOn: Boolean, toSync: Boolean) {
        AppLogger.d(TAG,"setVideoStatus: ")
        // Sends the video status (106) and updates the view model only when the role may publish
        // video and toSync is set.
        if (mLiveSessionViewModel.canPublishVideo() && toSync) {
            SessionManager.getInstance().sendVideoStatus(isVideoOn, 106, "")
            mLiveSessionViewModel.setVideoEnabled(isVideoOn)
        }
    }

    fun doAntMediaTask(){

        AppLogger.d(TAG,"doAntMediaTask: ")

            // Joins at most once while the class has not started; hasJoinedRoom blocks repeats.
            if(!classStarted && !hasJoinedRoom) {
                initSession()
                hasJoinedRoom = true
            }

    }

    fun setViewActive() {
        AppLogger.d(TAG, "setViewActive: ")
        // Hides the loading layout and, while paused in a started class, schedules the bars to
        // hide.
        updateViewState()

        if (isPaused && classStarted ) {
            hideVideoBottomTopViews()
        }

    }

    fun endHmsRoom() {
        // Asks HMS to end the room for everyone. A failure falls back to leaving the room; success
        // releases the renderer if the WebRTC view is active and then finishes.
        HmsManager.getHmsSdk()?.endRoom("Tutor ended session! Thanks for coming!", true, object :
            HMSActionResultListener {

            override fun onError(error: HMSException) {
                AppLogger.e(TAG, "endRoom: Error: ${error}")
                leaveRoom()
            }

            override fun onSuccess() {
                // The renderer is detached from hmsVideoTrack and released only while the WebRTC
                // view is active; finishSession runs either way.
                mLiveSessionViewModel.let {
                    if (it.isWebRtcActive()) {
                        binding?.surfaceViewRenderer?.let { view ->
                            binding?.surfaceViewRenderer?.let { hmsVideoTrack?.removeSink(view) }
                            binding?.surfaceViewRenderer?.release()
                        }
                    }
                }
                finishSession()
            }
        })
    }

    fun toggleFrameLayoutVisibility() {
        val frameLayout = binding?.layoutOverlay?.root
        // The overlay's shown state lives in its view tag; a tag that is not true, including the
        // initial null, counts as hidden, so the first call shows it.
        val isVisible = frameLayout?.tag == true
        val newTag = !isVisible
        binding?.layoutOverlay?.root?.tag = newTag
        if (newTag) binding?.layoutOverlay?.root?.show()
        else binding?.layoutOverlay?.root?.hide()
    }

    fun endLiveSession() {
        AppLogger.d(TAG, "endLiveSession: ")
        // Shows the disconnecting banner, then sends the end request for the role; its answer runs
        // onEndLiveSessionSuccess.
        showDisconnecting()
        // A tutor ends the class with entity name and session id; every other user type ends the
        // session with agoraState.
        if(dataManager.getUserType() == AppUtils.UserType.TUTOR.value) {
            mLiveSessionViewModel.endLiveClass(
                EndLiveClassRequestModel(
                    paramList.entityName,
                    sessionId
                )
            )
        }
        else
            mLiveSessionViewModel.endLiveSession(sessionId, null, agoraState)

        // Registered after the request goes out; LiveData still hands the answer to this observer
        // when it arrives.
        mLiveSessionViewModel.getEndLiveClassResponse().observe(this) { model ->
            onEndLiveSessionSuccess(model)
        }
    }

    // An overriding state decides on its own; otherwise the stream counts as active unless it is known to be off.
    fun isStreamActive(): Boolean {
        // Example: hasOverride true with isOverrideActive false gives false; no override with
        // isActive still null gives true.
        return if (mLiveSessionViewModel.getSessionState()?.hasOverride == true
        ) mLiveSessionViewModel.getSessionState()?.isOverrideActive == true
        else mLiveSessionViewModel.getSessionState()?.isActive?.value != false
    }


    private var sessionLabel: String? = null

    private var sessionFlag = false

    // Copied from the existing-session data.
    private var sessionType = -1

    var lastPolledTimestamp = 0L

    // When true, initExoPlayer fills the view with the video; otherwise it fits the video to the
    // width.
    var isLayoutVisible = false

    fun setupDependencies() {
        // Runs first in onCreate: it injects this activity's fields, then derives isTutor,
        // viewMode and the permission list from the user type.
        AppLogger.d("LiveSessionActivity", "setupDependencies: ")
        getActivityComponent().inject(this)

        isTutor = (dataManager.getCurrentUserType() == AppUtils.UserType.TUTOR.value)
        viewMode = if (isTutor) 0 else 1

        // Both SDK branches build the same set in a different order: audio, camera (tutor only),
        // phone state and external write.
        requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dataManager.getCurrentUserType() == AppUtils.UserType.TUTOR.value) {
                mutableListOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
            } else {
                mutableListOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
            }
        } else {
            if (dataManager.getCurrentUserType() == AppUtils.UserType.TUTOR.value) {
                mutableListOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } else {
                mutableListOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
        // Example: a student on API 31 where isAndroid11 reports true asks for audio, phone state,
        // read storage and Bluetooth connect.
        if (UtilityKotlin.isAndroid11()) {
            requiredPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            requiredPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)

    }

    fun toggleFitScreen() {
        if (!mLiveSessionViewModel.isHmsSession()) {
            // Only RESIZE_MODE_FIXED_WIDTH flips to RESIZE_MODE_FIT; any other mode goes to the else
            // branch and becomes RESIZE_MODE_FIXED_WIDTH. The label is set to the mode the next tap
            // will switch to.
            if (binding?.playerView?.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH) {
                binding?.playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                binding?.controls?.fitScreenLabel?.text =
                    resources.getText(R.string.full_screen_video)
                binding?.controls?.fitScreenIcon?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_fit_ratio,
                        null
                    )
                )
            } else {
                binding?.playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                binding?.controls?.fitScreenLabel?.text =
                    resources.getText(R.string.fit_screen_video)
                binding?.controls?.fitScreenIcon?.setImageDrawable(ResourcesCompat.getDrawable(resources,R.drawable.ic_fill_ratio,null))
            }
        } else {
            // In an HMS session the label text is the state: while it reads fit-screen the
            // renderer is switched to fit, otherwise to fill.
            if (binding?.controls?.fitScreenLabel?.text == resources.getText(R.string.fit_screen_video)) {
                setFitScreenWebRtc()
            } else {
                setFullScreenVideo()
            }
        }
    }

    /**
     * Show showcase screens
     */
    fun showShowcases() {
        // If the role's overview was already shown, the screen enters paused mode and no tour is
        // queued.
        if (showOverviewIfNeeded()) {
            isPaused = true
            return
        }

        // On the overview card the first button (skip text) cancels the whole queue, and the
        // second hides only the current card.
        val nextClicked = View.OnClickListener { v -> onShowCaseHideClick(v) }
        val skipClicked = View.OnClickListener { v -> onShowCaseCancelClick(v) }
        val listener = ShowcaseCompletionListener()

        if (isTutor) {
            // showShowcaseStep hands the skip and next texts to the first and second buttons, the
            // nextListener to the second button and the previous listener to the first. The tutor
            // tour has five cards and the student tour three.
            showShowcase(null, this.getString(R.string.openvidu_showcase_tutor_overview_id),
                object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.openvidu_showcase_tutor_overview_title),
                            getString(R.string.openvidu_showcase_student_overview_desc1),
                            getString(R.string.openvidu_showcase_tutor_overview_desc2),
                            getString(R.string.skip),
                            getString(R.string.fancyshowcase_overview_cta2),
                            nextClicked,
                            skipClicked
                        )
                    }
                },
                listener
            )

            // Later cards pass no skip text, so the first button is hidden; the second button gets
            // no listener, and the card closes on touch.
            showShowcase(binding?.controls?.rotateIcon,
                getString(R.string.openvidu_showcase_tutor_rotate_id), object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.openvidu_showcase_tutor_rotate_title),
                            getString(R.string.openvidu_showcase_tutor_rotate_desc1),
                            getString(R.string.openvidu_showcase_tutor_rotate_desc2),
                            next = getString(R.string.label_next),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                }, listener
            )

            showShowcase(binding?.controls?.chatIcon,
                getString(R.string.openvidu_showcase_tutor_chat_id), object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.chat),
                            getString(R.string.openvidu_showcase_tutor_chat_desc1),
                            getString(R.string.openvidu_showcase_tutor_chat_desc2),
                            next = getString(R.string.label_next),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                }, listener
            )

            // The signal and room cards use a rounded-rectangle focus instead of the default
            // circle.
            showShowcase(binding?.showcaseTargets?.signalIcon,
                getString(R.string.openvidu_showcase_tutor_signal_id), object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.openvidu_showcase_tutor_signal_title),
                            getString(R.string.openvidu_showcase_tutor_signal_desc1),
                            getString(R.string.openvidu_showcase_tutor_signal_desc2),
                            next = getString(R.string.label_next),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                }, listener, FocusShape.ROUNDED_RECTANGLE
            )

            showShowcase(binding?.showcaseTargets?.roomView,
                getString(R.string.openvidu_showcase_tutor_room_id), object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.room),
                            getString(R.string.openvidu_showcase_tutor_room_desc1),
                            getString(R.string.openvidu_showcase_tutor_room_desc2),
                            next = getString(R.string.finish),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                }, listener, FocusShape.ROUNDED_RECTANGLE
            )
        } else {
            showShowcase(null, this.getString(R.string.openvidu_showcase_student_overview_id),
                object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.openvidu_showcase_tutor_overview_title),
                            getString(R.string.openvidu_showcase_student_overview_desc1),
                            getString(R.string.openvidu_showcase_tutor_overview_desc2),
                            getString(R.string.skip),
                            getString(R.string.fancyshowcase_overview_cta2),
                            nextClicked,
                            skipClicked
                        )
                    }
                },
                listener
            )

            showShowcase(binding?.controls?.chatIcon,
                getString(R.string.openvidu_showcase_student_chat_id), object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.chat),
                            getString(R.string.openvidu_showcase_student_chat_desc1),
                            getString(R.string.openvidu_showcase_student_chat_desc2),
                            next = getString(R.string.label_next),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                },
                listener
            )

            showShowcase(binding?.showcaseTargets?.signalIcon,
                getString(R.string.openvidu_showcase_student_signal_id), object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.openvidu_showcase_tutor_signal_title),
                            getString(R.string.openvidu_showcase_tutor_signal_desc1),
                            getString(R.string.openvidu_showcase_tutor_signal_desc2),
                            next = getString(R.string.finish),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                },
                listener, FocusShape.ROUNDED_RECTANGLE
            )
        }

        // Shows the queued cards; completing them puts the screen in paused mode.
        startQueue()
    }

    /**
     * Schedules an HMS retry after the given delay.
     */
    fun scheduleHmsRetry(delay: Long) {

        runDelayed({
            // HmsRetryCallback runs rejoinHMSSession, which only rejoins while isMicMuted is true.
            HmsSdkManager.retry(HmsRetryCallback(this))
        }, delay)
    }

    /**
     * Checks the overview showcase for the current user role
     */
    fun showOverviewIfNeeded(): Boolean {
            // A view is built only to ask whether the role's overview id was shown before; nothing
            // is displayed.
            if (isTutor && FancyShowCaseView.Builder(this)
                    .showOnce(
                        getString(R.string.openvidu_showcase_tutor_overview_id)
                    ).build().isShownBefore()
            ) {
                return true
            }

            if (!isTutor && FancyShowCaseView.Builder(this).showOnce(this.getString(R.string.openvidu_showcase_student_overview_id))
                    .build().isShownBefore()
            ) {
                return true
            }

        return false
    }

    // Check if the snackbar is showing one of the connectivity messages
    fun isSnackbarErrorShowing() = snackbar?.isShown == true
            && (snackbarMessage == getString(R.string.waiting_for_video) || snackbarMessage == getString(R.string.no_internet_error) || snackbarMessage == getString(
                R.string.tutor_facing_connectivity_issues
            ))

    fun onHmsSessionMetaDataFailure() {
        AppLogger.d("LiveSessionActivity", "onHmsSessionMetaDataFailure: ")
    }

    fun isTutorSession(): Boolean {
        return isTutor
    }

    private var description1View: TextView? = null

    private var sessionStartTime: Long = 0L

    private var sessionElapsedTime: Long = 0L

    private var hideStudentCount: Boolean = false

    private fun applyMetaData(metaData: HMSMetaDataValues?) {
        // The view model compares the new block list with the old one; a change toasts blocked or
        // unblocked with its argument, then the change flag is cleared so the toast shows once.
        mLiveSessionViewModel.updateMetaData(metaData)
        if (mLiveSessionViewModel.hasBlockStatusChanged()) {
            if (mLiveSessionViewModel.isBlocked()) {
                genericToastMessage(
                    getString(R.string.blocked_from_the_live_session).format(mLiveSessionViewModel.getBlockMessageArg()),
                    Toast.LENGTH_SHORT
                )
            } else {
                genericToastMessage(
                    getString(R.string.unblocked_from_the_live_session).format(mLiveSessionViewModel.getBlockMessageArg()),
                    Toast.LENGTH_SHORT
                )
            }
            mLiveSessionViewModel.setBlockStatusChanged(false)
        }
    }

    private fun genericToastMessage(msg: String, duration: Int) {
        // Toasts from any thread by moving to the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            Toast
                .makeText(this@LiveSessionActivity, msg, duration)
                .show()
        }
    }

    /**
     * Sends the join request for the HMS session and observes its response.
     */
    private fun joinHMSSession() {
        AppLogger.d(TAG, "joinHMSSession: isTutor: $isTutor")
        mLiveSessionViewModel.prepareJoinSession()
        // Version 1 expects the V3 answer shape. Both observers are set up before joinHmsSession
        // sends the request.
        if (dataManager.getHmsJoinApiVersion() == 1) {
            mLiveSessionViewModel.getJoinSessionV3Response().observe(this) {
                onJoinSessionV3Success(it)
            }
        } else {
            mLiveSessionViewModel.getJoinSessionResponse().observe(this)
                {
                    onJoinSessionSuccess(it)
                }
        }

        mLiveSessionViewModel.joinHmsSession(paramList)
    }

    private fun onJoinSessionResponse(response: JoinHMSSessionResponseModel) {
        // Applies a join answer: stores the stream key, token, meeting URL and flags in the view
        // model, builds a new HMS SDK, joins with tutor metadata or, for a student, starts the
        // stream, then refreshes the hand icon three seconds later.
        hlsUrl = response.data.hlsUrl
        AppLogger.d(TAG, "joinHMSSession: response received: url: $hlsUrl")
        // A tutor sees the joining text on the loading layout.
        if (isTutor) {
            runDelayed(
                action = {
                    showProgressMessage(getString(R.string.joining_the_live_session))
                    onSessionTimeout()
                },
                delayMillis = 0L
            )
        }
        hlsUrl = response.data.hlsUrl
        AppLogger.d(TAG, "joinHMSSession: response received: url: $hlsUrl")
        AppLogger.d(TAG, "joinHMSSession: token received")
        mLiveSessionViewModel.setStreamKey(response.data.streamKey)
        mLiveSessionViewModel.setToken(response.data.token)
        mLiveSessionViewModel.setMeetingUrl(response.data.meetingUrl)
        mLiveSessionViewModel.setRejoinDelay(response.data.rejoinDelay)
        mLiveSessionViewModel.setZeroLag(response.data.zeroLag)
        var allowHandraise = response.data.allowHandraise
        mLiveSessionViewModel.setAllowHandraise(allowHandraise)
        // Hand raising follows the server setting only for a fresh session ("0"); a resumed one
        // keeps its current switch.
        if (existingSessionId == "0") {
            mLiveSessionViewModel.setHandraiseEnabled(allowHandraise)
        }
        // Screen mirroring is only switched on here; a false value leaves the setting as it was.
        if (response.data.screenMirroring) {
            mLiveSessionViewModel.setScreenMirroring(1)
        }

        mLiveSessionViewModel.setEchoCancellation(response.data.echoCancellation)
        mLiveSessionViewModel.setDoubleStudentCount(response.data.doubleStudentCount)
        updateDurationText()
        hideStudentCount = response.data.hideStudentCount
        // A hidden count removes both the viewers icon and the number, and onViewerCountChanged
        // stops updating the number.
        if (response.data.hideStudentCount) {
            binding?.controls?.viewersIcon?.gone()
            binding?.controls?.viewersCountView?.gone()
        }

        // A fresh SDK with this role's track settings replaces any earlier one before joining.
        val hmsManager = HmsSdkManager
        hmsManager.setSdk(
            HMSSDK.Builder(this)
                .setTrackSettings(buildTrackSettings())
                .build()
        )
        val metaData: HMSMetaData?
        if (isTutor) {
            // Example: hand flag false, camera on and chat on give TUTOR_MIC_UNMUTED,
            // TUTOR_VIDEO_ENABLED and CHAT_ENABLED, sent as JSON with the join.
            val tutorMicMetaData = if (!isHandRaised) "TUTOR_MIC_UNMUTED" else "TUTOR_MIC_MUTED"
            val tutorVideoMetaData =
                if (!isVideoDisabled) "TUTOR_VIDEO_ENABLED" else "TUTOR_VIDEO_DISABLED"
            val chatMetaData = if (!hmsManager.isChatDisabled()) "CHAT_ENABLED" else "CHAT_DISABLED"
            hmsManager.updateTutorState(
                isHandRaised, isVideoDisabled, hmsManager.isChatDisabled(), dataManager.getUserName()
            )
            metaData = HMSMetaData(
                tutorChat = chatMetaData,
                tutorMic = tutorMicMetaData,
                tutorVideo = tutorVideoMetaData
            )
            if (isNotNullOrEmpty(hlsUrl)) {
                lifecycleScope.launch(Dispatchers.Main) {
                    showProgressMessage(getString(R.string.starting_the_live_session))
                }
            }
        } else {
            metaData = null
            setStatusText(getString(R.string.starting_the_live_session))
            // A student plays the HLS URL unless HLS is disabled, in which case the raise-hand
            // icon is hidden instead.
            if (isNotNullOrEmpty(hlsUrl) && !mLiveSessionViewModel.isHlsDisabled()) {
                startPlayback(hlsUrl!!)
            }
            if (mLiveSessionViewModel.isHlsDisabled())
                binding?.controls?.handIcon?.invisible()
        }

        AppLogger.d(TAG, "joinHMSSession: token received")
        // Only a tutor joins with metadata; students join with user id and token alone.
        val config: HMSConfig = if (metaData != null) {
            HMSConfig(
                dataManager.getUserId().toString(), response.data.token,
                Gson().toJson(metaData)
            )
        } else {
            HMSConfig(dataManager.getUserId().toString(), response.data.token)
        }

        // This activity is the listener, so the HMS callbacks below start from this join.
        hmsManager.getSdk()?.join(config, this)

        allowHandraise = response.data.allowHandraise
        mLiveSessionViewModel.setAllowHandraise(allowHandraise)
        if (existingSessionId == "0") {
            mLiveSessionViewModel.setHandraiseEnabled(allowHandraise)
        }
        updateHandRaisedIcon()
        // Three seconds after the join call the hand icon is refreshed from the hand-raise
        // settings stored above.
        scheduleAfterJoin(3000L)
    }

    private fun bindFancyShowcase(
        view: View,
        title: String?,
        description: String?,
        secondDescription: String?,
        cta1Txt: String?,
        cta2Txt: String?,
        cta1ClickListener: View.OnClickListener?,
        cta2ClickListener: View.OnClickListener?
    ) {
        // Fills one showcase card: empty texts hide their views, listeners are set only when
        // given, and showing the first button also applies the panel margins.
        showcaseTitleView = view.findViewById(R.id.fancyshowcase_title)
        description1View = view.findViewById(R.id.fancyshowcase_description1)
        description2View = view.findViewById(R.id.fancyshowcase_description2)
        showcaseCta1Layout = view.findViewById(R.id.fancyshowcase_cta1)
        showcaseCta2Layout = view.findViewById(R.id.fancyshowcase_cta2)
        showcaseCta1Text = view.findViewById(R.id.fancyshowcase_cta1_txt)
        showcaseCta2Text = view.findViewById(R.id.fancyshowcase_cta2_txt)
        if (cta1ClickListener != null) {
            showcaseCta1Layout?.setOnClickListener(cta1ClickListener)
        }
        if (cta2ClickListener != null) {
            showcaseCta2Layout?.setOnClickListener(cta2ClickListener)
        }
        if (TextUtils.isEmpty(title)) {
            showcaseTitleView?.visibility = View.GONE
        } else {
            showcaseTitleView?.text = title
        }
        if (TextUtils.isEmpty(description)) {
            description1View?.visibility = View.GONE
        } else {
            description1View?.text = description
        }
        if (TextUtils.isEmpty(secondDescription)) {
            description2View?.visibility = View.GONE
        } else {
            description2View?.text = secondDescription
        }
        if (TextUtils.isEmpty(cta1Txt)) {
            showcaseCta1Layout?.visibility = View.GONE
        } else {
            showcaseCta1Layout?.visibility = View.VISIBLE
            applyPanelMargins()
            showcaseCta1Text?.text = cta1Txt
        }
        if (TextUtils.isEmpty(cta2Txt)) {
            showcaseCta2Layout?.visibility = View.GONE
        } else {
            showcaseCta2Layout?.visibility = View.VISIBLE
            showcaseCta2Text?.text = cta2Txt
        }
    }

    private lateinit var mConnection: ServiceConnection

    private var timeExceedDialog: AlertDialog2? = null

    fun onJoinSessionV3Response(response: JoinHmsSessionResponseV3) {
        // Same flow as onJoinSessionResponse for the nested V3 answer, adding watermark animation
        // flags and the entity name as header. Here a tutor's mic metadata comes from isMicMuted,
        // and a student plays the URL without the HLS-disabled check.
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
        mLiveSessionViewModel.setMeetingUrl(response.data.hms.meetingUrl ?: "")
        mLiveSessionViewModel.setRejoinDelay(response.data.hms.rejoinDelay)
        mLiveSessionViewModel.setZeroLag(response.data.hms.zeroLag)
        mLiveSessionViewModel.setTextAnimation(if (response.data.liveWatermark.isTextAnimationEnabled) 1 else 0)
        mLiveSessionViewModel.setLogoAnimation(if (response.data.liveWatermark.isLogoAnimationEnabled) 1 else 0)
        mLiveSessionViewModel.setEntityName(response.data.entityName)
        val allowHandraise = response.data.hms.allowHandraise
        mLiveSessionViewModel.setAllowHandRaise(allowHandraise)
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
        if (response.data.hms.hideStudentCount) {
            binding?.layoutHeader?.ivStudentCount?.gone()
            binding?.layoutHeader?.tvStudentCount?.gone()
        }
        HmsManager.setHmsSdk(HMSSDK.Builder(this).setTrackSettings(buildTrackSettings()).build())
        val metaData: HMSMetaData?
        if (isTutor) {
            val micStatus = if (!isMicMuted) "TUTOR_MIC_UNMUTED" else "TUTOR_MIC_MUTED"
            val videoStatus = if (!isVideoDisabled) "TUTOR_VIDEO_ENABLED" else "TUTOR_VIDEO_DISABLED"
            val chatStatus = if (!HmsManager.isChatDisabled()) "CHAT_ENABLED" else "CHAT_DISABLED"
            HmsManager.setLocalPeerState(isMicMuted, isVideoDisabled, HmsManager.isChatDisabled(), dataManager.getUserName())
            // Positional fields: chat status first, mic third, video seventh; the others stay
            // null.
            metaData = HMSMetaData(chatStatus, null, micStatus, null, null, null, videoStatus)
            if (hlsUrl.isValid()) {
                lifecycleScope.launch(Dispatchers.Main) {
                    showStatusMessage(getString(R.string.starting_the_live_session))
                }
            }
        } else {
            setStatusText(getString(R.string.starting_the_live_session))
            if (hlsUrl.isValid()) {
                startPlayback(hlsUrl!!)
            }
            metaData = null
        }
        AppLogger.d("LiveSessionActivity", "joinHMSSession: token received")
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
        scheduleRejoinCheck(3000L)
    }

    fun startScreenCaptureService() {
        // Starts screen sharing on Android Q and up through a foreground capture service; below Q
        // it asks for capture consent directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    val entryCount: Int = supportFragmentManager.backStackEntryCount
                    val fragment: Fragment? =
                        supportFragmentManager.findFragmentByTag(SessionFragment::class.java.name)
                    val tag: String? = fragment?.tag
                    // Sharing starts only when the back stack holds just the SessionFragment;
                    // otherwise consent is requested without using the service.
                    if (entryCount == 1 && tag == SessionFragment::class.java.name) {
                        isScreenSharing = true
                        val binder = service as ScreenCaptureService.LocalBinder
                        screenCaptureService = binder.getService()
                        // Waits one second after the service connects before clearing the secure
                        // flag and asking for consent.
                        Handler().postDelayed({
                            try {
                                // Screen content must be capturable while sharing
                                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                                isVideoOn = true
                                mediaProjectionManager =
                                    getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                                // The user's answer comes back through onActivityResult.
                                startActivityForResult(mediaProjectionManager!!.createScreenCaptureIntent(), SCREEN_CAPTURE_REQUEST_CODE)
                            } catch (ex: Exception) {
                                // A failure is logged as a share_screen event carrying the session
                                // id, method name, session name, user type and the error text.
                                ex.printStackTrace()
                                Bundle().apply {
                                    putString("liveSessionID", getCurrentSessionId().toString())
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

                override fun onServiceDisconnected(name: ComponentName) {
                    isScreenSharing = false
                    screenCaptureService = null
                }
            }

            // The service is started in the foreground and bound; onServiceConnected above
            // continues the flow.
            Intent(this, ScreenCaptureService::class.java).also { intent ->
                startForegroundService(intent)
                bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            }
        } else {
            requestScreenCapture()
        }
    }

    fun stopSessionAndFinish() {
        // Hides the waiting layout, posts the class event, leaves HMS and finishes without the
        // cleanup pass.
        runOnUiThread {
            hideWaitingLayout()
        }

        (application as ValmeraApplication).getEventBus().send(LiveClassEvent(isTrialClass))

        HmsManager.leave()
        finish()
    }

    fun getTimeExceedDialog(): AlertDialog2? {
        return timeExceedDialog
    }

    fun updatePollSelection(data: OptionData) {
        // While the poll runs, only the tapped option stays selected and the answer is submitted
        // at once; once time is up, a toast refuses it.
        if (!isPollActive) {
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
            ) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                confirmHandRaiseCancel()
            }

        dialogBuilder.create().show()
    }

    private var callerName: String? = null

    private var isVideoAllowed = false

    private var localParticipantState = 1

    private fun setSessionName(sessionName: String?) {
        sessionName?.let { mLiveSessionViewModel.setSessionName(it) }
    }

    private fun showExitDialog() {
        // OK leaves the HMS room and finishes at once; leaveRoom's callbacks later call
        // finishSession again, which does nothing once the activity is finishing.
        trackEvent("batch_live_class_end_click", batchName, sessionToken)
        AlertDialog
            .Builder(this, R.style.AlertDialogTheme)
            .setMessage(getString(R.string.exit_dialog_message))
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                leaveRoom()
                finishSession()
            }.create().show()
    }

    private fun handlePublishStarted(intentData: String?) {
        AppLogger.d("LiveSessionActivity", "onPublishStarted: ")
        // Adds the local user once, at the head of the participant list, with count and join
        // event; later calls go to onPublishStarted. Then, after muteDelayMs unless skipped, a
        // session owner who is moderator sends the unmute event, and a moderator whose share was
        // interrupted restarts it.
        if (!mLiveSessionViewModel.isLocalPeerAdded()) {
            AppLogger.d("LiveSessionActivity", "onPublishStarted: creating participant")
            // The local entry uses the "you" name format, the local peer id and REJECTED as its
            // status ordinal.
            val localParticipant = RoomParticipants(
                getString(R.string.user_name_you, getUserName()),
                SessionManager.getInstance().getLocalPeerId(),
                android.R.drawable.sym_contact_card,
                false,
                false,
                NetworkStatusType.REJECTED.ordinal,
                localParticipantState,
                dataManager.getUserImage(),
                "",
                false,
                null,
                null
            )
            SessionManager.getInstance().getParticipants().add(0, localParticipant)
            SessionManager.getInstance().getParticipants().size
            SessionManager.getInstance().notifyParticipantsChanged()
            val size = SessionManager.getInstance().getParticipants().size
            SessionManager.getInstance().updateParticipantCount(size)
            SessionManager.getInstance().getEventBus().send(ParticipantJoinedEvent())
            refreshParticipantViews()
        } else {
            runOnUiThread {
                onPublishStartedOnUiThread(intentData)
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            if (isSessionClosed) {
                closeSession()
                return@launch
            }
            // Only the session owner continues past this point.
            if (dataManager.getUserId().toString() != sessionOwnerId.toString())
                return@launch
            if (!skipMuteDelay)
                delay(muteDelayMs)
            if (mLiveSessionViewModel.isModerator()) {
                SessionManager.getInstance().sendCustomEvent(false, 106, "")
                mLiveSessionViewModel.updateServerMute(false)
                mLiveSessionViewModel.setHandRaised()
            }
        }
        if (isOverlayShown && isBackgroundAudio) {
            if (mLiveSessionViewModel.isModerator()) {
                isScreenShareStarted = false
                isBackgroundAudio = false
                isAutoJoin = true
                startScreenCaptureService()
            }
        }
    }

    private fun handleRejoined() {
        AppLogger.d("LiveSessionActivity", "onRejoined: audio $isHandRaised & isMute ${HmsManager.getHmsSdk()?.getLocalPeer()?.audioTrack?.isMute}")
        endSessionOnUiThread()
        if (snackbar?.isShown == true) {
            if (snackbarMessage == getString(R.string.no_internet_error)) {
                if (snackbar != null) snackbar!!.dismiss()
            }
        }
        // After a rejoin, mic and camera are set from the flags: muted when isHandRaised or
        // isVideoDisabled is set, live otherwise.
        if (isHandRaised) {
            HmsManager.getHmsSdk()?.getLocalPeer()?.audioTrack?.setMute(true)
        } else {
            HmsManager.getHmsSdk()?.getLocalPeer()?.audioTrack?.setMute(false)
        }
        if (isVideoDisabled) {
            HmsManager.getHmsSdk()?.getLocalPeer()?.videoTrack?.setMute(true)
        } else {
            HmsManager.getHmsSdk()?.getLocalPeer()?.videoTrack?.setMute(false)
        }

        // Flips the rejoined marker on each call, so two rejoins bring it back to its earlier
        // value.
        HmsManager.setRejoined(!HmsManager.isRejoined())
        runDelayed({
            binding?.tvNetworkStatus?.hide()
        }, 0L)
    }

    private fun buildTrackSettings(): HMSTrackSettings {
        // A tutor (isVideoAllowed, set by initHmsTutor) gets audio with the view model's
        // echo-canceller choice plus video without auto resize; other roles get audio only, with
        // the hardware canceller off.
        return if (isVideoAllowed) {
            HMSTrackSettings.Builder()
                .audio(
                    HMSAudioTrackSettings.Builder()
                        .setUseHardwareAcousticEchoCanceler(
                            if (isVideoAllowed) mLiveSessionViewModel.enableAEC() else false
                        )
                        .build()
                )
                .video(
                    HMSVideoTrackSettings.Builder()
                        .disableAutoResize(true)
                        .build()
                )
                .build()
        } else {
            HMSTrackSettings.Builder()
                .audio(
                    HMSAudioTrackSettings.Builder().setUseHardwareAcousticEchoCanceler(
                        false
                    ).build()
                )
                .build()
        }
    }

    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        // Builds every source through DefaultMediaSourceFactory on the shared dataSourceFactory.
        return DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem)
    }

    private fun readIntentData() {
        AppLogger.d("LiveSessionActivity", "getIntentData: ")

        // Reads the launch extras into fields and the view model; PARAM_LIST, when present, wins
        // over the session and entity extras.
        existingSessionId = intent.getStringExtra("PARAM_IS_EXISTING_SESSION")
        callerName = intent.getStringExtra("PARAM_WHO_CALLED_ME") ?: ""
        isTrialClass = intent.getBooleanExtra("PARAM_IS_TRIAL_CLASS", false)
        agoraState = intent.getIntExtra("PARAM_IS_AGORA", -1)
        // The view model learns agoraState, and HMS gets the moderator flag the view model
        // derives.
        mLiveSessionViewModel.isAgora(agoraState)
        HmsManager.setModerator(mLiveSessionViewModel.isModerator())
        // An id starting with "0" brings entity id, type and title from the extras. Any other id
        // is kept (null becomes "0") and lastEventTime is reset.
        if (existingSessionId?.startsWith("0") == true) {
            entityId = intent.extras?.getInt("PARAM_ENTITY_ID") ?: 0
            viewMode = intent.extras?.getInt("PARAM_TYPE", viewMode) ?: viewMode
            entityName = intent.extras?.getString("PARAM_TITLE") ?: ""
        } else {
            if (existingSessionId == null) {
                existingSessionId = "0"
            }
            lastEventTime = 0L
        }

        // Empty values and the text "null" are skipped; "482" gives sessionId 482.
        if (intent.getStringExtra("LIVE_SESSION_ID").isNotNullAndNotEmpty() && intent.getStringExtra("LIVE_SESSION_ID") != "null") {
            sessionId = intent.getStringExtra("LIVE_SESSION_ID")?.toInt() ?: -1
        }

        isDeeplink = intent.getBooleanExtra("PARAM_IS_DEEPLINK", false)

        setUserType(dataManager.getUserType().toString())
        if (intent.getStringExtra("PARAM_LIST") != null) {
            // The JSON's sessionId, when present, replaces the one from LIVE_SESSION_ID, and the
            // first entity id becomes entityId.
            paramList = Gson().fromJson(intent.getStringExtra("PARAM_LIST").toString(), ParamList::class.java)
            paramList.rejoin
            paramList.sessionId?.let { sessionId = it }
            entityId = paramList.entityIds?.get(0)?.toInt() ?: -1
            entityName = paramList.entityName.toString()
        }
        // Written back so that joins and end requests carry the final session id.
        paramList.sessionId = sessionId
    }

    private fun handleStartSessionResponse() {
        AppLogger.d("LiveSessionActivity", "onStartSessionResponse: ")

        // The connecting views and connected snackbar change only the first time; then the class
        // is marked started, the reconnect and overlay flags cleared and recording started.
        if (!classStarted) {
            binding?.layoutConnecting?.visibility = View.GONE
            binding?.tvConnecting?.visibility = View.GONE
            showNetworkStatus(getString(R.string.connected), Snackbar.LENGTH_LONG, NetworkStatusType.NETWORK_CONNECTED.ordinal)
        }
        classStarted = true
        isReconnecting = false
        isOverlayShown = false
        mLiveSessionViewModel.updateJoiningAdded(false)
        AppLogger.d("session recording ", mLiveSessionViewModel.getRecordingStatus())
        if (!isOverlayShown) {
            mLiveSessionViewModel.startRecording()
        }
        mLiveSessionViewModel.onSessionStarted()
    }

    fun getFloatResource(resources: Resources, id: Int): Float {
        val typedValue = TypedValue()
        // complexToFloat returns the dimension's number in its own unit, not scaled to pixels.
        resources.getValue(id, typedValue, true)
        return TypedValue.complexToFloat(typedValue.data)
    }

    private fun showFragment(fragmentType: String) {
        // Opens SessionFragment full width over the video with a back-stack entry, passing the
        // picked image URI or "whiteboard", then starts the capture flow through
        // handleScreenShareState.
        setVideoLayoutFullWidth(3)
        // Create a new instance of the fragment
        val newFragment: Fragment = SessionFragment.newInstance(fragmentType)

        // Perform the FragmentTransaction to replace the current fragment with the new fragment
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val layoutParams: ViewGroup.LayoutParams? = binding?.fragmentContainer?.getLayoutParams()
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding?.fragmentContainer?.setLayoutParams(layoutParams)
        binding?.fragmentContainer?.visibility = View.VISIBLE
        fragmentTransaction.replace(R.id.fragmentContainer, newFragment, newFragment.javaClass.name)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
        handleScreenShareState(false)
    }

    private fun leaveRoom() {
        // Leaves the room; a failure is logged as an end-room error, and in both cases the
        // activity finishes.
        HmsManager.getHmsSdk()?.leave(object : HMSActionResultListener {
            override fun onError(error: HMSException) {
                setErrorHandler(error, ErrorType.HMS_ERR_END_ROOM)
                finishSession()
            }

            override fun onSuccess() {
                finishSession()
            }
        })
    }

    fun openImageIntent() {
        AppLogger.d("LiveSessionActivity", "openImageIntent: ")
        // Builds a capture destination (a file-provider URI up to Q, a MediaStore entry above) and
        // opens a gallery chooser; the result returns under REQUEST_CODE_FOR_CAPTURE.
        val imageFileName = "IMG" + System.currentTimeMillis() + ".jpg"

        // The file path is Pictures, the app name folder, then IMG followed by the current millis
        // and .jpg.
        val capturedFile = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name)
                        + File.separator + imageFileName
            )
        } else null

        captureUri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
        } else {
            capturedFile?.let { file ->
                FileProvider.getUriForFile(
                    this,
                    getString(R.string.valmera_provider_authority),
                    file
                )
            }
        }

        val cameraIntents: MutableList<Intent> = ArrayList()
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Each installed camera app gets an explicit intent with the output URI and read and write
        // grants.
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam) {
            val packageName = res.activityInfo.packageName
            val intent = Intent(captureIntent)
            intent.component =
                ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(packageName)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
            cameraIntents.add(intent)
        }

        val galleryIntent = Intent()
        galleryIntent.type = "image/*"
        galleryIntent.action = Intent.ACTION_PICK

        val chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.choose))
        startActivityForResult(chooserIntent, REQUEST_CODE_FOR_CAPTURE)
    }

    fun setStatusText(status: String?) {
        // Viewers get no status text; for other roles it is set on the main handler.
        runDelayed({
            if (!mLiveSessionViewModel.isViewer())
                binding?.tvStatus?.text = status.toString()
        }, 0L)
    }

    fun loadFragment(
        containerID: Int,
        screen: Int,
        type: Int,
        needAnimation: Boolean = true
    ) {
        AppLogger.d("LiveSessionActivity", "loadFragment: ")
        var liveSessionFragment: Fragment? = null
        // Builds the fragment for the screen code (0 welcome, also clearing SessionManager state;
        // 1 mode; 2 tutor controls from the role config; 11 participants) and tags it with the
        // code, so "11" later finds the participants list. Any other code leaves the fragment
        // null, and the !! below throws.
        when (screen) {
            0 -> {
                liveSessionFragment = WelcomeFragment.newInstance()
                SessionManager.getInstance().clearState()
            }
            1 -> liveSessionFragment = ModeFragment.newInstance()
            2 -> {
                val isCameraOn = mLiveSessionViewModel.getRoleConfig().isCameraOn()
                val isMicrophoneOn = mLiveSessionViewModel.getRoleConfig().isMicOn()
                val isHandRaised = mLiveSessionViewModel.isHandRaised()
                val isViewer = mLiveSessionViewModel.isViewer()

                liveSessionFragment =
                    TutorFragment.newInstance(
                        isCameraOn,
                        isMicrophoneOn,
                        isHandRaised, false,
                        !isViewer,
                        getDataManager().getSessionSetting()
                    )
            }
            11 -> liveSessionFragment =
                ParticipantFragment.newInstance(
                    type,
                    viewMode,
                    hideStudentCount
                )
        }

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (needAnimation) {
            fragmentTransaction.setCustomAnimations(
                R.anim.anim_enter_from_right,
                R.anim.anim_exit_to_left,
                R.anim.anim_enter_from_left,
                R.anim.anim_exit_to_right
            )
        }

        fragmentTransaction.replace(containerID, liveSessionFragment!!,
            screen.toString())
        // Only the participants list goes on the back stack, so back closes it.
        if (screen == 11) {
            fragmentTransaction.addToBackStack(null)
        }
        fragmentTransaction.commit()
    }

    fun pausePlayer() {
        AppLogger.d("LiveSessionActivity", "pausePlayer: ")
        if (::simpleExoplayer.isInitialized) {
            simpleExoplayer.playWhenReady = false
        }
    }

    fun showMicStatus() {
        // Shows an active mic button only for non-viewers whose audio is on.
        if (!mLiveSessionViewModel.isViewer() && mLiveSessionViewModel.isAudioOn()) {
            lifecycleScope.launch(Dispatchers.Main) {
                binding?.layoutControls?.ivMic?.let { AppUtils.show(it) }
                binding?.layoutControls?.tvMic?.let { AppUtils.show(it) }
                binding?.layoutControls?.ivMic?.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_microphone, theme)
                )
                binding?.layoutControls?.tvMic?.text = resources.getText(R.string.mute)
                binding?.layoutControls?.ivMic?.isClickable = true
            }
        }
    }

    fun performCleanUp(delay: Long) {
        AppLogger.d("LiveSessionActivity", "performCleanUp")
        // After the delay: clears sharing, releases the player, leaves HMS, dismisses dialogs,
        // stops capture, resets flags and the view model, disposes the bus subscription and
        // finishes. Any exception is reported and finish() runs; the view model store is cleared
        // on both paths.
        runDelayed({
            try {
                if (isStreamLive())
                    // The first step clears the sharing flag, so the not-sharing checks below
                    // pass: the player is released if built, and finishSession runs at the end.
                    resetCaptureState()
                if (!isStreamLive() && ::simpleExoplayer.isInitialized) {
                    simpleExoplayer.playWhenReady = false
                    simpleExoplayer.stop()
                    simpleExoplayer.clearMediaItems()
                    simpleExoplayer.clearVideoSurface()
                    simpleExoplayer.release()
                    binding?.playerView?.player = null
                    binding?.playerView?.videoSurfaceView?.setOnClickListener(null)
                }
                HmsSdkManager.getSdk()?.leave()
                // setScreenSharing stores the inverse of its argument, so this leaves
                // isScreenSharing false.
                setScreenSharing(true)
                if (isStreamLive() && mLiveSessionViewModel.canLeaveRoom()) {
                    updateStageState(true, false)
                }
                getTimeExceedDialog()?.dismiss()
                connectionErrorDialog?.dismiss()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    releaseScreenCapture()
                }

                setVideoPaused(true)
                setSpeakerOn(false)
                setTutorOnStage(false)
                if (!compositeDisposable.isDisposed)
                    compositeDisposable.dispose()

                mLiveSessionViewModel.setJoined(false)
                mLiveSessionViewModel.reset()

                if (!isStreamLive())
                    finishSession()

            } catch (exception: Exception) {
                AppLogger.e("LiveSessionActivity", "cleanup_exception: $exception")
                val bundle = Bundle()
                bundle.putString("liveSessionID", currentSessionId.toString())
                bundle.putString("methodName", "performCleanUp()")
                bundle.putString("URL", sessionName)
                bundle.putString("userType", getUserType().toString())
                exception.printStackTrace()
                bundle.putString("error", exception.toString())

                mLiveSessionViewModel.reportError(this, "cleanup_exception", bundle)
                finish()
            } finally {
                // Clearing the view model store runs onCleared on this activity's view models, on
                // the error path too.
                this@LiveSessionActivity.viewModelStore.clear()
            }
        }, delay)
    }

    fun showPollView() {
        val poll = pollData
        if (poll != null) {
            // A missing duration means 60 s, so the countdown runs 60000 ms; the message, controls
            // and bottom bar are hidden while the card shows.
            val millis = poll.duration ?: 60
            startTimer(millis * 1000L)
            binding?.layoutPoll?.root?.apply {
                val view = this
                view.visibility = View.VISIBLE
                binding?.tvMessage?.visibility = View.GONE
                binding?.layoutControls?.root?.visibility = View.GONE
                binding?.layoutBottomBar?.root?.visibility = View.GONE

                if (poll.question.isNullOrBlank()) {
                    view.findViewById<View>(R.id.divider).visibility = View.GONE
                    view.findViewById<AppCompatTextView>(R.id.question_tv).visibility =
                        View.GONE
                } else {
                    view.findViewById<AppCompatTextView>(R.id.question_tv).text = poll.question
                }
                // A new adapter per poll, listing options by id; taps go to onPollOptionClicked.
                optionAdapter = PollOptionAdapter(this@LiveSessionActivity::onPollOptionClicked)
                view.findViewById<RecyclerView>(R.id.option_rv).adapter = optionAdapter
                optionAdapter?.submitList(
                    poll.optionList?.sortedBy { it.id }
                )
                view.findViewById<AppCompatImageView>(R.id.close_iv)
                    .setOnClickListener {
                        // The close icon runs the same header logic as a tap, folding or resetting
                        // the card.
                        dismissPollView(view, poll)
                    }
            }

        }
    }

    fun loadRoomFragment() {
        AppLogger.d("LiveSessionActivity", "loadRoomFragment: ")
        setVideoLayoutFullWidth(1)
        // Adds the participants fragment unless tag "11" is already present, then shows its
        // container 200 ms later.
        if (supportFragmentManager.findFragmentByTag("11") == null)
            loadFragment(R.id.fragmentContainer, 11, 1)
        Handler(Looper.getMainLooper()).postDelayed({
            showRoomFragmentDelayed()
        }, 200)
    }

    private lateinit var userName: String

    private var streamType = "HLS"
    private var streamUri: Uri? = null
    private var containerLayout: LinearLayout? = null
    private var secondaryLayout: LinearLayout? = null

    fun endRoom() {
        // A failed join skips HLS: notify and finish. Otherwise HLS streaming is stopped and, on
        // success or error, the room is ended and the end request sent; the SDK manager is
        // released right after the stop call.
        if (joinFailed) {
            stopSessionAndFinish()
        } else {
            HmsSdkManager.getHmsSdk()?.stopHLSStreaming(mLiveSessionViewModel.getHlsConfig(), object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.error("LiveSessionActivity", "endRoom: Error: $error")
                    onHlsStreamingStopped()
                }

                override fun onSuccess() {
                    onHlsStreamingStopped()
                }
            })

            HmsSdkManager.release()
        }
    }

    fun getViewMode() = viewMode

    fun submitPoll(poll: CreatedPollData, optionData: OptionData) {
        // Online, the answer is sent through HMS and kept in the view model until synced; offline
        // it waits in selectedOption for the reconnect handler.
        if (isNetworkConnected()) {
            val submission = SubmitPollData(poll.getPollId(), poll.getSessionId(), getDataManager().getUserId().toString(), optionData.getIndex() ?: "")
            HmsSdkManager.submitPoll(submission)
            if (!mLiveSessionViewModel.isPollSynced()) {
                mLiveSessionViewModel.getSubmittedPolls().add(submission)
            }
            isPollOpen = true
        } else {
            selectedOption = optionData
            isPollOpen = false
        }
    }

    fun showShareScreenPopup() {
        // The popup's buttons call onShareScreenClicked.
        shareScreenDialog = Dialog(this)
        shareScreenDialog?.setContentView(R.layout.share_screen_popup_window)
        shareScreenDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        shareScreenDialog?.setCancelable(true)
        shareScreenDialog?.show()
    }

    fun logHmsError(error: HMSException, tag: ErrorType) {
        // Collects an HMS error into the HMS Live Error event: type, class state, agoraState,
        // streaming state, message plus code (a message "Timeout" with code 4000 gives
        // "Timeout4000"), and the SDK's own analytics properties.
        val map = hashMapOf<String, Any>()
        map["errorType"] = tag.name
        map["classStarted"] = classStarted
        map["isAgora"] = agoraState.toString()
        HmsSdkManager.getHmsSdk()?.room?.hlsStreamingState?.run {
            map["hmsStreamingState"] = running
        }
        error.localizedMessage?.run {
            map["localisedMsg"] = "$this${error.code}"
        }
        map["message"] = error.message + error.code
        map.putAll(error.toAnalyticsProperties())

        BatchAnalyticsSender.sendEvent("HMS Live Error",  map, this)
    }

    fun postStudentAudioStatus(isMute: Boolean) {
        AppLogger.debug("LiveSessionActivity", "postStudentAudioStatus: isMute: $isMute")
        // Students only: mutes or unmutes the local mic and broadcasts STUDENT_MIC_MUTED or
        // STUDENT_MIC_UNMUTED, which a tutor shows as a snackbar; send results are ignored.
        if (getDataManager().isStudentUser()) {
            HmsSdkManager.getHmsSdk()?.localPeer?.audioTrack?.setMute(isMute)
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
        // Shows one status line. NETWORK_DISCONNECTED is red, NETWORK_CONNECTED green,
        // SESSION_TIMER_UPDATE or 0 blue, TUTOR_NETWORK_DISCONNECTED grey; these get a full-width
        // centred bar raised 190 px in landscape or 250 px in portrait. Any other type gets a blue
        // bar of text width at the bottom.
        runDelayed({
            // snackbarMessage holds the text while the snackbar shows and is reset to "" on dismiss,
            // along with the header and controls.
            setSnackbarMessage(message)
            binding?.layoutHeader?.root?.visibility = View.VISIBLE
            binding?.layoutControls?.root?.visibility = View.VISIBLE
            snackbar =
                Snackbar.make(
                    findViewById(R.id.flSnackbarParent),
                    message,
                    length
                )
            snackbar?.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    setSnackbarMessage("")
                    binding?.layoutHeader?.root?.visibility = View.GONE
                    binding?.layoutControls?.root?.visibility = View.GONE
                }
            })
            if (type == NetworkStatusType.NETWORK_DISCONNECTED.ordinal) {
                snackbar?.setBackgroundTint(ContextCompat.getColor(this, R.color.color_FF4C4C))
            } else if (type == NetworkStatusType.NETWORK_CONNECTED.ordinal) {
                snackbar?.setBackgroundTint(ContextCompat.getColor(this, R.color.color_34C176))
            } else if (type == NetworkStatusType.SESSION_TIMER_UPDATE.ordinal || type == 0) {
                snackbar?.setBackgroundTint(ContextCompat.getColor(this, R.color.colorSkyBlue))
            } else if (type == NetworkStatusType.TUTOR_NETWORK_DISCONNECTED.ordinal) {
                snackbar?.setBackgroundTint(ContextCompat.getColor(this, R.color.gray_dark))
            }
            val layoutParams: FrameLayout.LayoutParams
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
                    snackbar?.view?.findViewById<View>(R.id.snackbar_text) as TextView
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    snackBarTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    snackBarTextView.gravity = Gravity.CENTER_HORIZONTAL
                }
                snackBarTextView.textSize =
                    resources.getDimensionPixelSize(R.dimen._5ssp).toFloat()
                layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER
                if (isLandscape()) {
                    snackbar?.view?.translationY = -190.0f
                } else {
                    snackbar?.view?.translationY = -250.0f
                }
            } else {
                snackbar?.setBackgroundTint(ContextCompat.getColor(this, R.color.colorSkyBlue))
                layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.gravity = Gravity.BOTTOM
            }
            snackbar?.view?.layoutParams = layoutParams
            snackbar?.setAnimationMode(Snackbar.ANIMATION_MODE_FADE)
            snackbar?.show()
            // While active and ending, the bars are also scheduled to hide.
            if (isActive() && isEndingSession) {
                handleSessionPaused()
            }
        }, 0)

    }

    fun updateMusicIcon(volume: Int) {
        // Volume 0 shows the off icon; any other value shows the note icon.
        if (volume == 0) {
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

    fun logHmsErrorWithDescription(error: Exception?, tag: ErrorType, description: String) {
        // Like logHmsError for any exception, with a description; here message and localisedMsg
        // hold the localized and plain messages without the code.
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
        // The default "HLS" type builds an HLS source; any other streamType builds a DASH source.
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
        // Tutor only: sets the stream retry count to 850 when it is 0 and builds a websocket
        // address from the session name, falling back to a fixed address when the name is empty;
        // the address is only logged.
        if (isTutor) {
            runDelayed({
                if (getRetryCount() == 0) {
                    setRetryCount(850)
                }
                val hlsUrl = if (getSessionName() != "") "wss://" + getSessionName() + "/websocket" else "wss://ams.streaming.example:5443/LiveApp/websocket"
                AppLogger.debug("LiveSessionActivity", "startAntMediaSession: stream URL: $hlsUrl")
            }, 0)
        }
    }

    fun hideMicStatus() {
        AppLogger.debug("LiveSessionActivity", "hideMicStatus: ")
        // A student with the mic off gets a non-clickable mic-off button labelled unmute.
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

    @Inject
    lateinit var mDataManager: DataManager

    // Set when an image share starts; the next onResume skips restoring the tutor's media and
    // clears it.
    private var isFlagPending = false

    private var isSessionPaused: Boolean = false
    private var isSessionResumed: Boolean = false

    private var tvStatus: TextView? = null
    private var statusLayout: LinearLayout? = null

    fun reportInternetState(viaFlow: Int, fromMethod: String) {
        // Builds the Live Internet event from the view model's flow states. viaFlow tells the
        // caller: 2 and 3 the internet flow, 4 and 5 the network flow, 6 building the fallback
        // dialog, 7 and 8 the flow-not-working report, 9 and 10 its buttons.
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

        HmsSdkManager.getSdk()?.room?.hlsStreamingState?.let { streamingState ->
            jsonMap["hmsStreamingState"] = streamingState.running
        }

        jsonMap["connected"] = mLiveSessionViewModel.getLiveState()?.connectedLiveData?.value ?: false

        AnalyticsTracker.logEvent("Live Internet", jsonMap, this)
    }

    fun trackEvent(eventName: String?, sessionId: String?, batchCode: String?) {
        // Failures while building or sending the event are logged instead of thrown; tutor_id is
        // added only when it is not -1.
        try {
            val jsonMap = HashMap<String, Any?>()
            jsonMap["screen_name"] = "live_class_screen"
            jsonMap["session_id"] = sessionId
            jsonMap["batch_code"] = batchCode
            if (mLiveSessionViewModel.getSessionInfo().tutorId != -1) jsonMap["tutor_id"] = mLiveSessionViewModel.getSessionInfo().tutorId
            AnalyticsTracker.logEvent(eventName, jsonMap, this)
        } catch (ex: Exception) {
            CrashLogger.logError(ex)
        }
    }

    fun requestScreenCapture() {
        // Clears the secure flag first so the screen can be captured, then asks for consent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        val permissionIntent = (getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).createScreenCaptureIntent()
        startActivityForResult(permissionIntent, SCREEN_CAPTURE_REQUEST_CODE)
    }

    fun hideSystemUi() {
        // Hides the status bar and hides it again after systemUiHideDelay whenever it reappears.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            onSystemUiVisibilityChange(visibility)
        }
    }

    fun observeChatCount() {
        AppLogger.debug(TAG, "observeChatCount: ")
        // Chat count changes go to onChatCountChanged for as long as the activity lives.
        SessionManager.getInstance()
            .getChatCountLiveData()
            .observe(this, this::onChatCountChanged)
    }

    fun reconnectTutor() {
        AppLogger.debug(TAG, "reconnectTutorConnection: ")
        // Dismisses only the no-internet snackbar, resets the share icon, stops capture, and marks
        // the session existing with the class not started, so doAntMediaTask checks its join
        // condition again.
        if (snackbar?.isShown == true && snackbarMessage == getString(R.string.no_internet_error)) {
            snackbar?.dismiss()
        }
        binding?.viewBottomControlBar?.ivDisableScreenShare?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.screen_sharing, theme))
        stopScreenCaptureService()
        mLiveSessionViewModel.resetConnection()
        existingSessionId = "1"
        classStarted = false
        doAntMediaTask()
    }

    fun startFloatingAnimation() {
        // Shows the title and tutor badge when the view model says the class is live or the tutor
        // online, waits SCREEN_SHARE_DELAY (5000 ms), then moves the background along a circle in
        // a 1000 px box, one turn per TIME_TO_AUTO_END (30000 ms), repeating.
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
            delay(SCREEN_SHARE_DELAY)

            val animationPath = Path()
            val ovalSize = 1000.0f
            animationPath.arcTo(0f, 0f, ovalSize, ovalSize, 0f, 359f, true)
            ObjectAnimator.ofFloat(
                binding?.layoutMainTutorBg,
                View.X, View.Y, animationPath
            ).apply {
                duration = TIME_TO_AUTO_END
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
            }.start()
        }
    }

    fun rejoinHMSSession() {
        AppLogger.debug(TAG, "rejoinHMSSession: ")
        // Rejoins with the stored token only while isMicMuted is true, building an SDK first if
        // none exists; a tutor rejoins with status metadata, other roles without.
        if (isMicMuted) {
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
                metaData = HMSMetaData(chatStatus, null, micStatus, null, null, null, videoStatus, null, null, null)
            }
            if (metaData != null) {
                hmsConfig = HMSConfig(getDataManager().userId.toString(), mLiveSessionViewModel.getToken(), Gson().toJson(metaData))
            } else {
                hmsConfig = HMSConfig(getDataManager().userId.toString(), mLiveSessionViewModel.getToken())
            }
            HmsSdkManager.getSdk()?.join(hmsConfig!!, this@LiveSessionActivity)
        }
    }

    fun startPlayback(playbackUrl: String?) {
        AppLogger.debug(TAG, "startPlayback: exoPlayerURL: $playbackUrl")
        // Records the URL for the player, sets the speaker flag, dismisses the snackbar, clears
        // the internet-loss flag, hides the post-live and connectivity views and sends
        // SessionResumeEvent; playing starts in startSession.
        lifecycleScope.launch(Dispatchers.Main) {
            setRecordingUrl(playbackUrl)
            setSpeakerOn(true)
            onSessionReconnect()
            handleNetworkRecovery()
            binding?.layoutPostLiveMain?.visibility = View.GONE
            binding?.tvConnectivityBar?.visibility = View.GONE
            SessionManager.getInstance()
                .getEventChannel()
                .send(SessionResumeEvent())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Screen-capture consent: the video status is sent as off first; OK starts sharing with
        // the grant 200 ms later unless already sharing; cancel secures the window again, sets
        // isBackgroundAudio and goes back. Image pick: OK opens the share fragment with the
        // returned or prepared URI.
        when (requestCode) {
            SCREEN_CAPTURE_REQUEST_CODE -> {
                setVideoStatus(false, true)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        isScreenShareStarted = false
                        runDelayed({
                            if(isScreenShareActive() == false){
                                setScreenShareActive(true, data)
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
                        isBackgroundAudio = true
                        onBackPressed()
                    }
                }
            }

            REQUEST_CODE_FOR_CAPTURE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (data?.data == null) showFragment(captureUri.toString())
                        else showFragment(data.data.toString())
                    }
                    else -> {
                        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                        isFlagPending = false
                    }
                }
                isScreenShareStarted = false
            }
        }

    }

    override fun onBackPressed() {
        // One back-stack entry: chat hides after 300 ms, and the whole stack is popped. With no
        // entries or more than one, a tutor, or anyone while not ending, gets the exit dialog;
        // otherwise the default back runs.
        when (supportFragmentManager.backStackEntryCount) {
            1 -> {
                runDelayed({ binding?.layoutChatWindow?.visibility = View.GONE }, 300)

                val fragment = supportFragmentManager.findFragmentByTag(SessionFragment::class.java.name)
                if (fragment?.tag == SessionFragment::class.java.name) {
                    // Unless the overlay flag is set, handleScreenShareState(true) stops sharing
                    // when isBackgroundAudio is set and otherwise only hides the sharing label.
                    if (!isOverlayShown) handleScreenShareState(true)
                    if (!mLiveSessionViewModel.isScreenSharing()) {
                        binding?.viewBottomControlBar?.ivDisableScreenShare?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.screen_sharing, theme))
                    }
                }

                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // On Samsung devices the keyboard is also hidden.
                if (Build.MANUFACTURER.equals("samsung", ignoreCase = true)) {
                    hideKeyboard()
                }
            }

            else -> {
                if (isTutor || !isEndingSession) showExitDialog()
                else super.onBackPressed()
            }
        }
    }

    private var lastUpdateTime: Long = 0
    private var overlayController: FancyShowCaseQueue? = null

    fun onClickBottomMenu(view: View) {
        Logger.d("LiveSessionActivity", "onClickBottomMenu: ")

        isClicked = true
        // Routes bottom-menu taps by view id; ids not listed only set isClicked.
        when (view.id) {
            R.id.ivChat -> {
                setControlsVisibility(View.VISIBLE)
                // Chat adds the participants fragment (tag "11") if absent and shows its container
                // 200 ms later.
                if (supportFragmentManager.findFragmentByTag("11") == null) {
                    addFragment(R.id.fragmentContainer, 11, 0)
                }

                runWithDelay({ binding?.fragmentContainer?.visibility = View.VISIBLE }, 200L)

                SessionManager.getInstance().onChatOpened()
            }

            R.id.ivEndCall -> {
                isEndingCall = true
                endSession()
            }

            R.id.ivHandRaise -> {
                Logger.d("LiveSessionActivity", "handraise clicked: isHandRaised: ${mLiveSessionViewModel.isHandRaised()}")

                // Disabled raising shows a notice, a raised hand asks to cancel, otherwise the
                // hand is raised and the request sent.
                when {
                    !mLiveSessionViewModel.isHandRaiseEnabled() -> {
                        getString(R.string.tutor_has_disabled_the_handraise).let {
                            showMessage(it, Snackbar.LENGTH_LONG)
                        }
                    }

                    mLiveSessionViewModel.isHandRaised() -> cancelHandRaise()

                    else -> {
                        Logger.d("LiveSessionActivity", "onClickBottomMenu: isHandRaised: ${mLiveSessionViewModel.isHandRaised()}")

                        getString(R.string.hand_raise_request_has_been_submitted).let { showMessage(it, Snackbar.LENGTH_LONG) }

                        binding?.bottomMenu?.ivHandRaise?.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.ic_hand_raise_cancel,
                                theme
                            )
                        )
                        mLiveSessionViewModel.setHandRaised(true)
                        mLiveSessionViewModel.sendHandRaiseRequest(mLiveSessionViewModel.isHandRaised())
                    }
                }
            }

            R.id.ivMuteStatus -> {

                if (mLiveSessionViewModel.isJoined()) {

                    view.isClickable = false

                    // A 300 ms timer debounces the button (its 150 ms ticks do nothing): the
                    // button stays unclickable until onFinish toggles the mic and re-enables it.
                    object : CountDownTimer( 300,150){
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {

                            val mute = !isMicMuted

                            if (mute) {
                                // In streaming mode the mic is not touched here; the view model
                                // gets the new state after the toggle instead.
                                if(!mLiveSessionViewModel.isStreamingMode()){
                                    if(!isHmsEnabled()){
                                        muteLocalAudio(true)
                                    }else{
                                        HmsManager.setLocalAudioEnabled(false)
                                    }
                                }

                                binding?.bottomMenu?.ivMuteStatus?.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_microphone_off,
                                        theme
                                    )
                                )
                                binding?.bottomMenu?.tvMuteStatus?.text = resources.getText(R.string.unmute)

                                getString(R.string.mic_disabled).let { msg ->
                                    showStatusMessage(
                                        msg,
                                        Snackbar.LENGTH_LONG
                                    )
                                }
                            } else {
                                if(!mLiveSessionViewModel.isStreamingMode()){
                                    if(!isHmsEnabled()){
                                        muteLocalAudio(false)
                                    }else{
                                        HmsManager.setLocalAudioEnabled(true)
                                    }
                                }

                                binding?.bottomMenu?.ivMuteStatus?.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_microphone,
                                        theme
                                    )
                                )
                                binding?.bottomMenu?.tvMuteStatus?.text = resources.getText(R.string.mute)
                                getString(R.string.mic_enabled).let { msg -> showStatusMessage(msg, Snackbar.LENGTH_LONG) }

                            }
                            isMicMuted = mute

                            if(mLiveSessionViewModel.isStreamingMode()){
                                mLiveSessionViewModel.updateMicStatus(isMicMuted)
                            }

                            view.isClickable = true
                        }

                    }.start()
                }
            }

            R.id.ivRotateCamera -> {
                // The camera is switched only while it is on; the switch callbacks are empty, and
                // the preview mirror is updated right after the request.
                if(!isCameraOff){

                    CoroutineScope(Dispatchers.Main).launch {
                        HmsManager.getHmsSdk()?.getLocalPeer()?.videoTrack?.switchCamera(object : HMSActionResultListener {
                            override fun onSuccess() {}

                            override fun onError(error: HMSException) {}
                        })
                        onCameraRotated()
                    }

                }
            }
            R.id.ivScreenShare -> {
                // With the camera off, sharing cannot start and a notice asks to resume video.
                // With isBackgroundAudio set, the tap stops sharing; otherwise it opens the share
                // popup.
                if (!isVideoDisabled) {
                    if (isBackgroundAudio) {
                        onBackPressed()
                        binding?.bottomMenu?.ivScreenShare?.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.screen_sharing,
                                theme
                            )
                        )
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) stopScreenShareService()
                        isBackgroundAudio = false
                        isScreenShareStarted = false
                    } else {
                        startScreenShare()
                    }
                } else {
                    getString(R.string.please_resume_video_to_ss).let { showMessage(it,1) }
                }
            }

            R.id.ivVideoStatus -> {

                if(mLiveSessionViewModel.isJoined()) {
                    view.isClickable = false

                    // Same debounce as the mic button; in streaming mode the local video track is
                    // muted on a background dispatcher, otherwise HMS disables local video.
                    object : CountDownTimer(300,150){
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {

                            val pause = !isVideoDisabled

                            if (pause) {
                                if(mLiveSessionViewModel.isStreamingMode()){
                                    CoroutineScope(Dispatchers.Default).launch {
                                        HmsManager.getHmsSdk()?.getLocalPeer()?.videoTrack?.setMute(true)
                                    }
                                }else{
                                    HmsManager.setLocalVideoEnabled(false)
                                }

                                binding?.tvVideoPaused?.text =
                                    resources.getText(R.string.you_paused_video)
                                binding?.tvVideoPaused?.visibility = View.VISIBLE

                                binding?.bottomMenu?.ivVideoStatus?.setImageDrawable(
                                    ResourcesCompat.getDrawable(resources, R.drawable.ic_video_off, theme)
                                )
                                binding?.bottomMenu?.tvVideoStatus?.text = resources.getText(R.string.start_video)
                                getString(R.string.video_paused).let { msg -> showStatusMessage(msg, Snackbar.LENGTH_LONG) }
                            } else {
                                if(mLiveSessionViewModel.isStreamingMode()){
                                    CoroutineScope(Dispatchers.Default).launch {
                                        HmsManager.getHmsSdk()?.getLocalPeer()?.videoTrack?.setMute(false)
                                    }
                                }else{
                                    HmsManager.setLocalVideoEnabled(true)
                                }

                                binding?.bottomMenu?.ivVideoStatus?.setImageDrawable(
                                    ResourcesCompat.getDrawable(resources, R.drawable.ic_video_n, theme))
                                binding?.tvVideoPaused?.visibility = View.GONE
                                binding?.bottomMenu?.tvVideoStatus?.text = resources.getText(R.string.stop_video)
                                getString(R.string.video_resumed).let { msg ->
                                    showStatusMessage(msg, Snackbar.LENGTH_LONG)
                                }
                            }
                            isVideoDisabled = pause

                            view.isClickable = true
                        }

                    }.start()
                }
            }

            R.id.ivAspectRatio -> {
                changeAspectRatio()
            }

            R.id.ivSettings ->{
                // The bitrate menu drops above the button at a fixed -503 px offset.
                bitratePopupMenu.getPopupWindow().showAsDropDown(view, 0, -503, Gravity.TOP or Gravity.START)
            }
        }
    }

    var isRendered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.debug("LiveSessionActivity", "onCreate: ")

        // requestWindowFeature must run before any content is set, which is why it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // FLAG_SECURE blocks screenshots and recording of this window; screen sharing clears it,
        // and refusals set it back.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        // Injection comes before anything reads dataManager or isTutor.
        setupDependencies()

        getPersistLog()
        showcaseQueue = FancyShowCaseQueue()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_session)
        // The view model is scoped to this activity and outlives configuration changes.
        mLiveSessionViewModel = ViewModelProvider(this, viewModelFactory)[LiveSessionViewModel::class.java]
        binding?.setViewModel(mLiveSessionViewModel)
        binding?.lifecycleOwner = this
        showLoadingMessage(getString(R.string.Initiating_the_live_session))

        binding?.loadingLayout?.visibility = View.VISIBLE
        binding?.loadingText?.visibility = View.VISIBLE

        initExoPlayerCustomise()
        initVideoProperties()
        initRecyclerView()
        initMessageRecyclerView()

        // A tutor whose view model wants the error dialog stops here: nothing is fetched or
        // observed.
        if (isTutor) {
            if (mLiveSessionViewModel.shouldShowErrorDialog()) {
                errorDialog?.show()
                return
            }
        }

        fetchLiveSession()

        if (isTutor) mediaProjectionManager =
            getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

        mLiveSessionViewModel.setupSession()

        // Shows the no-internet snackbar early when offline.
        checkInternetConnection()

        mLiveSessionViewModel.loadSessionDetails()

        // Registers dialogs and observers, the permission-gated connectivity observers whose first
        // connected report starts the session, and the tour.
        initSessionAction()

        if (isTutor) {
            initHmsTutor()
        }

        initBatchClick()

    }

    override fun onDestroy() {
        // Leaves the HMS room when the activity was not closed by finishSession, is not audio-only
        // and the session is still open; the leave is posted through runDelayed with no delay.
        if (!isClosing && !isAudioOnly) {
            if (!mLiveSessionViewModel.isSessionEnded()) {
                endSession(0L)
            }
        }
        mLiveSessionViewModel.setActivityDestroyed(true)
        super.onDestroy()
    }

    @SuppressLint("StringFormatMatches")
    // HMS Listener
    override fun onError(error: HMSException) {
        // Logs the error, then on the main dispatcher reports it and offers retry or exit unless
        // the class is ending.
        AppLogger.error(
            "LiveSessionActivity",
            "onError: HMSException: name: ${error.name}; desc: ${error.description}; code: ${error.code}; msg: ${error.message}"
        )

        lifecycleScope.launch(Dispatchers.Main) {
            HandleErrorCoroutine(error, this@LiveSessionActivity)
        }
    }

    // HMS Listener
    override fun onJoin(room: HMSRoom) {
        AppLogger.debug(
            "LiveSessionActivity",
            "onJoin: "
        )
        // Room joined. A tutor starts HLS streaming with the join answer's recording flags and
        // then either restores mute states (rejoin) or registers as publisher; a student reads the
        // tutor's metadata and, if on WebRTC, switches back to HLS.
        joinFailed = false
        if (isTutor) {

            // Recording flags come from the non-V3 join answer; absent values count as false.
            val hmsRecordingConfig = HMSHlsRecordingConfig(
                mLiveSessionViewModel.getJoinSessionResponse()
                    .value?.data?.hasRecording?.video == true,
                mLiveSessionViewModel.getJoinSessionResponse()
                    .value?.data?.hasRecording?.hls == true
            )

            val config =
                HMSHLSConfig(
                    listOf(
                        HMSHLSMeetingURLVariant(
                            mLiveSessionViewModel.getMeetingUrl()
                        )
                    ), hmsRecordingConfig
                )

            mLiveSessionViewModel.setHlsConfig(config)
            HmsSdkManager.getHmsSdk()?.startHLSStreaming(mLiveSessionViewModel.getHlsConfig(),
                object : HMSActionResultListener {
                    override fun onError(error: HMSException) {
                        AppLogger.error(
                            "LiveSessionActivity",
                            "onJoin: startHLSStreaming; error: ${error.message} "
                        )
                        handleHmsError(error, ErrorType.HMS_ERR_START_HLS_STREAM)
                    }

                    override fun onSuccess() {
                        AppLogger.debug(
                            "LiveSessionActivity",
                            "onJoin: startHLSStreaming onSuccess: "
                        )
                        updateLoadingMessage(
                            getString(R.string.starting_the_live_session)
                        )
                        AppLogger.debug(
                            "LiveSessionActivity",
                            "onSuccess: roomId: ${HmsSdkManager.getHmsSdk()?.room?.roomId}"
                        )
                    }
                })

            // The rejoin path runs when the overlay flag or isMicMuted is set; otherwise the
            // first-publish path.
            if ((isTutor && isOverlayShown) || (!isTutor && internetLossPending) || isMicMuted) {
                handleRejoined()
            } else {
                handlePublishStarted(room.roomId)
            }
            isOverlayShown = false
            isMicMuted = false
            // Gives the student role back to peers whose hand raise was accepted before the
            // reconnect.
            peerToUpdate()
        } else {

            internetLossPending = false
            isMicMuted = false
            // Takes the first peer whose role is not student, then the first whose role is not
            // studentwebrtc, and applies each one's metadata.
            HmsSdkManager.getHmsSdk()?.peers?.filter {
                !it.hmsRole.name.equals("student", true)
            }?.getOrNull(0)?.let {
                checkTutorMetaData(it.metadata)
            }

            HmsSdkManager.getHmsSdk()?.peers?.filter {
                !it.hmsRole.name.equals("studentwebrtc", true)
            }?.getOrNull(0)?.let {
                checkTutorMetaData(it.metadata)
            }

            // case to disconnect a webRTC student
            if (mLiveSessionViewModel.isStudentOnWebRtc()) {
                val pid = HmsSdkManager.getHmsSdk()?.localPeer?.peerID
                AppLogger.debug(
                    "LiveSessionActivity",
                    "onJoin: student disconnect case on webrtc; pid: $pid"
                )
                // The cast needs a local peer to exist after the join.
                switchStudentToHls(
                    HmsSdkManager.getHmsSdk()?.localPeer as HMSPeer
                )

                runDelayed({

                    binding?.layoutControls?.ivHandRaise?.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_hand_raise,
                            theme
                        )
                    )

                    mLiveSessionViewModel.setHandRaised(false)
                }, 0L)
            }
        }
    }

    // HMS Listener
    override fun onMessageReceived(message: HMSMessage) {
        AppLogger.debug(
            "LiveSessionActivity",
            "onMessageReceived: type: ${message.type}; message:${message.message}"
        )
        // Dispatches on the HMS message type; unknown types are ignored.
        when (message.type) {
            "chat".uppercase() -> {

                // Own messages are skipped; others are parsed from JSON and stamped with the local
                // receive time.
                if (!AppUtils.orFalse(message.sender?.isLocal)) {

                    val sendTime = DateFormatter.formatDate(Date().time, DateFormatter.MESSAGE_TIME_FORMAT) ?: ""

                    val newMessage: SendNewMessage =
                        Gson().fromJson(
                            message.message,
                            SendNewMessage::class.java
                        )

                    // while chat is muted, a non-tutor user only receives messages sent by the tutor
                    if (!mLiveSessionViewModel.isCurrentUserTutor()) {
                        if (mLiveSessionViewModel.isChatMuted()) {
                            if (message.sender?.hmsRole?.name != "tutor") return
                        }
                    }

                    SessionManager.getInstance().addMessage(
                        Messages(
                            newMessage.user.name, newMessage.message, sendTime,
                            NetworkStatusType.INCOMING_MESSAGE.ordinal, newMessage.user.id.toString(), false
                        )
                    )
                }
            }

            "poll_created".uppercase(Locale.getDefault()) -> {
                // Poll and tutor status messages are forwarded to the SessionManager bus; the
                // tutor ignores its own status types.
                SessionManager.getInstance().getEventBus().send(PollCreatedEvent(message.message))
            }

            "POLL_RESULT" -> {
                SessionManager.getInstance().getEventBus().send(PollResultEvent(message.message))
            }

            "TUTOR_MIC_MUTED" -> {
                if (!isTutor) {
                    SessionManager.getInstance().getEventBus().send(TutorMicMutedEvent())
                }

            }

            "TUTOR_MIC_UNMUTED" -> {
                if (!isTutor) {
                    SessionManager.getInstance().getEventBus().send(TutorMicUnmutedEvent())
                }
            }

            "TUTOR_VIDEO_ENABLED" -> {
                if (!isTutor) {
                    SessionManager.getInstance().getEventBus().send(TutorVideoEnabledEvent())
                }
            }

            "TUTOR_VIDEO_DISABLED" -> {
                if (!isTutor) {
                    SessionManager.getInstance().getEventBus().send(TutorVideoDisabledEvent())
                }
            }

            "CHAT_ENABLED" -> {
                if (!isTutor) {
                    SessionManager.getInstance().getEventBus().send(ChatEnabledEvent())
                }
            }

            "CHAT_DISABLED" -> {
                if (!isTutor) {
                    SessionManager.getInstance().getEventBus().send(ChatDisabledEvent())
                }
            }

            "END_LIVE_SESSION" -> {
                if (!isTutor) {
                    SessionManager.getInstance().getEventBus().send(EndLiveSessionEvent())
                }
            }

            "HR_REQ_REJ" -> {
                AppLogger.debug(
                    "LiveSessionActivity",
                    "messageReceived: HR_REQ_REJ: msg: ${message.message}; type: ${message.type}"
                )

                val newMessage =
                    Gson().fromJson(message.message, HandraiseMessage::class.java)
                if (!isTutor) {

                    AppLogger.debug(
                        "LiveSessionActivity",
                        "Constants.HR_REQ_REJ: ${newMessage.userId},   ${getDataManager().getUserId()}"
                    )

                    // only the user whose hand raise was rejected reacts
                    if (newMessage.userId!!.toInt() == getDataManager().getUserId()) {

                        // Posted so that the notice and icon change run on the main handler.
                        runDelayed({

                            showNotice(
                                getString(R.string.handraise_denied),
                                Snackbar.LENGTH_LONG
                            )
                            binding?.layoutControls?.ivHandRaise?.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.ic_hand_raise,
                                    theme
                                )
                            )

                            mLiveSessionViewModel.setHandRaised(false)
                        }, 0L)

                        mLiveSessionViewModel.setHandRaiseState(
                            HandRaiseState.HR_NONE
                        )
                    }
                }
            }

            "STUDENT_MIC_UNMUTED" -> {
                if (isTutor) {
                    showInfoMessage(getString(R.string.student_unmuted_the_mic), Snackbar.LENGTH_LONG)
                }
            }

            "STUDENT_MIC_MUTED" -> {
                if (isTutor) {
                    showInfoMessage(getString(R.string.student_muted_the_mic), Snackbar.LENGTH_LONG)
                }
            }

            "SESSION_METADATA_UPDATED" -> {
                // Reads the session metadata again right away.
                refreshSessionState(0L)
            }
        }
    }

    var isStarted = false
    var selectedPosition = -1
    var delayMillis = 7000L

    override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {
        AppLogger.d(
            "LiveSessionActivity",
            "onPeerUpdate: type : ${type.name}; name: ${peer.name}; role: ${peer.hmsRole.name}"
        )

        // Peer changes: joins and leaves update the participant list and tutor status, metadata
        // changes carry hand-raise and tutor settings, role changes move a student between HLS and
        // the stage.
        when (type) {
            HMSPeerUpdate.PEER_JOINED -> {

                if (AppUtils.isNotNull(peer.customerUserID)) {
                    // Example: role studenthandraise gives 1 (student); tutor or any other role
                    // gives 0.
                    val userType =
                        if (peer.hmsRole.name == "student" ||
                            peer.hmsRole.name == "studenthandraise" || peer.hmsRole.name == "studentwebrtc"
                        )
                            1
                        else
                            0

                    if (userType == 0 && !isTutor) {
                        //case -> checking if tutor has rejoined ( need to update UI accordingly)
                        if (SessionManager.getInstance().hasUser(peer.customerUserID)) {
                            endSessionOnUiThread()
                            SessionManager.getInstance().setTutorRejoined(true)
                        } else {
                            SessionManager.getInstance().setTutorRejoined(false)

                            lifecycleScope.launch(Dispatchers.Main) {
                                if (isEndingSession)
                                    showNetworkToast(
                                        getString(R.string.connected),
                                        Snackbar.LENGTH_LONG,
                                        NetworkStatusType.NETWORK_CONNECTED.ordinal
                                    )
                            }
                        }
                    }
                    // A tutor tracks joining students; a student tracks every peer.
                    if ((isTutor && userType == 1) || !isTutor) {
                        handlePeerJoined(idx = userType, remotePeer = peer)
                    }

                    if (userType == 0 && !isTutor) {
                        //current user is a student
                        if(AppUtils.isNotEmpty(peer.metadata)) {
                            AppLogger.d(
                                "LiveSessionActivity",
                                "onPeerUpdate: PEER_JOINED: tutor; meta: ${peer.metadata}"
                            )
                            checkTutorMetaData(peer.metadata)
                            updateStudentRaiseHandStatus(peer.metadata)
                        }
                    }
                }
            }

            HMSPeerUpdate.PEER_LEFT -> {
                AppLogger.d(
                    "LiveSessionActivity",
                    "onPeerUpdate: PEER_LEFT; name: ${peer.name}; cid: ${peer.customerUserID}; pid: ${peer.peerID}"
                )

                val cuid = peer.customerUserID
                if (AppUtils.isNotNull(cuid)) {
                    val userTypeEvent =
                        if (peer.hmsRole.name == "student"
                            || peer.hmsRole.name == "studenthandraise"
                            || peer.hmsRole.name == "studentwebrtc"
                        )
                            1
                        else 0

                    AppLogger.d(
                        "LiveSessionActivity",
                        "onPeerUpdate: : PEER_LEFT: userTypeEvent: $userTypeEvent"
                    )

                    if ((isTutor && userTypeEvent == 1) || !isTutor) {
                        AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; calling leftSession; 2")
                        AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; " +
                                "${peer.customerUserID}; ${peer.peerID};")

                        // The departed peer is looked up in the participant list by peer id.
                        val roomParticipants = SessionManager.getInstance()
                            .getParticipants()
                            .filter { participant ->
                                participant.hmsPeer?.peerID == peer.peerID
                            }

                        val peerToBeRemoved = if (roomParticipants.isNotEmpty()) roomParticipants[0] else null
                        AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT: peerToBeRemoved: ${peerToBeRemoved?.name}")

                        // A tutor only reports peers found in its participant list; a student
                        // reports any peer.
                        if ((isTutor && peerToBeRemoved != null) || !isTutor) {
                            SessionManager.getInstance()
                                .leftSession(
                                    Events(
                                        aid = cuid.toString(),
                                        pid = peer.peerID,
                                        r = "",
                                        s = 0,
                                        wasTrigerringByRetry = false,
                                        utype = userTypeEvent,
                                        userName = peer.name,
                                        shareStatus = ""
                                    )
                                )
                        }
                    }

                    // A student sees the red tutor-issue snackbar when the tutor leaves.
                    if (userTypeEvent == 0 && !isTutor) {
                        //peer is Tutor
                        lifecycleScope.launch(Dispatchers.Main) {
                            showNetworkToast(
                                getString(R.string.network_issue_tutor_end_error),
                                Snackbar.LENGTH_LONG,
                                NetworkStatusType.NETWORK_DISCONNECTED.ordinal
                            )
                        }
                    }

                    AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; checking tutor disconnection case")
                    if (!isTutor) {
                        //case -> tutor disconnection in handraise session
                        AppLogger.d(
                            "LiveSessionActivity", "onPeerUpdate: PEER_LEFT; current is student; peer role: " +
                                    "${peer.hmsRole.name}"
                        )
                        // If the tutor leaves while this student is on stage, the hand raise is
                        // withdrawn locally and the icon reset.
                        if (peer.hmsRole.name == "tutor") {
                            AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; peer left is tutor; ${peer.name}")
                            val hmsSdk = HmsSdkManager.HmsManager.getHmsSdk()
                            val currentRole = hmsSdk?.localPeer?.hmsRole?.name
                            if (currentRole == "studenthandraise") {
                                AppLogger.d(
                                    "LiveSessionActivity",
                                    "onPeerUpdate: PEER_LEFT; handraise session & " +
                                            "tutor disconnection"
                                )
                                mLiveSessionViewModel.setHandRaiseStatus(HandRaiseStatus.HR_REQ_ACC_WITHDRAW)
                                mLiveSessionViewModel.setHandRaiseActive(false)
                                binding?.controls?.handRaiseIcon?.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_hand_raise, theme
                                    )
                                )
                            }
                        }
                    }
                    else {
                        AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; isTutor")
                        if (peer.hmsRole.name == "studenthandraise") {
                            AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; peer left is student; ${peer.name}")
                        }
                    }
                }
            }

            HMSPeerUpdate.METADATA_CHANGED -> {
                val metaData = peer.metadata
                AppLogger.d("LiveSessionActivity", "onPeerUpdate: HMSPeerUpdate.METADATA_CHANGED; metaData: $metaData")
                //todo-> update the metadata of the user and accordingly perform the actions
                if (isTutor) {
                    // A tutor applies the metadata to the matching participant, changes the role
                    // back on withdrawal, toasts new requests and reloads the list.
                    val hmsStudentMetaData =
                        GsonBuilder().create().fromJson(metaData, HmsStudentMetaData::class.java)
                    if (hmsStudentMetaData != null) {
                        AppLogger.d(
                            "LiveSessionActivity", "onPeerUpdate: HMSPeerUpdate.METADATA_CHANGED: participantsSize: " +
                                    "${SessionManager.getInstance().getParticipants().size}"
                        )
                        if (SessionManager.getInstance().getParticipants().size > 0) {
                            SessionManager.getInstance().getParticipants().forEach {
                                if (peer.customerUserID == it.hmsUniqueID) {
                                    //assigning the updated metadata back to the participants
                                    //which will further used to update the view
                                    AppLogger.d(
                                        "LiveSessionActivity", "onPeerUpdate: metaDataChanged: assigning meta to " +
                                                "participant: ${it.name}; ${hmsStudentMetaData.handraiseStatus}"
                                    )
                                    it.studentMetaData = hmsStudentMetaData
                                    if (hmsStudentMetaData.handraiseStatus ==
                                        HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name
                                    ) {
                                        //case -> withdrawing the hand raise access from the student
                                        val newRole =
                                            mLiveSessionViewModel.getStudentRole()
                                        val hmsSdk = HmsSdkManager.HmsManager.getHmsSdk()
                                        // The new role is the view model's student role; the
                                        // results are ignored.
                                        hmsSdk?.changeRole(
                                            peer,
                                            newRole!!,
                                            true,
                                            object : HMSActionResultListener {
                                                override fun onError(error: HMSException) {}

                                                override fun onSuccess() {}
                                            }
                                        )
                                    } else if (hmsStudentMetaData.handraiseStatus ==
                                        HandRaiseStatus.HR_REQ.name && isTutor
                                    ) {
                                        //case -> update for the (request view) to tutor
                                        showToast(
                                            String.format(
                                                getString(R.string.has_sent_hand_raise),
                                                peer.name
                                            ),
                                            Toast.LENGTH_SHORT
                                        )
                                    }
                                    reloadParticipantsView()
                                }
                            }
                        }
                    }
                }
                else {
                    //current is a student
                    //assuming that metadata comes from tutor
                    //if the tutor has disabled the hand raise then update the ui
                    if (peer.hmsRole.name == "tutor") {
                        //check the metadata which is sent by the tutor
                        val tutorMetaData =
                            GsonBuilder().create().fromJson(metaData, HMSMetaData::class.java)
                        // Only a change from the current switch updates state and shows the toast
                        // or icon.
                        if (tutorMetaData.isHandraiseEnable() ==
                            "HANDRAISE_DISABLED"
                        ) {
                            //case -> handraise is disabled by the tutor
                            if (mLiveSessionViewModel.isHandRaiseEnabled()) {
                                mLiveSessionViewModel.setHandRaiseEnabled(false)
                                mLiveSessionViewModel.updateHandRaiseEnabled(false)
                                showToast(getString(R.string.tutor_has_disabled_handraise), Toast.LENGTH_SHORT)
                                updateHandRaisedIcon()

                            }
                        } else if (tutorMetaData.isHandraiseEnable() ==
                            "HANDRAISE_ENABLED") {
                            //case -> hand raise is enabled by the tutor so update the icon
                            if (!mLiveSessionViewModel.isHandRaiseEnabled()) {
                                mLiveSessionViewModel.setHandRaiseEnabled(true)
                                mLiveSessionViewModel.updateHandRaiseEnabled(true)
                                binding?.controls?.handRaiseIcon?.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        (R.drawable.ic_hand), theme
                                    )
                                )
                            }
                        }
                    }
                }
            }
            HMSPeerUpdate.ROLE_CHANGED -> {
                AppLogger.d(
                    "LiveSessionActivity",
                    "onPeerUpdate: role changed to : ${peer.hmsRole.name}; pid: ${peer.peerID}"
                )

                val studentMetaData =
                    GsonBuilder().create().fromJson(peer.metadata, HmsStudentMetaData::class.java)

                // Role changes only matter to students; the metadata is parsed before a tutor
                // returns.
                if (isTutor) return

                if ((peer.hmsRole.name == "student" ||
                            peer.hmsRole.name == "studentwebrtc") &&
                    peer.isLocal
                ) {

                    //role changed to student
                    val handRaiseStatus = studentMetaData?.handraiseStatus

                    // Any of these statuses resets to none; a rejection also toasts.
                    if (handRaiseStatus == HandRaiseStatus.HR_ACC.name ||
                        handRaiseStatus == HandRaiseStatus.HR_REQ.name ||
                        handRaiseStatus == HandRaiseStatus.HR_REQ_WITHDRAW.name ||
                        handRaiseStatus == HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name
                    ) {
                        mLiveSessionViewModel.setHandRaiseStatus(HandRaiseStatus.HR_NONE)
                    } else if (handRaiseStatus == HandRaiseStatus.HR_REQ_REJ.name) {
                        showToast(getString(R.string.handraise_rejected), Toast.LENGTH_SHORT)
                        mLiveSessionViewModel.setHandRaiseStatus(HandRaiseStatus.HR_NONE)
                    }

                    binding?.controls?.handRaiseIcon?.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_hand_raise, theme
                        )
                    )
                    mLiveSessionViewModel.setHandRaiseActive(false)
                    //check if has request to switch to zero lag
                    if (!mLiveSessionViewModel.hasZeroLagRequest()) {
                        //case -> switch to hls
                        mLiveSessionViewModel.setHandRaiseRequest(null)
                        switchStudentToHls(peer)
                    } else {
                        //case -> studenthandraise mode
                        switchStudentViewToZeroLagLive()
                    }

                } else if (peer.isLocal && peer.hmsRole.name == "studenthandraise") {
                    //case -> tutor accepted handraise
                    mLiveSessionViewModel.setHandRaiseStatus(HandRaiseStatus.HR_ACC)
                    showToast(getString(R.string.handraise_accepted), Toast.LENGTH_SHORT)
                    switchToHandRaiseView()
                } else {
                    AppLogger.d("LiveSessionActivity", "onPeerUpdate: ROLE_CHANGED: peer isn't local; pid: ${peer.peerID}")
                }
            }
            else -> {}
        }
    }

    var isSetupDone = false
    var lastPosition = -1

    /**
     * UPDATE HMS LISTENERS
     */
    override fun onReconnecting(error: HMSException) {
        // Reconnecting is treated as an HMS error: logged, and the retry dialog offered.
        AppLogger.d(TAG, "onReconnecting: ")
        super.onReconnecting(error)
        AppLogger.error(TAG, "onReconnecting: error: ${error.description}")
        handleHmsError(error, ErrorType.HMS_ERR_EVENT_RECONN)
    }

    override fun onReconnected() {
        super.onReconnected()
        AppLogger.d(TAG, "onReconnected: ")
        // Dismisses the no-internet snackbar and, for a tutor, unmutes camera and mic unless their
        // flags say off.
        endSessionOnUiThread()
        if (snackbar?.isShown == true && snackbarMessage == getString(R.string.no_internet_error)) {
            snackbar?.dismiss()
        }
        if ((isTutor)) {
            if (!isVideoDisabled)
                HmsSdkManager.getSdk()?.localPeer?.videoTrack?.setMute(false)
            if (!isHandRaised)
                HmsSdkManager.getSdk()?.localPeer?.audioTrack?.setMute(false)
        }
    }

    override fun onRemovedFromRoom(notification: HMSRemovedFromRoom) {
        super.onRemovedFromRoom(notification)
        AppLogger.d(
            "onRemovedFromRoom",
            "${notification.reason} ${notification.peerWhoRemoved} ${notification.roomWasEnded}"
        )
        // Removed from the room: marks the session ended, then a second later posts the ended
        // message with code 101, which observeSessionState shows as a toast before finishing.
        lifecycleScope.launch(Dispatchers.Main) {
            markSessionEnded(true)
            val errorMsg = getString(R.string.label_ended_live_error, "101")
            delay(1000)
            mLiveSessionViewModel.setSessionEndedMessage(errorMsg)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            16 -> {
                // Connectivity is observed only once every requested permission is allowed
                var isAllPermissionsGranted = false
                for (permission in permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        onRequiredPermissionDenied()
                        isAllPermissionsGranted = false
                        break
                    } else {
                        if (isPermissionAllowed(permission)) {
                            isAllPermissionsGranted = true
                        } else {
                            onPermissionsDeniedPermanently()
                            isAllPermissionsGranted = false
                            break
                        }
                    }
                }
                if (isAllPermissionsGranted) {
                    observeNetworkChange()
                    observeInternetConnection()
                }
            }
        }
    }

    override fun onResume() {
        // Stops the background class service and starts two connectivity flows on IO, which report
        // flows 2 to 5. The first resume after onCreate returns early; later ones restore the
        // tutor's media or reset the student's loading state.
        stopLiveClassService()
        ReactiveNetwork().observeInternetConnectivity(applicationContext)
            .onEach {
                mLiveSessionViewModel.setInternetObserved(true)
                reportInternetState(2, "observeInternetConnectivity")
                if (mLiveSessionViewModel.currentState()?.internetObserved == false) {
                    if (!mLiveSessionViewModel.isResumeBlocked()) {
                        mLiveSessionViewModel.setFlowPaused(true)
                        mLiveSessionViewModel.currentState()?.internetLiveData?.postValue(it)
                        reportInternetState(3, "observeInternetConnectivity")
                    }
                }
            }
            .launchIn(CoroutineScope(Dispatchers.IO))

        ReactiveNetwork().observeNetworkConnectivity(applicationContext)
            .onEach {
                reportInternetState(4, "observeNetworkConnectivity")
                if (mLiveSessionViewModel.currentState()?.networkObserved == false) {
                    if (!mLiveSessionViewModel.isResumeBlocked()) {
                        mLiveSessionViewModel.currentState()
                            ?.networkLiveData?.postValue(it.available)
                        reportInternetState(5, "observeNetworkConnectivity")
                    }
                }
            }
            .launchIn(CoroutineScope(Dispatchers.IO))

        if (isAutoJoin) {
            isAutoJoin = false
            super.onResume()
            return
        } else {
            if (mLiveSessionViewModel.isSessionActive()) {
                if (isTutor) {
                    binding?.topBar?.root?.visibility = View.VISIBLE
                    binding?.bottomBar?.root?.visibility = View.VISIBLE
                    binding?.bottomBar?.root?.invalidate()

                    if(isPaused && classStarted)
                        hideVideoBottomTopViews()

                    // A connected tutor resumes the video status and screen share unless the
                    // camera is off or an image share is pending, and audio unless muted. A tutor
                    // not connected has camera and mic muted.
                    if (mLiveSessionViewModel.isConnectedToRoom()) {
                        if (!isVideoDisabled && !isFlagPending) {
                            SessionManager.getInstance().updateSession(false, 106, "")
                            if (isBackgroundAudio) {
                                isBackgroundAudio = false
                                startScreenCaptureService()
                            }
                        }
                        if(!isHandRaised && !isFlagPending) {
                            mLiveSessionViewModel.setAudioResumed(false)
                        }
                    } else {
                        if (!isVideoDisabled)
                            HmsSdkManager.setVideoMuted(true)
                        if (!isHandRaised)
                            HmsSdkManager.setAudioMuted(true)
                    }
                } else {
                    if (!mLiveSessionViewModel.isSessionEnded()) {
                        runDelayed({ onSessionReset() }, 0)
                        isPlayerReady = false
                        isDialogShowing = false
                    }
                }
            }
        }

        isFlagPending = false
        super.onResume()
    }

    override fun onRoleChangeRequest(request: HMSRoleChangeRequest) {
        AppLogger.d(TAG, "onRoleChangeRequest: ")
    }
    private var isHidePending = false
    private var userId = -1

    override fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom) {
        AppLogger.d("LiveSessionActivity", "onRoomUpdate: roomName: ${hmsRoom.name} type: $type; isExistingSession: $existingSessionId")
        when (type) {
            // Only the HLS streaming update is handled, and only while no HLS URL is known: a
            // tutor starts the session, a student in a started class starts watching, and others
            // fetch a stream URL, falling back to the room's first variant.
            HMSRoomUpdate.HLS_STREAMING_STATE_UPDATED -> {
                if (hlsUrl.isNullOrEmpty()) {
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
                            try {
                                var streamUrl = url
                                lifecycleScope.launch(Dispatchers.Main) {
                                    mLiveSessionViewModel.getStreamUrlResponse().observe(this@LiveSessionActivity) {
                                        // fall back to the room's own HLS url when the api returns none
                                        streamUrl = it?.data ?: url
                                        if (streamUrl.isNotEmpty()) {
                                            playStreamUrl(streamUrl)
                                        } else {
                                            playStreamUrl(url)
                                        }
                                    }
                                }
                                // The request goes out after the observer is posted; an exception
                                // plays the room URL directly and logs an API error.
                                mLiveSessionViewModel.fetchStreamUrl(sessionId.toString(), url)
                            } catch (e: Exception) {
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
        // Marks sharing started and runs the chosen option (image picker, screen share or
        // whiteboard); the popup closes afterwards.
        if (mLiveSessionViewModel.canShareScreen()) {
            isScreenShareStarted = true
            updateShareUi(true, true)
            when (view.id) {
                R.id.btnShareImage -> {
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
            shareScreenDialog?.dismiss()
        }
    }

    override fun onStart() {
        AppLogger.d("LiveSessionActivity", "onStart: ")
        super.onStart()
        // If the view model is missing the app restarts; otherwise the tutor's media is re-enabled
        // or the student's released player rebuilt.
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
        // Unless closing: a tutor who is not sharing turns off camera and mic, a student releases
        // the player.
        if (!isClosing) {
            if (isTutor) {
                if (!mLiveSessionViewModel.isScreenSharing()) {
                    HmsSdkManager.setVideoEnabled(false)
                    HmsSdkManager.setAudioEnabled(false)
                }
            } else {
                releasePlayer()
            }
        }
        super.onStop()
    }

    override fun onTrackUpdate(type: HMSTrackUpdate, track: HMSTrack, peer: HMSPeer) {
        AppLogger.d("LiveSessionActivity", "onTrackUpdate: source: ${track.source}; type: ${type.name}; id: ${track.trackId}; peer: ${peer.name}")
        // A tutor draws its own regular camera track in the local preview; for students the
        // tutor's video track is stored.
        if (isTutor) {
            when (type) {
                HMSTrackUpdate.TRACK_ADDED -> {
                    AppLogger.d("LiveSessionActivity", "onTrackUpdate: Track_Added for Tutor")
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
        // A tap on the video toggles the bars or closes a fragment; the volume icon mutes or
        // unmutes; back runs back; the count opens participants in tutor mode.
        when (view.id) {
            R.id.video_view, co.valmera.doctor.R.id.localGLSurfaceView -> {
                // toggle player ui
                if (supportFragmentManager.backStackEntryCount > 0) {
                    onBackPressed()
                } else {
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
                if (viewMode == 0) {
                    showParticipants()
                }
            }
        }
    }

    fun hideVideoBottomTopViews() {
        AppLogger.d("LiveSessionActivity", "hideVideoBottomTopViews: ")
        // isHidePending keeps only one hide pending at a time. Both branches clear it, so another
        // tap can schedule the next hide.
        if (!isHidePending) {
            isHidePending = true
            // The wait is pollIntervalMs, so it shrinks while a countdown runs.
            runDelayed({
                // the bars are hidden only when no fragment, popup or bitrate menu is on top
                if (supportFragmentManager.backStackEntryCount <= 0 && !isPopupOpen &&
                    (this::bitratePopupMenu.isInitialized && bitratePopupMenu.popupWindow.isShowing).not()
                ) {
                    binding?.layoutTopBar?.root?.visibility = View.GONE
                    binding?.layoutBottomBar?.root?.visibility = View.GONE
                    isHidePending = false
                } else {
                    if (isFullScreen && isSystemUiVisible) {
                        hideSystemUi()
                    }
                    isControlsVisible = false
                    isHidePending = false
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

        Handler(Looper.getMainLooper()).post {
            registerEventListeners()
        }
    }
    private var currentWindowIndex: Int = 0

    fun reportError(error: ExoPlaybackException, showToastMsg: Boolean) {
        Logger.debug("LiveSessionActivity", "reportError")

        if (showToastMsg) showMessage(getString(R.string.label_error_live_error, "10${error.type}"))

        val properties: HashMap<String, Any> = HashMap()
        properties["class_started"] = classStarted
        properties["is_agora"] = agoraState ?: -1
        HmsSdkManager.HmsManager.getHmsSdk()?.room?.hlsStreamingState?.running?.let {
            properties["hms_streaming_state"] = it
        }

        val stackTrace = Log.getStackTraceString(error)

        Logger.debug("LiveSessionActivity", "2. stackTrace: $stackTrace")

        val exceptionProperty = JSONObject()
        exceptionProperty.put("stackTrace", stackTrace)

        properties["exception"] = exceptionProperty
        when (error.type) {
            ExoPlaybackException.TYPE_SOURCE -> {
                properties["error_type"] = ErrorType.EXO_ERR_TYPE_SOURCE.name
                properties["ex_msg"] = error.sourceException.message.toString()
                properties["ex_c_msg"] = error.sourceException.cause?.message.toString()

            }

            ExoPlaybackException.TYPE_RENDERER -> {
                properties["error_type"] = ErrorType.EXO_ERR_TYPE_RENDERER.name
                properties["ex_msg"] = error.rendererException.message.toString()
                properties["ex_c_msg"] = error.rendererException.cause?.message.toString()

            }

            ExoPlaybackException.TYPE_UNEXPECTED -> {
                properties["error_type"] = ErrorType.EXO_ERR_TYPE_UNEXPECTED.name
                properties["ex_msg"] = error.unexpectedException.message.toString()
                properties["ex_c_msg"] = error.unexpectedException.cause?.message.toString()

            }

            ExoPlaybackException.TYPE_REMOTE -> {
                properties["error_type"] = ErrorType.EXO_ERR_TYPE_REMOTE.name
                properties["ex_msg"] = error.message.toString()
                properties["ex_c_msg"] = error.cause?.message.toString()

            }
        }

        AnalyticsTracker.BatchAnalyticsSender.send("live_error", properties, this)

        CrashLogger.logException(error)
    }

    fun startQueue() {
        Logger.debug("LiveSessionActivity", "startQueue: ")
        showcaseQueue?.setCompleteListener(object : OnCompleteListener {
            override fun onComplete() {
                markPaused(true)
                handleSessionPaused(this@LiveSessionActivity)
            }
        })

        // Any back-stack entry is popped before the queue is shown.
        if (supportFragmentManager.backStackEntryCount > 0)
            onBackPressed()
        showcaseQueue?.show()
    }

    fun reportException(e: Exception?, showToastMsg: Boolean) {
        if (showToastMsg) showErrorMessage(R.string.label_audio_error_live_error)
        val properties: HashMap<String, Any> = HashMap()
        properties["class_started"] = classStarted
        properties["is_agora"] = agoraState ?: -1
        HmsSdkManager.HmsManager.getHmsSdk()?.room?.hlsStreamingState?.running?.let {
            properties["hms_streaming_state"] = it
        }

        val stackTrace = Log.getStackTraceString(e)
        val exceptionProperty = JSONObject()
        exceptionProperty.put("stackTrace", stackTrace)

        properties["exception"] = exceptionProperty
        properties["error_type"] = ErrorType.EXO_ERR_TYPE_AUDIO
        properties["ex_msg"] = e?.message.toString()
        properties["ex_c_msg"] = e?.cause?.message.toString()
        AnalyticsTracker.BatchAnalyticsSender.send("live_error", properties, this)

        CrashLogger.logException(e)
    }

    fun stopExoplayer() {

        Logger.debug("LiveSessionActivity", "stopExoplayer: ")
        if (::simpleExoplayer.isInitialized) {
            currentPosition = simpleExoplayer.currentPosition
            currentWindowIndex = simpleExoplayer.currentWindowIndex
            simpleExoplayer.stop()
            simpleExoplayer.clearMediaItems()
            simpleExoplayer.clearVideoSurface()
            simpleExoplayer.release()
            captureTrackParameters()
            saveExoPlayerState()
        }

        viewModel.connectionsDetailsList.clear()
        viewModel.updateVideoGridList(ArrayList())

        binding?.layoutControls?.playerImage?.visibility = View.GONE
        binding?.layoutControls?.playerText?.visibility = View.GONE
    }

    fun setDrmHttpDataSourceFactory(drmHttpDataSourceFactory: HttpDataSource.Factory?): MediaSourceFactory {
        return DefaultMediaSourceFactory(this)
    }

    fun setDrmUserAgent(userAgent: String?): MediaSourceFactory {
        return DefaultMediaSourceFactory(this)
    }

    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSourceFactory {
        return DefaultMediaSourceFactory(this)
    }

    fun setDrmSessionManager(drmSessionManager: DrmSessionManager?): MediaSourceFactory {
        return DefaultMediaSourceFactory(this)
    }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSourceFactory {
        return DefaultMediaSourceFactory(this)
    }

    fun handlePeerJoined(idx: Int, remotePeer: HMSPeer) {
                        for (participant in SessionManager.instance.participants) {
                            Logger.debug(
                                "LiveSessionActivity",
                                "onPeerUpdate: PEER_JOINED: connid: ${participant.connectionID}; cid: ${remotePeer.customerUserID}; pid: ${remotePeer.peerID}"
                            )
                            if (participant.hmsUniqueID == remotePeer.customerUserID) {
                                Logger.debug(
                                    "LiveSessionActivity",
                                    "onPeerUpdate: PEER_JOINED: removing duplicate student: peer: ${participant.name}; pid: ${participant.hmsPeer?.peerID}"
                                )

                                Logger.debug(
                                    "LiveSessionActivity",
                                    "onPeerUpdate: PEER_JOINED: connID: ${participant.connectionID}; huid: ${participant.hmsUniqueID}; uid: ${participant.uniqueID}"
                                )

                                SessionManager.instance.addEvent(
                                    Events(
                                        participant.connectionID.toString(),
                                        participant.uniqueID.toString(), "", 0, false, idx, participant.name.toString(), ""
                                    )
                                )
                                Logger.debug(
                                    "LiveSessionActivity",
                                    "participantJoinedSession: metaData: ${remotePeer.metadata}"
                                )
                            }
                        }
                        SessionManager.instance.addJoinSession(
                            JoinSession(
                                remotePeer.peerID,
                                remotePeer.hmsRole.name == "tutor",
                                remotePeer.customerUserID.toString(),
                                remotePeer.name,
                                "",
                                "",
                                "",
                                remotePeer.customerUserID.toString()
                            ),
                            remotePeer
                        )
    }

    var selectedTab = -1
    var previousTab = -1
    var endingDialog: AlertDialog? = null

    var endTime: Long = 0
    var lastClickTime: Long = 0
    var overlay: FancyShowCaseQueue? = null
    var selectedItems: MutableList<String> = ArrayList()
    var currentPage = 1
    private var playerInitialized: Boolean = false
    private var isServiceBound: Boolean = false

    var noConnectionView: LinearLayout? = null
    var reconnectingView: LinearLayout? = null
    var liveCountTv:TextView?=null

    @SuppressLint("ClickableViewAccessibility")
    fun initExoPlayer() {
        AppLogger.d(TAG, "initExoPlayer: ")
        mLiveSessionViewModel.isPlayerLoading = false
        binding?.surfaceView?.visibility = View.GONE
        binding?.playerView?.visibility = View.VISIBLE
        if(isLayoutVisible)
            binding?.playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        else
            binding?.playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH

        val bandwidthMeter = DefaultBandwidthMeter.Builder(this).build()
        val trackSelectionFactory = LiveTrackSelectionFactory()
        trackSelector = DefaultTrackSelector(this, trackSelectionFactory)

        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setTargetBufferBytes(30 * 1000 * 1000)
            .setPrioritizeTimeOverSizeThresholds(true).build()

        if (::simpleExoplayer.isInitialized) {
            AppLogger.e(TAG, "Exo Player was already init releasing it")
            simpleExoplayer.release()
        }

        simpleExoplayer = SimpleExoPlayer.Builder(this,DefaultRenderersFactory(this),trackSelector,this,loadControl,bandwidthMeter, DefaultAnalyticsCollector(Clock.DEFAULT)).build()
        simpleExoplayer.setSeekParameters(SeekParameters.EXACT)

        preparePlayer(exoPlayerUrl)

        binding?.playerView?.player = simpleExoplayer

        if (!playerInitialized)
            playerInitialized = true

        simpleExoplayer.playWhenReady = true
        simpleExoplayer.seekTo(currentWindowIndex, currentPosition)
        binding?.playerView?.videoSurfaceView?.setOnClickListener {
            handleDoubleTap(it)
        }
        val gestureDetector = GestureDetector(baseContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                AppLogger.d(TAG, "onDoubleTap: ${e?.action}" )
                if(!isFullScreenMode())
                    toggleFullScreen()
                setBackgroundMode(true)
                return true
            }
        })
        binding?.playerView?.videoSurfaceView?.setOnTouchListener { view, motionEvent -> onGestureTouch(gestureDetector, view , motionEvent) }
        simpleExoplayer.addListener(object : Player.Listener {
            override fun onPlayerError(playbackError: PlaybackException) {
                val error = playbackError as ExoPlaybackException
                when (error.type) {
                    ExoPlaybackException.TYPE_UNEXPECTED -> {
                        AppLogger.e(TAG, "onPlayerError: TYPE_UNEXPECTED: " + error.unexpectedException.message )
                        onPlaybackError(error, false)
                    }
                    ExoPlaybackException.TYPE_RENDERER -> {
                        AppLogger.e(TAG, "onPlayerError: TYPE_RENDERER: " + error.rendererException.message )
                        runAfterDelay(RendererRetryAction(this@LiveSessionActivity), 2000)
                        onPlaybackError(error, false)
                    }
                    ExoPlaybackException.TYPE_SOURCE -> {
                        AppLogger.e(TAG, "onPlayerError: TYPE_SOURCE: " + error.sourceException.message )

                        if (isEndingSession && mLiveSessionViewModel.shouldRetry())
                            CoroutineScope(Dispatchers.Main).launch { SourceRetryCoroutine(this@LiveSessionActivity, null).run() }

                        onPlaybackError(error, false)
                    }
                    ExoPlaybackException.TYPE_REMOTE -> {
                        AppLogger.e(TAG, "onPlayerError: TYPE_REMOTE: " + error.unexpectedException.message )
                        onPlaybackError(error, false)
                    }
                }
            }

            override fun onPlayerStateChanged(playWhenReady : Boolean, playbackState : Int) {
                if (isSessionClosed)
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
                            CoroutineScope(Dispatchers.Main).launch { PlaybackReadyCoroutine(this@LiveSessionActivity, null).run() }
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
                applySessionMode(1)
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                val width = videoSize.width
                val height = videoSize.height
                AppLogger.d(TAG, "onVideoSizeChanged: width :$width height :$height")
                HashMap<String,String>().put("Video resolution"," width :$width height :$height")
                val isWaitingUIVisible = binding?.playerControls?.llWaitingMsg?.visibility == View.VISIBLE
                if (!isWaitingUIVisible) {
                    mLiveSessionViewModel.updateTrackSelector(trackSelector)
                    bitratePopupMenu = BitratePopupMenu(dataManager.getPreferredVideoQuality(), BitrateSelectionCallback(this@LiveSessionActivity))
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
                runOnUiThread { skipToNextWindow() }
            }
        })
    }

    // state variables

    lateinit var liveClassConnection: ServiceConnection
    private var isLiveServiceBound: Boolean = false

    private var hmsEndErrorDialog: AlertDialog? = null

    private fun observeError() {
        AppLogger.d(TAG, "observeError: ")
        alertDialog = buildOkDialog()
        connectionErrorDialog = buildConnectionErrorDialog()
        hmsEndErrorDialog = buildErrorDialog()
        viewModel.startErrorLiveData.observe(this) { handleStartError(this, it) }

        viewModel.internetErrorLiveData.observe(this) { handleInternetError(this, it) }

        viewModel.sessionErrorLiveData.observe(this) { handleSessionError(this, it) }
    }

    private fun requestPermissions() {
        // Each string in requiredPermissions is requested as a permission; the result comes back with
        // request code 16.
        ActivityCompat.requestPermissions(this, requiredPermissions.toTypedArray(), 16)
    }

    private fun stopLiveClassService() {
        if (isLiveServiceBound) unbindService(liveClassConnection)
        val intent = Intent(this, LiveClassService::class.java)
        intent.action = liveClassService?.getStopAction()
        stopService(intent)
        isLiveServiceBound = false
    }

    fun showShowcase(view: View?, showcaseId: String, inflateListener: OnViewInflateListener, dismissListener: DismissListener, focusShape: FocusShape = FocusShape.CIRCLE) {
        view?.let {
            // With a view, the showcase targets it and uses focusShape; without one, it is built
            // with neither. Nothing is shown while showcaseQueue is null.
            showcaseQueue?.add(FancyShowCaseView.Builder(this).customView(R.layout.fancyshowcase_template, inflateListener).focusOn(it).showOnce(showcaseId).focusShape(focusShape).closeOnTouch(true).enableTouchOnFocusedView(true).dismissListener(dismissListener).disableFocusAnimation().backgroundColor(resources.getColor(R.color.colorPrimary)).roundRectRadius(5).fitSystemWindows(false).build())
        } ?: run(fun() {
            showcaseQueue?.add(FancyShowCaseView.Builder(this).customView(R.layout.fancyshowcase_template, inflateListener).showOnce(showcaseId).closeOnTouch(true).enableTouchOnFocusedView(false).dismissListener(dismissListener).disableFocusAnimation().backgroundColor(resources.getColor(R.color.colorPrimary)).roundRectRadius(5).fitSystemWindows(false).build())
        })
    }

    /**
     * gives the view model's role back to peers whose hand raise was accepted
     * */
    private fun resetHandRaiseOnReconnect() {
        AppLogger.d(TAG, "resetHandRaiseOnReconnection")
        AppLogger.d(TAG, "onJoin: existing session")
        val peers = HmsSdkManager.getHmsSdk()?.peers
        val roleToChange = viewModel.getRole()
        peers?.forEach { peer ->
            AppLogger.d(TAG, "onJoin: checking for ${peer.name}")
            val metaData = GsonBuilder().create().fromJson(peer.metadata, HmsStudentMetaData::class.java)
            metaData?.let {
                AppLogger.d(TAG, "onJoin: metaData for ${peer.name} is ${it.handraiseStatus}")
                if (it.handraiseStatus == HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name || it.handraiseStatus == HandRaiseStatus.HR_ACC.name) {
                    AppLogger.d(TAG, "onJoin: inside = changing role")
                    HmsSdkManager.getHmsSdk()?.changeRole(peer, roleToChange!!, true, RoleChangeListener())
                }
            }
        }
    }

    private fun stopScreenCaptureService() {
        AppLogger.d(TAG, "stopService: ")
        if (isScreenCaptureBound) {
            unbindService(screenCaptureConnection)
        }
        val intent = Intent(this, ScreenCaptureService::class.java)
        intent.action = "STOP"
        stopService(intent)
        isScreenCaptureBound = false
        HmsSdkManager.stopScreenShare()
    }

    private fun restartExoPlayer() {
        AppLogger.d(TAG, "restartExoPlayer: exoPlayerURL: $exoPlayerUrl")
        stopExoplayer()
        initExoPlayer()
        isPlayerReady = false
        isDialogShowing = false
    }

    fun switchStudentToHls(peer: HMSPeer) {
        AppLogger.d(TAG, "switchStudentToHls: zeroLag?: ${viewModel.isZeroLag()}")
        if (!viewModel.isZeroLag()) {
            viewModel.setZeroLag(false)
            disposeWebRtcView()
            showHlsView()
            runDelayed({
                setViewSwitching(true)
                binding?.controls?.overlayIcon?.show()
                binding?.controls?.overlayText?.show()
                binding?.statusText?.show()
                binding?.statusText?.text = getString(R.string.rejoining_the_live_session)
            }, 0)
        }
    }

    private fun buildDashMediaSource(dataUri: Uri): DashMediaSource {
        AppLogger.d(TAG, "buildDashMediaSource: ")
        val mediaItem = MediaItem.Builder().setUri(dataUri).setLiveTargetOffsetMs(0).build()
        return DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
    }

    private fun initSession() {
        AppLogger.d(TAG, "initSession: ")
        if(sessionId != -1){
            val sessionTitle =  entityName +" "+DateFormatter.formatDate(Calendar.getInstance().timeInMillis, DateFormatter.TITLE_DATE_FORMAT);
            if (isOverlayShown) {
                viewModel.resumeSessionState()
            } else {
                if(dataManager.getLiveType() == 1){
                    if (isTutor) {
                        if (paramList.rejoin) {
                            viewModel.existingSessionLiveData.observe(this) { handleRejoinSession(this, it) }
                            viewModel.fetchExistingSession(paramList.entityType, sessionId)
                        } else {
                            joinHMSSession()
                        }
                    } else {
                        joinHMSSession()
                    }

                } else{
                    if (isTutor) {
                        viewModel.existingSessionLiveData.observe(this) { handleTutorSession(this, it) }
                        viewModel.fetchSession(sessionId, agoraState)
                    } else {
                        viewModel.existingSessionLiveData.observe(this) { handleJoinedSession(this, it) }
                        viewModel.joinSession(
                            sessionId,
                            isTutor,
                            existingSessionId,
                            entityId,
                            sessionState,
                            sessionTitle,
                            agoraState,
                            paramList
                        )
                    }
                }
            }
        }
    }

    fun clearRejoinPending() {
        isCameraOff = false
    }

    private fun switchStudentViewToZeroLagLive() {
        AppLogger.d(TAG, "switchStudentViewToZeroLagLive: ")
        if (!isTutor) {
            lifecycleScope.launch(Dispatchers.Main) {
                restartSession()
                setViewSwitching(true)
                binding?.controls?.overlayIcon?.show()
                binding?.controls?.overlayText?.show()
                binding?.statusText?.show()
                setViewSwitching(false)
            }
        }
    }

    /**
     * build hls mediasource
     * */
    private fun buildHlsMediaSource(dataUri: Uri): HlsMediaSource {
        AppLogger.d(TAG, "buildHLSMediaSource: ")
        val mediaItem = MediaItem.fromUri(dataUri)
        return HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(mediaItem)
    }

    private fun observeInternetConnection() {
        AppLogger.d(TAG, "observeInternetConnection: ")
        viewModel.getLiveSessionState()?.internetState?.let {
            it.observe(this) { handleInternetState(this, it) }
        }

    }

    fun adjustVideoBottomMargin() {
        if (!viewModel.isVideoFullscreen()) {
            val videoTextParams = binding?.videoText?.layoutParams as FrameLayout.LayoutParams
            videoTextParams.marginStart = 0
            videoTextParams.topMargin = 0
            videoTextParams.marginEnd = 0
            videoTextParams.bottomMargin = getFloatResource(resources, R.dimen._115sdp).roundToInt()
        }
    }

    private fun switchToHandRaiseView() {
        AppLogger.d(TAG, "switchViewToWebRtc: isWebRtc requested:")
        lifecycleScope.launch {
            setViewSwitching(true)
            viewModel.run {
                if (isZeroLag())
                    stopZeroLagView()
            }
            initWebRtcView()
            binding?.apply {
                webRtcView?.show()
            }

            setViewSwitching(false)
            binding?.controls?.overlayIcon?.show()
            binding?.controls?.overlayText?.show()
        }
    }

    private var expectedDuration: Long = 0L
    private var isWeb: Boolean = false

    private var durationWithBuffer: Long = 0L

    private var isSchedule: Boolean = false

    private var batchCode: String? = ""

    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private fun callStartSession() {
        AppLogger.d("LiveSessionActivity", "callStartSession: ")
        mLiveSessionViewModel.getStartSessionLiveData().observe(this) { onStartSessionResponse(it) }
        if (dataManager.getSessionStartType() == 1) {
            mLiveSessionViewModel.startEntitySession(EntityRequest(paramList.entityName, sessionId))
        } else {
            mLiveSessionViewModel.startSession(sessionId, existingSessionId, agoraState)
        }
    }

    private fun updateDurationText() {
        if (mLiveSessionViewModel.isTimerEnabled() && isTutor) {
            binding?.headerBinding?.durationText?.text = mLiveSessionViewModel.getFormattedDuration(1, 1)
        }
    }

    private fun resetPollState() {
        binding?.pollBinding?.root?.visibility = View.GONE
        binding?.pollBinding?.root?.findViewById<AppCompatImageView>(R.id.close_iv)?.setImageResource(R.drawable.ic_poll_down)
        findViewCached(R.id.tvDuration)?.visibility = View.VISIBLE
        optionAdapter = null
            if(! isAudioMuted) {
                pollData = null
            }

        selectedOption = null
        countDownTimer?.cancel()
        isPollActive = false
        isPollResultShown = false
        if (isAudioMuted) {
            isAudioMuted = false
            showPollView()
        }
    }

    private fun observeInternetFlowNotWorkingDialog() {
        AppLogger.d("LiveSessionActivity", "observeInternetFlowNotWorkingDialog: ")
        if (fallbackAlertDialog == null) {
            logFlow(6, "initialiseFallbackAlertDialog")
            fallbackAlertDialog = createFallbackAlertDialog()
        }
        mLiveSessionViewModel.getInternetFlowNotWorkingLiveData().observe(this) { onInternetFlowNotWorking(it) }
    }

    private fun setExistingSessionData(data: ExistingData) {
        expectedDuration = data.expectedDuration
        // expected duration plus a fixed buffer
        durationWithBuffer = expectedDuration + 300L
        isWeb = data.isWeb == 1
        isSchedule = data.isSchedule == 1
        sessionTitle = data.title
        batchCode = data.batchCode
        sessionType = data.type
        mLiveSessionViewModel.setLocalLogEnabled(data.isLocalLogEnabled)
        if (data.streamKey != null) {
            mLiveSessionViewModel.setStreamKey(data.streamKey)
        }
        if (sessionTitle != "") {
            binding?.headerBinding?.titleText?.text = sessionTitle
        }
        mLiveSessionViewModel.onSessionDataReady()
    }

    private fun onRequiredPermissionDenied() {
        showToastMessage(getString(R.string.required_permission), Toast.LENGTH_LONG)
        finish()
    }

    private fun updateHandRaisedIcon() {
        if (!isTutor && mLiveSessionViewModel.isHandRaiseEnabled) {
            if (!mLiveSessionViewModel.isHandRaised) {
                binding?.let {
                    it.controls?.handRaiseIcon?.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_hand_raised_grey, theme)
                    )
                }
            }
        }
    }

    fun setFitScreenWebRtc() {
        AppLogger.d("LiveSessionActivity", "setFitScreenWebRtc: ")
        binding?.videoRenderer?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        binding?.controls?.fullScreenLabel?.text = resources.getText(R.string.full_screen_video)
        binding?.controls?.fitScreenIcon?.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_fit_ratio,
                null
            )
        )
        binding?.videoRenderer?.requestLayout()
    }

    private fun onPermissionsDeniedPermanently() {
        showToastMessage(getString(R.string.enable_permissions_from_settings), Toast.LENGTH_SHORT)
        finish()
    }

    override fun getSupportedTypes(): IntArray = IntArray(0)

    // Looks a view up once and keeps it for later calls
    fun findViewCached(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                map[id] = view
            } else {
                view = null
            }
        }
        return view
    }

    override fun onChangeTrackStateRequest(details: HMSChangeTrackStateRequest) {}

    fun refreshSession(liveSessionActivity: LiveSessionActivity = this) {
        liveSessionActivity.adjustVideoBottomMargin()
    }

    fun onFallbackDialogCancel(dialog: DialogInterface?, which: Int, liveSessionActivity: LiveSessionActivity = this) {
        liveSessionActivity.reportInternetState(10, "setNegativeButton")
        liveSessionActivity.performCleanUp(0)
    }

    fun onTutorEndedSession(liveSessionActivity: LiveSessionActivity = this) {
        liveSessionActivity.endSessionOnUiThread()
        liveSessionActivity.showDisconnecting()
        liveSessionActivity.showToast(liveSessionActivity.getString(R.string.tutor_ended_session), Toast.LENGTH_LONG)
    }

    fun onEndClassResponse(data: EndLiveClassResponseModel?, liveSessionActivity: LiveSessionActivity = this) {
        liveSessionActivity.performCleanUp(1000)
    }

    fun onEndSessionDelay(liveSessionActivity: LiveSessionActivity = this) {
        liveSessionActivity.updateTimer(liveSessionActivity.endDelayMs)
    }

    fun onTutorErrorDialogConfirm(dialog: DialogInterface?, which: Int, liveSessionActivity: LiveSessionActivity = this) {
        liveSessionActivity.lifecycleScope.launch(Dispatchers.Main) {
            dialog?.dismiss()
            liveSessionActivity.resetSessionState()
            liveSessionActivity.finishSession()
        }
    }

    fun updatePollPanel(liveSessionActivity: LiveSessionActivity = this) {
        val isPollVisible = liveSessionActivity.binding?.layoutPoll?.root?.visibility == View.VISIBLE
        if (isPollVisible) {
            liveSessionActivity.binding?.layoutPoll?.root?.findViewById<AppCompatImageView>(R.id.close_iv)?.setImageResource(R.drawable.ic_poll_down)
            liveSessionActivity.isAudioMuted = true
            liveSessionActivity.binding?.layoutPoll?.root?.postDelayed(liveSessionActivity.uiRunnable, 0)
            liveSessionActivity.pollResults = ArrayList()
        } else {
            liveSessionActivity.isAudioMuted = false
            liveSessionActivity.showPollView()
        }
    }

    fun onBlockedUsersUpdated(data: HMSMetaDataValues?, liveSessionActivity: LiveSessionActivity = this) {
        data?.blockedUserIds?.let { blockedUserIds ->
            if (!liveSessionActivity.isTutor) {
                if (!blockedUserIds.contains("${liveSessionActivity.dataManager.getUserId()}")) {
                    liveSessionActivity.binding?.layoutControls?.ivHandRaise?.let { AppUtils.show(it) }
                    liveSessionActivity.binding?.layoutControls?.tvHandRaise?.let { AppUtils.show(it) }
                } else {
                    liveSessionActivity.binding?.layoutControls?.ivHandRaise?.let { AppUtils.hide(it) }
                    liveSessionActivity.binding?.layoutControls?.tvHandRaise?.let { AppUtils.hide(it) }
                }
            }
        }
    }

    fun showVideoPausedLabel(liveSessionActivity: LiveSessionActivity = this) {
        liveSessionActivity.binding?.tvPausedVideo?.text = liveSessionActivity.resources.getText(R.string.you_paused_video)
        liveSessionActivity.binding?.tvPausedVideo?.visibility = View.VISIBLE
    }

    fun showMicDisabledMessage(liveSessionActivity: LiveSessionActivity = this) {
        liveSessionActivity.showToast(liveSessionActivity.getString(R.string.mic_disabled), Toast.LENGTH_SHORT)
    }

    fun onFallbackDialogConfirm(dialog: DialogInterface?, which: Int, liveSessionActivity: LiveSessionActivity = this) {
        liveSessionActivity.runOnUiThread { dismissAndResume(dialog, liveSessionActivity) }
    }

    fun onReconnectRequested(liveSessionActivity: LiveSessionActivity = this) {
        liveSessionActivity.setViewActive()
    }

    fun dismissAndResume(dialog: DialogInterface?, liveSessionActivity: LiveSessionActivity = this) {
        dialog?.dismiss()
        liveSessionActivity.showDisconnecting()
        liveSessionActivity.performCleanUp(0)
    }

    fun observeRaiseHandResult(isMuted: Boolean, liveSessionActivity: LiveSessionActivity = this) {
        if (!isMuted) {
            liveSessionActivity.mLiveSessionViewModel.setSpeaking(true)
            liveSessionActivity.runDelayed({
                liveSessionActivity.binding?.playerView?.visibility = View.GONE
                liveSessionActivity.simpleExoplayer.playWhenReady = false
                liveSessionActivity.binding?.surfaceView?.visibility = View.VISIBLE
            }, 1000)
            liveSessionActivity.showToast(liveSessionActivity.getString(R.string.raise_hand_request_accepted), Toast.LENGTH_SHORT)
            liveSessionActivity.showStatusMessage(liveSessionActivity.getString(R.string.you_are_speaking), Snackbar.LENGTH_INDEFINITE, 107)
            liveSessionActivity.isHandRaised = false
        } else {
            // 96: raise-hand request rejected, 97: raise-hand request ended
            when (liveSessionActivity.mLiveSessionViewModel.handRaiseStatusOrdinal()) {
                96 -> liveSessionActivity.showToast(liveSessionActivity.getString(R.string.raise_hand_request_rejected), Toast.LENGTH_LONG)
                97 -> {
                    liveSessionActivity.showToast(liveSessionActivity.getString(R.string.raise_hand_request_ended), Toast.LENGTH_LONG)
                    CoroutineScope(Dispatchers.Main).launch {
                        liveSessionActivity.binding?.playerView?.visibility = View.VISIBLE
                        liveSessionActivity.binding?.surfaceView?.visibility = View.GONE
                        liveSessionActivity.simpleExoplayer.playWhenReady = true
                    }
                }
            }
            liveSessionActivity.mLiveSessionViewModel.setSpeaking(false)
            liveSessionActivity.mLiveSessionViewModel.setHandRaiseRequested(false)
            liveSessionActivity.binding?.layoutControls?.ivHandRaise?.let {
                it.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        liveSessionActivity.resources,
                        R.drawable.ic_hand,
                        liveSessionActivity.theme
                    )
                )
            }
            liveSessionActivity.endSessionOnUiThread()
            liveSessionActivity.isHandRaised = true
        }
    }

    fun onFallbackDialogShow(dialog: DialogInterface?, which: Int, liveSessionActivity: LiveSessionActivity = this) {
        liveSessionActivity.reportInternetState(9, "setPositiveButton")
        liveSessionActivity.lifecycleScope.launch(Dispatchers.Main) {
            liveSessionActivity.mLiveSessionViewModel.getFallbackManager()?.fallbackEnabled?.postValue(true)
        }
    }

    fun onHandRaiseRequestResult(isAccepted: Boolean, liveSessionActivity: LiveSessionActivity = this) {
        if (!isAccepted) {
            liveSessionActivity.mLiveSessionViewModel.getFallbackManager()?.fallbackEnabled?.postValue(false)
            liveSessionActivity.mLiveSessionViewModel.getFallbackManager()?.isFallbackActive = false

            if (liveSessionActivity.isTutor) {
                liveSessionActivity.isOverlayShown = true
                liveSessionActivity.mLiveSessionViewModel.setFallbackClosed(true)
            } else {
                liveSessionActivity.internetLossPending = true
            }
        }
    }

    fun onSessionTimerUpdate(timer: Int, activity: LiveSessionActivity = this) {
        activity.runOnUiThread {
            if (activity.mLiveSessionViewModel.shouldFormatTimer()) {
                activity.binding?.layoutHeader?.tvTimer?.text =
                    activity.mLiveSessionViewModel.formatTime(timer, 1)
            } else {
                activity.binding?.layoutHeader?.tvTimer?.text = timer.toString()
            }
            // Shows the waiting message if the session still has not started after the delay
            activity.runAfterDelay({
                if (!activity.isSessionEnded() && !activity.isEndingCall) {
                    if (activity.mLiveSessionViewModel.isLiveSession()) {
                        activity.showSnackBar(
                            activity.getString(R.string.waiting_for_tutor),
                            Snackbar.LENGTH_INDEFINITE,
                            NetworkStatusType.SESSION_TIMER_UPDATE.ordinal
                        )
                        activity.binding?.layoutStatus?.visibility = View.GONE
                        activity.binding?.tvStatus?.visibility = View.GONE
                    }
                }
            }, 5000L)
        }
    }

    fun dismissSnackBar(activity: LiveSessionActivity = this) {
        if (activity.snackbar?.isShown == true) {
            activity.snackbar?.dismiss()
        }
    }

    fun leaveOnHmsEndError(dialog: DialogInterface?, which: Int, activity: LiveSessionActivity = this) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            dialog?.dismiss()
            activity.leaveHmsSession()
            activity.exitSession(0L)
        }
    }

    fun retryOnHmsEndError(dialog: DialogInterface?, which: Int, activity: LiveSessionActivity = this) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.handleEndErrorRetry()
        }
    }

    fun setHmsMetaData(values: HMSMetaDataValues, activity: LiveSessionActivity = this) {
        HmsSdkManager.setSessionMetaData(
            values,
            activity::onHmsSessionMetaDataSuccess,
            activity::onHmsSessionMetaDataFailure
        )
    }

    fun leaveOnHmsError(dialog: DialogInterface?, which: Int, activity: LiveSessionActivity = this) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.isLeaving = true
            activity.isRetrying = false
            delay(1000L)
            dialog?.dismiss()
            activity.leaveHmsSession()
            activity.exitSession(0L)
        }
    }

    fun retryOnHmsError(dialog: DialogInterface?, which: Int, activity: LiveSessionActivity = this) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (!activity.isConnected()) {
                activity.showToast(R.string.connection_error)
            }
            activity.isLeaving = false
            activity.isRetrying = true
            delay(1000L)
            dialog?.dismiss()
            activity.rejoinHMSSession()
        }
    }

    fun onNetworkQualityChanged(networkQuality: Int, activity: LiveSessionActivity = this) {
        val networkType = activity.mLiveSessionViewModel.getNetworkType()
        activity.updateNetworkIcon(networkType)

        activity.runOnUiThread {
            if (networkQuality <= 2) {
                activity.showNetworkSnackBar(
                    activity.getString(R.string.network_slow_error), Snackbar.LENGTH_LONG, NetworkStatusType.NETWORK_DISCONNECTED.ordinal
                )
            }

            activity.setViewActive()
        }
    }

    fun onShowCaseCancelClick(view: View?, activity: LiveSessionActivity = this) {
        activity.showcaseQueue?.cancel(true)
    }

    fun hideStatusLayout(activity: LiveSessionActivity = this) {
        activity.binding?.layoutStatus?.visibility = View.GONE
    }

    fun onShowCaseHideClick(view: View?, activity: LiveSessionActivity = this) {
        activity.showcaseQueue?.current?.hide()
    }

    fun onEndLiveSessionSuccess(
        endLiveClassResponseModel: EndLiveClassResponseModel,
        activity: LiveSessionActivity = this
    ) {
        if (activity.isTutor) {
            if (activity.mLiveSessionViewModel.isLiveSession()) {
                SessionManager.getInstance().stop()
            }
        }
        activity.loadingDialog?.dismiss()
        activity.alertDialog?.dismiss()
        activity.shareScreenDialog?.dismiss()
        activity.pendingDialog?.dismiss()
        AppLogger.d("LiveSessionActivity", "insides endLiveSession tutor end: ")
        (activity.application as ValmeraApplication).getRxBus().send(LiveClassEvent(activity.tutorEndFlag))
        endLiveClassResponseModel.data?.shareabilityDialog?.let {
            (activity.application as ValmeraApplication).getRxBus().send(it)
        }
        activity.performCleanUp(500L)
    }

    fun onJoinSessionV3Success(
        joinHmsSessionV3Data: JoinHmsSessionResponseV3,
        activity: LiveSessionActivity = this
    ) {
        activity.onJoinSessionV3Response(joinHmsSessionV3Data)
        if (AppUtils.isNonEmpty(joinHmsSessionV3Data.data.hms.hlsUrl)) {
            activity.startSession()
        }
    }

    fun onJoinSessionSuccess(
        joinLiveSessionData: JoinHMSSessionResponseModel?,
        activity: LiveSessionActivity = this
    ) {
        if (joinLiveSessionData != null) {
            activity.onJoinSessionResponse(joinLiveSessionData)
            if (AppUtils.isNonEmpty(joinLiveSessionData.data.hlsUrl)) {
                activity.startSession()
            }
        }
    }

    private var playerReleased = false
    private var streamRetryCount = 0
    var isSessionClosed = false
    var isLeaving = false
    private var isSpeakerOn = false
    var isRecordingStarted = false
    var isMicMessageSuppressed = false
    var isPlayerPaused = false
    var isPollRunning = false
    var isPollSubmitted = false
    var isPopupOpen = false
    var isSystemUiVisible = false
    var isControlsVisible = true
    var isVideoOn = true
    var skipMuteDelay = false
    var muteDelayMs = 1000L
    var sessionOwnerId = -1
    var localVideoTrack: HMSVideoTrack? = null
    var pendingDialog: AlertDialog? = null
    private val currentSessionId @JvmName("currentSessionIdValue") get() = sessionId
    val isViewer get() = mLiveSessionViewModel.isViewer()
    val isSessionStarted get() = mLiveSessionViewModel.isSessionStarted()
    val isSessionReady get() = isPlayerReady

    /** The user's side of a raised hand: who raised it and whether the class has begun. */
    private fun getUserName() = dataManager.getUserName()
    private fun getUserType() = dataManager.getUserType()
    private fun setUserType(type: String) = AppLogger.d(TAG, "setUserType: $type")
    fun getDataManager(): DataManager = dataManager
    private fun getCurrentSessionId() = currentSessionId
    private fun getSessionName() = sessionName
    private fun getSessionKey() = mLiveSessionViewModel.streamKey
    private fun getTitleText() = entityName
    private fun getRetryCount() = streamRetryCount
    private fun setRetryCount(count: Int) {
        streamRetryCount = count
    }
    private fun getPersistLog() = AppLogger.d(TAG, "getPersistLog: session ${intent.getStringExtra("LIVE_SESSION_ID")}")
    private fun getRemoteConfig() = dataManager
    private fun isActive() = !isFinishing() && !isDestroyed
    private fun isActiveSession() = mLiveSessionViewModel.isSessionActive()
    private fun isHost() = isTutor
    private fun isConnected() = isNetworkConnected()
    private fun isHmsEnabled() = mLiveSessionViewModel.isHmsEnabled
    private fun isSessionEnded() = mLiveSessionViewModel.isSessionEnded()
    private fun isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    private fun isFullScreenMode() = isFullScreen
    private fun isStreamLive() = isScreenSharing
    private fun isScreenShareActive() = isScreenSharing
    private fun setScreenShareActive(active: Boolean, grant: Intent? = null) {
        isScreenSharing = active
        if (active) HmsSdkManager.startScreenShare(grant)
    }
    private fun setScreenSharing(sharing: Boolean) {
        isScreenSharing = !sharing
    }
    private fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    private fun isPermissionAllowed(permission: String) = hasPermission(permission)
    private fun isRestartRequired() = !::mLiveSessionViewModel.isInitialized
    private fun restartApp() = AppUtils.restartApp(this)

    // messages: each status line goes to the one snackbar (showSnackbar)
    fun showToast(message: String, duration: Int) = Toast.makeText(this, message, duration).show()
    fun showToastMessage(message: String, duration: Int) = showToast(message, duration)
    fun showErrorMessage(@StringRes message: Int) = showErrorMessage(getString(message))
    fun showMessage(message: String, length: Int) = showSnackbar(message, length, 0)
    fun showMessage(message: String, length: Int, type: Int) = showSnackbar(message, length, type)
    fun showStatusMessage(message: String, length: Int = Snackbar.LENGTH_LONG, type: Int = 0) = showSnackbar(message, length, type)
    fun showSnackBar(message: String, length: Int, type: Int) = showSnackbar(message, length, type)
    fun showNetworkSnackBar(message: String, length: Int, type: Int) = showSnackbar(message, length, type)
    fun showNetworkSnackbar(message: String, length: Int, type: Int) = showSnackbar(message, length, type)
    fun showErrorSnackbar(message: String, length: Int, type: Int) = showSnackbar(message, length, type)
    fun showConnectivitySnackbar(message: String, length: Int, type: Int) = showSnackbar(message, length, type)
    fun showNetworkStatus(message: String, length: Int, type: Int) = showSnackbar(message, length, type)
    fun showNetworkToast(message: String, length: Int, type: Int) = showSnackbar(message, length, type)
    fun showSpeakingMessage(message: String, length: Int, type: Int) = showSnackbar(message, length, type)
    fun showNotice(message: String, length: Int) = showSnackbar(message, length, 0)
    fun showInfoMessage(message: String, length: Int) = showSnackbar(message, length, 0)
    fun dismissSnackbar() = dismissSnackBar()
    fun hideSnackbar() = dismissSnackBar()
    private fun setSnackbarMessage(message: String) {
        snackbarMessage = message
    }
    private fun showProgress() = showLoading()
    private fun showLoadingMessage(message: String) = setLoadingText(message)
    private fun showProgressMessage(message: String) = setLoadingText(message)
    private fun updateLoadingMessage(message: String) = setLoadingText(message)
    private fun setLoadingText(message: String) {
        binding?.loadingText?.text = message
        setStatusText(message)
    }
    private fun setLoadingVisible(visible: Boolean) {
        binding?.loadingLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }
    private fun hideWaitingLayout() = setLoadingVisible(false)
    private fun runAfterDelay(action: () -> Unit, delayMillis: Long) = runDelayed(action, delayMillis)
    private fun runWithDelay(action: () -> Unit, delayMillis: Long) = runDelayed(action, delayMillis)
    private fun runScheduledTask() = resetPollState()
    private fun pollCollapseRunnable() = Runnable { resetPollState() }
    private fun finishAfterDelay(delayMillis: Long) = performCleanUp(delayMillis)
    private fun exitSession(delayMillis: Long) = performCleanUp(delayMillis)
    private fun logFlow(viaFlow: Int, fromMethod: String) = reportInternetState(viaFlow, fromMethod)
    private fun onPlaybackError(error: ExoPlaybackException, showToastMsg: Boolean) = reportError(error, showToastMsg)
    private fun onConnectionError(e: Exception?, showToastMsg: Boolean) = reportException(e, showToastMsg)
    private fun logError(e: Exception, tag: ErrorType, description: String) = logHmsErrorWithDescription(e, tag, description)
    private fun setErrorHandler(error: HMSException, tag: ErrorType) = logHmsError(error, tag)

    /** An HMS error: reported, and unless the class is ending, the retry-or-exit dialog is shown. */
    private fun handleHmsError(error: HMSException, tag: ErrorType) {
        logHmsError(error, tag)
        if (!isEndingSession && !isClosing && connectionErrorDialog?.isShowing != true) runDelayed({ connectionErrorDialog?.show() }, 0)
    }

    // the class's start: dependencies, intent, observers, then the join once the network is known
    private fun fetchLiveSession() {
        readIntentData()
        setViewModelData()
    }
    private fun initSessionAction() {
        observeError()
        observeAllLiveData()
        observeLiveEvents()
        observeParticipantCount()
        observeMetaDataValues()
        observeInternetFlowNotWorkingDialog()
        setupSeekBar()
        setMenuVisibility(viewMode)
        observeNetworkIfPermitted()
        loadBlockedPackages()
        showShowcases()
    }
    private fun initHmsTutor() {
        isVideoAllowed = true
        binding?.localSurfaceView?.visibility = View.VISIBLE
        binding?.localSurfaceView?.init(SharedEglContext.context, null)
    }
    private fun initExoPlayerCustomise() {
        binding?.playerView?.useController = false
    }
    private fun initVideoProperties() {
        binding?.playerView?.keepScreenOn = true
    }
    private fun initRecyclerView() {
        binding?.layoutPoll?.root?.findViewById<RecyclerView>(R.id.option_rv)?.layoutManager = LinearLayoutManager(this)
    }
    private fun initMessageRecyclerView() = observeChatCount()
    private fun initBatchClick() {
        binding?.layoutHeader?.tvTitle?.text = entityName
    }
    private fun observeSessionState() = mLiveSessionViewModel.sessionEndedMessage.observe(this) { message ->
        showToast(message, Toast.LENGTH_LONG)
        finishSession()
    }
    private fun observeNetworkQuality() = observeUploadSpeed()
    private fun observePolls() = Unit
    private fun observeHandRaiseRequests() = Unit
    private fun observeRoomMetadata() = observeMetaData()
    private fun observePeerUpdates() = Unit
    private fun observeRecording() = Unit
    private fun observeErrors() = observeMuteNotification()
    private fun registerEventListeners() = hideSystemUi()

    private fun startTutorSession() {
        if (mLiveSessionViewModel.isSessionActive()) {
            HmsSdkManager.setVideoEnabled(!isVideoDisabled)
            HmsSdkManager.setAudioEnabled(!isHandRaised)
        }
    }
    private fun startStudentSession() {
        if (playerReleased) {
            playerReleased = false
            initExoPlayer()
        }
    }
    private fun releasePlayer() {
        if (::simpleExoplayer.isInitialized && !playerReleased) {
            saveExoPlayerState()
            currentPosition = simpleExoplayer.currentPosition
            simpleExoplayer.release()
            playerReleased = true
        }
    }

    // the stream
    private fun setRecordingUrl(url: String?) {
        exoPlayerUrl = url ?: ""
        hlsUrl = url
    }
    /** A student starts watching the class's HLS stream. */
    fun startSession() {
        if (!isTutor && !hlsUrl.isNullOrEmpty()) {
            setRecordingUrl(hlsUrl)
            initExoPlayer()
            mLiveSessionViewModel.onSessionStarted()
            showOverlayLayout()
            startFloatingAnimation()
        }
    }
    private fun playStreamUrl(url: String) {
        setRecordingUrl(url)
        startSession()
    }
    private fun loadStreamUrl(url: String) = playStreamUrl(url)
    private fun startLiveClass() = startSession()
    private fun onHlsStreamStarted() {
        classStarted = true
        callStartSession()
    }
    private fun onHlsStreamingStopped() {
        endHmsRoom()
        endLiveSession()
    }
    private fun onStartSessionResponse(status: String?) = onSessionResultChanged(status)
    private fun onStartSuccess() = handleStartSessionResponse()
    private fun startSessionTimer() = mLiveSessionViewModel.startSessionTimer().observe(this) { seconds ->
        onSessionTimerUpdate(seconds)
        if (durationWithBuffer > 0) updateTimer(durationWithBuffer - seconds)
    }
    private fun updateTimer(timeLeft: Long) = updateSessionTimer(timeLeft)
    private fun onSessionTimeout() = setLoadingVisible(true)
    private fun onSessionTimeOver(over: Boolean) {
        isSessionClosed = over
    }
    private fun leaveLiveSession() = if (isTutor) endRoom() else leaveRoom()
    private fun leaveHmsSession() = HmsSdkManager.leave()
    private fun closeSession() = finishSession()
    private fun markSessionEnded(ended: Boolean) {
        mLiveSessionViewModel.setSessionEnded(ended)
        isSessionClosed = ended
    }
    private fun handleEndErrorRetry() = endHmsRoom()
    private fun retryNetworkFailedScenario() = rejoinHMSSession()
    private fun finishSession() {
        if (!isFinishing()) {
            isClosing = true
            finish()
        }
    }
    private fun resetSessionState() = mLiveSessionViewModel.reset()
    private fun refreshSessionUi() {
        binding?.layoutHeader?.tvTitle?.text = entityName
    }
    /** The session metadata changed: it is read again from the room. */
    private fun refreshSessionState(delayMillis: Long) = runDelayed({
        HmsSdkManager.fetchSessionMetaData { applyMetaData(it) }
    }, delayMillis)
    private fun onHmsMetaDataReceived(values: HMSMetaDataValues?) = onBlockedUsersUpdated(values)
    private fun onHmsSessionMetaDataSuccess() = AppLogger.d(TAG, "onHmsSessionMetaDataSuccess: ")
    private fun onViewerCountChanged(count: Int) {
        if (!hideStudentCount) binding?.layoutHeader?.tvStudentCount?.text = count.toString()
    }
    private fun refreshParticipantViews() = reloadParticipantsView()
    private fun showParticipants() = loadRoomFragment()
    private fun showRoomFragmentDelayed() {
        binding?.fragmentContainer?.visibility = View.VISIBLE
    }
    private fun addFragment(containerID: Int, screen: Int, type: Int) = loadFragment(containerID, screen, type)
    private fun setControlsVisibility(visibility: Int) {
        binding?.layoutControls?.root?.visibility = visibility
    }
    /** Ends the class (tutor) once the tutor confirms. */
    private fun endSession() {
        AlertDialog.Builder(this, R.style.AlertDialogTheme).setMessage(R.string.end_session)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                endRoom()
            }
            .setNegativeButton(R.string.cancel) { dialog, which -> onEndSessionCancelled(dialog, which) }
            .setCancelable(false).show()
    }
    private fun endSession(delayMillis: Long) = runDelayed({ HmsSdkManager.leave() }, delayMillis)

    // player controls
    private fun changeAspectRatio() = toggleFitScreen()
    private fun toggleVolume() {
        if (::simpleExoplayer.isInitialized) {
            simpleExoplayer.volume = if (simpleExoplayer.volume > 0f) 0f else 1f
            updateMusicIcon(simpleExoplayer.volume.toInt())
        }
    }
    private fun applyStateChange(volume: Int) {
        if (::simpleExoplayer.isInitialized) simpleExoplayer.volume = volume / 10f
        updateMusicIcon(volume)
    }
    private fun toggleFullScreen() {
        isFullScreen = !isFullScreen
        if (isFullScreen) hideSystemUi() else window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
    private fun setBackgroundMode(background: Boolean) {
        isBackgroundMode = background
    }
    private fun showPlaceholder(show: Boolean) {
        binding?.llLoading?.visibility = if (show) View.VISIBLE else View.GONE
    }
    private fun applySessionMode(mode: Int) {
        setLoadingVisible(false)
        binding?.tvStatus?.text = ""
    }
    private fun updateDownloadSpeed(speed: Int) = onNetworkQualityChanged(speed)
    private fun updateNetworkIcon(type: Int) = updateNetworkQuality(if (type == 0) "Good" else "Average")
    private fun updateNetworkIndicator() = updateNetworkQuality("Average")
    private fun refreshMeetingConfig(name: String) = AppLogger.d(TAG, "refreshMeetingConfig: $name")
    private fun onSessionReset() = setLoadingVisible(false)
    private fun onSessionReconnect() = dismissSnackBar()
    private fun handleNetworkRecovery() {
        internetLossPending = false
    }
    private fun updateViewState() = setLoadingVisible(false)
    private fun setEndingSessionUI() = hideWaitingLayout()
    private fun tutorVideoDisabled() {
        binding?.tvVideoPaused?.text = getString(R.string.tutor_muted_video)
        binding?.tvVideoPaused?.visibility = View.VISIBLE
    }
    private fun refreshControls() = updateHandRaisedIcon()
    private fun updateStudentRaiseHandStatusMenu() = updateHandRaisedIcon()
    private fun handleSessionPaused(activity: LiveSessionActivity = this) = activity.hideVideoBottomTopViews()
    private fun setupScreenLayout() {
        binding?.fragmentContainer?.visibility = View.GONE
    }
    private fun setVideoPaused(paused: Boolean) {
        isPaused = paused
    }
    private fun setSpeakerOn(on: Boolean) {
        isSpeakerOn = on
    }
    private fun setTutorOnStage(onStage: Boolean) {
        isTutorOnStage = onStage
    }
    private fun updateStageState(onStage: Boolean, speaking: Boolean) = setTutorOnStage(onStage)
    private fun setStudentCallState(onCall: Boolean, reset: Boolean) {
        isStudentOnCall = onCall
    }
    private fun setStartScreenShare(start: Boolean) {
        isScreenShareStarted = start
    }
    private fun setStudentWaiting(waiting: Boolean) = setLoadingVisible(waiting)
    private fun startStreamingSession() = startAntMediaSession()
    private fun muteLocalAudio(mute: Boolean) = HmsSdkManager.setAudioMuted(mute)
    private fun onCameraRotated() {
        binding?.localSurfaceView?.setMirror(mLiveSessionViewModel.getCameraFacing() == 1)
    }
    private fun onPublishStartedOnUiThread(streamId: String?) = onPublishStarted(streamId)
    private fun peerToUpdate() = resetHandRaiseOnReconnect()
    private fun scheduleAfterJoin(delayMillis: Long) = runDelayed({ updateHandRaisedIcon() }, delayMillis)
    private fun scheduleRejoinCheck(delayMillis: Long) = scheduleAfterJoin(delayMillis)
    private fun onBlockedPackageDetected() {
        showToast(getString(R.string.something_went_wrong_try_again), Toast.LENGTH_LONG)
        finishSession()
    }

    // polls
    private fun onPollOptionClicked(option: OptionData) = updatePollSelection(option)
    private fun updatePollVotes(poll: CreatedPollData, option: OptionData) = submitPoll(poll, option)
    private fun submitPollAnswer(poll: CreatedPollData, option: OptionData) = submitPoll(poll, option)
    private fun dismissPollView(view: View, poll: CreatedPollData) = onPollHeaderClicked(view, poll, view)
    /** The poll's countdown: the time left shows on the card, and once it is over votes are refused. */
    private fun startTimer(millis: Long) {
        countDownTimer?.cancel()
        isPollRunning = true
        countDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                (findViewCached(R.id.tvDuration) as? TextView)?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                isPollRunning = false
                isPollActive = true
            }
        }.start()
    }

    // hand raise and the stage
    private fun cancelHandRaise() = showCancelHandRaiseDialog()
    private fun confirmHandRaiseCancel() {
        mLiveSessionViewModel.setHandRaised(false)
        mLiveSessionViewModel.sendHandRaiseRequest(false)
        binding?.controls?.handRaiseIv?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_hand, theme))
        showToast(getString(R.string.hand_raise_request_has_been_withdrawn), Toast.LENGTH_SHORT)
    }
    /** On stage: the tutor's video on the stage view instead of the HLS stream. */
    private fun initWebRtcView() {
        initWebRtc()
        pausePlayer()
        binding?.playerView?.hide()
        val tutorVideo = HmsSdkManager.getHmsSdk()?.peers?.firstOrNull { it.hmsRole.name == "tutor" }?.videoTrack
        mLiveSessionViewModel.setPrimaryVideoTrack(tutorVideo)
        binding?.surfaceViewRenderer?.let { renderer -> tutorVideo?.addSink(renderer) }
        mLiveSessionViewModel.setRendererAttached(true)
    }
    private fun onRendererInitialized() = setTransitioning(false)
    private fun showHlsView() {
        binding?.playerView?.show()
        binding?.surfaceViewRenderer?.hide()
        if (::simpleExoplayer.isInitialized) simpleExoplayer.playWhenReady = true
    }
    private fun restartSession() {
        if (::simpleExoplayer.isInitialized) simpleExoplayer.playWhenReady = true
    }
    private fun setViewSwitching(switching: Boolean) = setStudentControlsVisibility(switching)
    private fun setTransitioning(transitioning: Boolean) = setStudentControlsVisibility(transitioning)
    private fun onRemoteTrackUpdate(type: HMSTrackUpdate, peer: HMSPeer, track: HMSTrack) {
        if (peer.hmsRole.name == "tutor" && track is HMSVideoTrack) hmsVideoTrack = track
    }

    // screen share
    fun startScreenShare(fromMenu: Boolean = true) = if (fromMenu) showShareScreenPopup() else startScreenCaptureService()
    private fun startScreenCapture() = startScreenShare(false)
    private fun stopScreenCapture() = stopScreenCaptureService()
    private fun stopScreenShareService() = stopScreenCaptureService()
    private fun handleCaptureUnavailable() = requestScreenCapture()
    private fun releaseScreenCapture() = stopScreenCaptureService()
    private fun resetCaptureState() {
        isScreenSharing = false
    }
    private fun pickImageToShare() = openImageIntent()
    private fun openWhiteBoard(image: Any?) = showFragment(image?.toString() ?: "whiteboard")
    private fun updateShareUi(started: Boolean, fromMenu: Boolean) {
        binding?.tvScreenSharing?.visibility = if (started) View.VISIBLE else View.GONE
    }

    // the existing-session and error answers, in the form the observers call them
    private fun handleStartError(activity: LiveSessionActivity, error: ErrorResponses) = activity.onSessionError(error)
    private fun handleSessionError(activity: LiveSessionActivity, error: ErrorResponses) = activity.onSessionError(error)
    private fun handleInternetError(activity: LiveSessionActivity, connected: Boolean) = activity.onInternetStateChanged(connected)
    private fun handleInternetState(activity: LiveSessionActivity, connected: Boolean) = activity.onInternetStateChanged(connected)
    private fun handleRejoinSession(activity: LiveSessionActivity, model: GetExistingSessionResponseModel) {
        activity.populateExistingSession(model.existingData)
        activity.onExistingSessionFetched(model)
    }
    private fun handleTutorSession(activity: LiveSessionActivity, model: GetExistingSessionResponseModel) = activity.onExistingDataLoaded(model)
    private fun handleJoinedSession(activity: LiveSessionActivity, model: GetExistingSessionResponseModel) = activity.onExistingDataReloaded(model)
    private fun populateExistingSession(data: ExistingData) = setExistingSessionData(data)
    private fun onInternetFlowNotWorking(notWorking: Boolean?) = onFlowNotWorkingChanged(notWorking)
    private fun createFallbackAlertDialog(): AlertDialog = AlertDialog.Builder(this)
        .setMessage(R.string.network_connection_failed)
        .setPositiveButton(R.string.retry) { dialog, which -> onFallbackDialogShow(dialog, which) }
        .setNegativeButton(R.string.exit) { dialog, which -> onFallbackDialogCancel(dialog, which) }
        .setCancelable(false).create()

    /** The first-run tour card: its texts and buttons. */
    private fun View.showShowcaseStep(
        activity: LiveSessionActivity, title: String?, description: String?, secondDescription: String?,
        skip: String?, next: String?, nextListener: View.OnClickListener?, previous: View.OnClickListener?
    ) = activity.bindFancyShowcase(this, title, description, secondDescription, skip, next, previous, nextListener)

    class ShowcaseCompletionListener : DismissListener {
        override fun onDismiss(id: String?) = AppLogger.d(TAG, "showcase done: $id")
        override fun onSkipped(id: String?) = AppLogger.d(TAG, "showcase skipped: $id")
    }

    class HmsRetryCallback(private val activity: LiveSessionActivity) : Runnable {
        override fun run() = activity.rejoinHMSSession()
    }

    class RoleChangeListener : HMSActionResultListener {
        override fun onSuccess() = AppLogger.d(TAG, "changeRole: done")
        override fun onError(error: HMSException) = AppLogger.e(TAG, "changeRole: ${error.description}")
    }

    class HandleErrorCoroutine(error: HMSException, activity: LiveSessionActivity) {
        init {
            activity.handleHmsError(error, ErrorType.API_ERR)
        }
    }

    class RendererRetryAction(private val activity: LiveSessionActivity) : () -> Unit {
        override fun invoke() = activity.restartExoPlayer()
    }

    class PlaybackIdleAction(private val activity: LiveSessionActivity) : () -> Unit {
        override fun invoke() = activity.showPlaceholder(true)
    }

    class SourceRetryCoroutine(private val activity: LiveSessionActivity, private val previous: Any?) {
        suspend fun run() {
            delay(2000)
            activity.restartExoPlayer()
        }
    }

    class PlaybackReadyCoroutine(private val activity: LiveSessionActivity, private val previous: Any?) {
        fun run() = activity.hideSystemUi()
    }

    class BitrateSelectionCallback(private val activity: LiveSessionActivity) : BitratePopupMenu.Callback {
        override fun onBitrateSelected(quality: String) {
            activity.isQualityChanged = true
        }
    }

    companion object {

        fun logObserveError(throwable: Throwable) {
            AppLogger.d("LiveSessionActivity", "observeLiveEvents: error: $throwable")
        }

        @SuppressLint("ClickableViewAccessibility")
        @JvmStatic
        fun onGestureTouch(gestureDetector: GestureDetector, view: View, event: MotionEvent): Boolean {
            return gestureDetector.onTouchEvent(event)
        }
        private const val TAG = "LiveSessionActivity"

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

        private const val PARAM_IS_TUTOR = "PARAM_IS_TUTOR"
        private const val PARAM_LIST = "PARAM_LIST"
        private const val LIVE_SESSION_ID = "LIVE_SESSION_ID"
        private const val PARAM_IS_DEEPLINK = "PARAM_IS_DEEPLINK"
        private const val PARAM_IS_EXISTING_SESSION = "PARAM_IS_EXISTING_SESSION"
        private const val PARAM_WHO_CALLED_ME = "PARAM_WHO_CALLED_ME"
        private const val PARAM_IS_TRIAL_CLASS = "PARAM_IS_TRIAL_CLASS"
        private const val PARAM_IS_AGORA = "PARAM_IS_AGORA"
        fun createIntent(context: Context, isTutor: Boolean, sessionID: String, isDeeplink: Boolean, existingSession: String? = null, whoCalledMe: String, isTrialClass: Boolean? = false, isAgora: Int? = null, paramList: String? = null) = Intent(context, LiveSessionActivity::class.java)
            .putExtra(PARAM_IS_TUTOR, isTutor)
            .putExtra(LIVE_SESSION_ID, sessionID)
            .putExtra(PARAM_IS_DEEPLINK, isDeeplink)
            .putExtra(PARAM_IS_EXISTING_SESSION, existingSession)
            .putExtra(PARAM_WHO_CALLED_ME, whoCalledMe)
            .putExtra(PARAM_IS_TRIAL_CLASS, isTrialClass)
            .putExtra(PARAM_IS_AGORA,isAgora)
            .putExtra(PARAM_LIST, paramList)
    }
}
