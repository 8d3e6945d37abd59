package co.valmera.app.ui.antmedia.ui.session.activities

import android.Manifest
import android.os.Build
import android.view.View
import androidx.core.content.res.ResourcesCompat
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.material.snackbar.Snackbar
import app.databinding.LiveSessionBinding
import app.common.core.ui.live.session.feature.viewmodel.LiveSessionViewModel
import app.common.core.ui.live.session.feature.hms.sdk.HmsSdkManager
import app.common.core.utils.AppLogger
import app.common.core.utils.AppUtils
import live.hms.video.sdk.HMSUpdateListener
import me.toptas.fancyshowcase.FancyShowCaseView
import m.a.a.e.e_2
import shared.platform.helpers.UtilityKotlin

class LiveSessionActivity : BaseActivity(), Player.Listener,
    MediaSourceFactory, HMSUpdateListener {

    var isClosing = false

    var snackbar: Snackbar? = null

    var lastPolledTimestamp = 0L

    var existingSessionId: String? = null

    var isLayoutVisible = false

    var isPaused = false

    var isTutor: Boolean = false

    var binding: LiveSessionBinding? = null

    lateinit var mLiveSessionViewModel: LiveSessionViewModel

    /**
     * -1 is the value until a session id is assigned.
     */
    var sessionId: Int = -1

    /**
     * 7_000 ms is 7 seconds.
     */
    var pollIntervalMs = 7_000L

    // Runtime permissions required for the session
    var pendingMessages = mutableListOf<String>()

    // Message currently shown in the snackbar
    var hmsToken: String = ""

    /**
     * Defaults to 1 and is set again in setupDependencies.
     */
    var viewMode: Int = 1

    fun setupDependencies() {
        AppLogger.d("LiveSessionActivity", "setupDependencies: ")
        // Injection runs before dataManager is read for the user type below.
        getActivityComponent().inject(this)

        // Only the TUTOR user type counts as tutor. Tutors get viewMode 0 and everyone else keeps
        // 1.
        isTutor = (dataManager.getCurrentUserType() == AppUtils.UserType.TUTOR.value)
        viewMode = if (isTutor) 0 else 1

        // The lists are mutable because the Android 11 and Android 12 checks below edit them in
        // place. Tutors also get CAMERA, and below Android P the order puts READ_PHONE_STATE
        // before WRITE_EXTERNAL_STORAGE.
        pendingMessages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dataManager.getCurrentUserType() == AppUtils.UserType.TUTOR.value) {
                mutableListOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
            } else {
                mutableListOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
            }
        } else {
            if (dataManager.getCurrentUserType() == AppUtils.UserType.TUTOR.value) {
                mutableListOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } else {
                mutableListOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
        // This swaps WRITE_EXTERNAL_STORAGE for READ_EXTERNAL_STORAGE at the end of the list. For
        // a tutor the result is RECORD_AUDIO, CAMERA, READ_PHONE_STATE, READ_EXTERNAL_STORAGE,
        // plus BLUETOOTH_CONNECT from API 31 (S) on.
        if (UtilityKotlin.isAndroid11()) {
            pendingMessages.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            pendingMessages.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // BLUETOOTH_CONNECT is always appended last, after the storage swap above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingMessages.add(Manifest.permission.BLUETOOTH_CONNECT)

    }

    fun toggleFitScreen() {
        if (!mLiveSessionViewModel.isHmsSession()) {
            // Only resizeMode 1 flips to 0; any other value goes to the else branch and becomes 1.
            // The label is set to the mode the next tap will switch to.
            if (binding?.playerView?.resizeMode == 1) {
                binding?.playerView?.resizeMode = 0
                binding?.controls?.fitScreenLabel?.text =
                    resources.getText(R.string.full_screen_video)
                binding?.controls?.fitScreenIcon?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_fit_ratio,
                        null
                    )
                )
            } else {
                binding?.playerView?.resizeMode = 1
                binding?.controls?.fitScreenLabel?.text =
                    resources.getText(R.string.fit_screen_video)
                binding?.controls?.fitScreenIcon?.setImageDrawable(ResourcesCompat.getDrawable(resources,R.drawable.ic_fill_ratio,null))
            }
        } else {
            // In HMS sessions the label text itself is the state. A label showing fit_screen_video
            // means the next tap fits the screen, so changing that string changes which branch
            // runs.
            if (binding?.controls?.fitScreenLabel?.text == resources.getText(R.string.fit_screen_video)) {
                setFitScreen()
            } else {
                setFullScreenVideo()
            }
        }
    }

    /**
     * Show showcase screens
     */
    fun showShowcases() {
        // When the overview applies, isPaused is set and nothing is queued, so none of the later
        // steps show in this call.
        if (showOverviewIfNeeded()) {
            isPaused = true
            return
        }

        // The same next, skip and completion listeners are shared by every step. Later steps pass
        // skipClicked as their previous action.
        val nextClicked = View.OnClickListener { v -> onShowcaseNextClicked(this, v) }
        val skipClicked = View.OnClickListener { v -> onShowcaseSkipClicked(this, v) }
        val listener = ShowcaseCompletionListener()

        // The order of these calls is the order the steps are shown. Tutors get five steps and
        // students get three, and each role's last step uses the finish label instead of
        // label_next.
        if (isTutor) {
            showShowcase(null, this.getString(R.string.openvidu_showcase_tutor_overview_id),
                object : e_2 {
                    override fun a(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.openvidu_showcase_tutor_overview_title),
                            getString(R.string.openvidu_showcase_student_overview_desc1),
                            getString(R.string.openvidu_showcase_tutor_overview_desc2),
                            getString(R.string.skip),
                            getString(R.string.fancyshowcase_overview_cta2),
                            nextClicked,
                            skipClicked
                        )
                    }
                },
                listener
            )

            // Only tutors see the rotate step.
            showShowcase(binding?.controls?.rotateIcon,
                getString(R.string.openvidu_showcase_tutor_rotate_id), object : e_2 {
                    override fun a(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.openvidu_showcase_tutor_rotate_title),
                            getString(R.string.openvidu_showcase_tutor_rotate_desc1),
                            getString(R.string.openvidu_showcase_tutor_rotate_desc2),
                            next = getString(R.string.label_next),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                }, listener
            )

            showShowcase(binding?.controls?.chatIcon,
                getString(R.string.openvidu_showcase_tutor_chat_id), object : e_2 {
                    override fun a(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.chat),
                            getString(R.string.openvidu_showcase_tutor_chat_desc1),
                            getString(R.string.openvidu_showcase_tutor_chat_desc2),
                            next = getString(R.string.label_next),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                }, listener
            )

            // The signal and room steps pass ROUNDED_RECTANGLE; the other steps use the call's
            // default shape.
            showShowcase(binding?.showcaseTargets?.signalIcon,
                getString(R.string.openvidu_showcase_tutor_signal_id), object : e_2 {
                    override fun a(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.openvidu_showcase_tutor_signal_title),
                            getString(R.string.openvidu_showcase_tutor_signal_desc1),
                            getString(R.string.openvidu_showcase_tutor_signal_desc2),
                            next = getString(R.string.label_next),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                }, listener, m.a.a.b_2.ROUNDED_RECTANGLE
            )

            showShowcase(binding?.showcaseTargets?.roomView,
                getString(R.string.openvidu_showcase_tutor_room_id), object : e_2 {
                    override fun a(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.room),
                            getString(R.string.openvidu_showcase_tutor_room_desc1),
                            getString(R.string.openvidu_showcase_tutor_room_desc2),
                            next = getString(R.string.finish),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                }, listener, m.a.a.b_2.ROUNDED_RECTANGLE
            )
        } else {
            // The student overview uses its own id but reuses the tutor title and second
            // description.
            showShowcase(null, this.getString(R.string.openvidu_showcase_student_overview_id),
                object : e_2 {
                    override fun a(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.openvidu_showcase_tutor_overview_title),
                            getString(R.string.openvidu_showcase_student_overview_desc1),
                            getString(R.string.openvidu_showcase_tutor_overview_desc2),
                            getString(R.string.skip),
                            getString(R.string.fancyshowcase_overview_cta2),
                            nextClicked,
                            skipClicked
                        )
                    }
                },
                listener
            )

            showShowcase(binding?.controls?.chatIcon,
                getString(R.string.openvidu_showcase_student_chat_id), object : e_2 {
                    override fun a(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.chat),
                            getString(R.string.openvidu_showcase_student_chat_desc1),
                            getString(R.string.openvidu_showcase_student_chat_desc2),
                            next = getString(R.string.label_next),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                },
                listener
            )

            showShowcase(binding?.showcaseTargets?.signalIcon,
                getString(R.string.openvidu_showcase_student_signal_id), object : e_2 {
                    override fun a(view: View) {
                        view.showShowcaseStep(this@LiveSessionActivity,
                            getString(R.string.openvidu_showcase_tutor_signal_title),
                            getString(R.string.openvidu_showcase_tutor_signal_desc1),
                            getString(R.string.openvidu_showcase_tutor_signal_desc2),
                            next = getString(R.string.finish),
                            skip = null,
                            previous = skipClicked,
                            nextListener = null
                        )
                    }
                },
                listener, m.a.a.b_2.ROUNDED_RECTANGLE
            )
        }

        // This must run after every step has been added, or steps added later would miss the
        // queue.
        startQueue()
    }

    /**
     * Schedules an HMS retry after the given delay.
     */
    fun scheduleHmsRetry(delay: Long) {

        // The retry runs only after the delay, with a callback that holds this activity.
        runDelayed({
            HmsSdkManager.retry(HmsRetryCallback(this))
        }, delay)
    }


    /**
     * Checks the overview showcase for the current user role
     */
    fun showOverviewIfNeeded(): Boolean {
            // Each role checks only its own overview id, so a tutor's result never depends on the
            // student id, and the reverse.
            if (isTutor && FancyShowCaseView.a(this)
                    .l(
                        getString(R.string.openvidu_showcase_tutor_overview_id)
                    ).a().y()
            ) {
                return true
            }

            if (!isTutor && FancyShowCaseView.a(this).l(this.getString(R.string.openvidu_showcase_student_overview_id))
                    .a().y()
            ) {
                return true
            }


        // Reached when the check for the current role does not hold, so the full showcase sequence
        // is built.
        return false
    }

    // Check if the snackbar is showing one of the connectivity messages
    fun isSnackbarErrorShowing() = snackbar?.K() == true
            && (hmsToken == getString(R.string.waiting_for_video) || hmsToken == getString(R.string.no_internet_error) || hmsToken == getString(
                R.string.tutor_facing_connectivity_issues
            ))

    /**
     * This failure is only logged; no state changes.
     */
    fun onHmsSessionMetaDataFailure() {
        AppLogger.d("LiveSessionActivity", "onHmsSessionMetaDataFailure: ")
    }

    fun isTutorSession(): Boolean {
        return isTutor
    }
}
