package co.valmera.app.data.model.batch.list;

/** Whether a video is available (videoStatus YES), with its YouTube key, or a message why not. */
public class ResourceStatusResponseModel {

    public static class ResourceStatusData {
        private Integer videoStatus;

        public Integer getVideoStatus() {
            return videoStatus;
        }
    }

    private ResourceStatusData resourceStatusData;
    private String youtubeKey;
    private String message;

    public ResourceStatusData getResourceStatusData() {
        return resourceStatusData;
    }

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public String getMessage() {
        return message;
    }
}
