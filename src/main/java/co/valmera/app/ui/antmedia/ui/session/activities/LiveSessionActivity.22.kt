package co.valmera.app.ui.antmedia.ui.session.activities

import android.util.Log
import android.view.View
import co.valmera.app.R
import co.valmera.app.data.analytics.events.AnalyticsTracker
import co.valmera.app.data.analytics.events.ErrorType
import co.valmera.app.data.model.antmedia.Events
import co.valmera.app.data.model.antmedia.JoinSession
import app.databinding.LiveSessionBinding
import co.valmera.app.ui.antmedia.ui.session.hms.HmsSdkManager
import co.valmera.app.ui.antmedia.ui.session.manager.SessionManager
import co.valmera.app.ui.antmedia.ui.session.viewmodel.LiveSessionViewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.ExceptionLogger
import co.valmera.app.utils.Logger
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import java.util.ArrayList
import java.util.HashMap
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSPeer
import org.json.JSONObject

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {
    private lateinit var viewModel: LiveSessionViewModel
    private lateinit var exoPlayer: SimpleExoPlayer
    private var currentWindowIndex: Int = 0
    private var currentPosition: Long = 0
    private var classStarted: Boolean = false
    private var dialog: m.a.a.a? = null

    private var binding: LiveSessionBinding? = null
    private var agoraState: Int? = -1
    private var sessionState: Int = -1

    fun reportError(e2: ExoPlaybackException, showToastMsg: Boolean) {
        Logger.debug("LiveSessionActivity", "reportError")

        // The shown code is "10" followed by the ExoPlayer error type, so a source error (type 0)
        // shows "100" and a renderer error (type 1) shows "101".
        if (showToastMsg) showMessage(getString(R.string.label_error_live_error, "10${e2.type}"))

        val properties: HashMap<String, Any> = HashMap()
        properties["class_started"] = classStarted
        // The map holds non-null values only, so a null agoraState is sent as -1.
        properties["is_agora"] = agoraState ?: -1
        // This key is added only when the SDK, its room and the HLS state all exist; otherwise the
        // event simply lacks it.
        HmsSdkManager.HmsManager.getHmsSdk()?.room?.hlsStreamingState?.running?.let {
            properties["hms_streaming_state"] = it
        }

        val stackTrace = Log.getStackTraceString(e2)

        Logger.debug("LiveSessionActivity", "2. stackTrace: $stackTrace")

        val exceptionProperty = JSONObject()
        exceptionProperty.put("stackTrace", stackTrace)

        properties["exception"] = exceptionProperty
        // There is no else branch, so any other type sends the event without error_type, ex_msg or
        // ex_c_msg.
        when (e2.type) {
            ExoPlaybackException.TYPE_SOURCE -> {
                properties["error_type"] = ErrorType.EXO_ERR_TYPE_SOURCE.name
                // toString() on a null message stores the text "null", so these keys are always
                // set within a branch.
                properties["ex_msg"] = e2.sourceException.message.toString()
                properties["ex_c_msg"] = e2.sourceException.cause?.message.toString()

            }

            ExoPlaybackException.TYPE_RENDERER -> {
                properties["error_type"] = ErrorType.EXO_ERR_TYPE_RENDERER.name
                properties["ex_msg"] = e2.rendererException.message.toString()
                properties["ex_c_msg"] = e2.rendererException.cause?.message.toString()

            }


            ExoPlaybackException.TYPE_UNEXPECTED -> {
                properties["error_type"] = ErrorType.EXO_ERR_TYPE_UNEXPECTED.name
                properties["ex_msg"] = e2.unexpectedException.message.toString()
                properties["ex_c_msg"] = e2.unexpectedException.cause?.message.toString()

            }


            ExoPlaybackException.TYPE_REMOTE -> {
                properties["error_type"] = ErrorType.EXO_ERR_TYPE_REMOTE.name
                // A remote error wraps no inner exception, so the message and cause come from the
                // playback exception itself.
                properties["ex_msg"] = e2.message.toString()
                properties["ex_c_msg"] = e2.cause?.message.toString()

            }
        }

        AnalyticsTracker.BatchAnalyticsSender.send("live_error", properties, this)

        ExceptionLogger.logException(e2)
    }

    fun startQueue() {
        Logger.debug("LiveSessionActivity", "startQueue: ")
        dialog?.f(object : m.a.a.e.c_2 {
            override fun onComplete() {
                setLoading(true)
                handleSessionPaused(this@LiveSessionActivity)
            }
        })

        // Any back-stack entry is popped before g() is called on the dialog.
        if (supportFragmentManager.backStackEntryCount > 0)
            onBackPressed()
        dialog?.g()
    }

    fun reportException(e: Exception?, showToastMsg: Boolean) {
        if (showToastMsg) showErrorMessage(R.string.label_audio_error_live_error)
        val properties: HashMap<String, Any> = HashMap()
        properties["class_started"] = classStarted
        properties["is_agora"] = agoraState ?: -1
        HmsSdkManager.HmsManager.getHmsSdk()?.room?.hlsStreamingState?.running?.let {
            properties["hms_streaming_state"] = it
        }

        val stackTrace = Log.getStackTraceString(e)
        val exceptionProperty = JSONObject()
        exceptionProperty.put("stackTrace", stackTrace)

        properties["exception"] = exceptionProperty
        properties["error_type"] = ErrorType.EXO_ERR_TYPE_AUDIO
        properties["ex_msg"] = e?.message.toString()
        properties["ex_c_msg"] = e?.cause?.message.toString()
        AnalyticsTracker.BatchAnalyticsSender.send("live_error", properties, this)

        ExceptionLogger.logException(e)
    }


    fun stopExoplayer() {

        Logger.debug("LiveSessionActivity", "stopExoplayer: ")
        // exoPlayer is lateinit, so this guard lets the method run before the player has been
        // created.
        if (::exoPlayer.isInitialized) {
            // Position and window index are read before stop() and clearMediaItems(), which reset
            // them.
            currentPosition = exoPlayer.currentPosition
            currentWindowIndex = exoPlayer.currentWindowIndex
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
            exoPlayer.clearVideoSurface()
            exoPlayer.release()
            captureTrackParameters()
            saveExoPlayerState()
        }

        // The participant list and the video grid are cleared even when no player was ever
        // created.
        viewModel.connectionsDetailsList.clear()
        viewModel.updateVideoGridList(ArrayList())

        binding?.layoutControls?.playerImage?.visibility = View.GONE
        binding?.layoutControls?.playerText?.visibility = View.GONE
    }

    /**
     * Each DRM and load-policy setter ignores its argument and returns a new default factory, so
     * none of these settings are kept.
     */
    override fun setDrmHttpDataSourceFactory(drmHttpDataSourceFactory: HttpDataSource.Factory?): MediaSourceFactory {
        return DefaultMediaSourceFactory(this)
    }

    override fun setDrmUserAgent(userAgent: String?): MediaSourceFactory {
        return DefaultMediaSourceFactory(this)
    }

    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider?): MediaSourceFactory {
        return DefaultMediaSourceFactory(this)
    }

    override fun setDrmSessionManager(drmSessionManager: DrmSessionManager?): MediaSourceFactory {
        return DefaultMediaSourceFactory(this)
    }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy?): MediaSourceFactory {
        return DefaultMediaSourceFactory(this)
    }

    /**
     * Queues an event for every known participant whose hmsUniqueID equals the joining peer's
     * customerUserID, then always registers the peer as a new session entry.
     */
    fun handlePeerJoined(idx: Int, remotePeer: HMSPeer) {
                        for (participant in SessionManager.instance.participants) {
                            Logger.debug(
                                "LiveSessionActivity",
                                "onPeerUpdate: PEER_JOINED: connid: ${participant.connectionID}; cid: ${remotePeer.customerUserID}; pid: ${remotePeer.peerID}"
                            )
                            // More than one participant can match, and each match adds its own
                            // event.
                            if (participant.hmsUniqueID == remotePeer.customerUserID) {
                                Logger.debug(
                                    "LiveSessionActivity",
                                    "onPeerUpdate: PEER_JOINED: removing duplicate student: peer: ${participant.name}; pid: ${participant.hmsPeer?.peerID}"
                                )

                                Logger.debug(
                                    "LiveSessionActivity",
                                    "onPeerUpdate: PEER_JOINED: connID: ${participant.connectionID}; huid: ${participant.hmsUniqueID}; uid: ${participant.uniqueID}"
                                )

                                SessionManager.instance.addEvent(
                                    Events(
                                        participant.connectionID.toString(),
                                        participant.uniqueID.toString(), "", 0, false, idx, participant.name.toString(), ""
                                    )
                                )
                                Logger.debug(
                                    "LiveSessionActivity",
                                    "participantJoinedSession: metaData: ${remotePeer.metadata}"
                                )
                            }
                        }
                        // The tutor flag is true only when the role name is exactly "tutor". A
                        // null customerUserID is stored as the text "null".
                        SessionManager.instance.addJoinSession(
                            JoinSession(
                                remotePeer.peerID,
                                remotePeer.hmsRole.name == "tutor",
                                remotePeer.customerUserID.toString(),
                                remotePeer.name,
                                "",
                                "",
                                "",
                                remotePeer.customerUserID.toString()
                            ),
                            remotePeer
                        )
    }
}
