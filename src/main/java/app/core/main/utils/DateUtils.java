package app.core.main.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import co.valmera.app.utils.DateFormatter;

public final class DateUtils {

    private DateUtils() {
    }

    /** A day as the screens show it. */
    public static String formatDate(Date date, Locale locale) {
        return new SimpleDateFormat(DateFormatter.DATE_MONTH_YEAR_FORMAT, locale).format(date);
    }
}
