/*
 * What the Kotlin Android Extensions plugin generates for the layout coupon_create0step:
 * its views, found by id, as properties of the activity that shows it.
 */
package kotlinx.android.synthetic.main.coupon_create0step

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import co.valmera.app.R

/**
 * Each getter repeats the id lookup on every read and is declared on any Activity, so it yields a
 * view only when the shown layout contains that id; toolbar and button share their names with the
 * coupon_creation package.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * flatDiscount and percentageDisc are separate RadioButton lookups; whether checking one clears
 * the other depends on the layout's grouping, not on anything here.
 */
val Activity.flatDiscount: RadioButton get() = findViewById(R.id.flatDiscount)
val Activity.percentageDisc: RadioButton get() = findViewById(R.id.percentageDisc)
val Activity.typeOfDiscount: TextView get() = findViewById(R.id.typeOfDiscount)
val Activity.discountLL: LinearLayout get() = findViewById(R.id.discountLL)
val Activity.discountAmountSymbol: TextView get() = findViewById(R.id.discountAmountSymbol)
val Activity.discountAmount: EditText get() = findViewById(R.id.discountAmount)
/**
 * The property name mirrors the layout id, so renaming the id in the layout leaves
 * R.id.percentageiscountAmountSymbol unresolved at compile time.
 */
val Activity.percentageiscountAmountSymbol: TextView get() = findViewById(R.id.percentageiscountAmountSymbol)
/**
 * Each input has its own error TextView (discountAmountError, maximumDiscountUptoError,
 * startDateTimeError, endDateTimeError, minOrderValueError), separate from its EditText.
 */
val Activity.discountAmountError: TextView get() = findViewById(R.id.discountAmountError)
val Activity.percent_layout: LinearLayout get() = findViewById(R.id.percent_layout)
val Activity.maximumDiscountUptoSymbol: TextView get() = findViewById(R.id.maximumDiscountUptoSymbol)
val Activity.maximumDiscountUpto: EditText get() = findViewById(R.id.maximumDiscountUpto)
val Activity.maximumDiscountUptoError: TextView get() = findViewById(R.id.maximumDiscountUptoError)
val Activity.startDateTime: EditText get() = findViewById(R.id.startDateTime)
val Activity.ivStartDateTimePicker: ImageView get() = findViewById(R.id.ivStartDateTimePicker)
val Activity.startDateTimeError: TextView get() = findViewById(R.id.startDateTimeError)
val Activity.endDateTime: EditText get() = findViewById(R.id.endDateTime)
val Activity.ivEndDateTimePicker: ImageView get() = findViewById(R.id.ivEndDateTimePicker)
val Activity.endDateTimeError: TextView get() = findViewById(R.id.endDateTimeError)
/**
 * checkbox1 and its label tv_checkbox are two views; tapping the TextView does not toggle the
 * CheckBox unless the screen wires it.
 */
val Activity.checkbox1: CheckBox get() = findViewById(R.id.checkbox1)
val Activity.tv_checkbox: TextView get() = findViewById(R.id.tv_checkbox)
val Activity.minOrderValueSymbol: TextView get() = findViewById(R.id.minOrderValueSymbol)
val Activity.minOrderValue: EditText get() = findViewById(R.id.minOrderValue)
val Activity.minOrderValueError: TextView get() = findViewById(R.id.minOrderValueError)
val Activity.ivMinimumOrderInfo: ImageView get() = findViewById(R.id.ivMinimumOrderInfo)
val Activity.button: Button get() = findViewById(R.id.button)
