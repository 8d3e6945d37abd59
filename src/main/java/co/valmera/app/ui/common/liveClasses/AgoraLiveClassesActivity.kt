/*
 * Screen where a tutor sets up, schedules, reschedules or cancels a live class: title, duration,
 * schedule time, web options and, for multi-course sessions, the set of courses. onCreate reads
 * the extras built by the companion factories, sets entityId, sessionId, courseType, editMode and
 * isUpdate, then calls setupViews, which injects and attaches the presenter and wires the
 * controls. Results come back through the LiveClassesView callbacks, which fill the form or open
 * the streaming screen and finish. When getLiveMode() == 1, the requests go through the
 * paramList-based presenter calls; otherwise they go through the id-based calls.
 */
package co.valmera.app.ui.common.liveClasses

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.ContextCompat

import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.createSessionRM.CreateData
import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage
import co.valmera.app.data.model.liveClasses.LiveDataResponseModel
import co.valmera.app.data.model.liveClasses.LiveSessionResponse
import co.valmera.app.data.model.liveClasses.courseList.LiveCourseModel
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.liveClasses.courseList.CourseListLiveActivity
import co.valmera.app.ui.live.GoLiveActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import co.valmera.app.data.analytics.events.AnalyticsTracker
import co.valmera.app.analytics.trackers.events.EventTracker
import app.shared.core.ui.common.live.LiveClassesPresenter
import app.shared.core.ui.common.live.LiveClassesView
import co.valmera.app.ui.common.utils.asBoolean
import co.valmera.app.ui.common.utils.isGreaterThan
import co.valmera.app.ui.common.utils.toVisibility
import co.valmera.app.ui.common.utils.dialogs.AlertDialog2
import app.shared.core.ui.common.widgets.dialogs.ConfirmDialog
import app.shared.core.ui.common.picker.dialog.DatePickerDialog
import app.shared.core.ui.common.picker.dialog.TimePickerDialog
import app.shared.core.ui.common.widgets.listeners.ExitDialogListener
import app.shared.core.ui.helpers.credits.CreditsWarningBinder
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DateFormatter
import co.valmera.app.utils.DeeplinkUtils
import app.shared.core.utils.ViewUtils
import co.valmera.app.utils.CrashLogger.logError
import app.shared.core.utils.events.LiveClassEvent

import kotlinx.android.synthetic.main.activity_agora_live_classes.*

import javax.inject.Inject

import java.util.Calendar
import java.util.Date

/**
 * Fields below are state shared by onCreate, the click listeners and the presenter callbacks;
 * setupViews must run before anything reads presenter, calendar or whoCalledMe.
 */
class AgoraLiveClassesActivity : BaseActivity(), LiveClassesView {

    // Live class duration options in seconds
    private val durationOptions = arrayListOf(900L, 1800L, 2700L, 3600L, 4500L, 5400L, 6300L, 7200L, 8100L,
        9000L, 9900L, 10800L, 11700L, 12600L, 13500L, 14400L)
    /**
     * -1 means no entity yet. It is set from PARAM_ENTITY_ID, from the first of
     * paramList.entityIds or from a loaded session, and is sent with every create or schedule
     * request.
     */
    private var entityId = -1
    /**
     * -1 until a session id arrives; the reschedule dialog sends it on the createLiveSession path,
     * and cancelSession uses it.
     */
    private var sessionId = -1

    /**
     * Courses of a multi-course session. Only entries with selected == 1 reach
     * getSelectedCourseIds, while the whole list is handed to the course picker.
     */
    private val selectedCourses: ArrayList<LiveCourseModel> = arrayListOf()
    /**
     * Shown in tv_no_of_student; replaced by maxStudents, by the subscriber sum of the selected
     * courses, or by a loaded session's value.
     */
    private var expectedStudents = 0
    /**
     * 1 for a class scheduled for later, 0 for going live now; the success callbacks finish with a
     * message for 1 and open the live screen for 0.
     */
    private var scheduleType = 0

    /**
     * Null while not scheduled; goLive copies the calendar's millis into it just before sending.
     */
    private var scheduleTime: Long? = null
    /**
     * Spinner position, used directly as an index into durationOptions.
     */
    private var selectedTimeSlot = 0
    /**
     * -1 until known; compared with the MULTIPLE_COURSE value, and set to 2 or 3 for course or
     * batch entity types in onCreate.
     */
    private var courseType = -1

    /**
     * Created in setupViews; the date and time pickers write into it and goLive reads it, so the
     * pickers' !! reads need setupViews to have run first.
     */
    private var calendar: Calendar? = null
    /**
     * True while editing an existing session; goLive then shows the reschedule dialog instead of
     * creating a session, and setupViews loads the session by id.
     */
    private var editMode = false
    /**
     * Set only by the multi-course edit branch of onCreate; with editMode it selects the
     * update-schedule layout, the update path of both loaders and hides the toolbar delete item.
     */
    private var isUpdate = false
    /**
     * Gates the goLive button: false until the title is non-empty or an update load enables it.
     */
    private var scheduleEnabled = false

    /**
     * Assigned only in the two PARAM_LIST branches of onCreate. launchHmsSession and
     * launchAgoraSession pass it on, null on any other path.
     */
    private var paramListStr: String? = null
    /**
     * Empty default until a PARAM_LIST JSON is parsed; the getLiveMode() == 1 calls read
     * stackType, entityType and sessionId from it.
     */
    private var paramList = ParamList()
    /**
     * Assigned in setupViews from PARAM_WHO_CALLED_ME, or an empty string when absent; passed on
     * when LiveSessionActivity is opened.
     */
    private lateinit var whoCalledMe: String

    companion object {
        /**
         * Both ids go in as strings, so when entityId and type are non-empty onCreate takes its
         * first branch; isScheduled 0 makes setupViews switch on the schedule toggle.
         */
        fun createCourseIntent(context: Context, type: String?, entityId: String?, isAgora: Int?, courseName: String?, isScheduled: Int?, whoCalledMe: String): Intent {
            return Intent(context, AgoraLiveClassesActivity::class.java).putExtra("PARAM_ENTITY_ID", entityId)
                    .putExtra("PARAM_TYPE", type)
                    .putExtra("PARAM_IS_AGORA", isAgora)
                    .putExtra("PARAM_COURSE_NAME", courseName)
                    .putExtra("PARAM_IS_SCHEDULED", isScheduled)
                    .putExtra("PARAM_WHO_CALLED_ME", whoCalledMe)
        }

        /**
         * For the multi-course type the id goes under PARAM_SESSION_ID, which sends onCreate to
         * the multi-course edit branch; any other type puts it under PARAM_ENTITY_ID for the
         * create branch. onLiveDataLoaded shows the credits message.
         */
        fun createEntityIntent(context: Context, type: String? = "", entityId: String? = "", isAgora: Int?, exhaustMessage: CreditsExhaustedMessage? = null): Intent {
            return if(type == AppConstants.SessionType.MULTIPLE_COURSE.value.toString()){
                Intent(context, AgoraLiveClassesActivity::class.java).putExtra("PARAM_SESSION_ID", entityId)
                    .putExtra("PARAM_TYPE", type)
                    .putExtra("PARAM_IS_AGORA", isAgora)
                    .putExtra("PARAM_CREDIT_EXHAUST_MESSAGE", exhaustMessage)
            }else {
                Intent(context, AgoraLiveClassesActivity::class.java).putExtra("PARAM_ENTITY_ID", entityId)
                    .putExtra("PARAM_TYPE", type)
                    .putExtra("PARAM_IS_AGORA", isAgora)
                    .putExtra("PARAM_CREDIT_EXHAUST_MESSAGE", exhaustMessage)
            }
        }

        /**
         * Carries only PARAM_LIST, so onCreate takes the branch that parses the JSON and creates a
         * new session from its entity fields.
         */
        fun createCallerIntent(context: Context, paramList: String, whoCalledMe: String): Intent {
            return Intent(context, AgoraLiveClassesActivity::class.java)
                    .putExtra("PARAM_LIST", paramList)
                    .putExtra("PARAM_WHO_CALLED_ME", whoCalledMe)
        }

        /**
         * No PARAM_TYPE is added, so a non-empty session id leads onCreate to the plain edit
         * branch.
         */
        fun createAgoraIntent(context: Context, sessionId: String?, isAgora: Int?, message: CreditsExhaustedMessage?): Intent {
            return Intent(context, AgoraLiveClassesActivity::class.java).putExtra("PARAM_SESSION_ID", sessionId)
                    .putExtra("PARAM_IS_AGORA", isAgora)
                    .putExtra("PARAM_CREDIT_EXHAUST_MESSAGE", message)
        }

        /**
         * Session id plus PARAM_LIST JSON; onCreate's plain edit branch parses the list when it is
         * present.
         */
        fun createSessionIntent(context: Context, id: Int?, paramList: String): Intent {
            return Intent(context, AgoraLiveClassesActivity::class.java)
                .putExtra("PARAM_SESSION_ID", id.toString())
                .putExtra("PARAM_LIST", paramList)
        }
    }

    /**
     * Injected and attached by initPresenter inside setupViews; no presenter call can precede
     * that.
     */
    @Inject
    lateinit var presenter: LiveClassesPresenter<LiveClassesView>

    /**
     * Fills the credits header, title, progress bar, student count, promo banner and credits
     * warning from one response. With null data the progress falls to 0 and setTitleText uses its
     * fallback branches.
     */
    override fun onLiveDataLoaded(response: LiveDataResponseModel) {
        totalCredits.text = response.data?.durationAlloted
        timeLeft.text = response.data?.durationLeft
        setTitleText(response.data?.prefilledTitle)

        var percent = 0
        response.data?.let {
            // percentage is stringified, parsed as a double and truncated, so "42.7" gives 42 and
            // a non-numeric value gives 0.
            percent = it.percentage?.toString()?.toDoubleOrNull()?.toInt() ?: 0
            // The recharge prompt appears only for multi-course sessions and only when the message
            // is non-empty.
            if (courseType == AppConstants.SessionType.MULTIPLE_COURSE.value) {
                if (it.rechargeMessage.isNotEmpty()) {
                    showSnackbarMessage(it.rechargeMessage)
                }
            }
        }
        // Values outside 0..100 show as 0, so 130 gives an empty bar rather than a full one.
        liveProgress.setProgress(if (percent in 0..100) percent else 0, true)
        // maxStudents overrides any earlier count, such as a subscriber sum from the course
        // selection.
        response.data?.maxStudents?.let {
            expectedStudents = it.toInt()
            updateStudentCountLabel()
        }

        val liveCardPromo = response.data?.liveCardPromo
        if (liveCardPromo != null) {
            // Without a promo the banner keeps its layout visibility; the background falls back to
            // the given hex color when bgColor is missing.
            card_trial_banner.visibility = View.VISIBLE

            ViewUtils.applyBackgroundColor(ll_trial_banner, liveCardPromo.bgColor, "#FFF9ED")
            tv_trial_text.text = liveCardPromo.text
            ViewUtils.loadImage(
                iv_trial_icon,
                liveCardPromo.icon,
                ContextCompat.getDrawable(this, R.drawable.ic_no_connection)
            )
            // The promo deeplink is followed when the banner is tapped.
            liveCardPromo.deeplink?.let { link ->
                card_trial_banner.setOnClickListener { DeeplinkUtils.navigate(this, link, presenter.getSessionInfo().type) } }
        }

        // The credits warning comes from the launch extras, not from the response, and is bound
        // only when a factory supplied it.
        val exhaustMessage = intent?.getParcelableExtra<CreditsExhaustedMessage>("PARAM_CREDIT_EXHAUST_MESSAGE")
        exhaustMessage?.run {
            CreditsWarningBinder.bind(tvCreditsWarning, this, this@AgoraLiveClassesActivity)
        }
    }

    /**
     * Called before the date picker opens so the keyboard and title cursor are out of the way.
     */
    fun clearTitleFocus() {
        et_title.clearFocus()
        hideKeyboard()
    }

    @SuppressLint("StringFormatInvalid")
    fun showCourseSelectionUi(courses: ArrayList<LiveCourseModel>, showToast: Boolean) {
        var batchNames = StringBuilder()
        var studentCount = 0
        for (index in courses.indices) {
            when (index) {
                0 -> {
                    batchNames.append(courses[index].name)
                }
                in 1..2 -> {
                    batchNames.append(", ").append(courses[index].name)
                }
            }
            // Every course counts toward the total, not only the three shown; a null subscribers
            // value adds nothing.
            courses[index].subscribers?.let { studentCount += it.toInt() }
        }
        expectedStudents = studentCount
        updateStudentCountLabel()
        tv_selected_course.text = batchNames.toString().trim()
        if (courses.size > 3) {
            tv_add_more_course.text = "+".plus(courses.size - 3).plus(getString(R.string.space_more))
        } else {
            tv_add_more_course.text = getString(R.string.add_more_courses)
        }
        // The add icon is visible only while three or fewer courses are selected.
        iv_add_more_course.visibility = (courses.size <= 3).toVisibility()
        // No toast on loads, which pass false, or when a single course is chosen.
        if (courses.size > 1 && showToast) {
            Toast.makeText(this, getString(R.string.more_course_added, (courses.size - 1)), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Multi-course form: shows the course picker and the student count, and hides
     * totalStudentsText, its asterisk, the live-streaming label and row, and llLiveClasses.
     */
    fun showMultipleCourseLayout() {
        ll_select_course.visibility = View.VISIBLE
        select_courses_text.visibility = View.VISIBLE
        totalStudentsText.visibility = View.GONE
        iv_student_asterik.visibility = View.GONE
        liveStreamingText.visibility = View.GONE
        llLiveStreaming.visibility = View.GONE
        llLiveClasses.visibility = View.GONE
        ll_no_of_student.visibility = View.VISIBLE
        tv_no_of_student.text = String.format(getString(R.string.go_live_with_n_students), expectedStudents.toString())
    }

    /**
     * Priority is a server title, then PARAM_BATCH_NAME followed by the current date and time;
     * otherwise the field is left as is and only the clear button is hidden while keeping its
     * space.
     */
    fun setTitleText(prefilledTitle: String?) {
        when {
            prefilledTitle != null -> {
                tvClearTitle.visibility = View.VISIBLE
                et_title.setText(prefilledTitle)
            }
            intent.hasExtra("PARAM_BATCH_NAME") -> {
                tvClearTitle.visibility = View.VISIBLE
                et_title.setText(String.format("%s %s",
                    intent.getStringExtra("PARAM_BATCH_NAME"),
                    String.format(getString(R.string.comma_separated_full_date_time),
                        DateFormatter.format(Date().time, DateFormatter.DATE_PATTERN),
                        DateFormatter.format(Date().time, DateFormatter.TIME_PATTERN)
                    )
                ))
            }
            else -> tvClearTitle.visibility = View.INVISIBLE
        }
    }

    fun updateStudentCountLabel() {
        tv_no_of_student.text = String.format(getString(R.string.go_live_with_n_students), expectedStudents.toString())
    }

    /**
     * Eligibility null or any value other than 0 counts as allowed. A scheduled class posts
     * LiveClassEvent on the application event bus and closes; an immediate one opens
     * LiveSessionActivity with the new liveSessionId and closes.
     */
    override fun onSessionCreated(response: CreateData) {
        if (response.session.isLiveClassEliglible == null || response.session.isLiveClassEliglible != 0) {
            if (scheduleType == 1) {
                showMessage(getString(R.string.live_class_is_scheduled))
                (application as ValmeraApplication).eventBus.send(LiveClassEvent())
                finish()
            } else {
                val intent = LiveSessionActivity.createIntent(
                    this,
                    presenter.getSessionInfo().type == 3,
                    response.session.liveSessionId.toString(),
                    false,
                    "0",
                    whoCalledMe,
                    null,
                    presenter.getRemainingCredits()
                )
                startActivity(intent)
                finish()
            }
        } else {
            // When blocked, the recharge snackbar appears only when showRechargeButton is exactly
            // 1; null or any other value gives a plain error.
            if (response.session.showRechargeButton == null || response.session.showRechargeButton != 1) {
                showErrorMessage(response.message)
            } else {
                showSnackbarMessage(response.message)
            }
        }
    }

    /**
     * Injection has to finish before onAttach, and both before any presenter call in setupViews.
     */
    fun initPresenter() = activityComponent.inject(this).run { presenter.onAttach(this@AgoraLiveClassesActivity) }

    fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        // setSupportActionBar has just run, so supportActionBar is set here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(getString(R.string.go_live))
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Order matters: presenter first, then the prefill request, the stack or Agora flag,
     * whoCalledMe and calendar, then the listeners; the edit-mode load comes last, once calendar
     * and the switches it fills exist.
     */
    fun setupViews() {
        initPresenter()
        // The SMS checkbox starts from the stored default, converted by asBoolean.
        cb_send_sms.isChecked = presenter.getUserPrefs().getSmsDefault().asBoolean()

        // New sessions prefill from the server by entity id and type; edit mode instead loads by
        // session id at the end of this method.
        if (!editMode)  presenter.loadExistingSession(entityId, courseType)

        // Live mode 1 takes the stack type from paramList, which is still the empty default when
        // no PARAM_LIST was given; other modes take the Agora flag from the intent, -1 when it is
        // missing.
        if(presenter.getUserPrefs().getLiveMode() == 1){
            presenter.setStackType(paramList.stackType.toString())
        }else {
            presenter.setAgoraFlag(intent.getIntExtra("PARAM_IS_AGORA", -1))
        }

        whoCalledMe = intent.getStringExtra("PARAM_WHO_CALLED_ME") ?: ""
        // Starts at the current moment; the pickers and loaders then change it in place.
        calendar = Calendar.getInstance()
        setupToolbar()

        // Time slots
        val timeSlotAdapter = ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, resources.getStringArray(R.array.live_class_time_slots))
        timeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spinnerLiveStreaming.adapter = timeSlotAdapter

        // Only the position is kept; goLive turns it into seconds through durationOptions.
        spinnerLiveStreaming.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedTimeSlot = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // The button starts gray and disabled until the title watcher or an update load enables
        // it.
        scheduleEnabled = false
        goLive.setBackgroundColor(ContextCompat.getColor(this, R.color.grayE5))
        et_title.addTextChangedListener(object :TextWatcher {
            // Each change first disables the button and then re-enables it only for a non-empty
            // title, so clearing the title disables it again.
            override fun afterTextChanged(editable: Editable?) {
                goLive.setBackgroundColor(ContextCompat.getColor(this@AgoraLiveClassesActivity, R.color.grayE5))
                scheduleEnabled = false
                if (editable == et_title.editableText) {

                    if (editable.toString().isNotEmpty()) {
                        goLive.background = ContextCompat.getDrawable(this@AgoraLiveClassesActivity, R.drawable.bg_button_click_color_primary)
                        scheduleEnabled = true
                    } else if (courseType == AppConstants.SessionType.MULTIPLE_COURSE.value) {
                        if (editable.toString().isNotEmpty()) {
                            goLive.background = ContextCompat.getDrawable(this@AgoraLiveClassesActivity, R.drawable.bg_button_click_color_primary)
                            scheduleEnabled = true
                        }
                    }
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is shown only while the title has at least one character.
                tvClearTitle.visibility = (sequence?.length.isGreaterThan(0).toVisibility())
            }
        })
        tvClearTitle.setOnClickListener {
            // Goes through the watcher, which hides the clear button and disables goLive.
            et_title.setText("")
        }
        llTimeSelector.setOnClickListener { onSelectDateTimeClicked() }
        // The label shows the current date and time until a picker or loader replaces it.
        tvTimeDisplay.text = DateFormatter.formatDateTime(Calendar.getInstance().time.time)


        // Fires whenever isChecked changes, including programmatic changes from the loaders and
        // the PARAM_IS_SCHEDULED check, so those paths reset scheduleType and scheduleTime as
        // well.
        switchToggleSchedule.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                scheduleType = 1
                // Goes in as the current time; goLive overwrites it from calendar before sending.
                scheduleTime = Calendar.getInstance().timeInMillis
                llScheduleLater.visibility = View.VISIBLE
                goLive.text = getString(R.string.schedule)
            } else {
                scheduleType = 0
                scheduleTime = null
                llScheduleLater.visibility = View.GONE
                goLive.text = getString(R.string.go_live_now)
            }
        }

        // Nothing happens while scheduleEnabled is false.
        goLive.setOnClickListener {
            if (scheduleEnabled) {
                // switchToggleView becomes the 1 or 0 web flag, while switchToggleView_web is
                // passed separately as a Boolean.
                val isWebEnabled = if (switchToggleView.isChecked) 1 else 0
                calendar?.run {
                    // scheduleTime takes the calendar's millis even when scheduleType is 0,
                    // replacing the null that the switch set.
                    this@AgoraLiveClassesActivity.scheduleTime = timeInMillis
                    // Past times are refused only for scheduled classes; picking 10:00 at 10:30 on
                    // the same day shows the warning and sends nothing.
                    if (time.before(Calendar.getInstance().time) && scheduleType == 1) {
                        showWarning(getString(R.string.class_time_should_be_after_current_time), true)
                        return@setOnClickListener
                    }
                }
                // Analytics errors are logged and caught, so they cannot stop the request below.
                if (presenter.isTutor()) {
                    try {
                        val createEventAttributes: MutableMap<String, Any> = HashMap()
                        createEventAttributes["batch_id"] = entityId
                        createEventAttributes["isscheduled"] = scheduleType
                        createEventAttributes["tutor_id"] = presenter.getUserPrefs().userId
                        EventTracker.logEvent("batch_details_go_live_now", createEventAttributes, this)
                    } catch (e: Exception) {
                        logError(e)
                    }
                }
                // Spinner position 3, for example, sends 3600 seconds.
                presenter.setExpectedDuration(durationOptions[selectedTimeSlot])
                // Course ids are sent only for multi-course sessions; other types pass null.
                val ids = if (courseType == AppConstants.SessionType.MULTIPLE_COURSE.value) getSelectedCourseIds() else null
                // In both modes the first submit creates the session, while edit mode asks for
                // confirmation and resends through showRescheduleDialog.
                if (presenter.getUserPrefs().getLiveMode() == 1) {
                    if (!editMode) {
                        presenter.scheduleLiveSession(
                            entityId,
                            courseType,
                            et_title.text.toString(),
                            scheduleTime,
                            scheduleType,
                            isWebEnabled,
                            editMode,
                            -1,
                            cb_send_sms.isChecked,
                            switchToggleView_web.isChecked,
                            paramList
                        )
                    } else {
                        showRescheduleDialog(ids, isWebEnabled)
                    }
                } else  {
                    if (!editMode) {
                        // First submits pass -1 where the reschedule dialog's createLiveSession
                        // call passes sessionId.
                        presenter.createLiveSession(
                            ids,
                            entityId,
                            courseType,
                            et_title.text.toString(),
                            scheduleTime,
                            scheduleType,
                            isWebEnabled,
                            editMode,
                            -1,
                            cb_send_sms.isChecked,
                            switchToggleView_web.isChecked
                        )
                    } else {
                        showRescheduleDialog(ids, isWebEnabled)
                    }
                }
            }
        }

        // Edit mode loads the session here, after calendar and the switches exist, since
        // onLiveSessionLoaded and onExistingDataLoaded write to both.
        if (editMode) {
            if(presenter.getUserPrefs().getLiveMode() == 1) {
                presenter.loadHmsSession(paramList.entityType.toString(), paramList.sessionId)
            }else {
                presenter.loadSessionById(sessionId)
            }
        }

        // Open the schedule toggle when the intent asks for it
        if (intent.hasExtra("PARAM_IS_SCHEDULED") && intent.getIntExtra("PARAM_IS_SCHEDULED", 1) == 0) {
            // This fires the switch listener above, so scheduleType becomes 1 and the schedule row
            // appears.
            switchToggleSchedule.isChecked = true
        }
    }

    /**
     * Reads and writes the shared calendar, so setupViews must have created it.
     */
    fun showTimePickerDialog() {
        val timePicker = TimePickerDialog()
        timePicker.setTime(calendar!![Calendar.HOUR_OF_DAY], calendar!![Calendar.MINUTE], false)
        timePicker.setOnTimeSetListener { hour, minute ->
            calendar?.apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
            }
            calendar?.time?.let { pickedDate ->
                if(isUpdate){
                    // The update layout shows the time in its own label; other modes use
                    // tvTimeDisplay.
                    tv_update_schedule_time?.text = DateFormatter.formatDateTime(pickedDate.time)
                }else
                    tvTimeDisplay?.text = DateFormatter.formatDateTime(pickedDate.time)

            }
            // Only warns; the refusal of a past time happens in the goLive listener.
            calendar?.apply {
                if (time.before(Calendar.getInstance().time)) {
                    showWarning(getString(R.string.class_time_should_be_after_current_time), true)
                }
            }
        }
        timePicker.show(supportFragmentManager, TimePickerDialog.TAG)
    }

    /**
     * Flips the advanced section, with the arrow pointing down when it is hidden and up when it is
     * shown.
     */
    fun toggleAdvancedOptions() {
        ll_advance_inner_layout.visibility = if (ll_advance_inner_layout.visibility == View.GONE) View.VISIBLE else View.GONE
        if (ll_advance_inner_layout.visibility == View.GONE) {
            iv_drop_down.setImageResource(R.drawable.ic_keyboard_arrow_down_24dp)
        } else {
            iv_drop_down.setImageResource(R.drawable.ic_arrow_up)
        }
    }

    /**
     * 9098 comes from the snackbar's recharge action and reloads the session data after a
     * successful recharge; 101 comes from the course picker and replaces the selection with the
     * returned list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 9098 && resultCode == Activity.RESULT_OK -> presenter.loadExistingSession(entityId, courseType)
            requestCode == 101 && resultCode == Activity.RESULT_OK && data != null -> {
                val courses = data.getParcelableArrayListExtra<LiveCourseModel>("PARAM_COURSE_LIST")
                if (courses != null) {
                    selectedCourses.clear()
                    selectedCourses.addAll(courses)
                    // showToast is true here, so the toast reports how many courses beyond the
                    // first were added.
                    showCourseSelectionUi(courses, true)
                }
            }
        }
    }

    /**
     * Hardware back, the toolbar arrow and the home menu item all end here, so leaving goes
     * through the confirmation dialog.
     */
    override fun onBackPressed() {
        val dialog = ConfirmDialog.newInstance(getString(R.string.cancel), getString(R.string.exit), getString(R.string.are_you_sure_want_to_exit_msg), null)
        dialog.setListener(ExitDialogHandler(dialog, this))
        dialog.show(supportFragmentManager, getString(R.string.exit))
    }

    /**
     * Picks a launch shape by which extras are non-empty, tested in order, so a later branch only
     * runs when the earlier ones did not match. Each branch sets ids and modes before setupViews,
     * because setupViews reads editMode, entityId, courseType and paramList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agora_live_classes)

        // New session for a batch or course, from createCourseIntent or the non-multi-course form
        // of createEntityIntent.
        if (!TextUtils.isEmpty(intent?.getStringExtra("PARAM_ENTITY_ID")) && !TextUtils.isEmpty(intent?.getStringExtra("PARAM_TYPE"))) {
            entityId = intent.getStringExtra("PARAM_ENTITY_ID")!!.toInt()
            courseType = (intent?.getStringExtra("PARAM_TYPE")?.toInt() ?: -1)
            editMode = false
            setupViews()
            // Multi-course sessions seed the selection with the launch course, so
            // getSelectedCourseIds returns at least its id.
            if (courseType == AppConstants.SessionType.MULTIPLE_COURSE.value) {
                tv_selected_course.text = intent?.getStringExtra("PARAM_COURSE_NAME")
                if (selectedCourses.isEmpty()) {
                    selectedCourses.add(LiveCourseModel().apply {
                        courseId = entityId
                        name = intent?.getStringExtra("PARAM_COURSE_NAME")
                        selected = 1
                        // Takes expectedStudents as it stands at this moment.
                        subscribers = expectedStudents
                    })
                }
                showMultipleCourseLayout()
            }
            if (presenter.isTutor()) {
                try {
                    val attributes: MutableMap<String, Any> = HashMap()
                    attributes["ACTION"] = "Batch tab go live click"
                    attributes["batchId"] = entityId
                    AnalyticsTracker.sendEvent(attributes, this@AgoraLiveClassesActivity)
                } catch (e: Exception) {
                    logError(e)
                }
            }
        } else if (!TextUtils.isEmpty(intent?.getStringExtra("PARAM_SESSION_ID")) && intent?.hasExtra("PARAM_TYPE") == true
            && intent?.getStringExtra("PARAM_TYPE") == AppConstants.SessionType.MULTIPLE_COURSE.value.toString()) {

            sessionId = intent.getStringExtra("PARAM_SESSION_ID")!!.toInt()
            // Read as an Int extra, so it stays -1 unless an Int was stored under that key.
            entityId = intent.getIntExtra("PARAM_ENTITY_ID", -1)
            editMode = true
            // isUpdate marks this branch and turns on the update-schedule layout and the update
            // path of the loaders.
            isUpdate = true
            setupViews()

            showMultipleCourseLayout()
            // The delete and update-schedule rows take the place of the toolbar menu and the
            // schedule toggle in this mode.
            ll_delete_course_live.visibility = View.VISIBLE
            ll_update_schedule.visibility = View.VISIBLE
            tv_update_schedule.visibility = View.VISIBLE
            llToggleScheduleLater.visibility = View.GONE
            ll_delete_course_live.setOnClickListener { showCancelDialog() }
            ll_update_schedule.setOnClickListener { onSelectDateTimeClicked() }

        }else if (!TextUtils.isEmpty(intent?.getStringExtra("PARAM_SESSION_ID"))){
            sessionId = intent.getStringExtra("PARAM_SESSION_ID")!!.toInt()
            // getStringExtra gives null when the extra is absent and toString turns that into
            // "null", so the check below skips parsing in that case.
            paramListStr = intent?.getStringExtra("PARAM_LIST").toString()
            if (paramListStr != "null"){
                paramList = Gson().fromJson(paramListStr, ParamList::class.java)
            }
            editMode = true
            setupViews()

        }else if (!TextUtils.isEmpty(intent?.getStringExtra("PARAM_LIST")) && TextUtils.isEmpty(intent?.getStringExtra("PARAM_SESSION_ID"))){
            paramListStr = intent?.getStringExtra("PARAM_LIST").toString()
            paramList = Gson().fromJson(paramListStr, ParamList::class.java)
            // sessionId is -1 when the list has none; entityId takes the first entityIds entry, or
            // -1 when entityIds is null.
            sessionId = paramList.sessionId?:-1
            entityId = paramList.entityIds?.get(0)?.toInt()?:-1
            paramList.entityType?.let {
                // Maps the entityType text to a numeric type; unknown text gives -1, and a null
                // entityType leaves courseType at -1.
                courseType = when (it) {
                    "multiple courses" -> AppConstants.SessionType.MULTIPLE_COURSE.value
                    "course" -> 2
                    "batch" -> 3
                    else -> -1
                }
            }
            editMode = false
            setupViews()
            if (courseType == AppConstants.SessionType.MULTIPLE_COURSE.value) {
                tv_selected_course.text = intent?.getStringExtra("PARAM_COURSE_NAME")
                if (selectedCourses.isEmpty()) {
                    selectedCourses.add(LiveCourseModel().apply {
                        courseId = entityId
                        name = intent?.getStringExtra("PARAM_COURSE_NAME")
                        selected = 1
                        subscribers = expectedStudents
                    })
                }
                showMultipleCourseLayout()
            }
            if (presenter.isTutor()) {
                try {
                    val attributes: MutableMap<String, Any> = HashMap()
                    attributes["ACTION"] = "Batch tab go live click"
                    attributes["batchId"] = entityId
                    AnalyticsTracker.sendEvent(attributes, this@AgoraLiveClassesActivity)
                } catch (e: Exception) {
                    logError(e)
                }
            }
        }else if (!TextUtils.isEmpty(intent?.getStringExtra("PARAM_SESSION_ID")) && !TextUtils.isEmpty(intent?.getStringExtra("PARAM_LIST"))){

            sessionId = intent?.getStringExtra("PARAM_SESSION_ID")!!.toInt()
            paramList = Gson().fromJson(intent.getStringExtra("PARAM_LIST"), ParamList::class.java)
            editMode = true
            setupViews()

        } else {
            // No usable extras: a message is shown and setupViews does not run.
            showMessage(getString(R.string.error_loading))
        }
        // The course picker receives the current selection and answers with request code 101.
        ll_add_more_course.setOnClickListener {
            val intent = Intent(this, CourseListLiveActivity::class.java)
            intent.putExtra("PARAM_ENTITY_ID", entityId)
            intent.putParcelableArrayListExtra("PARAM_COURSE_LIST", selectedCourses)
            startActivityForResult(intent, 101)
        }

        ll_drop_down.setOnClickListener {
            toggleAdvancedOptions()
        }
    }

    /**
     * The delete item appears only in plain edit mode; the multi-course update mode uses
     * ll_delete_course_live instead. Returning true keeps the menu shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        if (editMode && !isUpdate) {
            menuInflater.inflate(R.menu.menu_single_option, menu)
            menu.findItem(R.id.option_1).setIcon(R.drawable.ic_chat_delete_new_white)
        }
        return true
    }

    /**
     * Home and the delete item are handled here; any other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        when  {
            item.itemId == android.R.id.home -> {
                onBackPressed()
            }
            item.itemId == R.id.option_1 -> {
                showCancelDialog()
            }
            else -> {
                handled = super.onOptionsItemSelected(item)
            }
        }
        return handled
    }

    /**
     * Date first, then the time picker; the date dialog starts at calendar's date, cannot go
     * before today, and both dialogs write into calendar.
     */
    fun onSelectDateTimeClicked() {
        clearTitleFocus()
        val datePicker = DatePickerDialog()
        datePicker.setDate(calendar!![Calendar.YEAR], calendar!![Calendar.MONTH], calendar!![Calendar.DAY_OF_MONTH])
        datePicker.setMinDate(Calendar.getInstance().timeInMillis)
        datePicker.setOnDateSetListener { year, month, dayOfMonth ->
            calendar?.apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
            }
            showTimePickerDialog()
        }
        datePicker.show(supportFragmentManager, DatePickerDialog.TAG)

    }



    /**
     * Eligibility 0 blocks, while null or any other value proceeds. Scheduled classes post
     * LiveClassEvent and close. Immediate ones, in live mode 1, open the HMS or Agora screen by
     * stackType, and any other stackType starts nothing and leaves the screen open; other modes
     * fill GoLiveActivity from the flat response fields.
     */
    override fun onLiveSessionCreated(response: CreateLiveSessionResponseModel) {
        if (response.data?.isLiveClassEliglible != null && response.data?.isLiveClassEliglible == 0) {
            if (response.data?.showRechargeButton != null && response.data?.showRechargeButton == 1) {
                showSnackbarMessage(response.message)
            } else {
                showErrorMessage(response.message)
            }
        } else {
            if (scheduleType == 1) {
                showMessage(getString(R.string.live_class_is_scheduled))
                (application as ValmeraApplication).eventBus.send(LiveClassEvent())
                finish()
            }else {
                if(presenter.getUserPrefs().getLiveMode() == 1) {
                    if (response.data?.stackType == "hms") {
                        launchHmsSession(response)

                    } else if (response.data?.stackType == "agora") {
                        launchAgoraSession(response)
                    }
                } else {
                    // This block reads uid and the flat channel and token fields, whereas
                    // launchAgoraSession reads tutorUserId and the nested agora object.
                    val intent = Intent(this, GoLiveActivity::class.java)
                    intent.putExtra("EXTRA_USER_ID", response.data?.uid)
                    intent.putExtra("EXTRA_CHANNEL_NAME", response.data?.channelName)
                    intent.putExtra("EXTRA_APP_ID", response.data?.appId)
                    intent.putExtra("EXTRA_RTC_TOKEN", response.data?.agoraId)
                    intent.putExtra("EXTRA_RTM_TOKEN", response.data?.chatId)
                    intent.putExtra("EXTRA_LIVE_SESSION_ID", response.data?.liveSessionId)
                    intent.putExtra("EXTRA_TITLE", response.data?.title)
                    intent.putExtra("EXTRA_NAME", response.data?.tutorName)
                    intent.putExtra("EXTRA_DURATION", response.data?.expectedDuration)
                    intent.putExtra("EXTRA_IS_TUTOR", presenter.isTutor())
                    intent.putExtra("EXTRA_ENTITY_TYPE", response.data?.entityType)
                    intent.putExtra("EXTRA_ENTITY_ID", response.data?.entityId)
                    intent.putExtra("EXTRA_BATCH_CODE", response.data?.batchCode)
                    intent.putExtra("EXTRA_IS_LIVE_PRO", response.data?.showVideo)
                    intent.putExtra("EXTRA_SHOW_ASPECT_RATIO", response.data?.showAspectRatio)
                    intent.putExtra("EXTRA_SHOW_FACE_DETECTION", response.data?.showFaceDetection)
                    intent.putExtra("EXTRA_ORIENTATION_MODE", response.data?.orientationMode)
                    intent.putExtra("EXTRA_LOW_QUALITY", response.data?.lowQuality)
                    intent.putExtra("EXTRA_CAMERA_PROFILE_MOBILE", response.data?.cameraProfileMobile)
                    startActivity(intent)
                    finish()
                }

            }
        }
    }

    /**
     * Passes paramListStr, which only the PARAM_LIST branches of onCreate set.
     */
    fun launchHmsSession(response: CreateLiveSessionResponseModel) {
        val liveIntent = LiveSessionActivity.createIntent(
            this,
            presenter.getSessionInfo().type == 3,
            response.data?.sessionId.toString(),
            false,
            "0",
            whoCalledMe,
            null,
            presenter.getRemainingCredits(),
            paramListStr
        )
        startActivity(liveIntent)
        finish()

    }

    /**
     * Builds GoLiveActivity from the nested agora fields; the entity id is the first entry of
     * entityIds, and paramListStr is forwarded as PARAM_LIST.
     */
    fun launchAgoraSession(response: CreateLiveSessionResponseModel) {
        val intent = Intent(this, GoLiveActivity::class.java)
        intent.putExtra("EXTRA_USER_ID", response.data?.tutorUserId)
        intent.putExtra("EXTRA_CHANNEL_NAME", response.data?.agora?.channelName)
        intent.putExtra("EXTRA_APP_ID", response.data?.agora?.appId)
        intent.putExtra("EXTRA_RTC_TOKEN", response.data?.agora?.agoraId)
        intent.putExtra("EXTRA_RTM_TOKEN", response.data?.agora?.chatId)
        intent.putExtra("EXTRA_LIVE_SESSION_ID", response.data?.sessionId)
        intent.putExtra("EXTRA_TITLE", response.data?.title)
        intent.putExtra("EXTRA_NAME", response.data?.tutorName)
        intent.putExtra("EXTRA_DURATION", response.data?.expectedDuration)
        intent.putExtra("EXTRA_IS_TUTOR", presenter.isTutor())
        intent.putExtra("EXTRA_ENTITY_TYPE", response.data?.entityType)
        intent.putExtra("EXTRA_ENTITY_ID", response.data?.entityIds?.get(0))
        intent.putExtra("EXTRA_BATCH_CODE", response.data?.batchCode)
        intent.putExtra("EXTRA_IS_LIVE_PRO", response.data?.showVideo)
        intent.putExtra("EXTRA_SHOW_ASPECT_RATIO", response.data?.agora?.showAspectRatio)
        intent.putExtra("EXTRA_SHOW_FACE_DETECTION", response.data?.agora?.showFaceDetection)
        intent.putExtra("EXTRA_ORIENTATION_MODE", response.data?.agora?.orientationMode)
        intent.putExtra("EXTRA_LOW_QUALITY", response.data?.agora?.lowQuality)
        intent.putExtra("EXTRA_CAMERA_PROFILE_MOBILE", response.data?.agora?.cameraProfileMobile)
        intent.putExtra("PARAM_LIST", paramListStr)
        startActivity(intent)
        finish()

    }

    /**
     * Fills the form from a session fetched by id. Live mode 1 reads Boolean fields and other
     * modes read 1/0 integer flags. The update path copies count, time, type and courses and
     * enables the button; the plain edit path restores toggles, entity, type and duration, then
     * requests more data.
     */
    override fun onLiveSessionLoaded(response: LiveSessionResponse) {
        et_title.setText(response.title)

        var isScheduled: Boolean = false
        var isRecordingShownOnWeb: Boolean = false
        var canAttendFromWeb: Boolean = false

        if(presenter.getUserPrefs().getLiveMode() == 1){
            isScheduled = response.isScheduled
            isRecordingShownOnWeb = response.showRecordingOnWeb
            canAttendFromWeb = response.canAttendFromWeb
        }else {
            isScheduled = response.isSchedule == 1
            isRecordingShownOnWeb = response.showVideoOnWeb == 1
            canAttendFromWeb = response.isWeb == 1
        }
        // On the update path the web toggles are set from the integer flags isWeb and
        // showVideoOnWeb.
        if (editMode && isUpdate) {
            expectedStudents = response.expectedStudents?: 0
            updateStudentCountLabel()
            scheduleType = 1
            // A null parsed time falls back to 0 millis for the calendar and the label.
            scheduleTime = DateFormatter.parseToMillis(response.scheduleTime)
            val scheduledDate = Calendar.getInstance().time
            scheduledDate.time = scheduleTime?: 0L
            calendar?.time = scheduledDate
            tv_update_schedule_time.text = DateFormatter.formatDateTime(scheduledDate.time)
            courseType = response.type?: -1
            response.courses?.forEach {
                selectedCourses.add(LiveCourseModel().apply {
                    name = it.name
                    courseId = it.id
                    subscribers = it.subscribers
                    selected = 1
                })
            }
            showCourseSelectionUi(selectedCourses, false)
            goLive.text = getString(R.string.update_schedule)
            goLive.background = ContextCompat.getDrawable(this, R.drawable.bg_button_click_color_primary)
            switchToggleView.isChecked = response.isWeb == 1
            switchToggleView_web.isChecked = response.showVideoOnWeb == 1
            scheduleEnabled = true
        } else {
            // Setting the switch fires its listener, which resets scheduleTime; the lines below
            // then restore it from the response.
            switchToggleSchedule.isChecked = isScheduled
            if (switchToggleSchedule.isChecked) {
                scheduleTime = DateFormatter.parseToMillis(response.scheduleTime)
                val scheduledDate = Calendar.getInstance().time
                scheduledDate.time = scheduleTime?: 0L
                calendar?.time = scheduledDate
                tvTimeDisplay.text = DateFormatter.formatDateTime(scheduledDate.time)
            }
            switchToggleView.isChecked = canAttendFromWeb
            switchToggleView_web.isChecked = isRecordingShownOnWeb
            entityId = response.entityId?: -1
            courseType = response.type?: -1
            // Matches the saved seconds to a position, so 2700 selects index 2; a value not in the
            // list leaves the spinner where it was.
            for ((index, value) in durationOptions.withIndex()) {
                if (value == response.expectedDuration?.toLong()) {
                    spinnerLiveStreaming.setSelection(index)
                }
            }

            // Follow-up fetch: by paramList in live mode 1, otherwise the existing-session data
            // for the entity and type just restored.
            if(presenter.getUserPrefs().getLiveMode() == 1){
                presenter.fetchHmsSession(paramList.entityType.toString(), paramList.sessionId)
            }else {
                presenter.loadExistingSession(entityId, courseType)
            }
        }
    }

    /**
     * Same form fill as onLiveSessionLoaded, for ExistingData, whose scheduleTime already comes in
     * millis, so no date parsing is needed.
     */
    override fun onExistingDataLoaded(response: ExistingData) {
        et_title.setText(response.title)

        if (editMode && isUpdate) {
            expectedStudents = response.expectedStudents
            updateStudentCountLabel()
            scheduleType = 1
            scheduleTime = response.scheduleTime
            val scheduledDate = Calendar.getInstance().time
            scheduledDate.time = scheduleTime?: 0L
            calendar?.time = scheduledDate
            tv_update_schedule_time.text = DateFormatter.formatDateTime(scheduledDate.time)

            courseType = response.type
            response.courses?.forEach { course ->
                selectedCourses.add(LiveCourseModel().apply {
                    name = course.name
                    courseId = course.id
                    subscribers = course.subscribers
                    selected = 1
                })
            }
            showCourseSelectionUi(selectedCourses, false)
            goLive.text = getString(R.string.update_schedule)
            goLive.background = ContextCompat.getDrawable(this, R.drawable.bg_button_click_color_primary)
            switchToggleView.isChecked = response.isWeb == 1
            switchToggleView_web.isChecked = response.showVideoOnWeb == 1
            scheduleEnabled = true
        } else {
            val durationAllotted = response.expectedDuration
            // As in onLiveSessionLoaded, checking the switch runs its listener first, and the
            // scheduled time is then taken from the response.
            switchToggleSchedule.isChecked = response.isSchedule == 1
            if (switchToggleSchedule.isChecked) {
                scheduleTime = response.scheduleTime
                val scheduledDate = Calendar.getInstance().time
                scheduledDate.time = scheduleTime?: 0L
                calendar?.time = scheduledDate
                tvTimeDisplay.text = DateFormatter.formatDateTime(scheduledDate.time)
            }
            switchToggleView.isChecked = response.isWeb == 1
            switchToggleView_web.isChecked = response.showVideoOnWeb == 1
            entityId = response.entityId
            courseType = response.type
            for ((index, value) in durationOptions.withIndex()) {
                if (value == durationAllotted.toLong()) {
                    spinnerLiveStreaming.setSelection(index)
                }
            }
            // Asks again for existing-session data using the entity and type just read from this
            // response.
            presenter.loadExistingSession(entityId, courseType)
        }
    }

    /**
     * Update mode reports RESULT_OK to its caller; every mode posts LiveClassEvent, shows the
     * deletion message and closes.
     */
    override fun onLiveClassDeleted() {
        if (isUpdate) setResult(Activity.RESULT_OK)
        showMessage(getString(R.string.live_class_is_deleted))
        (application as ValmeraApplication).eventBus.send(LiveClassEvent())
        finish()
    }


    /**
     * Confirmation before resending an edited session, with editMode true. Live mode 1 resends
     * through scheduleLiveSession with paramList; otherwise createLiveSession carries the selected
     * course ids and the real sessionId.
     */
    fun showRescheduleDialog(ids: IntArray?, isWebEnabled: Int) {
        val title = getString(R.string.reschedule_confirmation)
        val msg = getString(R.string.reschedule_confirmation_msg)
        val positiveButton = getString(R.string.yes_reschedule)
        val rescheduleDialog = AlertDialog2(this@AgoraLiveClassesActivity, 3, R.drawable.ic_publish_dialog, title, msg, positiveButton,object : AlertDialog2.AlertDialogListener{
            override fun onPositiveClick(id: Int) {
                if(presenter.getUserPrefs().getLiveMode() == 1){
                    presenter.scheduleLiveSession(
                        entityId,
                        courseType,
                        et_title.text.toString(),
                        scheduleTime,
                        scheduleType,
                        isWebEnabled,
                        editMode,
                        -1,
                        cb_send_sms.isChecked,
                        switchToggleView_web.isChecked,
                        paramList
                    )
                }else {
                    presenter.createLiveSession(
                        ids,
                        entityId,
                        courseType,
                        et_title.text.toString(),
                        scheduleTime,
                        scheduleType,
                        isWebEnabled,
                        editMode,
                        sessionId,
                        cb_send_sms.isChecked,
                        switchToggleView_web.isChecked
                    )
                }
            }

            override fun onNegativeClick(id: Int) {}
        })
        rescheduleDialog.show()
    }

    /**
     * Indefinite snackbar anchored on llLayout; a null message shows empty text. Its recharge
     * action opens SmsRechargeActivity with request 9098, and RESULT_OK from there reloads the
     * session data in onActivityResult.
     */
    fun showSnackbarMessage(message: String?) {
        val snackbar = Snackbar.make(findViewById(R.id.llLayout), message ?: "", Snackbar.LENGTH_INDEFINITE)
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.black))
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.color_CEE7F5))
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        snackbar.setAction(getString(R.string.recharge_now)) { startActivityForResult(Intent(this@AgoraLiveClassesActivity, SmsRechargeActivity::class.java).putExtra("live", true), 9098) }
        snackbar.show()
    }

    /**
     * A nested rather than inner class, so it receives the dialog and the activity it closes as
     * constructor arguments.
     */
    class ExitDialogHandler(private val dialog: ConfirmDialog, private val activity: AgoraLiveClassesActivity) : ExitDialogListener {
        /**
         * Analytics errors are caught so the activity still finishes; the dialog is dismissed
         * after finish is requested.
         */
        override fun onBackConfirmed() {
            try {
                val attributes: MutableMap<String, Any> = HashMap()
                attributes["ACTION"] = "Live class back button click"
                AnalyticsTracker.sendEvent(attributes, activity)
            } catch (e: Exception) {
                logError(e)
            }
            activity.finish()
            dialog.dismiss()
        }

        override fun onBackCancelled() {
            dialog.dismiss()
        }

    }

    /**
     * Cancel confirmation: live mode 1 cancels by paramList, otherwise by sessionId; success comes
     * back in onLiveClassDeleted.
     */
    fun showCancelDialog() {
        val title = getString(R.string.remove_confirmation)
        val msg = getString(R.string.cancel_this_live_session_msg)
        val positiveButton = getString(R.string.yes_remove)
        val cancelDialog = AlertDialog2(this@AgoraLiveClassesActivity, 3, R.drawable.ic_delete_dialog, title, msg, positiveButton,object : AlertDialog2.AlertDialogListener{
            override fun onPositiveClick(id: Int) {
                if(presenter.getUserPrefs().getLiveMode() == 1){
                    presenter.cancelHmsSession(paramList)
                }else {
                    presenter.cancelSession(sessionId)
                }
            }

            override fun onNegativeClick(id: Int) {}

        })
        cancelDialog.show()

    }

    /**
     * Keeps only courses with selected == 1 and a non-null id. For (selected 1, id 10), (0, 11)
     * and (1, null) the result is [10].
     */
    fun getSelectedCourseIds(): IntArray =
        mutableListOf<Int>().apply {
            selectedCourses.forEach { course ->
                if (course.selected == 1) course.courseId?.let { add(it.toInt()) }
            }
        }.toIntArray()
}
