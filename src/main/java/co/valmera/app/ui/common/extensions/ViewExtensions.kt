/*
 * Kotlin helpers that set a view's visibility and test a nullable string.
 */
package co.valmera.app.ui.common.extensions

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.show() = visible()

/**
 * hide means GONE, so the view also gives up its space.
 */
fun View.hide() = gone()

/**
 * True only for a non-null string of at least one character; a string of spaces counts as not
 * empty.
 */
fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

@JvmName("isNotNullOrEmptyText")
fun isNotNullOrEmpty(text: String?): Boolean = text.isNotNullOrEmpty()
