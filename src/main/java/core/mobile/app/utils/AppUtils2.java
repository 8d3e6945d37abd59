package core.mobile.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import co.valmera.app.utils.CrashLogger;
import co.valmera.app.utils.ViewExtensionsKt;

public final class AppUtils2 {

    private AppUtils2() {
    }

    public static void logException(Exception e) {
        CrashLogger.logException(e);
    }

    public static Drawable getDrawableFromRes(@DrawableRes int res, Context context) {
        return ViewExtensionsKt.loadDrawable(res, context);
    }
}
