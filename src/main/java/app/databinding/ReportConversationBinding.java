/*
 * Inflates or wraps the report-conversation layout and keeps typed references to its root, a
 * submit button, a description input, a divider, a close icon, a report-type list and three
 * heading texts. inflate builds the tree unattached, adds it to the parent only on request, then
 * calls bind. bind checks each id in a fixed order and either returns the full binding or throws,
 * naming the first missing id, so a returned binding has no null references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

import com.google.android.material.button.MaterialButton;

/**
 * Holds references to the views in the report_conversation_layout layout.
 */
public final class ReportConversationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnSubmit;
    @NonNull
    public final EditText etDescription;
    @NonNull
    public final View hr1;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final RecyclerView rvReportType;
    @NonNull
    public final TextView tvHeadDesc;
    @NonNull
    public final TextView tvHeaderDescription;
    @NonNull
    public final TextView tvMainHeading;

    /**
     * Arguments are positional, and three TextViews sit last in a row, so swapping any two
     * compiles and silently misassigns the headings.
     */
    public ReportConversationBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnSubmit, @NonNull EditText etDescription, @NonNull View hr1,
            @NonNull ImageView ivClose, @NonNull RecyclerView rvReportType,
            @NonNull TextView tvHeadDesc, @NonNull TextView tvHeaderDescription,
            @NonNull TextView tvMainHeading) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etDescription = etDescription;
        this.hr1 = hr1;
        this.ivClose = ivClose;
        this.rvReportType = rvReportType;
        this.tvHeadDesc = tvHeadDesc;
        this.tvHeaderDescription = tvHeaderDescription;
        this.tvMainHeading = tvMainHeading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching applies that parent's layout parameters; when
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.report_conversation_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportConversationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break skips the return and leaves id at the failed lookup; for example, if
        // rv_report_type is absent but the four earlier views exist, the exception names
        // rv_report_type.
        missingId: {
            id = R.id.btn_submit;
            // The assignment casts the result, so the view with this id must be a MaterialButton
            // or a subclass; a plain Button throws ClassCastException instead of the missing-view
            // error.
            MaterialButton btnSubmit = rootView.findViewById(id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.et_description;
            EditText etDescription = rootView.findViewById(id);
            if (etDescription == null) {
                break missingId;
            }

            id = R.id.hr_1;
            // Declared as a plain View, so any view type carrying hr_1 satisfies the lookup.
            View hr1 = rootView.findViewById(id);
            if (hr1 == null) {
                break missingId;
            }

            // This id is taken from a different R class than its neighbours; the reported name
            // still comes from rootView's resources.
            id = co.valmera.doctor.R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.rv_report_type;
            RecyclerView rvReportType = rootView.findViewById(id);
            if (rvReportType == null) {
                break missingId;
            }

            id = R.id.tv_head_desc;
            TextView tvHeadDesc = rootView.findViewById(id);
            if (tvHeadDesc == null) {
                break missingId;
            }

            id = R.id.tv_header_description;
            TextView tvHeaderDescription = rootView.findViewById(id);
            if (tvHeaderDescription == null) {
                break missingId;
            }

            id = R.id.tv_main_heading;
            TextView tvMainHeading = rootView.findViewById(id);
            if (tvMainHeading == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, and that is checked only here, after all eight
            // lookups succeed.
            return new ReportConversationBinding((ConstraintLayout) rootView, btnSubmit,
                    etDescription, hr1, ivClose, rvReportType, tvHeadDesc, tvHeaderDescription,
                    tvMainHeading);
        }
        // getResourceName throws Resources.NotFoundException if the failed id is unknown to these
        // resources, in which case that exception replaces the missing-view message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
