/*
 * True on Android 11 (API 30, code R) and every later release.
 */
package co.valmera.app.utils

import android.os.Build

object UtilityKotlin {
    fun isAndroid11(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
