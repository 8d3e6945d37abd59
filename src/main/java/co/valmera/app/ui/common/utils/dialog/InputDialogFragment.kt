/*
 * Holds one EditText in an AlertDialog: newInstance packs the texts into the arguments,
 * onCreateDialog builds the dialog from them, and onStart wires both buttons to the listener with
 * the text typed so far. The listener lives in a field, not in the arguments, so setListener must
 * be called again after the fragment is recreated; until then taps do nothing.
 */
package co.valmera.app.ui.common.utils.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.valmera.app.ui.common.utils.listener.InputDialogListener

/** Asks for one line of text; the buttons go to the listener, which closes the dialog. */
class InputDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "InputDialogFragment"

        fun newInstance(title: String, negative: String, positive: String, hint: String, cancelable: Boolean, text: String?) =
            InputDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("negative", negative)
                    putString("positive", positive)
                    putString("hint", hint)
                    putString("text", text)
                }
                // Cancelable is set on the fragment itself rather than stored among the arguments.
                isCancelable = cancelable
            }
    }

    private var listener: InputDialogListener? = null
    /**
     * Assigned only in onCreateDialog, so calling setError before the dialog is created throws for
     * an uninitialized property.
     */
    private lateinit var input: EditText

    fun setListener(listener: InputDialogListener) {
        this.listener = listener
    }

    fun setError(error: String) {
        // An empty message clears the error mark instead of showing an empty one.
        input.error = error.ifEmpty { null }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        input = EditText(requireContext())
        input.hint = args.getString("hint")
        // A null text leaves the field empty, so the hint shows.
        input.setText(args.getString("text"))
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setView(input)
            .setNegativeButton(args.getString("negative"), null)
            .setPositiveButton(args.getString("positive"), null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        // The listener decides whether the dialog closes, so the buttons do not close it themselves.
        val dialog = dialog as AlertDialog
        // The text is read at tap time, so the listener gets what is typed then, not what the
        // dialog opened with.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { listener?.onPositiveButtonClicked(input.text.toString()) }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { listener?.onNegativeButtonClicked(input.text.toString()) }
    }
}
