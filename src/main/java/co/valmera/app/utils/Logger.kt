/*
 * Forwards a tag and message to AppLogger.d as a debug entry.
 */
package co.valmera.app.utils

object Logger {
    fun log(tag: String, msg: String) = AppLogger.d(tag, msg)
}
