package co.valmera.app.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.DrawableRes

/** A button that shows an icon and a label, or a spinner and a label while its work runs. */
class StateButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val progress = ProgressBar(context)
    private val label = TextView(context)

    init {
        gravity = Gravity.CENTER
        isClickable = true
        val size = (20 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size))
        addView(progress, LayoutParams(size, size))
        label.setPadding(size / 2, 0, 0, 0)
        label.setTextColor(0xFFFFFFFF.toInt())
        addView(label)
        progress.visibility = View.GONE
    }

    /** Shows the spinner while loading, otherwise the icon (a new one when given). */
    fun setState(loading: Boolean, text: String, @DrawableRes iconRes: Int = 0) {
        label.text = text
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        icon.visibility = if (loading) View.GONE else View.VISIBLE
        if (iconRes != 0) icon.setImageResource(iconRes)
    }
}
