package app.shared.core.utils.common.build.version

/** The version of the app's shared core library. */
object AppVersionProvider {

    private const val VERSION = "1.0.0"

    @JvmStatic
    fun getVersion() = VERSION
}
