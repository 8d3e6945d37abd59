package app.core.main.ui.common.helpers.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** Picks a day; months are zero-based, as in Calendar.MONTH. */
public class DatePickerDialog extends DialogFragment {

    public static final String TAG = "DatePickerDialog";

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    private int year;
    private int month;
    private int day;
    private long minDate;
    private OnDateSetListener listener;

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireContext(), (view, y, m, d) -> {
            if (listener != null) listener.onDateSet(y, m, d);
        }, year, month, day);
        dialog.getDatePicker().setMinDate(minDate);
        return dialog;
    }
}
