package co.valmera.app.utils;

/** Constants the app shares. */
public final class AppConstants {

    private AppConstants() {
    }

    /** Why an OTP is asked for; the backend gets eventType. */
    public enum OtpEventType {
        LOGIN("login");

        public final String eventType;

        OtpEventType(String eventType) {
            this.eventType = eventType;
        }
    }

    /** What a live class is held for. */
    public enum SessionType {
        MULTIPLE_COURSE(4);

        public final int value;

        SessionType(int value) {
            this.value = value;
        }
    }

    /** The backend's 1/0 flags. */
    public enum YesNo {
        YES(1),
        NO(0);

        public final int value;

        YesNo(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PlayerAction {
        PLAYER_ACTION_PAUSE, PLAYER_ACTION_STOP, PLAYER_ACTION_RESUME
    }

    /** The payment gateways' codes, as the backend names them. */
    public enum PaymentGateway {
        RAZORPAY("RAZORPAY"), TAZAPAY("TAZAPAY"), RAPIDPAY("RAPIDPAY");

        public final String value;

        PaymentGateway(String value) {
            this.value = value;
        }
    }

    /** The student's bottom tabs: the backend's screen name and the menu item id. */
    public enum TabScreen {
        HOME("SCREEN_HOME", 101), GROW("SCREEN_GROW", 102), BATCHES("SCREEN_BATCHES", 103),
        PROFILE("SCREEN_PROFILE", 104), TIMETABLE("SCREEN_TIMETABLE", 105), REPORTS("SCREEN_REPORTS", 106),
        STORE("SCREEN_STORE", 107), STORE_OLD("SCREEN_STORE_OLD", 108), CHATS("SCREEN_CHATS", 109),
        OTHER("SCREEN_OTHER", 110);

        private final String screen;
        public final int value;

        TabScreen(String screen, int value) {
            this.screen = screen;
            this.value = value;
        }

        public String getName() {
            return screen;
        }

        /** The tab of a screen name, in any case; OTHER for an unknown one. */
        public static TabScreen getInstance(String screen) {
            for (TabScreen tab : values()) if (tab.screen.equalsIgnoreCase(screen)) return tab;
            return OTHER;
        }

        /** The tab of a menu item id; OTHER for an unknown one. */
        public static TabScreen getInstance(int value) {
            for (TabScreen tab : values()) if (tab.value == value) return tab;
            return OTHER;
        }
    }

    /** The types of the notifications that open a batch's screen. */
    public enum NotificationType {
        BATCH_ANNOUNCEMENT("BATCH_ANNOUNCEMENT"), OFFLINE_PAY("OFFLINE_PAY"), BATCH_ATTENDANCE("BATCH_ATTENDANCE"),
        CLASS_FEEDBACK("CLASS_FEEDBACK"), TEST_MARKS("TEST_MARKS"), BATCH_TEST("BATCH_TEST"),
        BATCH_TIMING("BATCH_TIMING"), RESOURCE_ADDED("RESOURCE_ADDED");

        public final String value;

        NotificationType(String value) {
            this.value = value;
        }
    }

    /** An analytics event; no analytics service is set up here, so it goes to the log. */
    public static void logEvent(android.content.Context context, String event) {
        AppLogger.d("Analytics", event);
    }
}
