/*
 * Binds an address list screen: a LinearLayout root with an add area, an add button, a
 * RecyclerView of addresses, a done container, a save button, a default checkbox and a toolbar.
 * inflate creates the layout, optionally under a parent, and passes its root to bind. bind finds
 * all seven children in the order they are declared and returns a binding holding them, or throws
 * a NullPointerException with the resource name of the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.R;

public final class SelectAddressListBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootView;
    public final ConstraintLayout addressContainer;
    public final TextView addButton;
    public final RecyclerView addressList;
    public final LinearLayout doneContainer;
    public final TextView saveButton;
    public final CheckBox defaultCheckBox;
    public final Toolbar toolbar;
    public SelectAddressListBinding(LinearLayout rootView,
                                     ConstraintLayout addressContainer,
                                     TextView addButton,
                                     RecyclerView addressList,
                                     LinearLayout doneContainer,
                                     TextView saveButton,
                                     CheckBox defaultCheckBox,
                                     Toolbar toolbar) {
        this.rootView = rootView;
        this.addressContainer = addressContainer;
        this.addButton = addButton;
        this.addressList = addressList;
        this.doneContainer = doneContainer;
        this.saveButton = saveButton;
        this.defaultCheckBox = defaultCheckBox;
        this.toolbar = toolbar;
    }
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    public static SelectAddressListBinding inflate(LayoutInflater inflater) {
        // Form with no parent: the root then gets no layout parameters from a parent and is never
        // attached.
        return inflate(inflater, null, false);
    }
    public static SelectAddressListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {

        View root = inflater.inflate(R.layout.select_address_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    public static SelectAddressListBinding bind(View rootView) {
        int id;
        // Order matters only for error reporting: addAddress, add_button, addressList, llBtnDone,
        // save_button, setDefault, then toolbar. A layout missing both the list and the checkbox
        // reports addressList, since the block stops at the first null.
        missingId:
        {
            id = R.id.addAddress;
            ConstraintLayout addressContainer = rootView.findViewById(id);
            if (addressContainer == null) {
                break missingId;
            }
            id = R.id.add_button;
            TextView addButton = rootView.findViewById(id);
            if (addButton == null) {
                break missingId;
            }
            id = R.id.addressList;
            RecyclerView addressList = rootView.findViewById(id);
            if (addressList == null) {
                break missingId;
            }
            id = R.id.llBtnDone;
            LinearLayout doneContainer = rootView.findViewById(id);
            if (doneContainer == null) {
                break missingId;
            }
            id = R.id.save_button;
            TextView saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }
            id = R.id.setDefault;
            CheckBox defaultCheckBox = rootView.findViewById(id);
            if (defaultCheckBox == null) {
                break missingId;
            }
            id = co.valmera.doctor.R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            // The root must be a LinearLayout. Any other type throws ClassCastException here,
            // after all seven lookups have succeeded.
            return new SelectAddressListBinding((LinearLayout) rootView, addressContainer, addButton,
                    addressList, doneContainer, saveButton, defaultCheckBox, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
