/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk.models;

public class HMSHLSVariant {
    private final String hlsStreamUrl;

    public HMSHLSVariant(String hlsStreamUrl) { this.hlsStreamUrl = hlsStreamUrl; }

    public String getHlsStreamUrl() { return hlsStreamUrl; }
}
