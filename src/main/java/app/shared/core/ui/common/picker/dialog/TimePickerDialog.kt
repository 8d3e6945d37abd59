/*
 * Wraps the platform time picker in a DialogFragment. setTime and setOnTimeSetListener must be
 * called before the dialog is shown, because onCreateDialog reads those fields when the picker is
 * built.
 */
package app.shared.core.ui.common.picker.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

/** Lets the user pick a time of day, starting from the given one, and hands hour and minute on. */
class TimePickerDialog : DialogFragment() {

    private var hourOfDay = 0
    private var minute = 0
    private var is24HourView = false
    /**
     * Receives the hour from 0 to 23 and the minute. While it is null, a picked time is dropped.
     */
    private var listener: ((Int, Int) -> Unit)? = null

    fun setTime(hourOfDay: Int, minute: Int, is24HourView: Boolean) {
        this.hourOfDay = hourOfDay
        this.minute = minute
        this.is24HourView = is24HourView
    }

    fun setOnTimeSetListener(listener: (Int, Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The last argument only chooses between 24-hour and AM/PM display; the hour handed on is
        // 0 to 23 either way.
        return android.app.TimePickerDialog(requireContext(), { _, hourOfDay, minute ->
            listener?.invoke(hourOfDay, minute)
        }, hourOfDay, minute, is24HourView)
    }

    companion object {
        const val TAG = "TimePickerDialog"
    }
}
