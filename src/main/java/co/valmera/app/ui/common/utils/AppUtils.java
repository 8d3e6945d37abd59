package co.valmera.app.ui.common.utils;

import android.content.Context;

import co.valmera.app.utils.AppLogger;

/** App-wide helpers: analytics events and the values the backend uses for fees. */
public final class AppUtils {

    private AppUtils() {
    }

    // fees
    /** Analytics has no service here: events go to the log. */
    public static void logEvent(String event) {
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

    public enum YesNo {
        NO(0), YES(1);

        private final int value;

        YesNo(int value) {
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
}
