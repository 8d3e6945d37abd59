package app.shared.core.util;

/** Holds the video types that a video deeplink carries. */
public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    public enum VideoType {
        /** paramOne is a YouTube video key. */
        YOUTUBE_HTML("YOUTUBE_HTML");

        private final String type;

        VideoType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
