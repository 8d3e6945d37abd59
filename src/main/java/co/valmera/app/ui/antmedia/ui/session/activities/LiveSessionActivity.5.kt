package co.valmera.app.ui.antmedia.ui.session.activities

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LiveSessionBinding
import app.lib.core.ui.classes.end.request.LiveClassRequest
import app.lib.core.ui.live.model.NetworkStatusType
import app.lib.core.ui.live.session.stream.manager.SessionManager
import app.lib.core.ui.live.session.stream.viewmodel.LiveSessionViewModel
import app.lib.core.util.AppLogger
import app.lib.core.util.events.LiveClassEvent
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.ui.antmedia.ui.session.screensharing.ScreenCaptureService
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live.hms.video.sdk.HMSUpdateListener

class LiveSessionActivity: BaseActivity(),
    Player.Listener, MediaSourceFactory, HMSUpdateListener {

    companion object

    private var captureUri: Uri? = null
    private var isBackgroundMode = false

    private var paramList = ParamList()

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    private var binding: LiveSessionBinding? = null

    private var sessionState = -1
    private var sessionId = -1
    private var isMicMuted = false
    private var isLocalAudioMuted = false
    private var isVideoDisabled = false
    private var isAudioOnly = false
    private var isTrialClass: Boolean? = false

    private var isPollOpen = false
    private var screenCaptureService: ScreenCaptureService? = null


    private var lastEventTime: Long = 0

    private var isEndingCall = false

    private var agoraState: Int? = -1

    private var isClicked: Boolean = false
    private var isOverlayShown: Boolean = false
    private var isDialogShowing: Boolean = false
    private var controlsLayout: LinearLayout? = null
    private var joinFailed = false

    private var viewMode = 1

    /**
     * Milliseconds before the system bars are hidden again, 7000 being 7 seconds.
     */
    private var systemUiHideDelay: Long = 7000L


    private var isPollResultShown = false
    private var isPollAnswered = false
    private var isStreamStarted = false

    private var internetLossPending = false

    private var snackbar: Snackbar? = null

    private var isBackgroundAudio = false

    private var isInForeground: Boolean = false

    private var isPlayerReady: Boolean = false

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
        showToast(getString(R.string.hand_raise_request_has_been_withdrawn), 0)
        dialogInterface.dismiss()
        mLiveSessionViewModel.setHandRaised(false)
        // Only a user on stage returns to the player view; those view changes run on the main
        // dispatcher.
        if (mLiveSessionViewModel.isOnStage()) {
            CoroutineScope(Dispatchers.Main).launch {
                binding?.playerView?.visibility = View.VISIBLE
                binding?.surfaceView?.visibility = View.GONE
                simpleExoplayer.playWhenReady = true
            }

        }

        // Sends the flag just set to false, so the withdrawn hand raise is reported.
        mLiveSessionViewModel.updateHandRaiseStatus(mLiveSessionViewModel.isHandRaised())
        refreshControls()
    }

    private fun onEndSessionConfirmed(dialogInterface: DialogInterface, which: Int) {
        showProgress()

        // Only API version 1 ends through a LiveClassRequest built from the entity name; any other
        // version ends through endSession with agoraState.
        if (getRemoteCofig().getLiveClassApiVersion() == 1){
            val entityName = paramList.entityName
            val request = LiveClassRequest(entityName, sessionId)
            mLiveSessionViewModel.endLiveClass(request)
        }else{
            mLiveSessionViewModel.endSession(sessionId,null, agoraState)

        }
        mLiveSessionViewModel.endSessionResponse.observe(this) {
            // Streams are stopped only for a non view-only user who is connected and has started
            // streaming; view mode 0 publishes, any other mode plays.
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

            // The shareability dialog is forwarded only when the response carries one.
            it?.data?.shareabilityDialog?.let {
                (application as ValmeraApplication).getEventBus().send(it)
            }
            // Finishing comes after the end events are sent and waits 500 ms.
            finishAfterDelay(500)
        }

        mLiveSessionViewModel.endSession(sessionId,null, agoraState)
    }

    private fun onEndSessionCancelled(dialogInterface: DialogInterface, which: Int) {
        // Clearing the flag lets the end-session flow be started again after cancelling.
        isEndingCall = false
        dialogInterface.dismiss()
    }

    private fun onPublishStarted(streamId: String?) {
        AppLogger.d("LiveSessionActivity", "onPublishStarted: $streamId")
        // A null stream id sends no status.
        if (streamId != null) {
            SessionManager.getInstance().sendStreamStatus(false, 154, streamId)
        }
    }

    // Tapping the poll header posts the poll runnable once answered or showing results,
    // otherwise it expands or collapses the poll body.
    private fun onPollHeaderClicked(pollView: View, pollData: CreatedPollData, view: View) {
        // Because && binds tighter than ||, this reduces to isPollAnswered || isPollResultShown,
        // so any answered poll collapses whether or not results are showing.
        if (isPollAnswered && !isPollResultShown || isPollResultShown) {
            // A zero delay still posts the runnable to the view's queue, so it runs after this
            // click handler returns rather than inline.
            binding?.pollLayout?.root?.postDelayed(pollCollapseRunnable(), 0L)
        } else {
            // A visible option list counts as the expanded state, so this branch collapses and
            // flips the arrow up.
            if (pollView.findViewById<RecyclerView>(R.id.option_rv).visibility == View.VISIBLE) {
                pollView.findViewById<Group>(R.id.max_group).visibility = View.GONE
                pollView.findViewById<AppCompatImageView>(R.id.close_iv)
                    .setImageResource(R.drawable.ic_poll_up)
            } else {
                // With a blank or null question only the option list is revealed; otherwise the
                // max_group views are shown.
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
        // A clear FULLSCREEN bit means the bars became visible; the assignment below replaces
        // every other flag with FULLSCREEN alone.
        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            runDelayed({
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }, systemUiHideDelay)
        }
    }

    private fun onChatCountChanged(integer: Int) {
        // A positive count either marks chat seen, when the fragment tagged "11" is visible, or
        // shows it as a badge; zero or below hides the badge.
        if (integer > 0) {
            val fragment = supportFragmentManager.findFragmentByTag("11")
            if (fragment!=null && fragment.isVisible) {
                SessionManager.getInstance().markChatSeen()
            } else {
                binding?.controls?.chatCountTv?.visibility = View.VISIBLE
                binding?.controls?.chatCountTv?.text = integer.toString()
            }
        }
        else {
            binding?.controls?.chatCountTv?.text = integer.toString()
            binding?.controls?.chatCountTv?.visibility = View.GONE
        }
    }

    private fun onNetworkQualityChanged(integer: Int) {
        refreshMeetingConfig(mLiveSessionViewModel.getMeetingName())
        runOnUiThread {
            // Quality 2 or lower shows the slow-network snackbar; every change still refreshes the
            // meeting config and the indicator.
            if (integer <= 2) {
                showNetworkSnackbar(
                    getString(R.string.network_slow_error_student),
                    0,
                    NetworkStatusType.NETWORK_DISCONNECTED.ordinal
                )
            }
            updateNetworkIndicator()
        }
    }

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


}
