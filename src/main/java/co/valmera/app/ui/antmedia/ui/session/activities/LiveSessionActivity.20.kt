package co.valmera.app.ui.antmedia.ui.session.activities

import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import app.base.core.data.model.hms.ErrorType
import app.databinding.LiveSessionBinding
import app.base.core.ui.live.session.components.hms.HmsSdkManager
import app.base.core.ui.live.session.components.manager.SessionManager
import app.base.core.ui.live.session.components.viewmodel.LiveSessionViewModel
import app.base.core.utils.AppLogger
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSRemovedFromRoom
import live.hms.video.sdk.models.HMSRoleChangeRequest

/**
 * Acts as the ExoPlayer listener, the media source factory and the HMS room listener, so room
 * callbacks and playback events both arrive here.
 */
class LiveSessionActivity : BaseActivity(), Player.Listener,
    MediaSourceFactory, HMSUpdateListener {

    companion object {
        const val TAG = "LiveSessionActivity"
    }

    private var lastEventTime: Long = 0
    var isVideoDisabled = false
    var isFlagPending = false
    lateinit var mLiveSessionViewModel: LiveSessionViewModel
    var snackbar: Snackbar? = null
    /**
     * 7000 ms, that is 7 seconds.
     */
    var pollIntervalMs: Long = 7000
    var isBackgroundAudio = false
    var isAutoJoin = true
    var isTutor = false
    var hmsToken: String? = ""
    var isHandRaised = false
    var isPaused = false
    var classStarted = false
    var isPlayerReady = false
    var isDialogShowing = false
    var binding: LiveSessionBinding? = null
    var isSetupDone = false
    var currentPosition = -1
    var lastPosition = -1

    /**
     * UPDATE HMS LISTENERS
     */
    override fun onReconnecting(error: HMSException) {
        AppLogger.d(TAG, "onReconnecting: ")
        super.onReconnecting(error)
        AppLogger.error(TAG, "onReconnecting: error: ${error.description}")
        handleHmsError(error, ErrorType.HMS_ERR_EVENT_RECONN)
    }

    override fun onReconnected() {
        super.onReconnected()
        AppLogger.d(TAG, "onReconnected: ")
        endSessionOnUiThread()
        if (snackbar?.isShown == true && hmsToken == getString(R.string.no_internet_error)) {
            snackbar?.dismiss()
        }
        // Only a tutor is unmuted here. Video stays muted while it is disabled, and audio stays
        // muted while a hand is raised.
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
        // The session is marked ended first, and the end message follows one second later.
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
                // The loop stops at the first permission that is denied. The flag ends true only
                // if every permission is allowed, so an empty array leaves connectivity
                // unobserved.
                for (permission in permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        onRequiredPermissionDenied()
                        isAllPermissionsGranted = false
                        break
                    } else {
                        if (isPermissionAllowed(permission)) {
                            isAllPermissionsGranted = true
                        } else {
                            onPermissionDeniedPermanently()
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
        stopLiveClassService()
        r.a.a.c().b()
            .onEach {
                mLiveSessionViewModel.setInternetObserved(true)
                reportInternetState(2, "observeInternetConnectivity")
                if (mLiveSessionViewModel.currentState()?.internetObserved == false) {
                    if (!mLiveSessionViewModel.isResumeBlocked()) {
                        mLiveSessionViewModel.setFlowPaused(true)
                        // postValue rather than setValue, because this collector runs on
                        // Dispatchers.IO and not on the main thread.
                        mLiveSessionViewModel.currentState()?.internetLiveData?.postValue(it)
                        reportInternetState(3, "observeInternetConnectivity")
                    }
                }
            }
            .launchIn(CoroutineScope(Dispatchers.IO))

        r.a.a.c().d(applicationContext)
            .onEach {
                reportInternetState(4, "observeNetworkConnectivity")
                if (mLiveSessionViewModel.currentState()?.networkObserved == false) {
                    if (!mLiveSessionViewModel.isResumeBlocked()) {
                        mLiveSessionViewModel.currentState()
                            ?.networkLiveData?.postValue(it.a())
                        reportInternetState(5, "observeNetworkConnectivity")
                    }
                }
            }
            .launchIn(CoroutineScope(Dispatchers.IO))


        // The first resume after auto-join only clears the flag and returns, so none of the state
        // below is restored and isFlagPending is not reset on that pass.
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

                    // When connected, a session update is sent only if video is enabled and no
                    // flag is pending. Background audio restarts screen capture once, then the
                    // flag is cleared.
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
                        // When not connected, the tracks the tutor has not turned off are muted.
                        if (!isVideoDisabled)
                            HmsSdkManager.setVideoMuted(true)
                        if (!isHandRaised)
                            HmsSdkManager.setAudioMuted(true)
                    }
                } else {
                    if (!mLiveSessionViewModel.isSessionEnded()) {
                        // A delay of 0 runs the reset later rather than inside onResume. The
                        // player and dialog flags are cleared so they are set again after the
                        // reset.
                        runDelayed({ onSessionReset() }, 0)
                        isPlayerReady = false
                        isDialogShowing = false
                    }
                }
            }
        }

        // A pending flag holds back the session update and the audio resume for one resume only,
        // because it is cleared here on every path but the auto-join one.
        isFlagPending = false
        super.onResume()
    }

    override fun onRoleChangeRequest(request: HMSRoleChangeRequest) {
        AppLogger.d(TAG, "onRoleChangeRequest: ")
    }
}
