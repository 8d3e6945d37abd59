package co.valmera.app.utils;

/** Constants the app shares. */
public final class AppConstants {

    private AppConstants() {
    }

    // otp login
    /** Why an OTP is asked for; the backend gets eventType. */
    public enum OtpEventType {
        LOGIN("login");

        public final String eventType;

        OtpEventType(String eventType) {
            this.eventType = eventType;
        }
    }

    // live classes
    /** What a live class is held for. */
    public enum SessionType {
        COURSE(2),
        BATCH(3),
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
}
