/*
 * What the Kotlin Android Extensions plugin generates for the layout coupon_help:
 * its views, found by id, as properties of the activity that shows it.
 */
package kotlinx.android.synthetic.main.coupon_help

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import co.valmera.app.R

/**
 * Every step from one to four comes as three independent lookups, a down arrow, an up arrow and an
 * info LinearLayout; nothing here links them, so a screen toggling a step has to change each of
 * the three itself. Every read searches the view tree again.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.stepOneArrowDown: ImageView get() = findViewById(R.id.stepOneArrowDown)
val Activity.stepOneArrowUp: ImageView get() = findViewById(R.id.stepOneArrowUp)
val Activity.ll_stepOneInfo: LinearLayout get() = findViewById(R.id.ll_stepOneInfo)
val Activity.stepTwoArrowDown: ImageView get() = findViewById(R.id.stepTwoArrowDown)
val Activity.stepTwoArrowUp: ImageView get() = findViewById(R.id.stepTwoArrowUp)
val Activity.ll_stepTwoInfo: LinearLayout get() = findViewById(R.id.ll_stepTwoInfo)
val Activity.stepThreeArrowDown: ImageView get() = findViewById(R.id.stepThreeArrowDown)
val Activity.stepThreeArrowUp: ImageView get() = findViewById(R.id.stepThreeArrowUp)
val Activity.ll_stepThreeInfo: LinearLayout get() = findViewById(R.id.ll_stepThreeInfo)
val Activity.stepFourArrowDown: ImageView get() = findViewById(R.id.stepFourArrowDown)
val Activity.stepFourArrowUp: ImageView get() = findViewById(R.id.stepFourArrowUp)
/**
 * ll_stepFourInfo ends the set; a fifth step would need its own three ids in the layout and three
 * getters here.
 */
val Activity.ll_stepFourInfo: LinearLayout get() = findViewById(R.id.ll_stepFourInfo)
