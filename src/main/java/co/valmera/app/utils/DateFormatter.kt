package co.valmera.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates and times as the app shows them, in the device's locale and time zone. */
class DateFormatter {

    companion object {

        const val DATE_FORMAT = "dd MMM yyyy"

        private const val DATE_TIME_FORMAT = "dd MMM yyyy, hh:mm a"

        fun formatDateTime(millis: Long): String {
            return SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(Date(millis))
        }
    }
}
