package core.mobile.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import co.valmera.app.utils.AppLogger;

public final class AppUtils2 {

    private AppUtils2() {
    }

    public static void logException(Exception e) {
        AppLogger.e("AppUtils2", Log.getStackTraceString(e));
    }

    public static Drawable getDrawableFromRes(@DrawableRes int res, Context context) {
        return ContextCompat.getDrawable(context, res);
    }
}
