/*
 * Binds one list row with a ConstraintLayout root, a circular avatar image, and name and type text
 * views. inflate builds the row from its item layout and passes the root to bind. bind finds the
 * three children in order and returns them wrapped, or throws a NullPointerException naming the
 * first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.valmera.app.R;

import com.github.siyamed.shapeimageview.CircularImageView;

public final class StudentErrorItemBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final CircularImageView avatar;
    public final TextView userName;
    public final TextView userType;
    public StudentErrorItemBinding(ConstraintLayout rootView,
                                    CircularImageView avatar,
                                    TextView userName,
                                    TextView userType) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.userName = userName;
        this.userType = userType;
    }
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
    public static StudentErrorItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {

        // Attaching is left to the explicit addView below. Passing true to a parent that will also
        // add the row itself would add the view a second time, and Android rejects a child that
        // already has a parent.
        View root = inflater.inflate(R.layout.item_student_error_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    public static StudentErrorItemBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.ivUserDP;
            CircularImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }
            id = co.valmera.doctor.R.id.tvUserName;
            TextView userName = rootView.findViewById(id);
            if (userName == null) {
                break missingId;
            }
            id = R.id.tvUserType;
            TextView userType = rootView.findViewById(id);
            if (userType == null) {
                break missingId;
            }
            // The root cast is unchecked. The avatar lookup also fails with ClassCastException,
            // not a null result, if the view at ivUserDP is not a CircularImageView.
            return new StudentErrorItemBinding((ConstraintLayout) rootView, avatar, userName,
                    userType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
