/*
 * Holds typed references to the views of an announcement card: a ConstraintLayout root, an inner
 * ConstraintLayout, two icons and four text views. inflate builds the card from its layout
 * resource and passes the new root to bind. bind looks up each child by id in a fixed order and
 * either returns a populated instance or throws. Callers read the public final fields directly and
 * use getRoot to get the view to show or attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.valmera.app.R;

public final class AnnouncementCardBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout announcementLayout;
    public final ImageView clockIcon;
    public final ImageView quoteIcon;
    public final TextView batchTitle;
    public final TextView descriptionText;
    public final TextView timeText;
    public final TextView tutorName;
    public AnnouncementCardBinding(ConstraintLayout rootView,
                                    ConstraintLayout announcementLayout,
                                    ImageView clockIcon,
                                    ImageView quoteIcon,
                                    TextView batchTitle,
                                    TextView descriptionText,
                                    TextView timeText,
                                    TextView tutorName) {
        this.rootView = rootView;
        this.announcementLayout = announcementLayout;
        this.clockIcon = clockIcon;
        this.quoteIcon = quoteIcon;
        this.batchTitle = batchTitle;
        this.descriptionText = descriptionText;
        this.timeText = timeText;
        this.tutorName = tutorName;
    }
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
    public static AnnouncementCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {

        // The inflater is always told not to attach, so parent only supplies layout parameters.
        // Attaching is left to the next step, which throws a NullPointerException if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.dynamic_card_announcements, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    public static AnnouncementCardBinding bind(View rootView) {
        int id;
        // Each lookup writes its id into id before searching and breaks out of this block on a
        // null result, so after the block id holds the first missing view. For example, if the
        // clock icon is absent, id keeps the clock icon's id and the quote icon and later views
        // are never looked up.
        missingId:
        {
            id = R.id.cl_announcement;
            ConstraintLayout announcementLayout = rootView.findViewById(id);
            if (announcementLayout == null) {
                break missingId;
            }
            id = co.valmera.doctor.R.id.iv_clock;
            ImageView clockIcon = rootView.findViewById(id);
            if (clockIcon == null) {
                break missingId;
            }
            id = R.id.iv_quotes;
            ImageView quoteIcon = rootView.findViewById(id);
            if (quoteIcon == null) {
                break missingId;
            }
            id = R.id.tv_batch_title;
            TextView batchTitle = rootView.findViewById(id);
            if (batchTitle == null) {
                break missingId;
            }
            id = R.id.tv_desc_title;
            TextView descriptionText = rootView.findViewById(id);
            if (descriptionText == null) {
                break missingId;
            }
            id = R.id.tv_time_text;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.tv_tutor_name;
            TextView tutorName = rootView.findViewById(id);
            if (tutorName == null) {
                break missingId;
            }
            // The root is cast without a check, so a root that is not a ConstraintLayout throws
            // ClassCastException here, not the missing-view error.
            return new AnnouncementCardBinding((ConstraintLayout) rootView, announcementLayout,
                    clockIcon, quoteIcon, batchTitle, descriptionText, timeText, tutorName);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
