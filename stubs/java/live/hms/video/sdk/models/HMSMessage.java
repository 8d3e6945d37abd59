/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models;

public class HMSMessage {
    private final String message;
    private final String type;
    private final HMSPeer sender;

    public HMSMessage(String message, String type, HMSPeer sender) {
        this.message = message;
        this.type = type;
        this.sender = sender;
    }

    public String getMessage() { return message; }
    public String getType() { return type; }
    public HMSPeer getSender() { return sender; }
}
