/*
 * Formats and parses date strings with SimpleDateFormat, building a new formatter on each call.
 * Parsing uses defaultLocale and switches to UTC when the pattern ends in a quoted Z. The format
 * overloads parse and then reformat, giving an empty string for null or unreadable input, while
 * parseToMillis gives null.
 */
package co.valmera.app.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Turns the backend's dates into the dates the screens show. */
class DateFormatter {

    companion object {
        // fees
        const val DATE_MONTH_YEAR_FORMAT = "dd MMM yyyy"

        @JvmField
        var defaultLocale: Locale = Locale.ENGLISH

        /** A date in [inPattern] (a trailing 'Z' means UTC) as [DATE_MONTH_YEAR_FORMAT]; "" if it can't be read. */
        fun format(date: String?, inPattern: String, locale: Locale?): String =
            format(date, inPattern, DATE_MONTH_YEAR_FORMAT, locale ?: defaultLocale)

        fun format(date: String?, inPattern: String, outPattern: String, locale: Locale): String {
            if (date == null) return ""
            return try {
                // parse either returns a date or throws, so the !! holds. A bad date arrives as a
                // ParseException, which is caught below.
                SimpleDateFormat(outPattern, locale).format(parse(date, inPattern)!!)
            } catch (e: ParseException) {
                ""
            }
        }

        @JvmStatic
        fun parse(date: String, pattern: String): java.util.Date? {
            val parser = SimpleDateFormat(pattern, defaultLocale)
            // To SimpleDateFormat a quoted 'Z' is only literal text. Without this line a server
            // time would be read in the device's zone and be off by that zone's offset.
            if (pattern.endsWith("'Z'")) parser.timeZone = TimeZone.getTimeZone("UTC")
            return parser.parse(date)
        }

        // coupons
        const val DATE_FORMAT = "dd MMM yyyy"

        private const val DATE_TIME_FORMAT = "dd MMM yyyy, hh:mm a"

        fun formatDateTime(millis: Long): String {
            // Uses the device's locale, while the other methods use defaultLocale.
            return SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(Date(millis))
        }

        // live session
        const val MESSAGE_TIME_FORMAT = "hh:mm a"
        const val TITLE_DATE_FORMAT = "dd MMM yyyy"

        fun formatDate(millis: Long, pattern: String): String? =
            SimpleDateFormat(pattern, defaultLocale).format(Date(millis))

        // live classes
        const val DATE_PATTERN = TITLE_DATE_FORMAT
        const val TIME_PATTERN = MESSAGE_TIME_FORMAT
        private const val SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss'Z'"

        fun format(millis: Long, pattern: String): String = formatDate(millis, pattern)!!

        /** The backend's UTC date-time as millis; null if it can't be read. */
        fun parseToMillis(date: String?): Long? = try {
            // A null date gives null without parsing. Only ParseException is caught.
            date?.let { parse(it, SERVER_DATE_TIME)?.time }
        } catch (e: ParseException) {
            null
        }
    }
}
