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
        return getVisibility(visible);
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

    public static void logFirebaseEvent(Context context, String event) {
        AppLogger.d("Analytics", event);
    }

    /** How a fee was paid; the name is what the tutor sees and what the backend keeps. */
    public enum PaymentMode {
        CASH("Cash"), CARD("Card"), CHEQUE("Cheque"), DD("DD"), OTHERS("Others");

        private final String name;

        PaymentMode(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public static PaymentMode valueOfName(String name) {
            for (PaymentMode mode : values()) {
                if (mode.name.equals(name)) return mode;
            }
            return null;
        }
    }

    /** Whether a fee already includes its tax or has it added on top. */
    public enum TaxType {
        FEES_INCLUDING_TAX(1), FEES_EXCLUDING_TAX(2);

        private final int value;

        TaxType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Status {
        ACTIVE("Active"), INACTIVE("Inactive");

        private final String name;

        Status(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum UserType {
        TUTOR(1), STUDENT(2);

        private final int value;

        UserType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void makeVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static boolean isNonEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean orFalse(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }
}
