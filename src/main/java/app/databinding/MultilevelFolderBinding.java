/*
 * Binds a screen layout with a LinearLayout root, a FrameLayout and a Toolbar. The one-argument
 * inflate delegates with a null parent and no attaching. The three-argument form inflates, adds
 * the root to parent only when asked, and passes it to bind. bind fails with the missing view's
 * resource name if either child is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import co.valmera.app.R;

public final class MultilevelFolderBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout frameLayout;
    public final Toolbar toolbar;
    public MultilevelFolderBinding(LinearLayout rootView,
                                FrameLayout frameLayout,
                                Toolbar toolbar) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.toolbar = toolbar;
    }
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    public static MultilevelFolderBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout parameters from a parent. Because
        // attachToParent is false, the addView call is skipped, so the null parent is never
        // touched.
        return inflate(inflater, null, false);
    }
    public static MultilevelFolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {

        View root = inflater.inflate(R.layout.activity_multilevel_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    public static MultilevelFolderBinding bind(View rootView) {
        int id;
        // frame_layout is checked before toolbar, so when both are absent the error names
        // frame_layout.
        missingId:
        {
            id = R.id.frame_layout;
            FrameLayout frameLayout = rootView.findViewById(id);
            if (frameLayout == null) {
                break missingId;
            }
            id = co.valmera.doctor.R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            return new MultilevelFolderBinding((LinearLayout) rootView, frameLayout, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
