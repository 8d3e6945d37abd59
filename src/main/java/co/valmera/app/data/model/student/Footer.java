/*
 * Holds a screen's footer and flattens it into a Parcel so it can pass between Android components.
 * writeToParcel and CREATOR.createFromParcel must agree field by field: description first, then a
 * 0/1 presence flag, then the three Cta strings, which are written only when the flag is 1. Cta
 * has no Parcel support of its own, so Footer writes and reads its fields directly.
 */
package co.valmera.app.data.model.student;

import android.os.Parcel;
import android.os.Parcelable;

/** A screen's footer: a description and its call to action. */
public class Footer implements Parcelable {

    private final String description;
    private final Cta cta1;

    public Footer(String description, Cta cta1) {
        this.description = description;
        this.cta1 = cta1;
    }

    public String getDescription() {
        return description;
    }

    public Cta getCta1() {
        return cta1;
    }

    /** A button: its text, its colour (#RRGGBB) and what it does (HELPANDSUPPORT, UPDATE, or back). */
    public static class Cta {
        private final String text;
        private final String color;
        private final String type;

        public Cta(String text, String color, String type) {
            this.text = text;
            this.color = color;
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public String getType() {
            return type;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(description);
        // The flag lets a null cta1 survive the trip: 0 means no Cta strings follow, so a footer
        // without a button reads back with cta1 null.
        out.writeInt(cta1 == null ? 0 : 1);
        if (cta1 != null) {
            out.writeString(cta1.text);
            out.writeString(cta1.color);
            out.writeString(cta1.type);
        }
    }

    public static final Creator<Footer> CREATOR = new Creator<Footer>() {
        @Override
        public Footer createFromParcel(Parcel in) {
            String description = in.readString();
            // Java evaluates constructor arguments left to right, so the three reads fill text,
            // color and type in the order writeToParcel wrote them.
            Cta cta = in.readInt() == 0 ? null : new Cta(in.readString(), in.readString(), in.readString());
            return new Footer(description, cta);
        }

        @Override
        public Footer[] newArray(int size) {
            return new Footer[size];
        }
    };
}
