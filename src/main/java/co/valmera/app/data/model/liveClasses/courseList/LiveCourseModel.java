/*
 * Holds one row of the live-class course choice and makes it Parcelable. Writing and reading use
 * the same field order: courseId, name, selected, subscribers.
 */
package co.valmera.app.data.model.liveClasses.courseList;

import android.os.Parcel;
import android.os.Parcelable;

/** A course on the live-class course list; selected is 1 when it is chosen. */
public class LiveCourseModel implements Parcelable {

    private Integer courseId;
    private String name;
    /**
     * selected is a plain int that defaults to 0, meaning not chosen. Nothing limits it to 0 or 1.
     */
    private int selected;
    private Integer subscribers;

    public LiveCourseModel() {
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public Integer getSubscribers() {
        return subscribers;
    }

    public void setSubscribers(Integer subscribers) {
        this.subscribers = subscribers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null courseId or subscribers, which writeInt could not. The readValue
        // calls in the CREATOR return that null back.
        dest.writeValue(courseId);
        dest.writeString(name);
        dest.writeInt(selected);
        dest.writeValue(subscribers);
    }

    public static final Creator<LiveCourseModel> CREATOR = new Creator<LiveCourseModel>() {
        @Override
        public LiveCourseModel createFromParcel(Parcel in) {
            // Builds the object through the empty constructor and sets its fields directly,
            // reading them in the exact write order. Swapping two reads would put values into the
            // wrong fields.
            LiveCourseModel model = new LiveCourseModel();
            model.courseId = (Integer) in.readValue(Integer.class.getClassLoader());
            model.name = in.readString();
            model.selected = in.readInt();
            model.subscribers = (Integer) in.readValue(Integer.class.getClassLoader());
            return model;
        }

        @Override
        public LiveCourseModel[] newArray(int size) {
            return new LiveCourseModel[size];
        }
    };
}
