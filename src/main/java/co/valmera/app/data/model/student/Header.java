/*
 * Carries a screen's two header strings and parcels them as text1 then text2. createFromParcel
 * reads them back in that order, relying on left-to-right argument evaluation, so reordering
 * either side swaps the two texts.
 */
package co.valmera.app.data.model.student;

import android.os.Parcel;
import android.os.Parcelable;

/** A screen's header text; text2, where it stands inside text1, is the help link. */
public class Header implements Parcelable {

    private final String text1;
    private final String text2;

    public Header(String text1, String text2) {
        this.text1 = text1;
        this.text2 = text2;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Either string may be null, because writeString records null and readString gives it
        // back.
        out.writeString(text1);
        out.writeString(text2);
    }

    public static final Creator<Header> CREATOR = new Creator<Header>() {
        @Override
        public Header createFromParcel(Parcel in) {
            return new Header(in.readString(), in.readString());
        }

        @Override
        public Header[] newArray(int size) {
            return new Header[size];
        }
    };
}
