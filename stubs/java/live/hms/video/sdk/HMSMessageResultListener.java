/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.sdk;

import live.hms.video.error.HMSException;
import live.hms.video.sdk.models.HMSMessage;

public interface HMSMessageResultListener {
    void onSuccess(HMSMessage hmsMessage);

    void onError(HMSException error);
}
