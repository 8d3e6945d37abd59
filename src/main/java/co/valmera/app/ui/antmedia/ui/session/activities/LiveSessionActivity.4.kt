package co.valmera.app.ui.antmedia.ui.session.activities

import android.app.Dialog
import android.content.DialogInterface
import android.media.projection.MediaProjectionManager
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.material.snackbar.Snackbar
import app.databinding.LiveSessionBinding
import core.app.main.ui.common.utils.AppUtils
import core.app.main.ui.common.utils.dialog.AlertDialog2
import core.app.main.ui.live.session.hms.manager.SessionManager
import core.app.main.ui.live.session.hms.sdk.HmsSdkManager
import core.app.main.ui.live.session.hms.viewmodel.LiveSessionViewModel
import core.app.main.ui.live.status.NetworkStatusType
import core.app.main.util.AppLogger
import core.app.main.util.events.LiveClassEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSUpdateListener
import tour.showcase.queue.ShowCaseQueue

class LiveSessionActivity :
    BaseActivity(),
    Player.Listener,
    MediaSourceFactory,
    HMSUpdateListener {

    private var binding: LiveSessionBinding? = null
    private var loadingDialog: AlertDialog2? = null
    private var exoPlayerUrl: String = ""
    private var sessionId: Int = -1
    private var sessionState: Int = -1
    private var isTutor: Boolean = false
    private var isBackgroundMode: Boolean = false
    private var isPollActive: Boolean = false
    /**
     * 7000 ms is a seven-second poll interval.
     */
    private var pollIntervalMs: Long = 7000L

    private var mediaProjectionManager: MediaProjectionManager? = null

    private var tutorEndFlag: Boolean? = false
    private var classStarted: Boolean = true
    private var isClicked: Boolean = false
    private var isRetrying: Boolean = false
    private var snackbar: Snackbar? = null

    private var lastEventTime: Long = 0L
    private var startTime: Long = 0

    private var trackSelector: DefaultTrackSelector? = null

    private var isPaused: Boolean = false

    private var controlsLayout: LinearLayout? = null

    private var dialog: ShowCaseQueue? = null

    private var alertDialog: AlertDialog? = null

    private var errorDialog3: Dialog? = null

    private var existingSessionId: String? = null
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel
    private var selectedOption: OptionData? = null
    private var isEndingCall: Boolean = false
    private var isMicMuted: Boolean = false
    private var isLocalAudioMuted: Boolean = false
    private var isHandRaised: Boolean = false
    private var hmsVideoTrack: HMSVideoTrack? = null

    private var hmsToken: String = ""

    companion object {
        @JvmStatic
        fun onSessionTimerUpdate(activity: LiveSessionActivity, timer: Int) {
            // All view updates below run on the UI thread, so this method may be called from any
            // thread.
            activity.runOnUiThread {
                if (activity.mLiveSessionViewModel.shouldFormatTimer()) {
                    activity.binding?.layoutHeader?.tvTimer?.text =
                        activity.mLiveSessionViewModel.formatTime(timer, 1)
                } else {
                    activity.binding?.layoutHeader?.tvTimer?.text = timer.toString()
                }
                // Shows the waiting message if the session still has not started after the delay
                activity.runAfterDelay({
                    // This check runs five seconds after the timer tick, so the state is read
                    // again at that point. If the session ended or a call is ending in the
                    // meantime, the waiting message is not shown.
                    if (!activity.isSessionEnded() && !activity.isEndingCall) {
                        if (activity.mLiveSessionViewModel.isLiveSession()) {
                            activity.showSnackBar(
                                activity.getString(R.string.waiting_for_tutor),
                                -2,
                                NetworkStatusType.SESSION_TIMER_UPDATE.ordinal
                            )
                            // The status views are hidden while the waiting message is shown.
                            activity.binding?.layoutStatus?.visibility = View.GONE
                            activity.binding?.tvStatus?.visibility = View.GONE
                        }
                    }
                }, 5000L)
            }
        }

        @JvmStatic
        fun dismissSnackBar(activity: LiveSessionActivity) {
            if (activity.snackbar?.K() == true) {
                activity.snackbar?.w()
            }
        }

        @JvmStatic
        fun leaveOnHmsEndError(activity: LiveSessionActivity, dialog: DialogInterface?, which: Int) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // The dialog is dismissed first, then the SDK session is left, then the activity
                // exits with no extra delay.
                dialog?.dismiss()
                activity.leaveHmsSession()
                activity.exitSession(0L)
            }
        }

        @JvmStatic
        fun retryOnHmsEndError(activity: LiveSessionActivity, dialog: DialogInterface?, which: Int) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                activity.handleEndErrorRetry()
            }
        }

        @JvmStatic
        fun setHmsMetaData(activity: LiveSessionActivity, values: HMSMetaDataValues) {
            // The callbacks are bound to this activity instance, so results are delivered back to
            // it.
            HmsSdkManager.setSessionMetaData(
                values,
                activity::onHmsSessionMetaDataSuccess,
                activity::onHmsSessionMetaDataFailure
            )
        }

        @JvmStatic
        fun leaveOnHmsError(activity: LiveSessionActivity, dialog: DialogInterface?, which: Int) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // Both flags are set before the one-second delay, so anything checking them during
                // the wait already sees a leave in progress. isLeaving and isRetrying are always
                // set to opposite values here and in retryOnHmsError.
                activity.isLeaving = true
                activity.isRetrying = false
                delay(1000L)
                dialog?.dismiss()
                activity.leaveHmsSession()
                activity.exitSession(0L)
            }
        }

        @JvmStatic
        fun retryOnHmsError(activity: LiveSessionActivity, dialog: DialogInterface?, which: Int) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // Being offline only raises a toast. The flags are still set and the rejoin is
                // still attempted after the delay.
                if (!activity.isConnected()) {
                    activity.showToast(R.string.connection_error)
                }
                activity.isLeaving = false
                activity.isRetrying = true
                delay(1000L)
                dialog?.dismiss()
                activity.rejoinHmsSession()
            }
        }

        @JvmStatic
        fun onNetworkQualityChanged(activity: LiveSessionActivity, networkQuality: Int) {
            // The icon is driven by the view model's network type, not by the networkQuality value
            // passed in.
            val networkType = activity.mLiveSessionViewModel.getNetworkType()
            activity.updateNetworkIcon(networkType)

            activity.runOnUiThread {
                // A quality of 2 or lower counts as slow and shows the warning. Higher values
                // leave the current snackbar as is.
                if (networkQuality <= 2) {
                    val networkError = activity.getString(R.string.network_slow_error)
                    activity.showNetworkSnackBar(
                        networkError, 0, NetworkStatusType.NETWORK_DISCONNECTED.ordinal
                    )
                }

                activity.setViewActive()
            }
        }

        @JvmStatic
        fun onEndLiveSessionSuccess(
            activity: LiveSessionActivity,
            endLiveClassResponseModel: EndLiveClassResponseModel
        ) {
            // SessionManager is stopped only for a tutor, and only when the session is live.
            if (activity.isTutor) {
                if (activity.mLiveSessionViewModel.isLiveSession()) {
                    SessionManager.getInstance().stop()
                }
            }
            // Every dialog the activity may hold is dismissed before the end event is sent and
            // cleanup is scheduled.
            activity.loadingDialog?.dismiss()
            activity.alertDialog?.dismiss()
            activity.errorDialog3?.dismiss()
            activity.pendingDialog?.dismiss()
            AppLogger.d("LiveSessionActivity", "insides endLiveSession tutor end: ")
            (activity.application as ValmeraApplication).getRxBus().send(LiveClassEvent(activity.tutorEndFlag))
            // The shareability dialog is sent on the bus only when the response carries one.
            endLiveClassResponseModel.data?.shareabilityDialog?.let {
                (activity.application as ValmeraApplication).getRxBus().send(it)
            }
            // Cleanup runs 500 ms later rather than immediately.
            activity.performCleanUp2(500L)
        }

        @JvmStatic
        fun onShowCaseCancelClick(activity: LiveSessionActivity, view: View?) {
            activity.dialog?.cancel()
        }

        @JvmStatic
        fun hideStatusLayout(activity: LiveSessionActivity) {
            activity.binding?.layoutStatus?.visibility = View.GONE
        }

        @JvmStatic
        fun onShowCaseHideClick(activity: LiveSessionActivity, view: View?) {
            activity.dialog?.currentView?.u()
        }

        @JvmStatic
        fun onJoinSessionV3Success(
            activity: LiveSessionActivity,
            joinHmsSessionV3Data: JoinHmsSessionResponseV3
        ) {
            // The response is always applied. Playback starts only when it carries a non-empty HLS
            // URL.
            activity.onJoinSessionV3Response(joinHmsSessionV3Data)
            if (AppUtils.isNonEmpty(joinHmsSessionV3Data.data.hms.hlsUrl)) {
                activity.startSession()
            }
        }

        @JvmStatic
        fun onJoinSessionSuccess(
            activity: LiveSessionActivity,
            joinLiveSessionData: JoinHMSSessionResponseModel?
        ) {
            // A null response is ignored entirely: no state is applied and no session starts.
            if (joinLiveSessionData != null) {
                activity.onJoinSessionResponse(joinLiveSessionData)
                if (AppUtils.isNonEmpty(joinLiveSessionData.data.hlsUrl)) {
                    activity.startSession()
                }
            }
        }
    }
}
