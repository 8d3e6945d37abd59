/*
 * Holds a contact's name, mobile and the reason it failed, all fixed at construction because there
 * are no setters, and makes the contact Parcelable.
 */
package co.valmera.app.data.model.student;

import android.os.Parcel;
import android.os.Parcelable;

/** A contact that could not be added to a batch, and why. */
public class ContactErrorModel implements Parcelable {

    private String name;
    private String mobile;
    private String error;

    public ContactErrorModel(String name, String mobile, String error) {
        this.name = name;
        this.mobile = mobile;
        this.error = error;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the fields in the order name, mobile, error, which the CREATOR relies on.
        out.writeString(name);
        out.writeString(mobile);
        out.writeString(error);
    }

    public static final Creator<ContactErrorModel> CREATOR = new Creator<ContactErrorModel>() {
        @Override
        public ContactErrorModel createFromParcel(Parcel in) {
            // Java evaluates the three readString calls left to right, so they match the write
            // order for the constructor's name, mobile and error parameters.
            return new ContactErrorModel(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ContactErrorModel[] newArray(int size) {
            return new ContactErrorModel[size];
        }
    };
}
