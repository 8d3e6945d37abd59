/*
 * Holds the live class screen's state as flags and LiveData. Backend calls run through RxJava,
 * subscribed on io and observed on ui, and write their results or errors to LiveData. Hand raise
 * changes go to the HMS room as this peer's metadata, through the SDK held by HmsSdkManager, and
 * also to the backend. Media, recording and tutor-presence queries read that same SDK, so they
 * give null or false before it is set. Chat state comes from the SessionManager singleton.
 * Creating the view model hands its DataManager to HmsSdkManager for poll answers, and onCleared
 * disposes every pending call.
 */
package co.valmera.app.ui.antmedia.ui.session.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import co.valmera.app.data.model.antmedia.ErrorResponses
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.SubmitPollData
import co.valmera.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.data.model.hms.HmsStudentMetaData
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.hms.responseModel.StreamUrlResponse
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.model.liveClasses.EndLiveClassRequestModel
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel
import co.valmera.app.ui.antmedia.ui.session.HandRaiseStatus
import co.valmera.app.ui.antmedia.ui.session.hms.HmsSdkManager
import co.valmera.app.ui.antmedia.ui.session.manager.SessionManager
import co.valmera.app.ui.common.liveclass.models.EntityRequest
import co.valmera.app.ui.common.utils.AppUtils
import co.valmera.app.utils.AppLogger
import co.valmera.app.utils.rx.SchedulerProvider
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSAudioTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.models.HMSHLSConfig
import live.hms.video.sdk.models.role.HMSRole
import java.util.Locale
import javax.inject.Inject

/** State of the live class screen and its calls to the backend. */
class LiveSessionViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /** Connectivity as the screen sees it: what the flows report, and whether the device is online. */
    class LiveState {
        var androidCallbackFlowWorking = false
        var flow0Working = false
        var internetObserved = false
        var networkObserved = false
        val connectedLiveData = MutableLiveData<Boolean>()
        val internetLiveData = MutableLiveData<Boolean>()
        val networkLiveData = MutableLiveData<Boolean>()
        val internetState: LiveData<Boolean> get() = internetLiveData
        val networkStatus: LiveData<Boolean> get() = networkLiveData
        /**
         * A null value, meaning nothing has been observed yet, counts as online; only an explicit
         * false means offline.
         */
        val isOnline: Boolean get() = internetLiveData.value != false

        fun isInternetAvailable(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Uses the deprecated NetworkInfo API; returns false when there is no active network.
            @Suppress("DEPRECATION")
            return manager.activeNetworkInfo?.isConnected == true
        }
    }

    class FallbackManager {
        val fallbackEnabled = MutableLiveData<Boolean>()
        var isFallbackActive = false
    }

    class RoleConfig(private val cameraOn: Boolean, private val micOn: Boolean) {
        fun isCameraOn() = cameraOn
        fun isMicOn() = micOn
    }

    class SessionInfo(val tutorId: Int)

    class SessionState {
        var hasOverride = false
        var isOverrideActive = false
        val isActive = MutableLiveData<Boolean>()
    }

    private val disposables = CompositeDisposable()
    private val liveState = LiveState()
    private val fallbackManager = FallbackManager()
    private val sessionState = SessionState()

    init {
        // HmsSdkManager is a single shared object, so the DataManager of the most recently created
        // view model receives poll answers.
        HmsSdkManager.dataManager = dataManager
    }

    // session
    private var sessionEnded = false
    private var activityDestroyed = false
    private var started = false
    private var joined = false
    private var connected = false
    private var agoraState: Int? = -1
    private var sessionId = ""
    private var sessionKey: String? = null
    private var sessionName = ""
    private var entityName = ""
    private var viewMode = 1
    private var meetingUrl = ""
    private var token = ""
    private var rejoinDelay = 0L
    private var zeroLag = false
    private var screenMirroring = 0
    private var echoCancellation = false
    private var doubleStudentCount = false
    private var textAnimation = 0
    private var logoAnimation = 0
    private var localLogEnabled = 0
    private var hlsConfig: HMSHLSConfig? = null
    private var recording = false
    private var localPeerAdded = false
    private var resumeBlocked = false
    private var internetObserved = false
    private var sessionInfo = SessionInfo(-1)
    /**
     * The renamed setter keeps Java callers from clashing with setStreamKey(String?), which turns
     * null into an empty string.
     */
    @set:JvmName("assignStreamKey")
    var streamKey: String = ""
    var isPlayerLoading = false
    /**
     * Live type 1 selects HMS; any other value counts as an Ant Media session.
     */
    val isHmsEnabled: Boolean get() = dataManager.getLiveType() == 1
    var pollOptions: ArrayList<OptionData> = arrayListOf()
    val connectionsDetailsList: MutableList<Any> = mutableListOf()

    private val joinSessionResponse = MutableLiveData<JoinHMSSessionResponseModel?>()
    private val joinSessionV3Response = MutableLiveData<JoinHmsSessionResponseV3>()
    private val startSessionLiveData = MutableLiveData<String>()
    private val endLiveClassResponse = MutableLiveData<EndLiveClassResponseModel>()
    private val streamUrlResponse = MutableLiveData<StreamUrlResponse?>()
    private val sessionTimer = MutableLiveData<Int>()
    val statusLiveData: LiveData<String> get() = startSessionLiveData
    val endSessionResponse: LiveData<EndLiveClassResponseModel> get() = endLiveClassResponse
    val existingSessionLiveData = MutableLiveData<GetExistingSessionResponseModel>()
    val startErrorLiveData = MutableLiveData<ErrorResponses>()
    val internetErrorLiveData = MutableLiveData<Boolean>()
    val sessionErrorLiveData = MutableLiveData<ErrorResponses>()
    val sessionEndedMessage = MutableLiveData<String>()

    fun setupSession() {
        // Empties the shared SessionManager so that participants, chat and counts from an earlier
        // class do not carry into this one.
        SessionManager.getInstance().clearState()
        sessionEnded = false
        started = false
    }

    fun loadSessionDetails() {
        // Only a tutor gets their user id as the tutor id; every other user gets -1.
        sessionInfo = SessionInfo(if (dataManager.getCurrentUserType() == AppUtils.UserType.TUTOR.value) dataManager.getUserId() else -1)
    }

    fun shouldShowErrorDialog() = sessionEnded

    fun setActivityDestroyed(destroyed: Boolean) {
        activityDestroyed = destroyed
    }

    fun isSessionEnded() = sessionEnded

    fun setSessionEnded(ended: Boolean) {
        sessionEnded = ended
    }

    fun setSessionEndedMessage(message: String) = sessionEndedMessage.postValue(message)

    /**
     * Active only after a join and before the class has ended.
     */
    fun isSessionActive() = joined && !sessionEnded

    fun isSessionStarted() = started

    fun hasClassStarted() = started

    /** Whether the class is still waiting for its start (the waiting message asks this). */
    fun isLiveSession() = !started && !sessionEnded

    fun isLiveStarted(): Boolean? = started

    /**
     * Null when there is no SDK. Otherwise true if any peer, the local one included, has the role
     * named tutor.
     */
    fun isTutorOnline(): Boolean? = HmsSdkManager.getHmsSdk()?.peers?.any { it.hmsRole.name == "tutor" }

    fun resetSession() {
        started = false
    }

    fun startSession() {
        started = true
    }

    private fun start(call: Completable) {
        // Success posts "success" to the status LiveData. A failure posts an ErrorResponses with
        // code 1 and the error message.
        disposables.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
            startSessionLiveData.value = "success"
        }, {
            AppLogger.e("LiveSessionViewModel", "start: ${it.message}")
            startErrorLiveData.value = ErrorResponses(1, it.message)
        }))
    }

    fun startSession(sessionId: Int, existingSessionId: String?, agoraState: Int?) =
        start(dataManager.startLiveSession(sessionId, existingSessionId, agoraState))

    fun startEntitySession(request: EntityRequest) = start(dataManager.startEntitySession(request))

    fun getStartSessionLiveData(): LiveData<String> = startSessionLiveData

    fun onSessionStarted() {
        started = true
    }

    fun onJoinComplete() {
        joined = true
    }

    fun onSessionDataReady() {}

    fun onExistingSessionLoaded() {}

    fun resumeSessionState() {
        joined = true
    }

    fun setConnected(value: Boolean) {
        connected = value
    }

    fun setJoined(value: Boolean) {
        joined = value
    }

    fun isJoined() = joined

    fun reset() {
        // clear disposes pending calls and running timers but still accepts new ones, so the view
        // model can start again after a reset.
        disposables.clear()
        joined = false
        started = false
    }

    fun canLeaveRoom() = joined

    fun leaveRoom() {
        // Unlike HmsSdkManager.leave, this leaves the stored SDK in place, so getHmsSdk still
        // returns it afterwards.
        HmsSdkManager.getHmsSdk()?.leave()
        joined = false
    }

    /**
     * Having no SDK also counts as the tutor having left, because isTutorOnline is then null.
     */
    fun hasTutorLeft() = isTutorOnline() != true

    fun isCurrentUserTutor() = dataManager.getCurrentUserType() == AppUtils.UserType.TUTOR.value

    fun isModerator() = isCurrentUserTutor()

    /**
     * View mode 0 is the only mode that takes part; the default of 1 is view-only.
     */
    fun isViewOnly() = viewMode != 0

    fun isViewer() = viewMode != 0

    /**
     * On stage means the local peer currently holds the role named studenthandraise.
     */
    fun isOnStage() = HmsSdkManager.getHmsSdk()?.localPeer?.hmsRole?.name == "studenthandraise"

    /**
     * A viewer gets camera and mic both off; view mode 0 gets both on.
     */
    fun getRoleConfig() = RoleConfig(!isViewer(), !isViewer())

    /**
     * Finds a role by exact name among the room's roles; null when the SDK is missing or no role
     * matches.
     */
    private fun role(name: String): HMSRole? = HmsSdkManager.getHmsSdk()?.getRoles()?.firstOrNull { it.name == name }

    /** The role an accepted student speaks in. */
    fun getRole(): HMSRole? = role("studenthandraise")

    fun getStudentRole(): HMSRole? = role("student")

    fun isAgora(state: Int?) {
        agoraState = state
    }

    fun handRaiseStatusOrdinal(): Int = handRaiseStatus.ordinal

    fun getEntityName() = entityName

    fun setEntityName(name: String) {
        entityName = name
    }

    fun setSessionName(name: String) {
        sessionName = name
    }

    fun setSessionId(id: String) {
        sessionId = id
    }

    fun setSessionKey(key: String?) {
        sessionKey = key
    }

    fun setViewMode(mode: Int) {
        viewMode = mode
    }

    fun getMeetingName() = sessionName

    fun getMeetingUrl() = meetingUrl

    fun setMeetingUrl(url: String) {
        meetingUrl = url
    }

    fun setStreamKey(key: String?) {
        streamKey = key ?: ""
    }

    fun setToken(hmsToken: String) {
        token = hmsToken
    }

    fun setHmsToken(hmsToken: String) = setToken(hmsToken)

    /** The room's token, which a rejoin uses. */
    fun getToken() = token

    fun setRejoinDelay(delay: Long) {
        rejoinDelay = delay
    }

    fun setZeroLag(value: Boolean) {
        zeroLag = value
    }

    fun isZeroLag() = zeroLag

    fun hasZeroLagRequest() = zeroLag

    fun stopZeroLagView() {
        zeroLag = false
    }

    fun setScreenMirroring(value: Int) {
        screenMirroring = value
    }

    fun setEchoCancellation(value: Boolean) {
        echoCancellation = value
    }

    fun enableAEC() = echoCancellation

    fun setDoubleStudentCount(value: Boolean) {
        doubleStudentCount = value
    }

    fun setTextAnimation(value: Int) {
        textAnimation = value
    }

    fun setLogoAnimation(value: Int) {
        logoAnimation = value
    }

    fun setLocalLogEnabled(value: Int) {
        localLogEnabled = value
    }

    fun isTimerEnabled() = started

    fun shouldFormatTimer() = true

    /** Seconds as hh:mm:ss. */
    fun formatTime(seconds: Int, unit: Int): String =
        String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds * unit / 3600, seconds * unit / 60 % 60, seconds * unit % 60)

    /**
     * Formats the running timer's current value, which is 0 before the timer starts.
     */
    fun getFormattedDuration(seconds: Int, unit: Int) = formatTime(sessionTimer.value ?: 0, unit)

    /** Counts the class's seconds from now, once a second. */
    fun startSessionTimer(): LiveData<Int> {
        // interval emits 0 after the first second, so the +1 makes the first value 1, one second
        // after the call. Each call adds another interval writing to the same LiveData; reset and
        // onCleared stop them all.
        disposables.add(io.reactivex.Observable.interval(1, java.util.concurrent.TimeUnit.SECONDS, schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe { sessionTimer.value = it.toInt() + 1 })
        return sessionTimer
    }

    fun isHmsSession() = isHmsEnabled

    fun isAntMediaSession() = !isHmsEnabled

    fun isStreamingMode() = false

    fun isHlsDisabled() = false

    fun isHmsConnected() = HmsSdkManager.getHmsSdk()?.localPeer != null

    fun isConnectedToRoom() = isHmsConnected()

    fun isLocalPeerAdded() = localPeerAdded

    fun updateJoiningAdded(value: Boolean) {
        localPeerAdded = !value
    }

    fun prepareJoinSession() {
        joined = false
    }

    /**
     * Shared wrapper for backend calls. A failure is logged and posted to sessionErrorLiveData
     * with the given code: 0 for joins and fetches, 2 for ending the class.
     */
    private fun <T> call(single: Single<T>, onSuccess: (T) -> Unit, errorCode: Int) {
        disposables.add(single.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(onSuccess) {
            AppLogger.e("LiveSessionViewModel", "call: ${it.message}")
            sessionErrorLiveData.value = ErrorResponses(errorCode, it.message)
        })
    }

    /** Asks the backend to let this user into the class; the answer carries the room token. */
    fun joinHmsSession(paramList: ParamList) {
        // Join API version 1 uses the V3 endpoint and its own LiveData, so observers must watch
        // the one that matches the configured version. Either success marks the view model as
        // joined.
        if (dataManager.getHmsJoinApiVersion() == 1) {
            call(dataManager.joinHmsSessionV3(paramList), { joined = true; joinSessionV3Response.value = it }, 0)
        } else {
            call(dataManager.joinHmsSession(paramList), { joined = true; joinSessionResponse.value = it }, 0)
        }
    }

    fun getJoinSessionResponse(): LiveData<JoinHMSSessionResponseModel?> = joinSessionResponse

    fun getJoinSessionV3Response(): LiveData<JoinHmsSessionResponseV3> = joinSessionV3Response

    /**
     * Loads the existing session record by entity type and session id; the result arrives in
     * existingSessionLiveData.
     */
    fun joinSession(sessionId: Int, isTutor: Boolean, existingSessionId: String?, entityId: Int, sessionState: Int,
                    sessionTitle: String, agoraState: Int?, paramList: ParamList) =
        fetchExistingSession(paramList.entityType, sessionId)

    fun fetchSession(sessionId: Int, agoraState: Int?) = fetchExistingSession(null, sessionId)

    fun fetchExistingSession(entityType: String?, sessionId: Int) =
        call(dataManager.fetchExistingSession(entityType, sessionId), { existingSessionLiveData.value = it }, 0)

    fun endLiveClass(request: EndLiveClassRequestModel) =
        call(dataManager.endLiveClass(request), { endLiveClassResponse.value = it; sessionEnded = true }, 2)

    fun endSession(sessionId: Int, reason: String?, agoraState: Int?) =
        endLiveClass(EndLiveClassRequestModel(entityName.ifEmpty { null }, sessionId))

    fun endLiveSession(sessionId: Int, reason: String?, agoraState: Int?) = endSession(sessionId, reason, agoraState)

    fun endSessionWithState(sessionId: Int, reason: String?, agoraState: Int?) = endSession(sessionId, reason, agoraState)

    fun endSessionRequest(request: EndLiveClassRequestModel) = endLiveClass(request)

    fun getEndLiveClassResponse(): LiveData<EndLiveClassResponseModel> = endLiveClassResponse

    fun getEndClassResponse(): LiveData<EndLiveClassResponseModel> = endLiveClassResponse

    fun fetchStreamUrl(sessionId: String, hlsUrl: String) =
        call(dataManager.fetchStreamUrl(sessionId, hlsUrl), { streamUrlResponse.value = it }, 0)

    fun getStreamUrlResponse(): LiveData<StreamUrlResponse?> = streamUrlResponse

    fun setHlsConfig(config: HMSHLSConfig) {
        hlsConfig = config
    }

    fun getHlsConfig(): HMSHLSConfig? = hlsConfig

    fun getSessionRecording() = if (recording) "recording" else "not recording"

    fun getRecordingStatus() = getSessionRecording()

    /** Recording is part of the HLS stream the tutor starts (its recording config). */
    fun startRecording() {
        // Reads the flag once from the room's current HLS state and must be called again to
        // refresh it. It is false when there is no SDK, room or HLS state.
        recording = HmsSdkManager.getHmsSdk()?.room?.hlsStreamingState?.recording == true
    }

    fun startLocalRecording() = startRecording()

    fun getSessionInfo() = sessionInfo

    fun getSessionState(): SessionState? = sessionState

    fun logEvent(context: Context, name: String, params: Bundle) = report(name, params)

    fun reportError(context: Context, name: String, params: Bundle) = report(name, params)

    private fun report(name: String, params: Bundle) {
        // Bundle values are read with getString, so a non-string value becomes null in the map
        // sent to the backend. Failures are only logged.
        disposables.add(dataManager.logLiveEvent(name, params.keySet().associateWith { params.getString(it) })
            .subscribeOn(schedulerProvider.io()).subscribe({}, { AppLogger.e("LiveSessionViewModel", "report: ${it.message}") }))
    }

    // hand raise
    private var handRaised = false
    private var handRaiseEnabled = true
    private var handRaiseAllowed = true
    private var handRaiseHidden = false
    private var handRaiseActive = false
    private var handRaiseStatus = HandRaiseStatus.HR_NONE
    private var speaking = false

    @get:JvmName("handRaisedValue")
    val isHandRaised: Boolean get() = handRaised
    @get:JvmName("handRaiseEnabledValue")
    val isHandRaiseEnabled: Boolean get() = handRaiseEnabled

    fun setHandRaised(raised: Boolean = true) {
        handRaised = raised
    }

    fun isHandRaised() = handRaised

    fun isHandRaiseEnabled() = handRaiseEnabled

    fun setHandRaiseEnabled(enabled: Boolean) {
        handRaiseEnabled = enabled
    }

    fun setHandraiseEnabled(enabled: Boolean) = setHandRaiseEnabled(enabled)

    fun updateHandRaiseEnabled(enabled: Boolean) = setHandRaiseEnabled(enabled)

    /**
     * Hidden when it is explicitly hidden or when hand raise is not allowed.
     */
    fun isHandRaiseHidden() = handRaiseHidden || !handRaiseAllowed

    fun setAllowHandRaise(allowed: Boolean) {
        handRaiseAllowed = allowed
    }

    fun setAllowHandraise(allowed: Boolean) = setAllowHandRaise(allowed)

    fun setHandRaiseActive(active: Boolean) {
        handRaiseActive = active
    }

    fun setSpeaking(value: Boolean) {
        speaking = value
    }

    fun setRaiseHandPending(pending: Boolean) {
        // Only false has an effect, and it lowers the hand; true leaves the state unchanged.
        if (!pending) handRaised = false
    }

    fun setHandRaiseRequested(requested: Boolean) = setRaiseHandPending(requested)

    fun setHandRaiseRequest(request: Any?) {
        // A null request turns zero-lag off; a non-null request leaves it unchanged.
        if (request == null) zeroLag = false
    }

    fun setHandRaiseStatus(status: HandRaiseStatus) {
        handRaiseStatus = status
        // The hand counts as raised while the status is requested or accepted. Any other status,
        // such as HR_REQ_WITHDRAW or HR_NONE, lowers it.
        handRaised = status == HandRaiseStatus.HR_REQ || status == HandRaiseStatus.HR_ACC
        // The status name becomes this peer's metadata JSON, which other devices read from the
        // peer. With no SDK, only the local state changes.
        HmsSdkManager.getHmsSdk()?.changeMetadata(Gson().toJson(HmsStudentMetaData(status.name)), object : HMSActionResultListener {
            override fun onSuccess() {}
            override fun onError(error: HMSException) {
                AppLogger.e("LiveSessionViewModel", "handraise status: ${error.description}")
            }
        })
    }

    fun setHandRaiseState(status: HandRaiseStatus) = setHandRaiseStatus(status)

    /** Raises or withdraws the hand: the tutor sees it in this peer's metadata, the backend queues it. */
    fun sendHandRaiseRequest(raised: Boolean) {
        // Local state and peer metadata change before the backend call. A sessionId that is not
        // numeric is sent as -1. A backend failure is only logged, and the metadata stays as set.
        setHandRaiseStatus(if (raised) HandRaiseStatus.HR_REQ else HandRaiseStatus.HR_REQ_WITHDRAW)
        disposables.add(dataManager.sendHandRaise(sessionId.toIntOrNull() ?: -1, raised)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({}, { AppLogger.e("LiveSessionViewModel", "handraise: ${it.message}") }))
    }

    fun updateHandRaiseStatus(raised: Boolean) = sendHandRaiseRequest(raised)

    fun updateHandRaise(raised: Boolean) = sendHandRaiseRequest(raised)

    fun updateServerMute(muted: Boolean) {}

    // media
    private var micEnabled = true
    private var videoEnabled = true
    private var audioResumed = false
    private var volume = 10
    private var primaryVideoTrack: HMSVideoTrack? = null
    private var secondaryVideoTrack: HMSVideoTrack? = null
    private var rendererAttached = false
    private var webRtcInitialized = false
    private var studentInWebRtc = false
    private var resolution = ""
    private var trackSelector: DefaultTrackSelector? = null

    fun isAudioOn() = micEnabled

    fun isMicEnabled() = micEnabled

    fun updateMicStatus(muted: Boolean) {
        // Local bookkeeping only; the SDK audio track is not touched here.
        micEnabled = !muted
    }

    fun setVideoEnabled(enabled: Boolean) {
        videoEnabled = enabled
    }

    fun canPublishVideo() = !isViewer()

    /**
     * Returns 1 for the front camera, and also when it cannot be known because there is no SDK,
     * peer or video track. Returns 0 only for a known back camera.
     */
    fun getCameraFacing() = if (HmsSdkManager.getHmsSdk()?.localPeer?.videoTrack?.isFrontCamera != false) 1 else 0

    fun setAudioResumed(value: Boolean) {
        audioResumed = value
    }

    fun canShareScreen() = isCurrentUserTutor()

    fun isScreenSharing() = HmsSdkManager.isScreenShared()

    fun getVolume(): Double = volume.toDouble()

    fun setVolume(value: Int) {
        volume = value
    }

    /** The tutor's audio as this device hears it. */
    fun getTutorAudioTrack(): HMSAudioTrack? =
        HmsSdkManager.getHmsSdk()?.peers?.firstOrNull { it.hmsRole.name == "tutor" && !it.isLocal }?.audioTrack

    fun getPrimaryVideoTrack() = primaryVideoTrack

    fun getSecondaryVideoTrack() = secondaryVideoTrack

    fun setPrimaryVideoTrack(track: HMSVideoTrack?) {
        primaryVideoTrack = track
    }

    fun setSecondaryVideoTrack(track: HMSVideoTrack?) {
        secondaryVideoTrack = track
    }

    fun setRendererAttached(value: Boolean) {
        rendererAttached = value
    }

    fun isWebRtcActive() = rendererAttached

    fun isWebRtcInitialized() = webRtcInitialized

    fun setWebRtcInitialized(value: Boolean) {
        webRtcInitialized = value
    }

    fun isStudentInWebRtc() = studentInWebRtc

    fun setStudentInWebRtc(value: Boolean) {
        studentInWebRtc = value
    }

    fun isStudentOnWebRtc() = studentInWebRtc

    fun isVideoFullscreen() = false

    fun updateTrackSelector(selector: DefaultTrackSelector?) {
        trackSelector = selector
    }

    fun updateResolution(height: String) {
        resolution = height
    }

    /** The heights the stream is offered in, as the track selector knows them. */
    fun getVideoQualities(): List<String> {
        val heights = mutableListOf<String>()
        // currentMappedTrackInfo is null until the player has mapped its tracks, and the list
        // stays empty in that case.
        trackSelector?.currentMappedTrackInfo?.let { info ->
            for (renderer in 0 until info.rendererCount) {
                val groups = info.getTrackGroups(renderer)
                // Walks every track of every group of every renderer. Formats without a positive
                // height, such as audio, are skipped.
                for (g in 0 until groups.length) for (t in 0 until groups[g].length) {
                    val height = groups[g].getFormat(t).height
                    if (height > 0) heights.add(height.toString())
                }
            }
        }
        // When the player offers no heights, the last value given to updateResolution is the only
        // entry. distinct keeps first-seen order, so 720 reported by two renderers is listed once.
        if (heights.isEmpty() && resolution.isNotEmpty()) heights.add(resolution)
        return heights.distinct()
    }

    /** A failed stream is tried again until the class has ended. */
    fun shouldRetry() = !sessionEnded

    fun updateVideoGridList(list: ArrayList<Any>) {
        // The contents are replaced in place rather than the list itself, so anyone holding
        // connectionsDetailsList sees the new items.
        connectionsDetailsList.clear()
        connectionsDetailsList.addAll(list)
    }

    // chat, metadata, polls
    private val metaDataValues = MutableLiveData<HMSMetaDataValues?>()
    private val muteNotification = MutableLiveData<Boolean?>()
    private var blocked = false
    private var blockStatusChanged = false
    private val submittedPolls = mutableListOf<SubmitPollData>()

    /**
     * Read from the SessionManager singleton, whose bus sets the flag on chat enable and disable
     * events.
     */
    fun isChatMuted() = SessionManager.getInstance().getChatDisabled().get()

    fun getMetaDataValues(): LiveData<HMSMetaDataValues?> = metaDataValues

    /** New session metadata: notes whether this user got blocked or unblocked. */
    fun updateMetaData(values: HMSMetaDataValues?) {
        // The user id is compared as a string with the blocked ids; null values or a null list
        // count as not blocked.
        val nowBlocked = values?.blockedUserIds?.contains(dataManager.getUserId().toString()) == true
        // A change sets the flag, and it stays set until setBlockStatusChanged clears it. For
        // example, going from not blocked to having the id listed sets both blocked and the flag
        // to true.
        if (nowBlocked != blocked) blockStatusChanged = true
        blocked = nowBlocked
        metaDataValues.value = values
    }

    fun hasBlockStatusChanged() = blockStatusChanged

    fun setBlockStatusChanged(value: Boolean) {
        blockStatusChanged = value
    }

    fun isBlocked() = blocked

    fun getBlockMessageArg() = dataManager.getUserName()

    fun getMuteNotification(): LiveData<Boolean?> = muteNotification

    fun isPollSynced() = false

    fun getSubmittedPolls() = submittedPolls

    // network
    private val uploadSpeed = MutableLiveData<Int>()
    private val downloadSpeed = MutableLiveData<Int>()
    private val internetFlowNotWorking = MutableLiveData<Boolean?>()

    fun getNetworkType(): Int = 0

    fun getNetworkHelper(): LiveState? = liveState

    fun getNetworkMonitor(): LiveState? = liveState

    fun getLiveState(): LiveState? = liveState

    fun currentState(): LiveState? = liveState

    fun getLiveSessionState(): LiveState? = liveState

    fun setInternetConnected(value: Boolean) {
        liveState.connectedLiveData.value = value
    }

    fun setReconnectRequired(value: Boolean) {
        resumeBlocked = false
    }

    fun setInternetObserved(value: Boolean) {
        internetObserved = value
    }

    fun isResumeBlocked() = resumeBlocked

    fun setFlowPaused(value: Boolean) {
        liveState.androidCallbackFlowWorking = value
    }

    fun resetConnection() {
        connected = false
    }

    fun isFlow1Working() = internetObserved

    fun isFlow2Working() = liveState.networkLiveData.value == true

    fun isFlow1Used() = internetObserved

    fun isFlow2Used() = liveState.networkObserved

    fun getFallbackManager(): FallbackManager? = fallbackManager

    fun setFallbackClosed(value: Boolean) {
        // Passing true marks the fallback inactive; passing false marks it active.
        fallbackManager.isFallbackActive = !value
    }

    fun getInternetFlowNotWorkingLiveData(): LiveData<Boolean?> = internetFlowNotWorking

    fun getUploadSpeed(): LiveData<Int> = uploadSpeed

    fun getDownloadSpeed(): LiveData<Int> = downloadSpeed

    fun getParticipantCount(): LiveData<Int> = SessionManager.getInstance().getParticipantCountLiveData()

    override fun onCleared() {
        disposables.clear()
    }
}
