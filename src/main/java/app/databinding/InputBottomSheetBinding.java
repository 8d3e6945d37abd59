/*
 * Binds an input bottom sheet: a ConstraintLayout root with a submit button, an input field, a
 * close icon and a heading text. inflate builds the sheet from its layout, adds it to parent only
 * when asked, and passes the root to bind. bind finds the four children and wraps them, or throws
 * a NullPointerException with the resource name of the first child it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.valmera.app.R;

public final class InputBottomSheetBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final Button submitButton;
    public final EditText inputField;
    public final ImageView closeIcon;
    public final TextView headingText;
    public InputBottomSheetBinding(ConstraintLayout rootView,
                                    Button submitButton,
                                    EditText inputField,
                                    ImageView closeIcon,
                                    TextView headingText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.closeIcon = closeIcon;
        this.headingText = headingText;
    }
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
    public static InputBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {

        // Inflated detached, so passing parent only gives the root that parent's layout
        // parameters. A null parent is accepted as long as attachToParent is false.
        View root = inflater.inflate(R.layout.layout_input_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    public static InputBottomSheetBinding bind(View rootView) {
        int id;
        // Lookups run in a fixed order: submit button, input field, close icon, heading. The
        // failing lookup's id is left in id, so a layout missing both the input field and the
        // heading reports only the input field.
        missingId:
        {
            id = R.id.btn_submit;
            Button submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.et_input_data;
            EditText inputField = rootView.findViewById(id);
            if (inputField == null) {
                break missingId;
            }
            id = co.valmera.doctor.R.id.iv_close;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }
            id = R.id.tv_main_heading;
            TextView headingText = rootView.findViewById(id);
            if (headingText == null) {
                break missingId;
            }
            return new InputBottomSheetBinding((ConstraintLayout) rootView, submitButton, inputField,
                    closeIcon, headingText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
