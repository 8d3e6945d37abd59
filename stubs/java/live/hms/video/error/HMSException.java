/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.error;

import java.util.HashMap;

public class HMSException extends Exception {
    private final String name;
    private final String description;
    private final int code;

    public HMSException(int code, String name, String description) {
        super(description);
        this.code = code;
        this.name = name;
        this.description = description;
    }

    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getCode() { return code; }

    public HashMap<String, Object> toAnalyticsProperties() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("error_name", name);
        properties.put("error_code", code);
        properties.put("error_description", description);
        return properties;
    }
}
