package co.valmera.app.ui.antmedia.ui.session.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.PollResultData
import co.valmera.app.data.model.hms.HMSMetaData
import app.databinding.LiveSessionBinding
import co.valmera.app.ui.antmedia.events.ChatDisabledEvent
import co.valmera.app.ui.antmedia.events.ChatEnabledEvent
import co.valmera.app.ui.antmedia.events.TutorMicMutedEvent
import co.valmera.app.ui.antmedia.events.TutorMicUnmutedEvent
import co.valmera.app.ui.antmedia.events.TutorVideoDisabledEvent
import co.valmera.app.ui.antmedia.events.TutorVideoEnabledEvent
import co.valmera.app.ui.antmedia.ui.session.adapters.PollOptionAdapter
import co.valmera.app.ui.antmedia.ui.session.managers.SessionManager
import co.valmera.app.ui.antmedia.ui.session.viewmodels.LiveSessionViewModel
import co.valmera.app.ui.antmedia.utils.SessionMessageType
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.utils.dialogs.AlertDialog2
import co.valmera.app.ui.common.utils.hide
import co.valmera.app.ui.common.utils.show
import co.valmera.app.utils.AppLogger
import co.valmera.app.utils.CrashLogger
import co.valmera.app.utils.rx.SchedulerProvider
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.gson.Gson
import javax.inject.Inject
import live.hms.video.media.tracks.HMSRemoteAudioTrack
import live.hms.video.sdk.HMSUpdateListener

internal const val LOG_TAG: String = "LiveSessionActivity"

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {

    @Inject
    lateinit var preferences: SchedulerProvider

    private var binding: LiveSessionBinding? = null
    private var isVideoDisabled: Boolean = false
    private var countdownView: TextView? = null
    private var bitrateView: TextView? = null
    private lateinit var trackSelector: DefaultTrackSelector
    private var trackParameters: DefaultTrackSelector.Parameters? = null
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel
    private var isInBackground: Boolean = false
    private var startTime: Long = 0L
    private var hlsUrl: String? = null
    private var timerMode = 1
    private var errorDialog: AlertDialog? = null
    private var sessionState: Int = -1
    private var isPaused: Boolean = false
    private var loadingDialog: AlertDialog2? = null
    private var isHandRaised = false
    private var isPollResultShown = false
    private var pollData: CreatedPollData? = null
    private var optionAdapter: PollOptionAdapter? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun checkTutorMetaData(metadataMsg: String) {
        AppLogger.d(LOG_TAG, "checkTutorMetaData: ")
        try {
            val metaData = Gson().fromJson(metadataMsg, HMSMetaData::class.java)
            // Status values other than the ones listed are ignored, and each status field is
            // handled independently of the others.
            when (metaData.micStatus) {
                "TUTOR_MIC_MUTED" -> SessionManager.getInstance().getRxBus().send(TutorMicMutedEvent())
                "TUTOR_MIC_UNMUTED" -> SessionManager.getInstance().getRxBus().send(TutorMicUnmutedEvent())
            }

            when (metaData.videoStatus) {
                "TUTOR_VIDEO_ENABLED" -> SessionManager.getInstance().getRxBus().send(TutorVideoEnabledEvent())
                "TUTOR_VIDEO_DISABLED" -> SessionManager.getInstance().getRxBus().send(TutorVideoDisabledEvent())
            }

            when (metaData.chatStatus) {
                "CHAT_ENABLED" -> {
                    // Chat events are sent only when the state actually changes, so repeated
                    // metadata with the same chat status does not re-fire the event.
                    if (SessionManager.getInstance().getChatDisabled().get()) {
                        SessionManager.getInstance().getRxBus().send(ChatEnabledEvent())
                    }
                }
                "CHAT_DISABLED" -> {
                    if (!SessionManager.getInstance().getChatDisabled().get()) {
                        SessionManager.getInstance().getRxBus().send(ChatDisabledEvent())
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed metadata is ignored
        }
    }

    private fun initWebRtc() {
        AppLogger.d(LOG_TAG, "initWebRtc: ")
        // Runs once per session: both flags are set right after the renderer is built, so repeated
        // network-up events or later calls skip this block.
        if (!mLiveSessionViewModel.isStudentInWebRtc() && !mLiveSessionViewModel.isWebRtcInitialized()) {
            AppLogger.d(LOG_TAG, "initWebRtc: isStudentInWebRtc: false")
            initVideoRenderer()
            mLiveSessionViewModel.setWebRtcInitialized(true)
            mLiveSessionViewModel.setStudentInWebRtc(true)
        }
    }

    fun updateNetworkQuality(networkQuality: String) {
        // Unknown quality values leave the icon unchanged; "Average" uses the bad-network icon.
        when (networkQuality) {
            "Excellent" -> binding?.networkLayout?.ivNetworkQuality?.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_excellent_network, null)
            )
            "Good" -> binding?.networkLayout?.ivNetworkQuality?.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_good_network, null)
            )
            "Average" -> binding?.networkLayout?.ivNetworkQuality?.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_bad_network, null)
            )
        }
    }

    fun updateSessionTimer(timeLeft: Long) {
        // Posted to the main handler with no delay, so the view update runs on the main looper.
        runDelayed({
            binding?.tvTimer?.show()
        }, 0)
        // The checks below match exact seconds, so each branch fires only if a tick lands on that
        // value; a skipped second skips its branch.
        if (timeLeft == startTime - 5L) {
            if (timerMode != 1) {
                binding?.tvSessionEnding?.visibility = View.GONE
            } else {
                binding?.tvSessionEnding?.visibility = View.VISIBLE
            }
        } else if (timeLeft == 300L) {
            binding?.tvSessionEnding?.visibility = View.GONE
            val message = getString(R.string.live_class_end)
            // Shown for 5000 ms when five minutes remain; the 295 branch then hides the warning
            // after the message has run its course.
            showMessage(message, 5000, SessionMessageType.SESSION_TIMER_UPDATE.ordinal)
        } else if (timeLeft == 295L) {
            binding?.tvTimerWarning?.visibility = View.GONE
            if (timerMode != 1) {
                binding?.tvSessionEnding?.visibility = View.GONE
            } else {
                binding?.tvSessionEnding?.visibility = View.VISIBLE
            }
        } else if (timeLeft == 0L) {
            binding?.tvSessionEnding?.visibility = View.GONE
            mLiveSessionViewModel.setSessionEnded(true)
            try {
                if (isInBackground) {
                    // Bring the running session back to the front before showing the dialog
                    val intent = Intent(this, javaClass)
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                }
                showTimeExceedDialog()
                runDelayed({
                    onSessionTimeOver(true)
                    leaveLiveSession()
                }, 6000)
            } catch (e: Exception) {
                CrashLogger.logException(e)
            }
        }
    }

    private fun showTutorLiveError() {
        errorDialog = AlertDialog.Builder(this)
            .setMessage(R.string.label_tutor_ams_live_error)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                finish()
            }.setCancelable(false)
            .create()
    }

    private fun observeMetaData() {
        mLiveSessionViewModel.getMetaDataValues().observe(this, Observer {
            AppLogger.d(LOG_TAG, "observeMetaData: $it")
        })
    }

    private fun captureTrackParameters() {
        // Guards against reading trackSelector before it has been assigned, which would throw for
        // a lateinit property.
        if (::trackSelector.isInitialized) {
            trackParameters = trackSelector.parameters
        }
    }

    private fun stopSession() {
        if (isVideoDisabled) {
            // The status update is sent only while the HMS connection is up, and before the room
            // is left below.
            if (mLiveSessionViewModel.isHmsConnected()) {
                SessionManager.getInstance().sendStatusUpdate(true, 106, "")
            }
            runOnUiThread {
                showVideoPausedLabel()
            }
        }

        // The hand-raise state is sent before leaving the room so it goes out while still
        // connected.
        if (isHandRaised) {
            mLiveSessionViewModel.updateHandRaise(isHandRaised)
            runOnUiThread {
                showMicDisabledMessage()
            }
        }

        mLiveSessionViewModel.leaveRoom()
    }

    /**
     * Builds a non-cancelable dialog with a single OK button.
     */
    private fun buildOkDialog(): AlertDialog {
        val alertDialog = AlertDialog.Builder(this).setPositiveButton(
            "OK"
        ) { dialog, _ ->
            dialog.dismiss()
        }.setCancelable(false).create()

        return alertDialog
    }

    private fun updateParticipantsViews() {
        AppLogger.d(LOG_TAG, "setParticipantsViews: ")
        runOnUiThread {
            // The timer is reset only while the tutor is still in the session.
            if (!mLiveSessionViewModel.hasTutorLeft()) {
                resetTimer()
            }
        }
    }

    private fun observeMuteNotification() {
        AppLogger.d(LOG_TAG, "observeMuteNotification: ")
        mLiveSessionViewModel.getMuteNotification().observe(this, Observer {
            // A null or false value leaves the message hidden.
            if (it == true) {
                showMicDisabledMessage()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun resetTimer() {
        runDelayed({
            binding?.tvTimer?.hide()
            binding?.tvTimer?.text = "00:00:00"
        }, 0)
    }

    /**
     * Fills in the poll results for each option, labels the options alphabetically and updates the UI.
     *
     * @param pollResults list of PollResult
     */
    private fun updatePollResults(pollResults: ArrayList<PollResultData>) {
        // With no results yet, one zero-percent entry per option is added, keyed by the option's
        // position as a string; this changes the caller's list.
        if (pollResults.size == 0) {
            pollData?.optionList?.forEachIndexed { index, _ ->
                pollResults.add(
                    PollResultData(
                        index.toString(),
                        0f
                    )
                )
            }
        }

        // Labels follow the option list order, not the index: three options get "A.", "B." and
        // "C." before the list is sorted by index for display.
        var alphabet = 'A'.code
        pollData?.optionList?.let { optionList ->
            optionList.forEach { option ->
                option.name = "${alphabet.toChar()}."
                // An option with no matching result keeps whatever percent it already had.
                pollResults.find { it.index == option.index }?.let {
                    option.percent = it.percent
                }

                alphabet++
                alphabet = alphabet.toChar().code
            }

            // Voting is turned off because results are being shown.
            optionAdapter?.setVotingEnabled(false)
            optionAdapter?.submitList(optionList.sortedBy { it.index })
            optionAdapter?.notifyDataSetChanged()
        }

        isPollResultShown = true
    }

    private fun showTimeExceedDialog() {
        val title = getString(R.string.time_exceed_warning)
        val typeText = getString(R.string.live_class_ended)
        val action = getString(R.string.end_session)

        val alertDialogListener = object : AlertDialog2.AlertDialogListener {
            override fun onNegativeClick(action: Int) {

            }

            override fun onPositiveClick(action: Int) {
                getSessionHelper()?.dismiss()
            }
        }

        loadingDialog = AlertDialog2(
            this,
            1,
            R.drawable.ic_timeelapse_dialog,
            title,
            typeText,
            action,
            alertDialogListener,
            false,
            ""
        ).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        // Shown only if not already visible; the dialog cannot be cancelled, so only its button
        // closes it.
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    private fun buildNetworkFailedDialog(): AlertDialog {
        val alertDialog =
            AlertDialog.Builder(this).setMessage(R.string.network_connection_failed)
                .setPositiveButton(R.string.retry) { _, _ ->
                    retryNetworkFailedScenario()
                }.setNegativeButton(R.string.cancel) { _, _ ->
                    finish()
                }.setCancelable(false).create()

        return alertDialog
    }

    private fun observeNetworkChange() {
        AppLogger.d(LOG_TAG, "observeNetworkChange: ")

        mLiveSessionViewModel.getNetworkMonitor()?.networkStatus?.observe(this, Observer<Boolean> {
            // initWebRtc guards itself, so repeated reconnects do not rebuild the renderer.
            if (it == true) initWebRtc()
        })
    }

    private fun setLoading(value: Boolean) {
        this.isPaused = value
    }

    fun runDelayed(action: () -> Unit, delayMillis: Long) {
        mainHandler.postDelayed(object : Runnable {
            override fun run() {
                // Actions are dropped once the activity is finishing, so delayed UI work never
                // touches a closing screen.
                if (!isFinishing) {
                    action()
                }
                mainHandler.removeCallbacks(this)
            }
        }, delayMillis)
    }

    private fun setupSeekBar() {
        // The volume slider runs from 0 to 10 and starts from the view model's stored volume.
        binding?.volumeLayout?.seekBarVolume?.max = 10
        binding?.volumeLayout?.seekBarVolume?.progress = mLiveSessionViewModel.getVolume().toInt()

        val seekBar = findViewById<SeekBar>(R.id.seekBar)

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                AppLogger.d(LOG_TAG, "seek value: $progress")
                mLiveSessionViewModel.setVolume(progress)
                (mLiveSessionViewModel.getTutorAudioTrack() as? HMSRemoteAudioTrack)?.setVolume(mLiveSessionViewModel.getVolume())
                applyStateChange(mLiveSessionViewModel.getVolume().toInt())
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            override fun onStopTrackingTouch(seek: SeekBar) {
            }

        })
    }

    private fun showDisconnecting() {
        binding?.llDisconnecting?.visibility = View.VISIBLE
        binding?.tvDisconnecting?.text = getString(R.string.disconnecting)
        binding?.tvDisconnecting?.visibility = View.VISIBLE
    }
}
