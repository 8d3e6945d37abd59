package co.valmera.app.ui.antmedia.ui.session.activities

import android.content.DialogInterface
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import app.databinding.LiveSessionBinding
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.PollResultData
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.material.snackbar.Snackbar
import app.modules.main.ui.live.session.screens.menu.BitratePopupMenu
import app.modules.main.ui.live.session.screens.viewmodel.LiveSessionViewModel
import app.modules.main.ui.common.extensions.AppUtils
import app.modules.main.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSUpdateListener

/**
 * The companion helpers below take this activity as an explicit argument, so dialog listeners and
 * observers can reach its private state without holding their own reference.
 */
class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {

    private var binding: LiveSessionBinding? = null

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    private var startTime: Long = 0

    private var isTutorOnStage: Boolean = false

    private var classStarted: Boolean = false
    private var isClicked: Boolean = false
    private var endDelayMs: Long = 0
    private var lastEventTime: Long = 0
    private var hasJoinedRoom: Boolean = false
    private var isHandRaised: Boolean = false
    private var sessionState = -1
    private var isTutor = false
    var internetLossPending = false
    private var hmsVideoTrack: HMSVideoTrack? = null
    private var pendingMessages: MutableList<String> = ArrayList()
    private lateinit var selectedOption: OptionData
    private var alertDialog: c.b.a.c_2? = null
    private var errorDialog2: c.b.a.c_2? = null
    /**
     * Worked value: 7 * 1000L gives 7000 ms.
     */
    private var pollIntervalMs = 7 * 1000L
    private var isOverlayShown = false
    private var snackbar: Snackbar? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private var description2View: TextView? = null
    private var sessionId: Int = -1
    private lateinit var simpleExoplayer: SimpleExoPlayer

    private var mediaProjectionManager: MediaProjectionManager? = null
    private var isClosing: Boolean = false
    private var isScreenCaptureBound: Boolean = false
    private var pollResults = ArrayList<PollResultData>()
    private var isAudioOnly: Boolean = false
    private var bitratePopupMenu: BitratePopupMenu? = null
    private var isAudioMuted: Boolean = false

    companion object {

        fun refreshSession(liveSessionActivity: LiveSessionActivity) {
            liveSessionActivity.adjustVideoBottomMargin()
        }

        fun onFallbackDialogCancel(liveSessionActivity: LiveSessionActivity, dialog: DialogInterface?, which: Int) {
            liveSessionActivity.reportInternetState(10, "setNegativeButton")
            // Cleanup gets 0 here, compared with 1000 in onEndClassResponse.
            liveSessionActivity.performCleanUp2(0)
        }

        fun onTutorEndedSession(liveSessionActivity: LiveSessionActivity) {
            // The session ends and the disconnecting state shows before the toast appears.
            liveSessionActivity.endSessionOnUiThread()
            liveSessionActivity.showDisconnecting()
            liveSessionActivity.showToast(liveSessionActivity.getString(R.string.tutor_ended_session), 1)
        }

        fun onEndClassResponse(liveSessionActivity: LiveSessionActivity, data: EndLiveClassResponseModel?) {
            liveSessionActivity.performCleanUp2(1000)
        }

        fun onEndSessionDelay(liveSessionActivity: LiveSessionActivity) {
            liveSessionActivity.updateTimer(liveSessionActivity.endDelayMs)
        }

        fun onTutorErrorDialogConfirm(liveSessionActivity: LiveSessionActivity, dialog: DialogInterface?, which: Int) {
            // The dismissal, reset and refresh run on the main thread in this order, and are
            // cancelled if the activity's lifecycle scope is destroyed first.
            liveSessionActivity.lifecycleScope.launch(Dispatchers.Main) {
                dialog?.dismiss()
                LiveSessionActivity.resetSessionState(liveSessionActivity)
                LiveSessionActivity.refreshSession2(liveSessionActivity)
            }
        }

        fun updatePollPanel(liveSessionActivity: LiveSessionActivity) {
            // Open panel: swap the icon, set the mute flag, post uiRunnable and start a new empty
            // results list. Hidden panel: clear the flag and show the poll view.
            val isPollVisible = liveSessionActivity.binding?.layoutPoll?.root?.visibility == View.VISIBLE
            if (isPollVisible) {
                liveSessionActivity.binding?.layoutPoll?.root?.findViewById<AppCompatImageView>(R.id.close_iv)?.setImageResource(R.drawable.ic_poll_down)
                liveSessionActivity.isAudioMuted = true
                // A delay of 0 still queues the runnable on the view's message queue instead of
                // running it inline.
                liveSessionActivity.binding?.layoutPoll?.root?.postDelayed(liveSessionActivity.uiRunnable, 0)
                // This assigns a new list rather than clearing the old one, so any holder of the
                // previous list keeps its entries.
                liveSessionActivity.pollResults = ArrayList()
            } else {
                liveSessionActivity.isAudioMuted = false
                liveSessionActivity.showPollView()
            }
        }

        fun onBlockedUsersUpdated(liveSessionActivity: LiveSessionActivity, data: HMSMetaDataValues?) {
            // If data or its blocked list is null, nothing changes. Tutors never have their
            // hand-raise controls toggled here.
            data?.blockedUserIds?.let { blockedUserIds ->
                if (!liveSessionActivity.isTutor) {
                    // Membership is checked against the string form of the user id.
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

        fun showVideoPausedLabel(liveSessionActivity: LiveSessionActivity) {
            liveSessionActivity.binding?.tvPausedVideo?.text = liveSessionActivity.resources.getText(R.string.you_paused_video)
            liveSessionActivity.binding?.tvPausedVideo?.visibility = View.VISIBLE
        }

        fun logObserveError(throwable: Throwable) {
            AppLogger.d("LiveSessionActivity", "observeLiveEvents: error: $throwable")
        }

        fun showMicDisabledMessage(liveSessionActivity: LiveSessionActivity) {
            liveSessionActivity.showToast(liveSessionActivity.getString(R.string.mic_disabled), 0)
        }

        fun onFallbackDialogConfirm(liveSessionActivity: LiveSessionActivity, dialog: DialogInterface?, which: Int) {
            // Dialog callbacks are forwarded to the UI thread. If already there, the block runs
            // immediately.
            liveSessionActivity.runOnUiThread { dismissAndResume(dialog, liveSessionActivity) }
        }

        fun onReconnectRequested(liveSessionActivity: LiveSessionActivity) {
            liveSessionActivity.setViewActive()
        }

        fun dismissAndResume(dialog: DialogInterface?, liveSessionActivity: LiveSessionActivity) {
            dialog?.dismiss()
            liveSessionActivity.showDisconnecting()
            liveSessionActivity.performCleanUp2(0)
        }

        fun observeRaiseHandResult(liveSessionActivity: LiveSessionActivity, isMuted: Boolean) {
            if (!isMuted) {
                liveSessionActivity.mLiveSessionViewModel.setSpeaking(true)
                // Flags and messages update at once, while the swap from player to surface view is
                // deferred through runDelayed.
                liveSessionActivity.runDelayed({
                    liveSessionActivity.binding?.playerView?.visibility = View.GONE
                    // Playback is paused while the surface view is shown. The ended-request branch
                    // below turns it back on.
                    liveSessionActivity.simpleExoplayer.playWhenReady = false
                    liveSessionActivity.binding?.surfaceView?.visibility = View.VISIBLE
                }, 1000)
                liveSessionActivity.showToast(liveSessionActivity.getString(R.string.raise_hand_request_accepted), 0)
                liveSessionActivity.showStatusMessage(liveSessionActivity.getString(R.string.you_are_speaking), -2, 107)
                liveSessionActivity.isHandRaised = false
            } else {
                // 96: raise-hand request rejected, 97: raise-hand request ended
                when (liveSessionActivity.mLiveSessionViewModel.id()) {
                    96 -> liveSessionActivity.showToast(liveSessionActivity.getString(R.string.raise_hand_request_rejected), 1)
                    97 -> {
                        liveSessionActivity.showToast(liveSessionActivity.getString(R.string.raise_hand_request_ended), 1)
                        // This runs on the main dispatcher in a standalone scope that is
                        // independent of lifecycleScope.
                        CoroutineScope(Dispatchers.Main).launch {
                            liveSessionActivity.binding?.playerView?.visibility = View.VISIBLE
                            liveSessionActivity.binding?.surfaceView?.visibility = View.GONE
                            liveSessionActivity.simpleExoplayer.playWhenReady = true
                        }
                    }
                }
                // These resets run for every muted result, not only ids 96 and 97.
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

        fun onFallbackDialogShow(liveSessionActivity: LiveSessionActivity, dialog: DialogInterface?, which: Int) {
            // The label names which dialog button triggered the report.
            liveSessionActivity.reportInternetState(9, "setPositiveButton")
            liveSessionActivity.lifecycleScope.launch(Dispatchers.Main) {
                // If the fallback manager or its flag is null, the update is skipped.
                liveSessionActivity.mLiveSessionViewModel.getFallbackManager()?.fallbackEnabled?.m(true)
            }
        }

        fun onHandRaiseRequestResult(liveSessionActivity: LiveSessionActivity, isAccepted: Boolean) {
            // Only a false result does anything. Fallback is disabled and marked inactive before
            // the role-specific flag is set.
            if (!isAccepted) {
                liveSessionActivity.mLiveSessionViewModel.getFallbackManager()?.fallbackEnabled?.m(false)
                liveSessionActivity.mLiveSessionViewModel.getFallbackManager()?.isFallbackActive = false

                // Tutors get the overlay flag and fallback marked closed. Everyone else gets a
                // pending internet-loss flag.
                if (liveSessionActivity.isTutor) {
                    liveSessionActivity.isOverlayShown = true
                    liveSessionActivity.mLiveSessionViewModel.setFallbackClosed(true)
                } else {
                    liveSessionActivity.internetLossPending = true
                }
            }
        }
    }
}
