package co.valmera.app.ui.antmedia.ui.session.activities

import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import app.databinding.LiveSessionBinding
import co.valmera.app.ui.antmedia.ui.session.adapters.PollOptionAdapter
import co.valmera.app.ui.antmedia.ui.session.fragments.ModeFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.ParticipantFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.TutorFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.WelcomeFragment
import co.valmera.app.ui.antmedia.ui.session.hms.HmsSdkManager
import co.valmera.app.ui.antmedia.ui.session.managers.SessionManager
import co.valmera.app.ui.antmedia.ui.session.viewmodel.LiveSessionViewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.utils.AppUtils
import co.valmera.app.utils.AppLogger
import co.valmera.app.utils.rx.SchedulerProvider
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live.hms.video.sdk.HMSUpdateListener
import java.io.File
import java.util.ArrayList

class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {

    private var lastEventTime: Long = 0
    private var countdownView: TextView? = null
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    private var dialog2: AlertDialog? = null

    private var binding: LiveSessionBinding? = null
    private lateinit var simpleExoplayer: SimpleExoPlayer

    private var bottomMenuLayout: LinearLayout? = null
    private var controlsLayout: LinearLayout? = null

    private var viewMode = 1
    private var startTime: Long = 0
    private var optionAdapter: PollOptionAdapter? = null
    private var pollIntervalMs = 7000L // 7 seconds
    private var pollData: CreatedPollData? = null
    private var isClicked = false
    private var captureUri: Uri? = null
    private var snackbar: Snackbar? = null
    private var hideStudentCount = false
    private var sessionState = -1

    val uiRunnable: Runnable by lazy {
        Runnable {}
    }

    fun openImageIntent() {
        AppLogger.d("LiveSessionActivity", "openImageIntent: ")
        val imageFileName = "IMG" + System.currentTimeMillis() + ".jpg"

        // Up to Android 10 (API 29) the photo goes to a file under the public Pictures folder, in
        // a subfolder named after the app; on newer versions the file is null and MediaStore
        // supplies the URI.
        val capturedFile = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name)
                        + File.separator + imageFileName
            )
        } else null

        // From API 30 on, the output URI comes from a MediaStore insert. The insert can return
        // null, and captureUri then stays null.
        captureUri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
        } else {
            // A file URI has to go through the FileProvider authority so that other apps can be
            // granted access to it.
            capturedFile?.let { it1 ->
                FileProvider.getUriForFile(
                    this,
                    getString(R.string.valmera_provider_authority),
                    it1
                )
            }
        }

        val cameraIntents: MutableList<Intent> = ArrayList()
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val packageManager = packageManager
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        // Each camera app gets its own explicit intent with read/write grants, so whichever one
        // handles it can write to captureUri.
        for (res in listCam) {
            val packageName = res.activityInfo.packageName
            val intent = Intent(captureIntent)
            intent.component =
                ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(packageName)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
            cameraIntents.add(intent)
        }

        val galleryIntent = Intent()
        galleryIntent.type = "image/*"
        galleryIntent.action = Intent.ACTION_PICK

        // The result comes back under request code 12322.
        val chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.choose))
        startActivityForResult(chooserIntent, 12322)
    }

    fun setStatusText(status: String?) {
        // With a delay of 0 the update is posted to run later rather than applied inline. Viewers
        // never get their status text changed.
        runDelayed({
            if (!mLiveSessionViewModel.isViewer())
                binding?.tvStatus?.text = status.toString()
        }, 0L)
    }

    fun loadFragment(
        containerID: Int,
        screen: Int,
        type: Int,
        needAnimation: Boolean = true
    ) {
        AppLogger.d("LiveSessionActivity", "loadFragment: ")
        var liveSessionFragment: Fragment? = null
        // The screen must be 0, 1, 2 or 11. Any other value leaves the fragment null, and the !!
        // in replace() throws.
        when (screen) {
            0 -> {
                liveSessionFragment = WelcomeFragment.newInstance()
                // Going back to the welcome screen drops the shared session state so that no
                // earlier session carries over.
                SessionManager.getInstance().clearState()
            }
            1 -> liveSessionFragment = ModeFragment.newInstance()
            2 -> {
                val isCameraOn = mLiveSessionViewModel.getRoleConfig().isCameraOn()
                val isMicrophoneOn = mLiveSessionViewModel.getRoleConfig().isMicOn()
                val isHandRaised = mLiveSessionViewModel.isHandRaised()
                val isViewer = mLiveSessionViewModel.isViewer()

                liveSessionFragment =
                    TutorFragment.newInstance(
                        isCameraOn,
                        isMicrophoneOn,
                        isHandRaised, false,
                        !isViewer,
                        getDataManager().getSessionSetting()
                    )
            }
            11 -> liveSessionFragment =
                ParticipantFragment.newInstance(
                    type,
                    viewMode,
                    hideStudentCount
                )
        }

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (needAnimation) {
            fragmentTransaction.setCustomAnimations(
                R.anim.anim_enter_from_right,
                R.anim.anim_exit_to_left,
                R.anim.anim_enter_from_left,
                R.anim.anim_exit_to_right
            )
        }

        // The tag is the screen number as a string, which is what loadRoomFragment looks up with
        // "11".
        fragmentTransaction.replace(containerID, liveSessionFragment!!,
            screen.toString())
        // Only the participant screen goes on the back stack, so Back pops it and returns to the
        // previous screen.
        if (screen == 11) {
            fragmentTransaction.addToBackStack(null)
        }
        fragmentTransaction.commit()
    }

    fun pausePlayer() {
        AppLogger.d("LiveSessionActivity", "pausePlayer: ")
        // The lateinit player may never have been created, and reading it uninitialized would
        // throw.
        if (::simpleExoplayer.isInitialized) {
            simpleExoplayer.playWhenReady = false
        }
    }

    fun showMicStatus() {
        if (!mLiveSessionViewModel.isViewer() && mLiveSessionViewModel.isAudioOn()) {
            // The view changes are run on the main dispatcher so they always touch the UI from the
            // main thread.
            lifecycleScope.launch(Dispatchers.Main) {
                binding?.layoutControls?.ivMic?.let { AppUtils.show(it) }
                binding?.layoutControls?.tvMic?.let { AppUtils.show(it) }
                binding?.layoutControls?.ivMic?.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_microphone, theme)
                )
                binding?.layoutControls?.tvMic?.text = resources.getText(R.string.mute)
                binding?.layoutControls?.ivMic?.isClickable = true
            }
        }
    }

    fun performCleanUp2(delay: Long) {
        AppLogger.d("LiveSessionActivity", "performCleanUp")
        runDelayed({
            try {
                if (isStreamLive())
                    resetCaptureState()
                // The player is released only when the stream is not live. After release() it is
                // detached from playerView so the view does not keep a released player.
                if (!isStreamLive() && ::simpleExoplayer.isInitialized) {
                    simpleExoplayer.playWhenReady = false
                    simpleExoplayer.stop()
                    simpleExoplayer.clearMediaItems()
                    simpleExoplayer.clearVideoSurface()
                    simpleExoplayer.release()
                    binding?.playerView?.player = null
                    binding?.playerView?.videoSurfaceView?.setOnClickListener(null)
                }
                HmsSdkManager.getSdk()?.leave()
                setScreenSharing(true)
                if (isStreamLive() && mLiveSessionViewModel.canLeaveRoom()) {
                    updateStageState(true, false)
                }
                getSessionHelper()?.dismiss()
                dialog2?.dismiss()
                // releaseScreenCapture runs only on API 29 and above.
                if (Build.VERSION.SDK_INT >= 29) {
                    releaseScreenCapture()
                }

                setVideoPaused(true)
                setSpeakerOn(false)
                setTutorOnStage(false)
                if (!getCompositeDisposable().isDisposed)
                    getCompositeDisposable().dispose()

                mLiveSessionViewModel.setJoined(false)
                mLiveSessionViewModel.reset()

                // The session is refreshed only for a non-live stream.
                if (!isStreamLive())
                    refreshSession2()


            } catch (exception: Exception) {
                AppLogger.e("LiveSessionActivity", "cleanup_exception: $exception")
                val bundle = Bundle()
                bundle.putString("liveSessionID", currentIndex.toString())
                bundle.putString("methodName", "performCleanUp()")
                bundle.putString("URL", sessionName)
                bundle.putString("userType", getUserType().toString())
                exception.printStackTrace()
                bundle.putString("error", exception.toString())

                mLiveSessionViewModel.reportError(this, "cleanup_exception", bundle)
                finish()
            } finally {
                // The finally block clears the view-model store whether cleanup succeeded or
                // threw.
                this@LiveSessionActivity.viewModelStore.clear()
            }
        }, delay)
    }

    fun showPollView() {
        // pollData is copied into a local so that the null check holds even if the property is
        // reassigned.
        val poll = pollData
        if (poll != null) {
            // A missing duration counts as 60 seconds. For example, a duration of 30 starts a
            // 30000 ms timer.
            val millis = poll.duration ?: 60
            startTimer(millis * 1000L)
            binding?.layoutPoll?.root?.apply {
                val view = this
                view.visibility = View.VISIBLE
                binding?.tvMessage?.visibility = View.GONE
                binding?.layoutControls?.root?.visibility = View.GONE
                binding?.layoutBottomBar?.root?.visibility = View.GONE

                // When a poll has no question, both the divider and the question text are hidden.
                if (poll.question.isNullOrBlank()) {
                    view.findViewById<View>(R.id.divider).visibility = View.GONE
                    view.findViewById<AppCompatTextView>(R.id.question_tv).visibility =
                        View.GONE
                } else {
                    view.findViewById<AppCompatTextView>(R.id.question_tv).text = poll.question
                }
                optionAdapter = PollOptionAdapter(this@LiveSessionActivity::onPollOptionClicked)
                view.findViewById<RecyclerView>(R.id.option_rv).adapter = optionAdapter
                optionAdapter?.submitList(
                    poll.optionList?.sortedBy { it.id }
                )
                view.findViewById<AppCompatImageView>(R.id.close_iv)
                    .setOnClickListener {
                        dismissPollView(view, poll)
                    }
            }

        }
    }

    fun loadRoomFragment() {
        AppLogger.d("LiveSessionActivity", "loadRoomFragment: ")
        setVideoLayoutFullWidth(1)
        // Checking for tag "11" first keeps a repeat call from replacing the fragment and pushing
        // a second back-stack entry.
        if (supportFragmentManager.findFragmentByTag("11") == null)
            loadFragment(R.id.fragmentContainer, 11, 1)
        // commit() only schedules the transaction, so showRoomFragmentDelayed is posted to run 200
        // ms later on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            showRoomFragmentDelayed()
        }, 200)
    }

}
