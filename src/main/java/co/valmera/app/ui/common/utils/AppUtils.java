package co.valmera.app.ui.common.utils;

import android.view.View;

/** Small helpers the screens share. */
public final class AppUtils {

    private AppUtils() {
    }

    /** VISIBLE when shown is true, else GONE. */
    public static int getVisibility(Boolean shown) {
        return Boolean.TRUE.equals(shown) ? View.VISIBLE : View.GONE;
    }
}
