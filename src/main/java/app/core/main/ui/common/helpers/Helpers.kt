package app.core.main.ui.common.helpers

import android.util.Patterns
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

import co.valmera.app.ui.common.utils.AppUtils
import co.valmera.app.ui.common.utils.isTrue

fun String?.isEmailAddress(): Boolean = this != null && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** A backend flag that is set (1). */
fun Int?.isFlagSet(): Boolean = isTrue()

fun isNotEmpty(value: String?): Boolean = AppUtils.isNotEmpty(value)

/** Enables the button, and dims it while it is disabled. */
fun setButtonEnabled(view: View, enabled: Boolean) {
    view.isEnabled = enabled
    view.alpha = if (enabled) 1f else 0.5f
}

/** Shakes the view sideways, to draw the eye to an error. */
fun View.shake() {
    startAnimation(TranslateAnimation(0f, 16f, 0f, 0f).apply {
        duration = 400
        interpolator = CycleInterpolator(3f)
    })
}
