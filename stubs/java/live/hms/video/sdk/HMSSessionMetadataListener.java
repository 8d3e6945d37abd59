/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk;

import live.hms.video.error.HMSException;

public interface HMSSessionMetadataListener {
    void onSuccess(String sessionMetadata);

    void onError(HMSException error);
}
