/*
 * Builds a two-button AlertDialog from strings that newInstance stores in the fragment's
 * arguments, and reports the user's choice to an ExitDialogListener. The strings live in the
 * arguments Bundle, so they come back when the system recreates the fragment; the listener is a
 * plain field and has to be set again with setListener.
 */
package app.shared.core.ui.common.widgets.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.shared.core.ui.common.widgets.listeners.ExitDialogListener

/** Asks the user to confirm leaving, with a negative and a positive button. */
class ConfirmDialog : DialogFragment() {

    private var listener: ExitDialogListener? = null

    fun setListener(listener: ExitDialogListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException if the fragment was created without arguments, so it must
        // be made through newInstance.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(TITLE))
            .setMessage(args.getString(MESSAGE))
            .setNegativeButton(args.getString(NEGATIVE)) { _, _ -> listener?.onBackCancelled() }
            .setPositiveButton(args.getString(POSITIVE)) { _, _ -> listener?.onBackConfirmed() }
            .create()
    }

    companion object {
        private const val NEGATIVE = "negative"
        private const val POSITIVE = "positive"
        private const val MESSAGE = "message"
        private const val TITLE = "title"

        /**
         * The title may be null and is stored as null. Either button also dismisses the dialog.
         */
        fun newInstance(negative: String, positive: String, message: String, title: String?) = ConfirmDialog().apply {
            arguments = Bundle().apply {
                putString(NEGATIVE, negative)
                putString(POSITIVE, positive)
                putString(MESSAGE, message)
                putString(TITLE, title)
            }
        }
    }
}
