/*
 * What the Kotlin Android Extensions plugin generates for the layout activity_agora_live_classes:
 * its views, found by id, as properties of the activity that shows it.
 */
package kotlinx.android.synthetic.main.activity_agora_live_classes

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import co.valmera.app.R

/**
 * Each property here is an extension getter with no backing field, so every read runs findViewById
 * again on the activity's current view tree; a screen reading one view many times can keep it in a
 * local. Because R.id values are app-wide, the getter works on any Activity, finding whatever view
 * carries that id in the layout it shows.
 */
val Activity.totalCredits: TextView get() = findViewById(R.id.totalCredits)
val Activity.timeLeft: TextView get() = findViewById(R.id.timeLeft)
val Activity.liveProgress: ProgressBar get() = findViewById(R.id.liveProgress)
/**
 * The declared type is what the found view is cast to, so the view under card_trial_banner must be
 * a FrameLayout or a subclass of one, or the read fails with ClassCastException.
 */
val Activity.card_trial_banner: FrameLayout get() = findViewById(R.id.card_trial_banner)
val Activity.ll_trial_banner: LinearLayout get() = findViewById(R.id.ll_trial_banner)
val Activity.tv_trial_text: TextView get() = findViewById(R.id.tv_trial_text)
val Activity.iv_trial_icon: ImageView get() = findViewById(R.id.iv_trial_icon)
val Activity.tvCreditsWarning: TextView get() = findViewById(R.id.tvCreditsWarning)
val Activity.et_title: EditText get() = findViewById(R.id.et_title)
val Activity.tv_selected_course: TextView get() = findViewById(R.id.tv_selected_course)
val Activity.tv_add_more_course: TextView get() = findViewById(R.id.tv_add_more_course)
val Activity.iv_add_more_course: ImageView get() = findViewById(R.id.iv_add_more_course)
val Activity.ll_select_course: LinearLayout get() = findViewById(R.id.ll_select_course)
val Activity.select_courses_text: TextView get() = findViewById(R.id.select_courses_text)
val Activity.totalStudentsText: TextView get() = findViewById(R.id.totalStudentsText)
val Activity.iv_student_asterik: ImageView get() = findViewById(R.id.iv_student_asterik)
val Activity.liveStreamingText: TextView get() = findViewById(R.id.liveStreamingText)
val Activity.llLiveStreaming: LinearLayout get() = findViewById(R.id.llLiveStreaming)
val Activity.llLiveClasses: LinearLayout get() = findViewById(R.id.llLiveClasses)
val Activity.ll_no_of_student: LinearLayout get() = findViewById(R.id.ll_no_of_student)
val Activity.tv_no_of_student: TextView get() = findViewById(R.id.tv_no_of_student)
val Activity.tvClearTitle: TextView get() = findViewById(R.id.tvClearTitle)
/**
 * The non-null property type means an id absent from the shown layout fails at the read instead of
 * yielding null. toolbar is also declared, under the same name, in the coupon packages, so a file
 * importing more than one of these packages has to choose by its import.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.cb_send_sms: CheckBox get() = findViewById(R.id.cb_send_sms)
val Activity.spinnerLiveStreaming: Spinner get() = findViewById(R.id.spinnerLiveStreaming)
val Activity.goLive: Button get() = findViewById(R.id.goLive)
val Activity.llTimeSelector: LinearLayout get() = findViewById(R.id.llTimeSelector)
val Activity.tvTimeDisplay: TextView get() = findViewById(R.id.tvTimeDisplay)
val Activity.switchToggleSchedule: SwitchCompat get() = findViewById(R.id.switchToggleSchedule)
val Activity.llScheduleLater: LinearLayout get() = findViewById(R.id.llScheduleLater)
/**
 * switchToggleView and switchToggleView_web are two separate switches with their own ids, as are
 * tv_update_schedule and tv_update_schedule_time below; reading one never returns the other.
 */
val Activity.switchToggleView: SwitchCompat get() = findViewById(R.id.switchToggleView)
val Activity.switchToggleView_web: SwitchCompat get() = findViewById(R.id.switchToggleView_web)
val Activity.tv_update_schedule_time: TextView get() = findViewById(R.id.tv_update_schedule_time)
val Activity.ll_advance_inner_layout: LinearLayout get() = findViewById(R.id.ll_advance_inner_layout)
val Activity.iv_drop_down: ImageView get() = findViewById(R.id.iv_drop_down)
val Activity.ll_delete_course_live: LinearLayout get() = findViewById(R.id.ll_delete_course_live)
val Activity.ll_update_schedule: LinearLayout get() = findViewById(R.id.ll_update_schedule)
val Activity.tv_update_schedule: TextView get() = findViewById(R.id.tv_update_schedule)
val Activity.llToggleScheduleLater: LinearLayout get() = findViewById(R.id.llToggleScheduleLater)
val Activity.ll_add_more_course: LinearLayout get() = findViewById(R.id.ll_add_more_course)
/**
 * The list follows no view nesting: ll_drop_down and iv_drop_down are independent lookups, and
 * neither is found through the other.
 */
val Activity.ll_drop_down: LinearLayout get() = findViewById(R.id.ll_drop_down)
