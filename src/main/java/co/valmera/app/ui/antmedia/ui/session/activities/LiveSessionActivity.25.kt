package co.valmera.app.ui.antmedia.ui.session.activities

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat

import co.valmera.app.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData
import co.valmera.app.data.model.common.deeplink.ParamList
import app.databinding.LiveSessionBinding
import co.valmera.app.ui.antmedia.ui.session.adapters.OptionAdapter
import co.valmera.app.ui.antmedia.ui.session.viewmodels.LiveSessionViewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.liveclass.models.EntityRequest
import co.valmera.app.utils.AppLogger

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory

import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest
import org.webrtc.RendererCommon

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory,
    HMSUpdateListener {

    private var expectedDuration: Long = 0L
    private var existingSessionId: String? = null
    private var isWeb: Boolean = false
    private var bottomMenuLayout: LinearLayout? = null

    private var isTutor = false

    private var durationWithBuffer: Long = 0L

    private var fallbackAlertDialog: AlertDialog? = null

    private var binding: LiveSessionBinding? = null

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    private var isSchedule: Boolean = false
    private var isInForeground = false

    private var sessionType: Int = -1
    private var sessionId: Int = -1
    private var batchCode: String? = ""
    private var sessionTitle: String? = ""
    private var paramList = ParamList()

    var agoraState: Int? = -1

    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {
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

    //poll vars
    private var optionAdapter: OptionAdapter? = null
    private var pollData: CreatedPollData? = null
    private var selectedOption: OptionData? = null
    private var isPollActive: Boolean = false
    private var isPollResultShown: Boolean = false
    private var isAudioMuted: Boolean = false

    private var countDownTimer: CountDownTimer? = null

    private fun callStartSession() {
        AppLogger.d("LiveSessionActivity", "callStartSession: ")
        // The response observer is attached before either start request is sent.
        mLiveSessionViewModel.getStartSessionLiveData().observe(this) { onStartSessionResponse(it) }
        // Start type 1 uses the entity flow keyed by paramList.entityName; any other value uses
        // the plain session start.
        if (dataManager.getSessionStartType() == 1) {
            mLiveSessionViewModel.startEntitySession(EntityRequest(paramList.entityName, sessionId))
        } else {
            mLiveSessionViewModel.startSession(sessionId, existingSessionId, agoraState)
        }
    }

    private fun updateDurationText() {
        // The duration text is shown only to tutors, and only while the timer is enabled.
        if (mLiveSessionViewModel.isTimerEnabled() && isTutor) {
            binding?.headerBinding?.durationText?.text = mLiveSessionViewModel.getFormattedDuration(1, 1)
        }
    }

    /**
     * Clears the poll UI and state; the muted path keeps pollData and reopens the poll view at the
     * end.
     */
    private fun resetPollState() {
        binding?.pollBinding?.root?.visibility = View.GONE
        binding?.pollBinding?.root?.findViewById<AppCompatImageView>(R.id.close_iv)?.setImageResource(R.drawable.ic_poll_down)
        findViewCached(R.id.tvDuration)?.visibility = View.VISIBLE
        optionAdapter = null
            // pollData survives only when isAudioMuted is set, because that path ends by calling
            // showPollView below.
            if(! isAudioMuted) {
                pollData = null
            }

        selectedOption = null
        // Stops the poll countdown so it cannot fire after the poll is closed.
        countDownTimer?.cancel()
        isPollActive = false
        isPollResultShown = false
        // The flag is cleared before showPollView, so a second reset clears pollData as normal.
        if (isAudioMuted) {
            isAudioMuted = false
            showPollView()
        }
    }

    private fun observeInternetFlowNotWorkingDialog() {
        AppLogger.d("LiveSessionActivity", "observeInternetFlowNotWorkingDialog: ")
        // The fallback dialog is built once and reused on later calls.
        if (fallbackAlertDialog == null) {
            logFlow(6, "initialiseFallbackAlertDialog")
            fallbackAlertDialog = createFallbackAlertDialog()
        }
        mLiveSessionViewModel.getInternetFlowNotWorkingLiveData().observe(this) { onInternetFlowNotWorking(it) }
    }

    private fun setExistingSessionData(data: ExistingData) {
        // Example: expectedDuration 3600 gives durationWithBuffer 3900.
        expectedDuration = data.expectedDuration
        // expected duration plus a fixed buffer
        durationWithBuffer = expectedDuration + 300L
        // Only the exact value 1 counts as true; any other value gives false.
        isWeb = data.isWeb == 1
        isSchedule = data.isSchedule == 1
        sessionTitle = data.title
        batchCode = data.batchCode
        sessionType = data.type
        mLiveSessionViewModel.setLocalLogEnabled(data.isLocalLogEnabled)
        if (data.streamKey != null) {
            mLiveSessionViewModel.setStreamKey(data.streamKey)
        }
        // An empty title keeps the current header text; a null title is not equal to "" and is
        // still assigned.
        if (sessionTitle != "") {
            binding?.headerBinding?.titleText?.text = sessionTitle
        }
        // Called last, so every field above is set before the view model acts on the session data.
        mLiveSessionViewModel.onSessionDataReady()
    }

    private fun onRequiredPermissionDenied() {
        val string = getString(R.string.required_permission)
        showToastMessage(string, 1)
        // The activity cannot run without the permission, so it closes after the message.
        finish()
    }

    private fun updateHandRaisedIcon() {
        if (!isTutor && mLiveSessionViewModel.isHandRaiseEnabled) {
            // Only the not-raised state is drawn here; a raised hand leaves the icon unchanged.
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
        // Re-lays out the renderer so the new scaling type takes effect.
        binding?.videoRenderer?.requestLayout()
    }

    private fun onPermissionsDeniedPermanently() {
        val string = getString(R.string.enable_permissions_from_settings)
        showToastMessage(string, 0)
        finish()
    }

    /**
     * No media types are reported as supported.
     */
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
}
