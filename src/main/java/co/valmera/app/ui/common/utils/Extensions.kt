package co.valmera.app.ui.common.utils

import co.valmera.app.utils.AppConstants.YesNo

/** A backend flag that is set (1). */
fun Int?.isTrue(): Boolean = this == YesNo.YES.value

fun Boolean.toVisibility(): Int = AppUtils.getVisibility(this)

fun CharSequence?.hasText(): Boolean = !isNullOrBlank()

fun Int?.isGreaterThan(other: Int): Boolean = this != null && this > other

fun Boolean?.isTrue(): Boolean = this == true

/** A found index: not null and not -1. */
fun Int?.isValidIndex(): Boolean = this != null && this >= 0

/** A backend 1/0 flag as a Boolean. */
fun Int.asBoolean(): Boolean = isTrue()
