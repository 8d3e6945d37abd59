package app.core.common.util;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.base.NameId;

/** Text for display: here, the names of picked items. */
public final class DateUtils {

    private DateUtils() {
    }

    /** The names, comma separated: "Algebra, Physics". */
    public static String joinNames(List<NameId> items) {
        List<String> names = new ArrayList<>();
        for (NameId item : items) names.add(item.getName());
        return String.join(", ", names);
    }
}
