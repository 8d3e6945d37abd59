/*
 * Holds typed references to the views of activity_new_folder, so screens need no lookups of their
 * own. inflate builds the view tree and passes it to bind. bind first checks that every required
 * id is present and only then builds the holder.
 */
package app.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** The views of activity_new_folder: toolbar, folder name and the tags row. */
public final class ActivityNewFolderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final EditText etFolderName;
    public final LinearLayout layoutTags;
    public final TextView tvTags;

    private ActivityNewFolderBinding(LinearLayout rootView, Toolbar toolbar, EditText etFolderName,
                                     LinearLayout layoutTags, TextView tvTags) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.etFolderName = etFolderName;
        this.layoutTags = layoutTags;
        this.tvTags = tvTags;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityNewFolderBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's own layout_* attributes are not applied, and the caller
        // attaches the returned root itself.
        return bind(inflater.inflate(R.layout.activity_new_folder, null, false));
    }

    public static ActivityNewFolderBinding bind(View rootView) {
        // The check runs before any field is set. A layout that lacks one of these ids therefore
        // fails at once, naming the resource, instead of leaving a null field.
        int[] ids = {R.id.toolbar, R.id.etFolderName, R.id.layoutTags, R.id.tvTags};
        for (int id : ids) {
            if (rootView.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(id)));
            }
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ActivityNewFolderBinding((LinearLayout) rootView, rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.etFolderName), rootView.findViewById(R.id.layoutTags),
                rootView.findViewById(R.id.tvTags));
    }
}
