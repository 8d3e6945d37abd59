/*
 * Inflates or wraps the select-child dialog layout, a LinearLayout root holding one RecyclerView.
 * inflate builds the tree unattached, adds it to the parent only on request, then calls bind,
 * which either returns the binding or throws, naming the list id if it is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.doctor.R;

/**
 * Holds references to the views in the layout_dialog_select_child layout.
 */
public final class SelectChildDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvList;

    public SelectChildDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvList) {
        this.rootView = rootView;
        this.rvList = rvList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectChildDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching applies that parent's layout parameters;
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(co.valmera.app.R.layout.layout_dialog_select_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectChildDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_list;
            // With only one lookup, a missing-view exception from this method can name only
            // rv_list; a list of another type throws ClassCastException instead.
            RecyclerView rvList = rootView.findViewById(id);
            if (rvList == null) {
                break missingId;
            }

            // The root must be a LinearLayout, otherwise this cast throws even though the list was
            // found.
            return new SelectChildDialogBinding((LinearLayout) rootView, rvList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
