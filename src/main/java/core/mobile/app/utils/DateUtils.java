package core.mobile.app.utils;

import java.text.NumberFormat;

public final class DateUtils {

    private DateUtils() {
    }

    /** A count as the user's locale writes it, e.g. 12,500. */
    public static String formatNumber(long number) {
        return NumberFormat.getIntegerInstance().format(number);
    }
}
