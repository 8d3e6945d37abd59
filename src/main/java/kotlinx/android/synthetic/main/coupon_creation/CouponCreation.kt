/*
 * What the Kotlin Android Extensions plugin generates for the layout coupon_creation:
 * its views, found by id, as properties of the activity that shows it.
 */
package kotlinx.android.synthetic.main.coupon_creation

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import co.valmera.app.R

/**
 * Each getter looks its view up again on every read, on whatever Activity it is called on; toolbar
 * and button repeat names from coupon_create0step, so the import decides which package's property
 * a file uses.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.couponName: EditText get() = findViewById(R.id.couponName)
val Activity.couponNameError: TextView get() = findViewById(R.id.couponNameError)
val Activity.couponCode: EditText get() = findViewById(R.id.couponCode)
val Activity.couponCodeError: TextView get() = findViewById(R.id.couponCodeError)
val Activity.greenTick: ImageView get() = findViewById(R.id.greenTick)
/**
 * publicCoupon and privateCoupon, like assignAll and assignSpecific below, are separate
 * RadioButton properties; any exclusivity within a pair comes from the layout's grouping.
 */
val Activity.publicCoupon: RadioButton get() = findViewById(R.id.publicCoupon)
val Activity.privateCoupon: RadioButton get() = findViewById(R.id.privateCoupon)
val Activity.ivCouponType: ImageView get() = findViewById(R.id.ivCouponType)
val Activity.assignAll: RadioButton get() = findViewById(R.id.assignAll)
val Activity.assignSpecific: RadioButton get() = findViewById(R.id.assignSpecific)
val Activity.ivCourseSelectionInfo: ImageView get() = findViewById(R.id.ivCourseSelectionInfo)
val Activity.editCodeMaximum: EditText get() = findViewById(R.id.editCodeMaximum)
val Activity.editCodeMaximumError: TextView get() = findViewById(R.id.editCodeMaximumError)
/**
 * Checkbox and label come in pairs, chk_coupon_unlimited with tv_chk_coupon_unlimited and
 * chk_per_student with tv_chk_per_student, and rl_usage_per_student_checkbox is read as a
 * RelativeLayout.
 */
val Activity.chk_coupon_unlimited: CheckBox get() = findViewById(R.id.chk_coupon_unlimited)
val Activity.tv_chk_coupon_unlimited: TextView get() = findViewById(R.id.tv_chk_coupon_unlimited)
val Activity.rl_usage_per_student_checkbox: RelativeLayout get() = findViewById(R.id.rl_usage_per_student_checkbox)
val Activity.chk_per_student: CheckBox get() = findViewById(R.id.chk_per_student)
val Activity.tv_chk_per_student: TextView get() = findViewById(R.id.tv_chk_per_student)
val Activity.editStudentMaximum: EditText get() = findViewById(R.id.editStudentMaximum)
val Activity.editStudentMaximumError: TextView get() = findViewById(R.id.editStudentMaximumError)
/**
 * toggle is cast to SwitchCompat, so a platform Switch under this id would fail the cast.
 */
val Activity.toggle: SwitchCompat get() = findViewById(R.id.toggle)
val Activity.button: Button get() = findViewById(R.id.button)
