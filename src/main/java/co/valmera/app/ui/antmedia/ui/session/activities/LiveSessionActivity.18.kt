package co.valmera.app.ui.antmedia.ui.session.activities

import android.annotation.SuppressLint
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.HandraiseMessage
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.SendNewMessage
import co.valmera.app.data.remote.errors.ErrorType
import app.databinding.LiveSessionBinding
import co.valmera.app.ui.antmedia.events.PollCreatedEvent
import co.valmera.app.ui.antmedia.events.PollResultEvent
import co.valmera.app.ui.antmedia.events.TutorMicMutedEvent
import co.valmera.app.ui.antmedia.events.TutorMicUnmutedEvent
import co.valmera.app.ui.antmedia.events.TutorVideoEnabledEvent
import co.valmera.app.ui.antmedia.events.TutorVideoDisabledEvent
import co.valmera.app.ui.antmedia.events.ChatEnabledEvent
import co.valmera.app.ui.antmedia.events.ChatDisabledEvent
import co.valmera.app.ui.antmedia.events.EndLiveSessionEvent
import co.valmera.app.ui.antmedia.ui.session.HandRaiseState
import co.valmera.app.ui.antmedia.ui.session.hms.HmsSdkManager
import co.valmera.app.ui.antmedia.ui.session.manager.SessionManager
import co.valmera.app.ui.antmedia.ui.session.viewmodels.LiveSessionViewModel
import co.valmera.app.ui.antmedia.utils.NetworkStatusType
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.utils.AppUtils
import co.valmera.app.utils.AppLogger
import co.valmera.app.utils.DateFormatter
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSHLSConfig
import live.hms.video.sdk.models.HMSHLSMeetingURLVariant
import live.hms.video.sdk.models.HMSHlsRecordingConfig
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRoom
import java.util.Date
import java.util.Locale

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel
    private var binding: LiveSessionBinding? = null
    private lateinit var mediaProjectionManager: MediaProjectionManager

    private var joinFailed = false
    private var isOverlayShown = false
    private var internetLossPending = false

    private var isTutor = false
    private var pollIntervalMs: Long = 7000
    private var lastEventTime: Long = 0
    private var isMicMuted = false
    private lateinit var dialog: m.a.a.a
    var isAudioOnly = false
    var isRendered = false
    private var sessionState: Int = -1
    private var isClosing = false
    private var isPlayerReady = false
    private var errorDialog: c.b.a.c_2? = null
    private var endDelayMs: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.debug("LiveSessionActivity", "onCreate: ")

        f.y.a.c_2.a()
        f.y.a.c_2.f(f.y.a.s.b_2())
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)

        getPersistLog()
        dialog = m.a.a.a()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_session)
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

        checkInternetConnection()

        mLiveSessionViewModel.loadSessionDetails()

        initSessionAction()

        if (isTutor) {
            initHmsTutor()
        }

        initBatchClick()

    }

    override fun onDestroy() {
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
        joinFailed = false
        if (isTutor) {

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

            if ((isTutor && isOverlayShown) || (!isTutor && internetLossPending) || isMicMuted) {
                handleRejoined()
            } else {
                val livestreamId = room.roomId
                handlePublishStarted(livestreamId)
            }
            isOverlayShown = false
            isMicMuted = false
            peerToUpdate()
        } else {

            internetLossPending = false
            isMicMuted = false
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
        when (message.type) {
            "chat".uppercase() -> {

                if (AppUtils.orFalse(message.sender?.isLocal)) {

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

                        runDelayed({

                            showNotice(
                                getString(R.string.handraise_denied),
                                0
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
                    showInfoMessage(getString(R.string.student_unmuted_the_mic), 0)
                }
            }

            "STUDENT_MIC_MUTED" -> {
                if (isTutor) {
                    showInfoMessage(getString(R.string.student_muted_the_mic), 0)
                }
            }

            "SESSION_METADATA_UPDATED" -> {
                refreshSessionState(0L)
            }
        }
    }

}
