package app.shared.core.data.network.env

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The outcome of a config action ("UPDATE" or "DELETE"). */
data class ConfigEvent(val success: Boolean, val action: String)

class EnvViewModel @Inject constructor(private val environment: EnvironmentHolder) : ViewModel() {

    private val events = MutableLiveData<ConfigEvent>()
    val configEvent: LiveData<ConfigEvent> = events

    /** UPDATE is done by the screen on success; DELETE removes the config file. */
    fun handleConfig(action: String) {
        val success = if (action == "DELETE") environment.deleteConfig() else true
        events.value = ConfigEvent(success, action)
    }
}
