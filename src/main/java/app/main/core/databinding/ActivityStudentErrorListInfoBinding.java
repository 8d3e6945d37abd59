/*
 * Inflates the error-list screen's layout with no parent and finds each of its views once by id.
 * The views are kept as final fields for the activity to use.
 */
package app.main.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** View binding of activity_student_error_list_info. */
public final class ActivityStudentErrorListInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView tvHeader;
    public final TextView tvErrorCount;
    public final RecyclerView rvErrorList;
    public final View viewFooter;
    public final TextView tvFooterDescription;
    public final Button btnCta;

    /**
     * Each findViewById returns null if its id is absent from the inflated layout, so one field
     * can be null while the others are set.
     */
    private ActivityStudentErrorListInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(co.valmera.doctor.R.id.toolbar);
        tvHeader = rootView.findViewById(R.id.tvHeader);
        tvErrorCount = rootView.findViewById(R.id.tvErrorCount);
        rvErrorList = rootView.findViewById(R.id.rvErrorList);
        viewFooter = rootView.findViewById(R.id.viewFooter);
        tvFooterDescription = rootView.findViewById(R.id.tvFooterDescription);
        btnCta = rootView.findViewById(R.id.btnCta);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the root's XML layout parameters are
     * not resolved against a parent; the caller must attach the root, for example as content.
     */
    public static ActivityStudentErrorListInfoBinding inflate(LayoutInflater inflater) {
        return new ActivityStudentErrorListInfoBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_student_error_list_info, null, false));
    }
}
