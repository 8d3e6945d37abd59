package app.shared.core.data.network.env

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import co.valmera.app.R
import com.google.gson.Gson
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The environments the app may talk to and the one chosen, read at start from the config file
 * (else the defaults, whose one environment is the backend_url setting) and saved to it.
 */
@Singleton
class EnvironmentHolder @Inject constructor(context: Context) {

    val configFileName = "env_config.json"
    val buildFlavor = BuildFlavor("local",
        if (isDebuggable(context)) "debug" else "release",
        context.packageName, context.getString(R.string.backend_url))
    private val file = File(context.filesDir, configFileName)
    private val gson = Gson()
    private val defaults = gson.toJson(Config(context.getString(R.string.env_org_id),
        context.getString(R.string.env_org_code),
        listOf(Environment("local", listOf(Vertical("api", listOf(buildFlavor.baseUrl)))))))

    var config: Config = gson.fromJson(if (file.exists()) file.readText() else defaults, Config::class.java)

    /** The base URL of the app's calls: the first vertical's URL in the saved environment. */
    @Volatile var baseUrl: String = baseUrlOf(config)
        private set

    fun saveConfig(config: Config) {
        file.writeText(gson.toJson(config))
        baseUrl = baseUrlOf(config)
    }

    /** Deletes the config file: the defaults are back. */
    fun deleteConfig(): Boolean {
        val deleted = !file.exists() || file.delete()
        config = gson.fromJson(defaults, Config::class.java)
        baseUrl = baseUrlOf(config)
        return deleted
    }

    private fun baseUrlOf(config: Config): String {
        val vertical = config.environments[config.selectedIndex].verticals[0]
        return vertical.urls[vertical.selectedIndex]
    }

    override fun toString() = "EnvironmentHolder(flavor=$buildFlavor, file=$configFileName, config=$config)"

    companion object {
        /** The environment switcher is for debuggable builds only. */
        @JvmStatic
        fun isEnabled(application: Application) = isDebuggable(application)

        private fun isDebuggable(context: Context) =
            context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
