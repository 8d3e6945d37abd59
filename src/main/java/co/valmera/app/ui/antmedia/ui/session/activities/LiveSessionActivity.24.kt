package co.valmera.app.ui.antmedia.ui.session.activities

import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.hms.HmsStudentMetaData
import co.valmera.app.ui.antmedia.ui.session.LiveClassService
import co.valmera.app.ui.antmedia.ui.session.screensharing.ScreenCaptureService
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.gson.GsonBuilder
import shared.app.core.data.DataManager
import app.databinding.LiveSessionBinding
import shared.app.core.ui.live.session.hms.HandRaiseStatus
import shared.app.core.ui.live.session.hms.sdk.HmsSdkManager
import shared.app.core.ui.live.session.hms.viewmodel.LiveSessionViewModel
import shared.app.core.ui.common.extensions.show
import shared.app.core.utils.AppLogger
import shared.app.core.utils.DateFormatter
import shared.app.core.utils.DateUtils
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSPeer
import me.toptas.fancyshowcase.FancyShowCaseView

class LiveSessionActivity : BaseActivity(), Player.Listener,
    MediaSourceFactory, HMSUpdateListener {

    companion object {
        const val TAG = "LiveSessionActivity"
    }

    private var pendingMessages = mutableListOf<String>()

    private var exoPlayerUrl: String = ""
    private var isAudioOnly: Boolean = false


    // state variables
    private var isPlayerReady = false
    var startTime = 0L
    private var isOverlayShown = false

    private var entityId: Int = -1
    private var sessionState: Int = -1
    private var sessionId: Int = -1
    private var existingSessionId: String? = null
    private var agoraState: Int? = -1

    private var liveClassService: LiveClassService? = null
    private var dialog: m.a.a.a? = null
    private  var entityName: String = "";

    private var isPaused: Boolean = false

    lateinit var liveClassConnection: ServiceConnection
    private var isLiveServiceBound: Boolean = false

    @Inject
    lateinit var dataManager: DataManager

    private var isTutor: Boolean = false

    private var alertDialog: c.b.a.c_2? = null
    private var dialog2: c.b.a.c_2? = null
    private var autoHideTimer: c.b.a.c_2? = null

    private lateinit var screenCaptureConnection: ServiceConnection
    private var isScreenCaptureBound: Boolean = false

    private var binding: LiveSessionBinding? = null

    private lateinit var viewModel: LiveSessionViewModel
    private var paramList: ParamList = ParamList()
    internal var isDialogShowing: Boolean = false

    private var isCameraOff: Boolean = false

    private var pollIntervalMs: Long = 7000L


    private fun observeError() {
        AppLogger.d(TAG, "observeError: ")
        // The dialogs are built before the observers are attached, so the handlers have them when
        // the first error arrives.
        alertDialog = buildOkDialog()
        dialog2 = buildConnectionErrorDialog()
        autoHideTimer = buildErrorDialog()
        viewModel.startErrorLiveData.observe(this) { handleStartError(this, it) }

        viewModel.internetErrorLiveData.observe(this) { handleInternetError(this, it) }

        viewModel.sessionErrorLiveData.observe(this) { handleSessionError(this, it) }
    }

    private fun requestPermissions() {
        // Each string in pendingMessages is requested as a permission; the result comes back with
        // request code 16.
        ActivityCompat.requestPermissions(this, pendingMessages.toTypedArray(), 16)
    }



    private fun stopLiveClassService() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // only runs while the flag is set; the flag is cleared afterwards so a second call skips
        // it.
        if (isLiveServiceBound) unbindService(liveClassConnection)
        val intent = Intent(this, LiveClassService::class.java)
        // If the service was never connected, the action is null and the stop intent goes out
        // without one.
        intent.action = liveClassService?.getStopAction()
        stopService(intent)
        isLiveServiceBound = false
    }



    fun showShowcase(view: View?, textToShow: String, gravity: m.a.a.e.e_2, position: m.a.a.e.b_2, parentId: m.a.a.b_2) {
        view?.let {
            // With a view, the showcase targets it and uses parentId; without one, it is built
            // with neither. Nothing is shown while dialog is null.
            dialog?.b(FancyShowCaseView.a(this).c(R.layout.fancyshowcase_template, gravity).j(it).l(textToShow).k(parentId).g(true).b(true).e(position).d().h(resources.getColor(R.color.colorPrimary)).i(5).f(false).a())
        } ?: run(fun() {
            dialog?.b(FancyShowCaseView.a(this).c(R.layout.fancyshowcase_template, gravity).l(textToShow).g(true).b(false).e(position).d().h(resources.getColor(R.color.colorPrimary)).i(5).f(false).a())
        })
    }




    /**
     * gives the view model's role back to peers whose hand raise was accepted
     * */
    private fun resetHandRaiseOnReconnect() {
        AppLogger.d(TAG, "resetHandRaiseOnReconnection")
        AppLogger.d(TAG, "onJoin: existing session")
        // With no SDK instance there are no peers, and the method does nothing.
        val peers = HmsSdkManager.hmsSdk?.peers
        val roleToChange = viewModel.getRole()
        peers?.forEach { peer ->
            AppLogger.d(TAG, "onJoin: checking for ${peer.name}")
            // Gson returns null for null or empty metadata, so such peers are skipped by the let
            // below instead of failing.
            val metaData = GsonBuilder().create().fromJson(peer.metadata, HmsStudentMetaData::class.java)
            metaData?.let {
                AppLogger.d(TAG, "onJoin: metaData for ${peer.name} is ${it.handraiseStatus}")
                // Only peers whose hand raise was accepted, or accepted and then withdrawn, get
                // the role back; every other status is left alone.
                if (it.handraiseStatus == HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name || it.handraiseStatus == HandRaiseStatus.HR_ACC.name) {
                    AppLogger.d(TAG, "onJoin: inside = changing role")
                    // getRole() must be non-null whenever at least one peer qualifies, since the
                    // !! throws otherwise.
                    HmsSdkManager.hmsSdk?.changeRole(peer, roleToChange!!, true, RoleChangeListener())
                }
            }
        }
    }


    private fun stopScreenCaptureService() {
        AppLogger.d(TAG, "stopService: ")
        if (isScreenCaptureBound) {
            // Same guard as the live class service: unbinding an unbound connection throws.
            unbindService(screenCaptureConnection)
        }
        val intent = Intent(this, ScreenCaptureService::class.java)
        intent.action = "STOP"
        stopService(intent)
        isScreenCaptureBound = false
    }

    private fun restartExoPlayer() {
        AppLogger.d(TAG, "restartExoPlayer: exoPlayerURL: $exoPlayerUrl")
        // The old player is stopped before a new one is built, so only one player is ever active.
        stopExoplayer()
        initExoPlayer()
        // Readiness is cleared after init, so the new player counts as not ready until it reports
        // otherwise.
        isPlayerReady = false
        isDialogShowing = false
    }



    fun switchStudentToHls(peer: HMSPeer) {
        AppLogger.d(TAG, "switchStudentToHls: zeroLag?: ${viewModel.isZeroLag()}")
        if (!viewModel.isZeroLag()) {
            viewModel.setZeroLag(false)
            disposeWebRtcView()
            showHlsView()
            runDelayed({
                setViewSwitching(true)
                binding?.controls?.overlayIcon?.show()
                binding?.controls?.overlayText?.show()
                binding?.statusText?.show()
                binding?.statusText?.text = getString(R.string.rejoining_the_live_session)
            }, 0)
        }
    }



    private fun buildDashMediaSource(dataUri: Uri): DashMediaSource {
        AppLogger.d(TAG, "buildDashMediaSource: ")
        // A target live offset of 0 ms asks ExoPlayer to play as close to the live edge as it can.
        val mediaItem = MediaItem.Builder().setUri(dataUri).setLiveTargetOffsetMs(0).build()
        return DashMediaSource.Factory(getDataSourceFactory()).createMediaSource(mediaItem)
    }









    private fun initSession() {
        AppLogger.d(TAG, "initSession: ")
        // A sessionId of -1 means none was set, and nothing is joined or fetched.
        if(sessionId != -1){
            // The title is the entity name, a space, then today's date in TITLE_DATE_FORMAT, e.g.
            // "Physics " followed by the date.
            val sessionTitle =  entityName +" "+DateUtils.formatDate(Calendar.getInstance().timeInMillis, DateFormatter.TITLE_DATE_FORMAT);
            // With the overlay already shown, the existing session state is resumed rather than
            // joined again.
            if (isOverlayShown) {
                viewModel.resumeSessionState()
            } else {
                // Live type 1 takes the HMS path; only a tutor who is rejoining fetches the
                // existing session before joining.
                if(dataManager.getLiveType() == 1){
                    if (isTutor) {
                        if (paramList.rejoin) {
                            viewModel.existingSessionLiveData.observe(this) { handleRejoinSession(this, it) }
                            viewModel.fetchExistingSession(paramList.entityType, sessionId)
                        } else {
                            joinHMSSession()
                        }
                    } else {
                        joinHMSSession()
                    }

                } else{
                    // On the other path, tutors fetch the session while students join it with the
                    // full set of ids and state.
                    if (isTutor) {
                        viewModel.existingSessionLiveData.observe(this) { handleTutorSession(this, it) }
                        viewModel.fetchSession(sessionId, agoraState)
                    } else {
                        viewModel.existingSessionLiveData.observe(this) { handleJoinedSession(this, it) }
                        viewModel.joinSession(
                            sessionId,
                            isTutor,
                            existingSessionId,
                            entityId,
                            sessionState,
                            sessionTitle,
                            agoraState,
                            paramList
                        )
                    }
                }
            }
        }
    }




    fun clearRejoinPending() {
        isCameraOff = false
    }




    private fun switchStudentViewToZeroLagLive() {
        AppLogger.d(TAG, "switchStudentViewToZeroLagLive: ")
        if (!isTutor) {
            // View changes must happen on the main thread.
            lifecycleScope.launch(Dispatchers.Main) {
                restartSession()
                setViewSwitching(true)
                binding?.controls?.overlayIcon?.show()
                binding?.controls?.overlayText?.show()
                binding?.statusText?.show()
                setViewSwitching(false)
            }
        }
    }



    /**
     * build hls mediasource
     * */
    private fun buildHlsMediaSource(dataUri: Uri): HlsMediaSource {
        AppLogger.d(TAG, "buildHLSMediaSource: ")
        val mediaItem = MediaItem.fromUri(dataUri)
        // Chunkless preparation lets HLS prepare from the playlist alone, without first loading
        // media segments.
        return HlsMediaSource.Factory(getDataSourceFactory()).setAllowChunklessPreparation(true).createMediaSource(mediaItem)
    }





    private fun observeInternetConnection() {
        AppLogger.d(TAG, "observeInternetConnection: ")
        viewModel.getLiveSessionState()?.internetState?.let {
            it.observe(this) { handleInternetState(this, it) }
        }

    }

    fun adjustVideoBottomMargin() {
        if (!viewModel.isVideoFullscreen()) {
            // The cast requires videoText's parent to be a FrameLayout, and it throws when binding
            // is null.
            val gd = binding?.videoText?.layoutParams as FrameLayout.LayoutParams
            gd.marginStart = 0
            gd.topMargin = 0
            gd.marginEnd = 0
            gd.bottomMargin = resources.getFloatResource(R.dimen._115sdp).roundToInt()
        }
    }

    private fun switchToHandRaiseView() {
        AppLogger.d(TAG, "switchViewToWebRtc: isWebRtc requested:")
        lifecycleScope.launch {
            // View switching stays flagged from here until the WebRTC view is shown.
            setViewSwitching(true)
            viewModel.run {
                // The zero-lag view is stopped before the WebRTC view is initialised, so the two
                // are never set up together.
                if (isZeroLag())
                    stopZeroLagView()
            }
            initWebRtcView()
            binding?.apply {
                webRtcView?.show()
            }


            setViewSwitching(false)
            binding?.controls?.overlayIcon?.show()
            binding?.controls?.overlayText?.show()
        }
    }

}
