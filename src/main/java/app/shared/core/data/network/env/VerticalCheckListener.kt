package app.shared.core.data.network.env

import android.view.View
import android.widget.RadioButton

/**
 * A click on an environment's radio (id radioIdBase + index) chooses that environment: only its
 * radio stays checked and only its verticals are shown.
 */
class VerticalCheckListener(
    private val environment: EnvironmentHolder,
    private val radioIdBase: Int,
    private val radioButtons: ArrayList<RadioButton>,
    private val verticalContainers: ArrayList<View>
) : View.OnClickListener {

    override fun onClick(view: View) {
        val index = view.id - radioIdBase
        environment.config.selectedIndex = index
        radioButtons.forEachIndexed { i, radio -> radio.isChecked = i == index }
        verticalContainers.forEachIndexed { i, container ->
            container.visibility = if (i == index) View.VISIBLE else View.GONE
        }
    }
}
