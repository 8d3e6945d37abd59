package app.shared.core.ui.common.picker.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import javax.inject.Inject

/**
 * Lets the user pick a date, from the selected one onwards from the minimum date, and hands it
 * (year, month from 0, day of month) to the listener.
 */
class DatePickerDialog @Inject constructor() : DialogFragment() {

    private var title: String? = null
    private var year = 0
    private var month = 0
    private var dayOfMonth = 0
    private var minDate = 0L
    private var listener: OnDateSetListener? = null

    /** Gets the picked date: year, month from 0, day of month. */
    fun interface OnDateSetListener {
        fun onDateSet(year: Int, month: Int, dayOfMonth: Int)
    }

    fun setDialogTitle(title: String) {
        this.title = title
    }

    fun setDate(year: Int, month: Int, dayOfMonth: Int) {
        this.year = year
        this.month = month
        this.dayOfMonth = dayOfMonth
    }

    fun setMinDate(minDate: Long) {
        this.minDate = minDate
    }

    fun setOnDateSetListener(listener: OnDateSetListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = android.app.DatePickerDialog(requireContext(), { _, year, month, dayOfMonth ->
            listener?.onDateSet(year, month, dayOfMonth)
        }, year, month, dayOfMonth)
        dialog.datePicker.minDate = minDate
        title?.let { dialog.setTitle(it) }
        return dialog
    }

    companion object {
        const val TAG = "DatePickerDialog"
    }
}
