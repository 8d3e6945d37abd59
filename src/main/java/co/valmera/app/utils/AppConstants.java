package co.valmera.app.utils;

/** Constants the app shares. */
public final class AppConstants {

    private AppConstants() {
    }

    /** A yes/no flag as the backend sends it. */
    public enum YesNo {
        YES(1),
        NO(0);

        private final int value;

        YesNo(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
