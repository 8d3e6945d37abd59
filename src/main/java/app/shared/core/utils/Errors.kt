package app.shared.core.utils

import co.valmera.app.utils.AppLogger

/** Reports an error that the screen goes on after; crash reporting is not part of this build, so it is logged. */
fun logError(error: Throwable) {
    AppLogger.e("logError", android.util.Log.getStackTraceString(error))
}
