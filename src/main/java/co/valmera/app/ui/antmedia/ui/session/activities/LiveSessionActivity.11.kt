package co.valmera.app.ui.antmedia.ui.session.activities

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.hms.HMSMetaData
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import app.databinding.LiveSessionBinding
import co.valmera.app.ui.antmedia.ui.session.hms.HmsSdkManager
import co.valmera.app.ui.antmedia.ui.session.viewmodel.LiveSessionViewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.extensions.gone
import co.valmera.app.ui.common.extensions.invisible
import co.valmera.app.ui.common.extensions.isNotNullOrEmpty
import co.valmera.app.utils.AppLogger
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSConfig

private const val TAG = "LiveSessionActivity"

class LiveSessionActivity : BaseActivity(),
    Player.Listener,
    MediaSourceFactory,
    HMSUpdateListener {

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    private var binding: LiveSessionBinding? = null

    private var hlsUrl: String? = null

    private var timerView: TextView? = null

    private var description1View: TextView? = null

    private var description2View: TextView? = null

    private var bottomMenuLayout: LinearLayout? = null

    private var controlsLayout: LinearLayout? = null

    private var countdownView: TextView? = null

    private var bitrateView: TextView? = null

    private var isLayoutVisible: Boolean = false

    private var isJoined: Boolean = false

    private var sessionStartTime: Long = 0L

    private var sessionElapsedTime: Long = 0L

    private var sessionState: Int = -1

    private var isHandRaised = false

    private var isVideoDisabled = false

    private var paramList = ParamList()

    @Inject
    lateinit var compositeDisposable: CompositeDisposable

    private var hideStudentCount: Boolean = false

    private var isTutor: Boolean = false

    private var existingSessionId: String? = null

    private fun applyMetaData(metaData: HMSMetaDataValues?) {
        // The block or unblock toast is shown once per change: the flag is cleared right after, so
        // later metadata updates with the same block status stay silent.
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
        // Metadata is stored whether or not the block status changed.
        mLiveSessionViewModel.updateMetaData(metaData)
    }

    private fun genericToastMessage(msg: String, duration: Int) {
        // Posting to the main dispatcher lets this be called from any thread, since Toast must be
        // shown on the main thread.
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
        // The observer is chosen and attached before the request is sent, so the response cannot
        // arrive with nothing listening. Version 1 reads the V3 response; every other value reads
        // the older one.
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
        hlsUrl = response.data.hlsUrl
        AppLogger.d(TAG, "joinHMSSession: response received: url: $hlsUrl")
        if (isTutor) {
            // With a zero delay the progress message and timeout handling are still deferred, so
            // they run after this method returns.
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
        // Handraise is switched on here only when existingSessionId is the string "0"; for any
        // other value the enabled state is left as it was.
        if (existingSessionId == "0") {
            mLiveSessionViewModel.setHandraiseEnabled(allowHandraise)
        }
        // Screen mirroring is only ever set to 1 here; a false flag leaves the earlier value in
        // place.
        if (response.data.screenMirroring) {
            mLiveSessionViewModel.setScreenMirroring(1)
        }

        mLiveSessionViewModel.setEchoCancellation(response.data.echoCancellation)
        mLiveSessionViewModel.setDoubleStudentCount(response.data.doubleStudentCount)
        updateDurationText()
        hideStudentCount = response.data.hideStudentCount
        // The viewer icon and count are only hidden here, never shown again, so a later response
        // with the flag off does not restore them.
        if (response.data.hideStudentCount) {
            binding?.controls?.viewersIcon?.gone()
            binding?.controls?.viewersCountView?.gone()
        }

        val hmsManager = HmsSdkManager
        // A new SDK instance is built for every join response and replaces the one held by
        // HmsSdkManager before join is called.
        hmsManager.setSdk(
            HMSSDK.Builder(this)
                .setTrackSettings(buildTrackSettings())
                .build()
        )
        val metaData: HMSMetaData?
        if (isTutor) {
            // Each tutor flag is sent as a fixed string tag inside the JSON metadata passed to
            // HMSConfig.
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
            // Students join without metadata, so the two-argument HMSConfig is used for them.
            metaData = null
            setStatusText(getString(R.string.starting_the_live_session))
            // HLS playback starts only when a URL was returned and HLS is not disabled. When HLS
            // is disabled, the hand icon is hidden but keeps its space.
            if (isNotNullOrEmpty(hlsUrl) && !mLiveSessionViewModel.isHlsDisabled()) {
                startPlayback(hlsUrl!!)
            }
            if (mLiveSessionViewModel.isHlsDisabled())
                binding?.controls?.handIcon?.invisible()
        }

        AppLogger.d(TAG, "joinHMSSession: token received")
        // The user id is sent as its string form. For tutors, the metadata goes out as Gson JSON.
        val config: HMSConfig = if (metaData != null) {
            HMSConfig(
                dataManager.getUserId().toString(), response.data.token,
                Gson().toJson(metaData)
            )
        } else {
            HMSConfig(dataManager.getUserId().toString(), response.data.token)
        }

        hmsManager.getSdk()?.join(config, this)

        allowHandraise = response.data.allowHandraise
        mLiveSessionViewModel.setAllowHandraise(allowHandraise)
        if (existingSessionId == "0") {
            mLiveSessionViewModel.setHandraiseEnabled(allowHandraise)
        }
        updateHandRaisedIcon()
        // Post-join work runs 3000 ms after the join call, not when the SDK confirms the join.
        scheduleAfterJoin(3000L)
    }

    private fun bindFancyShowcase(
        view: View,
        title: String?,
        description: String?,
        description2: String?,
        cta1Txt: String?,
        cta2Txt: String?,
        cta1ClickListener: View.OnClickListener?,
        cta2ClickListener: View.OnClickListener?
    ) {
        timerView = view.findViewById(R.id.fancyshowcase_title)
        timerView = view.findViewById(R.id.fancyshowcase_title)
        description1View = view.findViewById(R.id.fancyshowcase_description1)
        description2View = view.findViewById(R.id.fancyshowcase_description2)
        bottomMenuLayout = view.findViewById(R.id.fancyshowcase_cta1)
        controlsLayout = view.findViewById(R.id.fancyshowcase_cta2)
        countdownView = view.findViewById(R.id.fancyshowcase_cta1_txt)
        bitrateView = view.findViewById(R.id.fancyshowcase_cta2_txt)
        // A null listener leaves any listener set earlier on the layout in place.
        if (cta1ClickListener != null) {
            bottomMenuLayout?.setOnClickListener(cta1ClickListener)
        }
        if (cta2ClickListener != null) {
            controlsLayout?.setOnClickListener(cta2ClickListener)
        }
        // Any null or empty text hides its view. Text views are never set back to VISIBLE here, so
        // a view hidden by one call stays hidden when a later call passes text.
        if (TextUtils.isEmpty(title)) {
            timerView?.visibility = View.GONE
        } else {
            timerView?.text = title
        }
        if (TextUtils.isEmpty(description)) {
            description1View?.visibility = View.GONE
        } else {
            description1View?.text = description
        }
        if (TextUtils.isEmpty(description2)) {
            description2View?.visibility = View.GONE
        } else {
            description2View?.text = description2
        }
        if (TextUtils.isEmpty(cta1Txt)) {
            bottomMenuLayout?.visibility = View.GONE
        } else {
            // Both CTA layouts are set to VISIBLE explicitly, so one hidden by an earlier call
            // comes back when text is given.
            bottomMenuLayout?.visibility = View.VISIBLE
            // Panel margins are applied only when the first CTA is shown.
            applyPanelMargins()
            countdownView?.text = cta1Txt
        }
        if (TextUtils.isEmpty(cta2Txt)) {
            controlsLayout?.visibility = View.GONE
        } else {
            controlsLayout?.visibility = View.VISIBLE
            bitrateView?.text = cta2Txt
        }
    }
}
