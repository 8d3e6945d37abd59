/*
 * Binds a dialog layout with a CardView root, an okay button, a divider view, and title and
 * description texts. The one-argument inflate passes a null parent and no attaching. The
 * three-argument form inflates and adds the root to parent only when asked. Both end in bind,
 * which resolves the four children in order and throws a NullPointerException naming the first
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import co.valmera.app.R;

public final class TroubleLoginDialogBinding implements androidx.viewbinding.ViewBinding {
    public final CardView rootView;
    public final AppCompatButton okayButton;
    /**
     * Typed as plain View, so any view type with the divider id satisfies the lookup.
     */
    public final View divider;
    public final TextView descriptionText;
    public final TextView titleText;
    public TroubleLoginDialogBinding(CardView rootView,
                                      AppCompatButton okayButton,
                                      View divider,
                                      TextView descriptionText,
                                      TextView titleText) {
        this.rootView = rootView;
        this.okayButton = okayButton;
        this.divider = divider;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
    }
    @Override
    public CardView getRoot() {
        return rootView;
    }
    public static TroubleLoginDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    public static TroubleLoginDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {

        View root = inflater.inflate(R.layout.dialog_trouble_logging_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    public static TroubleLoginDialogBinding bind(View rootView) {
        int id;
        // Lookups run okay button, divider, description, then title. If the description and title
        // are both absent, the error names tvDescriptionMessage.
        missingId:
        {
            id = R.id.btnOkay;
            AppCompatButton okayButton = rootView.findViewById(id);
            if (okayButton == null) {
                break missingId;
            }
            id = co.valmera.doctor.R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.tvDescriptionMessage;
            TextView descriptionText = rootView.findViewById(id);
            if (descriptionText == null) {
                break missingId;
            }
            id = co.valmera.doctor.R.id.tvTitle;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            // The root must be a CardView for this cast to succeed.
            return new TroubleLoginDialogBinding((CardView) rootView, okayButton, divider, descriptionText,
                    titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
