package app.core.main.ui.common.helpers;

import co.valmera.app.ui.common.utils.ExtensionsKt;

public final class ConversionUtils {

    private ConversionUtils() {
    }

    /** A backend flag (1 yes, 0 no) as a boolean. */
    public static boolean toBoolean(int flag) {
        return ExtensionsKt.isTrue(flag);
    }
}
