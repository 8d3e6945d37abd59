package co.valmera.app.ui.common.appSharability.data;

/** What the app-sharing dialog offers: a message with the app's link, and where it was asked from. */
public class AppSharingData {

    private String source;
    private String message;
    private String link;
    private AnalyticsEventData analyticsData;

    public String getSource() {
        return source;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }

    public AnalyticsEventData getAnalyticsData() {
        return analyticsData;
    }

    public void setAnalyticsData(AnalyticsEventData analyticsData) {
        this.analyticsData = analyticsData;
    }
}
