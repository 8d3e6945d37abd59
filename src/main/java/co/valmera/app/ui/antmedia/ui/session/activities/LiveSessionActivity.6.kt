package co.valmera.app.ui.antmedia.ui.session.activities

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.ErrorResponses
import co.valmera.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel
import app.databinding.LiveSessionBinding
import co.valmera.app.ui.antmedia.ui.session.managers.SessionManager
import co.valmera.app.ui.antmedia.ui.session.popups.BitratePopupMenu
import co.valmera.app.ui.antmedia.ui.session.viewmodels.LiveSessionViewModel
import co.valmera.app.ui.antmedia.utils.NetworkStatusType
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.extensions.gone
import co.valmera.app.ui.common.extensions.invisible
import co.valmera.app.ui.common.extensions.visible
import co.valmera.app.utils.AppLogger
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.hms.video.sdk.HMSUpdateListener

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {

    companion object {
        @SuppressLint("ClickableViewAccessibility")
        @JvmStatic
        fun onGestureTouch(gestureDetector: GestureDetector, view: View, event: MotionEvent): Boolean {
            // Returns the detector's result so the touch is reported as consumed only when a
            // gesture handled it.
            return gestureDetector.onTouchEvent(event)
        }
    }

    private var alertDialog: AlertDialog? = null
    private var dialog2: AlertDialog? = null
    private var endSessionErrorDialog: AlertDialog? = null
    private var fallbackAlertDialog: AlertDialog? = null

    private var binding: LiveSessionBinding? = null
    private var hlsUrl: String? = null
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel
    private var sessionState = -1
    private var joinFailed = false
    private lateinit var bitratePopupMenu: BitratePopupMenu
    private var pollIntervalMs = 7000L
    private var serverUrl = ""
    private var entityName = ""
    private lateinit var countDownTimer: TextView
    private lateinit var tap: TextView
    private var startTime = 0L
    private var lastEventTime = 0L
    private var retryCount = 0
    private var isFirstInternetCheck = true
    private var isInBackground = false
    private var internetLostInBackground = false
    private var internetLossPending = false

    private var snackbar: Snackbar? = null

    fun handleDoubleTap(view: View) {
        // Waits briefly so that a double tap can be told apart from a single tap
        runDelayed({
            // While the session is ending, a tap only clears background mode and leaves the UI as
            // it is.
            if (isEndingSession) {
                isBackgroundMode = false
                AppLogger.d("LiveSessionActivity", "isDoubleTapTriggered: $isEndingSession")
            } else {
                // An open fragment takes precedence: the tap pops it instead of toggling the
                // controls.
                if (supportFragmentManager.backStackEntryCount > 0) {
                    onBackPressed()
                } else {
                    // The header's visibility decides the toggle; controls, header, timer and tap
                    // hint are always hidden or shown together.
                    if (binding?.layoutHeader?.root?.visibility == View.VISIBLE) {
                        binding?.layoutControls?.root?.visibility = View.GONE
                        binding?.layoutHeader?.root?.visibility = View.GONE
                        binding?.tvCountDownTimer?.gone()
                        binding?.tvTap?.gone()
                        // Invisible rather than gone, so the overlay keeps its layout space.
                        binding?.layoutOverlay?.root?.invisible()
                    } else {
                        binding?.layoutControls?.root?.visibility = View.VISIBLE
                        binding?.layoutHeader?.root?.visibility = View.VISIBLE
                        binding?.tvCountDownTimer?.visible()
                        binding?.tvTap?.visible()

                        if (binding?.layoutOverlay?.root?.visibility == View.VISIBLE) {
                            binding?.layoutOverlay?.root?.visible()
                        }
                        // The floating animation restarts only when the activity is active and the
                        // overlay is shown.
                        if (isActive() && isOverlayShown) {
                            startFloatingAnimation()
                        }
                    }
                }
                AppLogger.d("LiveSessionActivity", "isDoubleTapTriggered: $isEndingSession")
            }
        }, 100L)
    }

    fun showAlertDialogMessage(message: String?) {
        // A null or empty message falls back to the generic retry text.
        val text = if (message.isNullOrEmpty()) getString(R.string.something_went_wrong_try_again) else message
        alertDialog?.setMessage(text)
        alertDialog?.show()
    }

    fun showSecondaryDialogMessage(message: String?) {
        val text = if (message.isNullOrEmpty()) getString(R.string.something_went_wrong_try_again) else message
        dialog2?.setMessage(text)
        dialog2?.show()
    }

    fun onSessionError(responses: ErrorResponses) {
        when (responses.code) {
            // joinFailed is set before the dialog is shown; codes other than 0, 1 and 2 are
            // ignored, and a null dialog shows nothing.
            0 -> {
                joinFailed = true
                alertDialog?.let {
                    it.setMessage(getString(R.string.failed_to_join_the_live_session))
                    it.show()
                }
            }
            1 -> alertDialog?.let {
                it.setMessage(getString(R.string.failed_to_start_the_live_session))
                it.show()
            }
            2 -> endSessionErrorDialog?.let {
                it.setMessage(getString(R.string.failed_to_end_the_live_session))
                it.show()
            }
        }
    }

    fun onExistingSessionFetched(model: GetExistingSessionResponseModel) {
        // joinHMSSession runs on the caller's thread without waiting for the posted UI update, so
        // the join can start before the header is refreshed.
        runOnUiThread { applyExistingSessionOnUi() }
        joinHMSSession()
    }

    fun applyExistingSessionOnUi() {
        entityName = mLiveSessionViewModel.getEntityName()
        binding?.layoutHeader?.tvTitle?.text = mLiveSessionViewModel.getEntityName()
        mLiveSessionViewModel.onExistingSessionLoaded()
        refreshSessionUi()
    }

    fun onInternetStateChanged(isInternetConnected: Boolean) {
        // The view model's connectivity flag comes from the network helper's isOnline, not from
        // the argument; a null helper counts as offline.
        mLiveSessionViewModel.setInternetConnected(mLiveSessionViewModel.getNetworkHelper()?.isOnline == true)
        if (isInternetConnected) {
            // Only the first connected callback starts the session; every later one is handled as
            // a reconnect.
            if (isFirstInternetCheck) {
                initSession()
                isFirstInternetCheck = false
            } else {
                if (!isInBackground) {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (mLiveSessionViewModel.isAntMediaSession() && isViewer) {
                            SessionManager.getInstance().reconnect()
                        }
                        // Waits 3 seconds after the reconnect call before resubmitting the poll
                        // answer or changing the snackbar.
                        delay(3000L)
                        // The held answer is resent only while the poll is still running and
                        // unsent and both poll and option are non-null; otherwise the selection is
                        // dropped.
                        if (isPollRunning && !isPollSubmitted) {
                            val poll = createdPoll
                            if (poll != null) {
                                val option = selectedOption
                                if (option != null) {
                                    submitPollAnswer(poll, option)
                                }
                            }
                        } else {
                            selectedOption = null
                        }
                        if (!isOverlayShown) {
                            showErrorSnackbar(
                                getString(R.string.network_issue_tutor_end_error),
                                Snackbar.LENGTH_INDEFINITE,
                                NetworkStatusType.TUTOR_NETWORK_DISCONNECTED.ordinal
                            )
                        } else {
                            hideSnackbar()
                        }
                    }
                    // Runs right after the coroutine is launched, so this snackbar appears before
                    // anything the coroutine shows after its delay.
                    kk(getString(R.string.connected), Snackbar.LENGTH_LONG, NetworkStatusType.NETWORK_CONNECTED.ordinal)
                }
                // Runs whether or not the activity is in the background, unlike the snackbar steps
                // above.
                runDelayed({
                    if (isHost()) {
                        if (isSessionStarted) {
                            if (mLiveSessionViewModel.isAntMediaSession()) {
                                reconnectTutor()
                            } else {
                                AppLogger.d("LiveSessionActivity", "observeInternetConnection: rejoining hms session")
                                sessionId = "1"
                                rejoinHmsSession()
                            }
                        }
                    } else if (isViewer) {
                        // The lateinit check avoids an UninitializedPropertyAccessException when
                        // the player was never created.
                        if (::simpleExoplayer.isInitialized) {
                            simpleExoplayer.playWhenReady = true
                            isPlayerPaused = false
                        }
                        if (!mLiveSessionViewModel.isAntMediaSession()) {
                            rejoinHmsSession()
                        }
                    }
                }, 0L)
            }
        } else {
            runDelayed({
                showErrorSnackbar(
                    getString(R.string.no_internet_error),
                    Snackbar.LENGTH_INDEFINITE,
                    NetworkStatusType.NETWORK_DISCONNECTED.ordinal
                )
            }, 0L)
            // A loss while backgrounded asks the view model for a reconnect; in the foreground it
            // is only marked as pending.
            if (isInBackground) {
                internetLostInBackground = true
                mLiveSessionViewModel.setReconnectRequired(true)
            } else {
                internetLossPending = true
            }
        }
    }

    fun onSessionResultChanged(result: String?) {
        // A null result does not equal "success", so nothing starts.
        if (result.equals("success")) {
            onStartSuccess()
            startSessionTimer()
        }
    }

    fun onExistingDataLoaded(model: GetExistingSessionResponseModel) {
        populateExistingSession(model.existingData)
        refreshSessionUi()
    }

    fun onExistingDataReloaded(model: GetExistingSessionResponseModel) {
        populateExistingSession(model.existingData)
        refreshSessionUi()
    }

    fun onFlowNotWorkingChanged(isFlowNotWorking: Boolean?) {
        // A null value is ignored; only true shows the fallback dialog.
        if (isFlowNotWorking != null) {
            if (isFlowNotWorking) {
                reportInternetState(7, "observeInternetFlowNotWorkingDialog")
                fallbackAlertDialog?.show()
            } else {
                reportInternetState(8, "observeInternetFlowNotWorkingDialog")
            }
        }
    }

    fun checkInternetConnection() {
        AppLogger.d("LiveSessionActivity", "checkInternetConnection: ")
        if (!mLiveSessionViewModel.isSessionEnded()) {
            // Only an explicit false shows the snackbar; a null helper shows nothing, and the
            // check is skipped once the session has ended.
            if (mLiveSessionViewModel.getNetworkHelper()?.isInternetAvailable(this) == false) {
                val msg = getString(R.string.no_internet_error)
                kk(msg, Snackbar.LENGTH_INDEFINITE, NetworkStatusType.NETWORK_DISCONNECTED.ordinal)
            }
        }
    }
}
