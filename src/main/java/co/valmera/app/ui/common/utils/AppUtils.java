package co.valmera.app.ui.common.utils;

import android.view.View;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/** Small helpers the screens share. */
public final class AppUtils {

    private AppUtils() {
    }

    /** VISIBLE when shown is true, else GONE. */
    public static int getVisibility(Boolean shown) {
        return Boolean.TRUE.equals(shown) ? View.VISIBLE : View.GONE;
    }

    // buildinfo
    /** Digits only. */
    public static boolean isNumeric(String text) {
        return text.matches("\\d+");
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Starts the app anew from its launcher in a fresh task and closes the screens open now. */
    public static void restartApp(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        activity.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
        activity.finishAffinity();
    }

    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }
}
