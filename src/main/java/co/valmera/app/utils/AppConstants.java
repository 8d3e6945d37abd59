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
