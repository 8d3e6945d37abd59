/*
 * Puts the credits-exhausted text into the view, and hides the view when that text is null or
 * empty.
 */
package app.shared.core.ui.helpers.credits

import android.app.Activity
import android.view.View
import android.widget.TextView
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage

/** Shows the credits-exhausted warning in its text view. */
object CreditsWarningBinder {
    fun bind(view: TextView, message: CreditsExhaustedMessage, activity: Activity) {
        view.text = message.message
        view.visibility = if (message.message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
