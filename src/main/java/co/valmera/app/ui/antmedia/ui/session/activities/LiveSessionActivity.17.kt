package co.valmera.app.ui.antmedia.ui.session.activities

import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import co.valmera.app.R
import app.databinding.LiveSessionBinding
import co.valmera.app.ui.antmedia.ui.session.helper.SessionHelper
import co.valmera.app.ui.antmedia.ui.session.hms.HmsManager
import co.valmera.app.ui.antmedia.ui.session.popup.BitratePopupMenu
import co.valmera.app.ui.antmedia.ui.session.viewmodel.LiveSessionViewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.Logger
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSUpdateListener

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {

    private var binding: LiveSessionBinding? = null
    private var bottomMenuLayout: LinearLayout? = null
    private var isClicked: Boolean = false
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel
    private var captureUri: Uri? = null
    private var isAudioOnly: Boolean = false
    private var isEndingCall: Boolean = false
    private var lastEventTime: Long = 0
    private var lastUpdateTime: Long = 0
    private var isVideoDisabled : Boolean = false
    private var isMicMuted : Boolean = false
    private var isCameraOff : Boolean = false
    private var isBackgroundAudio : Boolean = false
    private var isScreenShareStarted : Boolean = false
    private var isFullScreen : Boolean = false
    private var overlayController: m.a.a.a? = null
    private var sessionState : Int = -1
    lateinit var bitratePopupMenu : BitratePopupMenu

    @Inject
    lateinit var compositeDisposable: i.e.a0.a

    private var pollIntervalMs = 7000L
    private var pendingMessages: List<String> = ArrayList()

    fun onClickBottomMenu(view: View) {
        Logger.d("LiveSessionActivity", "onClickBottomMenu: ")

        // Set for every bottom-menu tap, including ids that match no branch.
        isClicked = true
        when (view.id) {
            R.id.ivChat -> {
                getBottomMenuLayoutVisibility(0)
                // The fragment is added only when tag "11" is absent, so reopening chat does not
                // stack duplicate fragments.
                if (supportFragmentManager.findFragmentByTag("11") == null) {
                    addFragment(R.id.fragmentContainer, 11, 0)
                }

                // The container is shown after a 200 ms delay rather than at the same time as the
                // add call.
                runWithDelay({ binding?.fragmentContainer?.visibility = View.VISIBLE }, 200L)

                SessionHelper.getInstance().onChatOpened()
            }

            R.id.ivEndCall -> {
                // The flag is set before endSession() so it is already true while the session
                // ends.
                isEndingCall = true
                endSession()
            }

            R.id.ivHandRaise -> {
                Logger.d("LiveSessionActivity", "handraise clicked: isHandRaised: ${mLiveSessionViewModel.isHandRaised()}")

                when {
                    // The disabled check comes first, so a raised hand cannot be cancelled while
                    // hand raise is disabled.
                    !mLiveSessionViewModel.isHandRaiseEnabled() -> {
                        getString(R.string.tutor_has_disabled_the_handraise).let {
                            showMessage(it, 0)
                        }
                    }

                    mLiveSessionViewModel.isHandRaised() -> cancelHandRaise()

                    else -> {
                        Logger.d("LiveSessionActivity", "onClickBottomMenu: isHandRaised: ${mLiveSessionViewModel.isHandRaised()}")

                        getString(R.string.hand_raise_request_has_been_submitted).let { showMessage(it, 0) }

                        binding?.bottomMenu?.ivHandRaise?.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.ic_hand_raise_cancel,
                                theme
                            )
                        )
                        // setHandRaised must run before sendHandRaiseRequest, because the request
                        // reads isHandRaised() and so always sends true here.
                        mLiveSessionViewModel.setHandRaised(true)
                        mLiveSessionViewModel.sendHandRaiseRequest(mLiveSessionViewModel.isHandRaised())
                    }
                }
            }

            R.id.ivMuteStatus -> {

                if (mLiveSessionViewModel.isJoined()) {

                    view.isClickable = false

                    // The 300 ms timer defers the toggle, and the button stays unclickable until
                    // onFinish, so repeated taps cannot stack overlapping toggles. onTick does
                    // nothing.
                    object : CountDownTimer( 300,150){
                        override fun onTick(p0: Long) {}

                        override fun onFinish() {

                            // The new state is the inverse of isMicMuted. The flag is only written
                            // after the track and UI are updated, so both branches read the old
                            // value.
                            val mute = !isMicMuted

                            if (mute) {
                                // In streaming mode no local audio track is touched. The change is
                                // reported only through updateMicStatus below.
                                if(!mLiveSessionViewModel.isStreamingMode()){
                                    if(!isHmsEnabled()){
                                        muteLocalAudio(true)
                                    }else{
                                        HmsManager.setLocalAudioEnabled(false)
                                    }
                                }

                                binding?.bottomMenu?.ivMuteStatus?.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_microphone_off,
                                        theme
                                    )
                                )
                                binding?.bottomMenu?.tvMuteStatus?.text = resources.getText(R.string.unmute)

                                getString(R.string.mic_disabled).let { msg ->
                                    showStatusMessage(
                                        msg,
                                        0
                                    )
                                }
                            } else {
                                if(!mLiveSessionViewModel.isStreamingMode()){
                                    if(!isHmsEnabled()){
                                        muteLocalAudio(false)
                                    }else{
                                        HmsManager.setLocalAudioEnabled(true)
                                    }
                                }

                                binding?.bottomMenu?.ivMuteStatus?.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_microphone,
                                        theme
                                    )
                                )
                                binding?.bottomMenu?.tvMuteStatus?.text = resources.getText(R.string.mute)
                                getString(R.string.mic_enabled).let { msg -> showStatusMessage(msg, 0) }

                            }
                            // This must be assigned before updateMicStatus, which is passed the
                            // new state.
                            isMicMuted = mute

                            if(mLiveSessionViewModel.isStreamingMode()){
                                mLiveSessionViewModel.updateMicStatus(isMicMuted)
                            }

                            // Re-enabled only here, so the button stays locked if the user is not
                            // joined when the timer fires.
                            view.isClickable = true
                        }

                    }.start()
                }
            }

            R.id.ivRotateCamera -> {
                // Rotation is skipped while the camera is off.
                if(!isCameraOff){

                    CoroutineScope(Dispatchers.Main).launch {
                        // The switch result is ignored. onCameraRotated runs right after the
                        // request, without waiting for onSuccess.
                        HmsManager.getHmsSdk()?.getLocalPeer()?.videoTrack?.switchCamera(object : HMSActionResultListener {
                            override fun onSuccess() {}

                            override fun onError(error: HMSException) {}
                        })
                        onCameraRotated()
                    }

                }
            }
            R.id.ivScreenShare -> {
                // Screen share is refused while local video is paused.
                if (!isVideoDisabled) {
                    // With isBackgroundAudio set, this button stops sharing instead of starting
                    // it: it restores the icon, stops the service and resets both flags.
                    if (isBackgroundAudio) {
                        onBackPressed()
                        binding?.bottomMenu?.ivScreenShare?.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.screen_sharing,
                                theme
                            )
                        )
                        // The screen share service is stopped only on Android Q (API 29) and
                        // above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) stopScreenShareService()
                        isBackgroundAudio = false
                        isScreenShareStarted = false
                    } else {
                        startScreenShare()
                    }
                } else {
                    getString(R.string.please_resume_video_to_ss).let { showMessage(it,1) }
                }
            }

            R.id.ivVideoStatus -> {

                if(mLiveSessionViewModel.isJoined()) {
                    view.isClickable = false

                    // Uses the same 300 ms lock as the mute toggle. The button is unclickable
                    // until onFinish runs.
                    object : CountDownTimer(300,150){
                        override fun onTick(p0: Long) {}

                        override fun onFinish() {

                            val pause = !isVideoDisabled

                            if (pause) {
                                // Here streaming mode does act on the track: it mutes the HMS
                                // local video track off the main thread. Otherwise it goes through
                                // HmsManager.
                                if(mLiveSessionViewModel.isStreamingMode()){
                                    CoroutineScope(Dispatchers.Default).launch {
                                        HmsManager.getHmsSdk()?.getLocalPeer()?.videoTrack?.setMute(true)
                                    }
                                }else{
                                    HmsManager.setLocalVideoEnabled(false)
                                }

                                binding?.tvVideoPaused?.text =
                                    resources.getText(R.string.you_paused_video)
                                binding?.tvVideoPaused?.visibility = View.VISIBLE

                                binding?.bottomMenu?.ivVideoStatus?.setImageDrawable(
                                    ResourcesCompat.getDrawable(resources, R.drawable.ic_video_off, theme)
                                )
                                binding?.bottomMenu?.tvVideoStatus?.text = resources.getText(R.string.start_video)
                                getString(R.string.video_paused).let { msg -> showStatusMessage(msg, 0) }
                            } else {
                                if(mLiveSessionViewModel.isStreamingMode()){
                                    CoroutineScope(Dispatchers.Default).launch {
                                        HmsManager.getHmsSdk()?.getLocalPeer()?.videoTrack?.setMute(false)
                                    }
                                }else{
                                    HmsManager.setLocalVideoEnabled(true)
                                }

                                binding?.bottomMenu?.ivVideoStatus?.setImageDrawable(
                                    ResourcesCompat.getDrawable(resources, R.drawable.ic_video_n, theme))
                                binding?.tvVideoPaused?.visibility = View.GONE
                                binding?.bottomMenu?.tvVideoStatus?.text = resources.getText(R.string.stop_video)
                                getString(R.string.video_resumed).let { msg ->
                                    showStatusMessage(msg, 0)
                                }
                            }
                            // Assigned last, so both branches read the pre-toggle value. The
                            // screen-share button checks this flag.
                            isVideoDisabled = pause

                            view.isClickable = true
                        }

                    }.start()
                }
            }

            R.id.ivAspectRatio -> {
                changeAspectRatio()
            }

            R.id.ivSettings ->{
                // A negative y offset lifts the popup above the anchor view.
                bitratePopupMenu.getPopupWindow().showAsDropDown(view, 0, -503, Gravity.TOP or Gravity.START)
            }
        }
    }

}
