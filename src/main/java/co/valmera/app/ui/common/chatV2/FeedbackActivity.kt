/*
 * Builds a form in code with a title, a text box and a send button, and sends the trimmed text
 * through the data manager. The call runs on the io scheduler and its result comes back on the ui
 * scheduler. Success thanks the user and closes the screen. Failure shows the backend's message
 * and keeps the screen open, with the typed text, for another try. onDestroy cancels any send
 * still pending.
 */
package co.valmera.app.ui.common.chatV2

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.ApiError
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable

/** Asks the student once for feedback on the app and sends it to the backend. */
class FeedbackActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (application as ValmeraApplication).applicationComponent
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { setText(R.string.feedback_title) })
        val input = EditText(this).apply { setHint(R.string.feedback_hint) }
        layout.addView(input)
        layout.addView(Button(this).apply {
            setText(R.string.send)
            setOnClickListener {
                // Blank or whitespace-only text sends nothing and shows no message.
                if (input.text.isBlank()) return@setOnClickListener
                // Each tap that passes the check starts its own request.
                disposables.add(component.dataManager.sendFeedback(input.text.toString().trim())
                    .subscribeOn(component.schedulerProvider.io())
                    .observeOn(component.schedulerProvider.ui())
                    .subscribe({
                        showToast(getString(R.string.feedback_thanks))
                        finish()
                    }, { showError(ApiError.from(it).message) }))
            }
        })
        setContentView(layout)
    }

    override fun onDestroy() {
        // A send still pending is dropped, so its callbacks cannot reach a finished screen.
        disposables.clear()
        super.onDestroy()
    }
}
