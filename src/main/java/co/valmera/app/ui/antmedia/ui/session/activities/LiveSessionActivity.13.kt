package co.valmera.app.ui.antmedia.ui.session.activities

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.ui.antmedia.ui.session.LiveClassService
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import app.core.shared.data.network.errors.ErrorType
import app.databinding.LiveSessionBinding
import app.core.shared.ui.common.extensions.hide
import app.core.shared.ui.common.extensions.isNotNullAndNotEmpty
import app.core.shared.ui.live.events.ParticipantJoinedEvent
import app.core.shared.ui.live.session.hms.manager.HmsManager
import app.core.shared.ui.live.session.hms.state.SessionManager
import app.core.shared.ui.live.session.hms.viewmodel.LiveSessionViewModel
import app.core.shared.ui.live.types.NetworkStatusType
import app.core.shared.utils.AppLogger
import feature.session.ui.fragments.SessionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.hms.video.error.HMSException
import live.hms.video.media.settings.HMSAudioTrackSettings
import live.hms.video.media.settings.HMSTrackSettings
import live.hms.video.media.settings.HMSVideoTrackSettings
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSUpdateListener

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {

    private var classStarted = false

    private var snackbar: Snackbar? = null

    private var isReconnecting = false

    private var lastEventTime = 0L

    private var isScreenShareStarted = false

    private var startTime = 0L

    private var isOverlayShown = false

    private var existingSessionId: String? = null

    var isDeeplink = false

    private var liveClassService: LiveClassService? = null

    var isPaused = false

    private var callerName: String? = null

    private var bitrateView: TextView? = null

    private var isVideoAllowed = false

    private var isBackgroundAudio = false

    private var binding: LiveSessionBinding? = null

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    private var isVideoDisabled = false

    private var isHandRaised = false

    private var entityId = -1

    private var viewMode = -1

    private var sessionId: Int = -1

    // Message of the snackbar currently shown
    private var hmsToken = ""

    private var sessionTitle2: String = ""

    private var isTrialClass: Boolean? = false

    private var agoraState: Int? = -1

    private var isAutoJoin = true  // Takes care of autojoin delegated by user on notification

    private var localParticipantState = 1

    private var entityName: String = ""

    private var batchName: String = ""

    private var paramList: ParamList = ParamList()

    /**
     * Built on first use and reused for every media source.
     */
    private val dataSourceFactory: DataSource.Factory by lazy {
        DefaultDataSourceFactory(this)
    }

    private fun setSessionName(sessionName: String?) {
        sessionName?.let { mLiveSessionViewModel.setSessionName(it) }
    }

    /**
     * The dialog cannot be cancelled by Back or an outside tap, so the user must pick Cancel,
     * which only dismisses, or OK.
     */
    private fun showExitDialog() {
        trackEvent("batch_live_class_end_click", batchName, sessionTitle2)
        val alertDialog = AlertDialog
            .Builder(this, R.style.AlertDialogTheme)
            .setMessage(getString(R.string.exit_dialog_message))
            .setNegativeButton(getString(R.string.cancel)) { d, _ -> d.dismiss() }
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                leaveRoom()
                refreshSession()
            }.create()
        alertDialog.show()
    }

    private fun handlePublishStarted(intentData: String?) {
        AppLogger.d("LiveSessionActivity", "onPublishStarted: ")
        // Only the first publish creates the local participant; later publish starts run the
        // UI-thread handler instead.
        if (!mLiveSessionViewModel.isLocalPeerAdded()) {
            AppLogger.d("LiveSessionActivity", "onPublishStarted: creating participant")
            val ro = RoomParticipants(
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
            // The local peer goes in at index 0 so it always heads the list. The count is read
            // after the insert, so one remote peer gives 2.
            SessionManager.getInstance().getParticipants().add(0, ro)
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
        // Runs on the main dispatcher after every publish start. A closed session ends here, and
        // only the session owner continues. The owner waits muteDelayMs unless skipMuteDelay is
        // set, then, as moderator, sends custom event 106, clears the server mute and sets the
        // hand-raised state.
        CoroutineScope(Dispatchers.Main).launch {
            if (isSessionClosed) {
                closeSession()
                return@launch
            }
            if (dataManager.getUserId() != sessionOwnerId.toString())
                return@launch
            if (!skipMuteDelay)
                delay(muteDelayMs)
            if (mLiveSessionViewModel.isModerator()) {
                SessionManager.getInstance().sendCustomEvent(false, 106, "")
                mLiveSessionViewModel.updateServerMute(false)
                mLiveSessionViewModel.setHandRaised()
            }
        }
        // When returning from the overlay with background audio as moderator, the screen-share and
        // background flags are reset before the capture service restarts.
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
        // Dismisses the snackbar only while it is showing the no-internet message; other messages
        // stay up.
        if (snackbar?.isShown == true) {
            if (hmsToken == getString(R.string.no_internet_error)) {
                if (snackbar != null) snackbar!!.dismiss()
            }
        }
        // After a rejoin the local tracks are re-muted from the stored flags: audio is muted when
        // isHandRaised is set, and video is muted when isVideoDisabled is set.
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

        // Flips the rejoined flag on every rejoin rather than setting it.
        HmsManager.setRejoined(!HmsManager.isRejoined())
        // A zero delay posts the hide to run after the current work.
        runDelayed({
            binding?.tvNetworkStatus?.hide()
        }, 0L)
    }

    private fun buildTrackSettings(): HMSTrackSettings {
        // With video allowed, echo cancellation follows the view model and video auto-resize is
        // off. Otherwise only an audio track is configured, with echo cancellation off.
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

    /**
     * Delegates to the default factory so every item shares one data source factory.
     */
    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        return DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem)
    }

    private fun readIntentData() {
        AppLogger.d("LiveSessionActivity", "getIntentData: ")

        existingSessionId = intent.getStringExtra("PARAM_IS_EXISTING_SESSION")
        callerName = intent.getStringExtra("PARAM_WHO_CALLED_ME") ?: ""
        isTrialClass = intent.getBooleanExtra("PARAM_IS_TRIAL_CLASS", false)
        agoraState = intent.getIntExtra("PARAM_IS_AGORA", -1)
        mLiveSessionViewModel.isAgora(agoraState)
        HmsManager.setModerator(mLiveSessionViewModel.isModerator())
        // Entity extras are read only for ids starting with "0". A missing id becomes "0" without
        // reading them, and an id such as "123" skips them.
        if (existingSessionId?.startsWith("0") == true) {
            entityId = intent.extras?.getInt("PARAM_ENTITY_ID") ?: 0
            viewMode = intent.extras?.getInt("PARAM_TYPE") ?: 0
            entityName = intent.extras?.getString("PARAM_TITLE") ?: ""
        } else {
            if (existingSessionId == null) {
                existingSessionId = "0"
            }
            lastEventTime = 0L
        }

        // Parsed only when the extra is non-empty and not the text "null". A non-numeric value
        // makes toInt throw NumberFormatException.
        if (intent.getStringExtra("LIVE_SESSION_ID").isNotNullAndNotEmpty() && intent.getStringExtra("LIVE_SESSION_ID") != "null") {
            sessionId = intent.getStringExtra("LIVE_SESSION_ID")?.toInt() ?: -1
        }

        isDeeplink = intent.getBooleanExtra("PARAM_IS_DEEPLINK", false)

        setUserType(dataManager.getUserType().toString())
        // PARAM_LIST overrides the session and entity values read above. The first entity id is
        // used, -1 when the list is null, and an empty list throws.
        if (intent.getStringExtra("PARAM_LIST") != null) {
            paramList = Gson().fromJson(intent.getStringExtra("PARAM_LIST").toString(), ParamList::class.java)
            paramList.rejoin
            paramList.sessionId?.let { sessionId = it }
            entityId = paramList.entityIds?.get(0)?.toInt() ?: -1
            entityName = paramList.entityName.toString()
        }
    }

    private fun handleStartSessionResponse() {
        AppLogger.d("LiveSessionActivity", "onStartSessionResponse: ")

        // The connected status and the hidden connecting views apply only to the first start;
        // later starts skip them.
        if (!classStarted) {
            binding?.layoutConnecting?.visibility = View.GONE
            binding?.tvConnecting?.visibility = View.GONE
            showNetworkStatus(getString(R.string.connected), 0, NetworkStatusType.NETWORK_CONNECTED.ordinal)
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

    /**
     * With resolveRefs set to true, a referenced resource is followed to its final value, which is
     * then unpacked as a complex float.
     */
    fun getFloatResource(resources: Resources, id: Int): Float {
        val typedValue = TypedValue()
        resources.getValue(id, typedValue, true)
        return TypedValue.complexToFloat(typedValue.data)
    }

    /**
     * The container is widened to MATCH_PARENT before the replace. The transaction goes on the
     * back stack, so Back removes the fragment, and screen share is then marked stopped.
     */
    private fun showFragment(fragmentType: String) {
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

    /**
     * The session is refreshed on both success and error, so the screen resets even when leaving
     * fails.
     */
    private fun leaveRoom() {
        HmsManager.getHmsSdk()?.leave(object : HMSActionResultListener {
            override fun onError(error: HMSException) {
                setErrorHandler(error, ErrorType.HMS_ERR_END_ROOM)
                refreshSession()
            }

            override fun onSuccess() {
                refreshSession()
            }
        })
    }

}
