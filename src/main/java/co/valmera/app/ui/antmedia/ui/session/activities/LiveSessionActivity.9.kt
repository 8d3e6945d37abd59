package co.valmera.app.ui.antmedia.ui.session.activities

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import app.databinding.LiveSessionBinding
import core.app.shared.ui.live.session.common.manager.SessionManager
import core.app.shared.ui.live.session.common.sdk.client.HmsManager
import core.app.shared.ui.live.session.common.viewmodel.LiveSessionViewModel
import core.app.shared.ui.liveclass.end.model.EndLiveClassRequestModel
import core.app.shared.ui.utils.extensions.hide
import core.app.shared.ui.utils.extensions.show
import core.app.shared.utils.AppLogger
import core.app.shared.utils.BlockedPackageChecker
import core.app.shared.utils.ViewUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSUpdateListener
import java.util.ArrayList
import kotlin.math.roundToInt

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {
    companion object {
        private const val TAG = "LiveSessionActivity"
    }

    fun observeParticipantCount() {
        AppLogger.d(TAG, "observeParticipantCount: ")
        mLiveSessionViewModel.getParticipantCount().observe(this) { viewerCount ->
            onViewerCountChanged(viewerCount)
        }
    }

    fun applyPanelMargins() {
        val menuLayoutParams = bottomMenuLayout?.layoutParams as ConstraintLayout.LayoutParams
        menuLayoutParams.leftMargin = ViewUtils.dpToPx(180f, this).roundToInt()
        bottomMenuLayout?.layoutParams = menuLayoutParams
        val controlsLayoutParams = controlsLayout?.layoutParams as ConstraintLayout.LayoutParams
        controlsLayoutParams.s = -1
        controlsLayoutParams.rightMargin = ViewUtils.dpToPx(180f, this).roundToInt()
        controlsLayout?.layoutParams = controlsLayoutParams
    }

    fun endSessionOnUiThread() =
        runOnUiThread {
            dismissSnackbar()
        }

    fun buildErrorDialog(): AlertDialog =
        AlertDialog.Builder(this)
            .setNegativeButton(R.string.exit) { dialog, which -> onHmsEndErrorConfirmed(dialog, which) }
            .setPositiveButton(R.string.retry) { dialog, which -> onHmsEndErrorCancelled(dialog, which) }
            .setCancelable(false)
            .create()

    fun setStudentControlsVisibility(isTransitioning: Boolean) {
        AppLogger.d(TAG, "setStudentControlsVisibility: transitioning?: ${isTransitioning}")


        // INVISIBLE rather than GONE keeps the controls' space in the layout, so constrained views
        // do not shift during a transition.
        val finalVisibility =
            if (isTransitioning) View.INVISIBLE else View.VISIBLE

        binding?.layoutControls?.groupStudentControls?.visibility = finalVisibility
        binding?.layoutControls?.ivStudentControl
            ?.visibility = finalVisibility
        binding?.layoutControls?.tvStudentControl
            ?.visibility = finalVisibility


    }

    fun disposeHlsView() {
        AppLogger.d(TAG, "disposeHlsView")
        // restartSession runs before the player view is hidden, inside a coroutine bound to this
        // activity's lifecycle.
        lifecycleScope.launch {
            restartSession()
            runDelayed({ binding?.playerView?.hide() }, 0L)
        }

    }

    fun observeUploadSpeed() {
        AppLogger.d(TAG, "observeUploadSpeed: ")
        mLiveSessionViewModel.getUploadSpeed().observe(this) { quality ->
            onNetworkQualityChanged(quality)
        }
    }

    fun observeMetaDataValues() =
        mLiveSessionViewModel.getMetaDataValues().observe(this) { values ->
            onHmsMetaDataReceived(values)
        }

    fun setViewModelData() {
        AppLogger.d(TAG,"setVMData: ")
        mLiveSessionViewModel.setSessionKey(getSessionKey())
        mLiveSessionViewModel.setViewMode(viewMode)
        // sessionId is sent as text, so an unset id arrives as "-1".
        mLiveSessionViewModel.setSessionId(sessionId.toString())
        mLiveSessionViewModel.setEntityName(entityName)
    }

    fun disposeWebRtcView() {
        AppLogger.d(TAG, "disposeWebRtcView: ")
        // Sinks are detached from both tracks before release(), so neither track keeps delivering
        // frames to a released renderer; the track references are then cleared.
        binding?.surfaceViewRenderer?.let { surfaceViewRenderer ->
            mLiveSessionViewModel.getPrimaryVideoTrack()?.removeSink(surfaceViewRenderer)
            mLiveSessionViewModel.getSecondaryVideoTrack()?.removeSink(surfaceViewRenderer)
            mLiveSessionViewModel.setPrimaryVideoTrack(null)
            mLiveSessionViewModel.setSecondaryVideoTrack(null)
            surfaceViewRenderer.release()
            mLiveSessionViewModel.setRendererAttached(false)
        }
        // setTransitioning brackets the swap from the WebRTC renderer back to the player view.
        runDelayed({
            setTransitioning(true)
            binding?.playerView?.show()
            binding?.surfaceViewRenderer?.hide()
            onSessionReset()
            setTransitioning(false)
        }, 0L)
    }

    fun buildConnectionErrorDialog(): AlertDialog =
        AlertDialog.Builder(this)
            .setNegativeButton(R.string.exit) { dialog, which -> onHmsErrorConfirmed(dialog, which) }
            .setPositiveButton(R.string.retry) { dialog, which -> onHmsErrorCancelled(dialog, which) }
            .setCancelable(false)
            .create()

    override fun onBlockedPackagesFetched(blockedPackages: ArrayList<String>) {
        super.onBlockedPackagesFetched(blockedPackages)

        // The detection callback's launch starts a child of this MainScope coroutine, so
        // onBlockedPackageDetected runs on the main dispatcher.
        MainScope().launch {
            BlockedPackageChecker(this@LiveSessionActivity).checkInstalledPackages(
                blockedPackages
            ) {
                launch { onBlockedPackageDetected() }
            }
        }
    }

    fun setVideoStatus(isVideoOn: Boolean, toSync: Boolean) {
        AppLogger.d(TAG,"setVideoStatus: ")
        // Does nothing unless video publishing is allowed and the caller asks to sync; the status
        // is sent before the local flag is updated.
        if (mLiveSessionViewModel.canPublishVideo() && toSync) {
            SessionManager.getInstance().sendVideoStatus(isVideoOn, 106, "")
            mLiveSessionViewModel.setVideoEnabled(isVideoOn)
        }
    }

    fun doAntMediaTask(){

        AppLogger.d(TAG,"doAntMediaTask: ")

            // Guards against joining twice: initSession runs at most once, and never after the
            // class has started.
            if(!classStarted && !hasJoinedRoom) {
                initSession()
                hasJoinedRoom = true
            }

    }



    fun setViewActive() {
        AppLogger.d(TAG, "setViewActive: ")
        updateViewState()

        // Bottom and top video views are hidden only when the view is paused and the class has
        // started.
        if (isPaused && classStarted ) {
            hideVideoBottomTopViews()
        }

    }

    fun endHmsRoom() {
        HmsManager.getHmsSdk()?.endRoom("Tutor ended session! Thanks for coming!", true, object :
            HMSActionResultListener {

            override fun onError(error: HMSException) {
                // A failed endRoom falls back to leaving the room.
                AppLogger.e(TAG, "endRoom: Error: ${error}")
                leaveRoom()
            }

            override fun onSuccess() {
                // The renderer is detached from hmsVideoTrack and released only while the WebRTC
                // view is active; refreshSession2 runs either way.
                mLiveSessionViewModel.let {
                    if (it.isWebRtcActive()) {
                        binding?.surfaceViewRenderer?.let { view ->
                            binding?.surfaceViewRenderer?.let { hmsVideoTrack?.removeSink(view) }
                            binding?.surfaceViewRenderer?.release()
                        }
                    }
                }
                refreshSession2()
            }
        })
    }


    fun toggleFrameLayoutVisibility() {
        val frameLayout = binding?.layoutOverlay?.root
        // The overlay's tag holds its visibility; a missing or non-true tag counts as hidden, so
        // the first call shows it.
        val isVisible = frameLayout?.tag == true
        val newTag = !isVisible
        binding?.layoutOverlay?.root?.tag = newTag
        if (newTag) binding?.layoutOverlay?.root?.show()
        else binding?.layoutOverlay?.root?.hide()
    }

    fun endLiveSession() {
        AppLogger.d(TAG, "endLiveSession: ")
        showDisconnecting()
        // User type 1 ends the class with entity name and session id; every other type ends the
        // session with agoraState.
        if(dataManager.getUserType() == 1) {
            val sessionId = sessionId
            val entityName = paramList.entityName
            mLiveSessionViewModel.endLiveClass(
                EndLiveClassRequestModel(
                    entityName,
                    sessionId
                )
            )
        }
        else
            mLiveSessionViewModel.endLiveSession(sessionId, null, agoraState)

        // The observer is registered after the request is issued and is tied to this activity's
        // lifecycle.
        mLiveSessionViewModel.getEndLiveClassResponse().observe(this) { model ->
            onEndLiveSessionSuccess(model)
        }
        mLiveSessionViewModel.endLiveSession(sessionId, null, agoraState)
    }

    // An overriding state decides on its own; otherwise the stream counts as active unless it is known to be off.
    fun isStreamActive(): Boolean {
        return if (mLiveSessionViewModel.getSessionState()?.hasOverride == true
        ) mLiveSessionViewModel.getSessionState()?.isOverrideActive == true
        else mLiveSessionViewModel.getSessionState()?.isActive?.value != false
    }

    private var isClicked:Boolean=false

    private var classStarted=false

    private var hasJoinedRoom=false

    private var startTime:Long=0

    private var isPaused = false

    private var bottomMenuLayout: LinearLayout? = null

    private var controlsLayout: LinearLayout? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var sessionTitle: String

    private var errorDialog: AlertDialog? = null

    /**
     * Every use goes through safe calls, so view updates are skipped while the binding is null.
     */
    private var binding: LiveSessionBinding? = null

    private var sessionLabel: String? = null

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    private var sessionFlag = false

    private var sessionType = -1

    private var sessionId = -1

    /**
     * Nullable, but starts at -1 rather than null.
     */
    private var agoraState: Int? = -1

    private var viewMode = 1

    private var entityName = ""

    private var paramList = ParamList()

}
