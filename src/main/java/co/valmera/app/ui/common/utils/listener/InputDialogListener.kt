/*
 * Receives InputDialogFragment's button taps, each with the field's current text.
 */
package co.valmera.app.ui.common.utils.listener

interface InputDialogListener {
    fun onNegativeButtonClicked(text: String)

    fun onPositiveButtonClicked(text: String)
}
