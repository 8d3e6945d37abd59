package co.valmera.app.ui.common.utils;

import android.view.View;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;
import android.net.Uri;

import co.valmera.app.utils.AppLogger;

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

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /** "true" (any case) or "1", as deeplink extras carry flags. */
    public static boolean toBoolean(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** A video given as a path or link ("videos/12") rather than as its bare id. */
    public static boolean needsParsing(String video) {
        return video != null && video.contains("/");
    }

    /** The id at the end of a video path or link. */
    public static String parseVideoId(String video) {
        return Uri.parse(video).getLastPathSegment();
    }

    /** An analytics event; no analytics service is set up here, so it goes to the log. */
    public static void logEvent(String event) {
        AppLogger.d("Analytics", event);
    }

    /** An analytics event from a screen; as logEvent. */
    public static void sendEvent(Context context, String event) {
        AppLogger.d("Analytics", event);
    }
}
