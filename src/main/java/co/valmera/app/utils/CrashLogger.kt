package co.valmera.app.utils

/** Where caught exceptions of the live class are reported; crash reporting is not part of this build, so they go to the log. */
object CrashLogger {
    @JvmStatic
    fun logException(throwable: Throwable?) {
        AppLogger.e("CrashLogger", android.util.Log.getStackTraceString(throwable))
    }

    @JvmStatic
    fun logError(exception: Exception) = logException(exception)

    @JvmStatic
    fun log(message: String) = AppLogger.e("CrashLogger", message)
}
