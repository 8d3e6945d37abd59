/*
 * Wraps one message string that is fixed at construction, and makes it Parcelable so it can travel
 * in an Intent or Bundle.
 */
package co.valmera.app.data.model.liveClasses;

import android.os.Parcel;
import android.os.Parcelable;

/** The warning shown when the tutor's live-class credits run out. */
public class CreditsExhaustedMessage implements Parcelable {

    private final String message;

    public CreditsExhaustedMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the message, and createFromParcel reads it back with a single readString.
        // Any field added later must be written and read in the same order.
        dest.writeString(message);
    }

    public static final Creator<CreditsExhaustedMessage> CREATOR = new Creator<CreditsExhaustedMessage>() {
        @Override
        public CreditsExhaustedMessage createFromParcel(Parcel in) {
            return new CreditsExhaustedMessage(in.readString());
        }

        @Override
        public CreditsExhaustedMessage[] newArray(int size) {
            return new CreditsExhaustedMessage[size];
        }
    };
}
