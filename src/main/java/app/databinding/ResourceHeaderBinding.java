/*
 * Wraps an already inflated header view whose root is a LinearLayout holding an add-resource
 * button, a spacer view and a header text. It has no inflate method, so it is built only through
 * bind from a view that already exists, as ResourcesBinding does for its included header. bind
 * looks up the children in order and throws, naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * Holds references to the views of the resource header layout.
 */
public final class ResourceHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button buttonAddResource;
    @NonNull
    public final View dummyView;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final TextView tvHeaderText;

    public ResourceHeaderBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAddResource,
            @NonNull View dummyView, @NonNull LinearLayout linearLayout2,
            @NonNull TextView tvHeaderText) {
        this.rootView = rootView;
        this.buttonAddResource = buttonAddResource;
        this.dummyView = dummyView;
        this.linearLayout2 = linearLayout2;
        this.tvHeaderText = tvHeaderText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view passed in must itself be a LinearLayout, because it fills both rootView and
     * linearLayout2.
     */
    @NonNull
    public static ResourceHeaderBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.button_add_resource;
            Button buttonAddResource = rootView.findViewById(id);
            if (buttonAddResource == null) {
                break missingId;
            }

            id = R.id.dummy_view;
            View dummyView = rootView.findViewById(id);
            if (dummyView == null) {
                break missingId;
            }

            // linearLayout2 is the root itself, so no lookup or null check is needed, and id keeps
            // the dummy_view value; this cast runs before the tv_header_text lookup, so a root of
            // another type throws ClassCastException even when that text view is missing.
            LinearLayout linearLayout2 = (LinearLayout) rootView;

            // Only this lookup can still fail after the cast; if it does, the exception names
            // tv_header_text.
            id = co.valmera.doctor.R.id.tv_header_text;
            TextView tvHeaderText = rootView.findViewById(id);
            if (tvHeaderText == null) {
                break missingId;
            }

            // rootView and linearLayout2 hold the same object, so changes made through either
            // field affect the same view.
            return new ResourceHeaderBinding((LinearLayout) rootView, buttonAddResource, dummyView,
                    linearLayout2, tvHeaderText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
