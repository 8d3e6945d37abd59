package co.valmera.app.ui.antmedia.ui.session.activities

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.databinding.LiveSessionBinding
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.PollResultData
import co.valmera.app.data.model.antmedia.PollResultDataHMS
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.app.core.ui.live.events.ClassStartedEvent
import com.app.core.ui.live.events.FragmentChangeEvent
import com.app.core.ui.live.events.LiveEvent
import com.app.core.ui.live.events.PollCreatedEvent
import com.app.core.ui.live.events.PollEndedEvent
import com.app.core.ui.live.events.RaiseHandAcceptedEvent
import com.app.core.ui.live.events.RaiseHandEndedEvent
import com.app.core.ui.live.events.RaiseHandRejectedEvent
import com.app.core.ui.live.events.SessionConfigurationEvent
import com.app.core.ui.live.events.StartSessionEvent
import com.app.core.ui.live.events.StudentCallEndedEvent
import com.app.core.ui.live.events.StudentCallStartedEvent
import com.app.core.ui.live.events.TimerEvent
import com.app.core.ui.live.events.TutorAudioDisabledEvent
import com.app.core.ui.live.events.TutorAudioEnabledEvent
import com.app.core.ui.live.events.TutorDisconnectedEvent
import com.app.core.ui.live.events.TutorEndedSessionEvent
import com.app.core.ui.live.events.TutorVideoDisabledEvent
import com.app.core.ui.live.events.TutorVideoEnabledEvent
import com.app.core.ui.live.screens.manager.SessionManager
import com.app.core.ui.live.screens.viewmodel.LiveSessionViewModel
import com.app.core.ui.live.status.NetworkStatusType
import com.app.core.ui.classes.end.model.ClassEndRequest
import com.app.core.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.hms.video.sdk.HMSUpdateListener

/**
 * Hosts a live class and implements the player, media-source and HMS listener interfaces.
 */
class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory,
    HMSUpdateListener {

    var binding: LiveSessionBinding? = null
    lateinit var mLiveSessionViewModel: LiveSessionViewModel

    private var isClosing: Boolean = false
    private var isPaused: Boolean = false

    /**
     * -1 marks the state as not yet known.
     */
    private var sessionState: Int = -1
    private var pollData: CreatedPollData? = null


    private var isInForeground = false
    /**
     * Stays -1 until set, and is stored as "-1" if a session starts before that.
     */
    private var sessionId : Int = -1
    private var paramList = ParamList()
    private var serverUrl : String = ""
    private var agoraState  : Int? = -1
    private var isTutor = false
    private var isStudentOnCall = false
    private var sessionTitle2: String = ""
    private var bitrate = 0
    private var endDelayMs: Long = 0L
    private var isEndingSession: Boolean = false
    private var isClicked = false

    private var isHandRaised = false

    private var isEndingCall = false
    private var isSessionFinished = false
    private var isEndingCallUI = false
    private var isPollOpen = false
    private var pendingMessages = mutableListOf<String>()
    private var isAudioMuted = false
    private var controlsLayout: LinearLayout? = null
    private lateinit var simpleExoplayer: SimpleExoPlayer
    private var exoPlayerUrl: String = ""

    private var lastEventTime: Long = 0
    private var classStarted = false
    private var pollResults = arrayListOf<PollResultData>()
    private var isLocalAudioMuted = false
    /**
     * Used as the delay before the tutor mic messages rather than for polls.
     */
    private var pollIntervalMs = 7000L

    /**
     * Dispatches every LiveEvent; the branches that touch views mostly run through runOnUiThread,
     * runDelayed or a coroutine on Dispatchers.Main.
     */
    fun observeLiveEvents(event: LiveEvent) {
        when(event) {
            is FragmentChangeEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnFragmentChangeCalled")
                loadFragment(event.fragmentId, event.containerId, event.animationType,false)
            }

            is ClassStartedEvent -> {
                // Handle ClassStarted event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnClassStarted")
                classStarted = true
                // SessionConfigurationEvent also writes streamKey, so whichever event arrives last
                // decides its value.
                mLiveSessionViewModel.streamKey = event.streamId
                // baseUrl is used as given, so it should not end with "/"; base "<b>" and stream
                // "s1" give "<b>/streams/s1_adaptive.m3u8".
                exoPlayerUrl = event.baseUrl + "/streams/" + event.streamId + "_adaptive.m3u8"
                AppLogger.d("LiveSessionActivity", "Player URL: $exoPlayerUrl")

                restartSessionIfIdle()

                // Loading stop karo
                runDelayed({
                    // Readiness is checked when the delayed block runs, not when the event
                    // arrives.
                    if (!isSessionReady) {
                        onSessionReset()
                    }
                    setLoadingVisible(false)
                    binding?.e0?.visibility = View.GONE
                }, 0)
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
                mLiveSessionViewModel.streamKey = event.config.streamKey
                AppLogger.d("stream key",event.config.streamKey)
                serverUrl = event.config.serverUrl
                bitrate = event.config.bitrate
                // sessionTitle2 takes the config's session token.
                sessionTitle2 = event.config.sessionToken
                // The config fields are assigned first so they are already in place when this call
                // runs.
                startStreamingSession()
            }

            is StartSessionEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnStartSession")
                if(isTutor) {
                    AppLogger.d("LiveSessionActivity", "observeLiveEvents: startSession response received")
                    runDelayed({
                        applySessionMode(0)
                        // Each StartSessionEvent from a tutor adds another observer on
                        // statusLiveData, and every observer added so far runs on each later
                        // status.
                        mLiveSessionViewModel.statusLiveData.observe(this, Observer { status ->
                            if (status.contains("success")) {
                                if (!isEndingSession) {
                                    binding?.P?.visibility = View.GONE
                                    binding?.U?.visibility = View.GONE
                                    showStatusMessage(
                                        getString(R.string.connected),
                                        0,
                                        NetworkStatusType.NETWORK_CONNECTED.ordinal
                                    )
                                    if (mLiveSessionViewModel.isHmsEnabled) {
                                        SessionManager.getInstance().startMeeting()
                                    }
                                }
                                // The stored id is only updated further down, so this compares
                                // against the session joined earlier; the call state is reset only
                                // when rejoining the same session.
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
                // Here the UI call comes before the 800 ms wait; in the disabled branch it comes
                // after. The text appears at 0.8 s and hides at 3.8 s.
                lifecycleScope.launch(Dispatchers.Main) {
                    setEndingSessionUI()
                    delay(800)
                    binding?.e0?.text = getString(R.string.tutor_unmuted_video)
                    binding?.e0?.visibility = View.VISIBLE

                    // Two toggles within about 3 s overlap, so the earlier one's hide step can
                    // clear the later message early.
                    delay(3000)
                    binding?.e0?.visibility = View.GONE
                }
            }

            is TutorVideoDisabledEvent -> {
                // Handle TutorVideoDisabled event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnTutorVideoDisabled")
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(800)
                    setEndingSessionUI()
                    binding?.e0?.text = getString(R.string.tutor_muted_video)
                    binding?.e0?.visibility = View.VISIBLE
                    delay(3000)
                    binding?.e0?.visibility = View.GONE
                }
            }

            is TutorAudioEnabledEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnTutorAudioEnabled")
                if (isTutor) {
                    val tutorMessage = getString(R.string.tutor_unmuted_mic)
                    // The delay is pollIntervalMs, 7000 ms by default, and the suppression flag is
                    // read when the block fires, not when the event arrives.
                    runDelayed({
                        if (!isMicMessageSuppressed) {
                            showStatusMessage(
                                tutorMessage,
                                -1,
                                108
                            )
                        }
                    }, pollIntervalMs)
                }
                val micMessage = getString(R.string.tutor_mic_is_unmuted)
                // This toast appears for tutors and students alike, straight away and independent
                // of the delayed message above.
                showToast(micMessage, Toast.LENGTH_SHORT)
            }

            is TutorAudioDisabledEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnTutorAudioDisabled")
                if (isTutor) {
                    val tutorMessage = getString(R.string.tutor_muted_mic)
                    runDelayed({
                        if (!isMicMessageSuppressed) {
                            showStatusMessage(
                                tutorMessage,
                                -2,
                                108
                            )
                        }
                    }, pollIntervalMs)
                }
                val micMessage = getString(R.string.tutor_mic_is_muted)
                showToast(micMessage, Toast.LENGTH_SHORT)
            }

            is TutorDisconnectedEvent -> {
                // Handle TutorDisconnected event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnTutorDisconnected")
                classStarted = false
                runDelayed(
                    {
                        showStatusMessage(
                            getString(R.string.network_issue_tutor_end_error),
                            -2,
                            NetworkStatusType.TUTOR_NETWORK_DISCONNECTED.ordinal
                        )
                        // This reads simpleExoplayer without the initialization check, so the
                        // player must exist by the time this runs.
                        simpleExoplayer.clearVideoSurface()
                    },
                    0
                )

            }

            is TutorEndedSessionEvent -> {
                // Handle TutorEndedSession event
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnTutorEndedSession")
                // Only a non-tutor reacts, and only while no end, close or finish is already under
                // way, so the end request is not sent twice from this side.
                if(!isEndingCall && !isTutor && !isSessionFinished && !isClosing && !isEndingSession){
                    runOnUiThread {
                        onTutorEndedSession()
                    }
                    // Role 1 ends the class with the entity name and session id; every other role
                    // ends it with the session id and agoraState.
                    if(dataManager.userRole ==1){
                        // This local copy shadows the property with the same value.
                        val sessionId = sessionId
                        val entityName = paramList.entityName
                        mLiveSessionViewModel.endSessionRequest(ClassEndRequest(entityName,sessionId))
                    }else {
                        mLiveSessionViewModel.endSessionWithState(sessionId, null, agoraState)
                    }
                    // Each pass through this branch registers one more observer of the end-class
                    // response, bound to this activity's lifecycle.
                    mLiveSessionViewModel.getEndClassResponse().observe(this) {
                        onEndClassResponse(it)
                    }
                }
            }

            is RaiseHandAcceptedEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnRaiseHandRequestAccepted")
                mLiveSessionViewModel.setHandRaised(true)
                // Playback pauses after 1000 ms while this user speaks; RaiseHandEndedEvent sets
                // playWhenReady back to true.
                runDelayed({
                    binding?.A?.visibility = View.GONE
                    simpleExoplayer.playWhenReady = false
                    binding?.R?.visibility = View.VISIBLE
                },1000)
                showToast(getString(R.string.raise_hand_request_accepted), Toast.LENGTH_SHORT)
                showSpeakingMessage(
                    getString(R.string.you_are_speaking),
                    -2,
                    107
                )
                isHandRaised = false
            }

            is RaiseHandRejectedEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnRaiseHandRequestRejected")
                showToast(getString(R.string.raise_hand_request_rejected),Toast.LENGTH_LONG)
                mLiveSessionViewModel.setHandRaised(false)
                mLiveSessionViewModel.setRaiseHandPending(false)
                binding?.D?.F?.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_hand, theme)
                )
                endSessionOnUiThread()
                isHandRaised = true
            }

            is RaiseHandEndedEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnRaiseHandRequestEnded")
                showToast(getString(R.string.raise_hand_request_ended), Toast.LENGTH_LONG)
                // This scope is not tied to the activity lifecycle, so the block still runs if the
                // activity has been destroyed.
                CoroutineScope(Dispatchers.Main).launch {
                    binding?.A?.visibility = View.VISIBLE
                    binding?.R?.visibility = View.GONE
                    simpleExoplayer.playWhenReady = true
                }

            }

            is TimerEvent -> {
                // The countdown runs for tutors in every sessionState except 4, dropping
                // endDelayMs by one per TimerEvent.
                if(isTutor && sessionState != 4){
                    endDelayMs -= 1
                    runOnUiThread {
                        onEndSessionDelay()
                    }
                }

                // simpleExoplayer is lateinit, so reading it before assignment would throw; the
                // check lets timer ticks arrive before the player exists.
                if (!isTutor && this::simpleExoplayer.isInitialized) simpleExoplayer.apply {
                    AppLogger.d("Log CBDuration", "$contentBufferedPosition")
                    AppLogger.d("Log TBDuration", "$totalBufferedDuration")
                    AppLogger.d("Log seekable", "$isCurrentWindowSeekable")
                }
                AppLogger.d("Log timer :", event.time)
            }

            is PollCreatedEvent -> {
                AppLogger.d("LiveSessionActivity","observeLiveEvents: OnPollCreated")
                if(!isLocalAudioMuted) {
                    isPollOpen = false
                    // Gson returns null for an empty string, and then the loop below is skipped;
                    // malformed JSON throws out of this handler.
                    pollData = Gson().fromJson(event.json, CreatedPollData::class.java)
                    // Options without text are labelled A, B, C... by their position
                    var optionLetter = 'A'
                    pollData?.optionList?.forEach { data ->
                        if (data.text == "") data.text = optionLetter.toString()
                        // The letter advances for every option, blank or not, so a blank third
                        // option becomes "C" even when the first two have text.
                        optionLetter++
                    }

                    if (!mLiveSessionViewModel.isHmsEnabled) mLiveSessionViewModel.pollOptions = arrayListOf() // clear previous options

                    runOnUiThread {
                        updatePollPanel()
                    }
                }
            }

            is PollEndedEvent -> {
                AppLogger.d("LiveSessionActivity", "observeLiveEvents: OnPollEndedWithResult")
                // Results are appended in the branch below, so stale entries have to be removed
                // first; the other branch replaces the list outright.
                if (pollResults.size > 0) pollResults.clear()
                if (mLiveSessionViewModel.isHmsEnabled) {
                    pollResults = Gson().fromJson<java.util.ArrayList<PollResultData>>(
                        event.json,
                        object : TypeToken<java.util.ArrayList<PollResultData>>() {
                        }.type
                    )
                    updatePollResults(pollResults)
                } else {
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
}
