package app.core.main.utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.utils.DateFormatter;

/** Dates, counts and names as the screens show them. */
public final class DateUtils {

    private DateUtils() {
    }

    /** A day as the screens show it. */
    public static String formatDate(Date date, Locale locale) {
        return new SimpleDateFormat(DateFormatter.DATE_MONTH_YEAR_FORMAT, locale).format(date);
    }

    /** A count as the user's locale writes it, e.g. 12,500. */
    public static String formatNumber(long number) {
        return NumberFormat.getIntegerInstance().format(number);
    }

    /** The names, comma separated: "Algebra, Physics". */
    public static String joinNames(List<NameId> items) {
        List<String> names = new ArrayList<>();
        for (NameId item : items) names.add(item.getName());
        return String.join(", ", names);
    }
}
