/*
 * Inflates or wraps the grow-scenes screen and keeps typed references to its root and six child
 * views. inflate builds the view tree without attaching it, adds it to the parent only on request,
 * then hands the root to bind. bind looks up each view by id in a fixed order and either returns a
 * binding that holds all of them or throws, naming the first id it did not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.doctor.R;

/**
 * Holds references to the views in the activity_grow_scenes layout.
 */
public final class GrowScenesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnDone;
    @NonNull
    public final CardView cvDone;
    @NonNull
    public final RecyclerView rvScenes;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvAddImageDesc;
    @NonNull
    public final TextView tvAddImageTitle;

    public GrowScenesBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
            @NonNull CardView cvDone, @NonNull RecyclerView rvScenes, @NonNull Toolbar toolbar,
            @NonNull TextView tvAddImageDesc, @NonNull TextView tvAddImageTitle) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.cvDone = cvDone;
        this.rvScenes = rvScenes;
        this.toolbar = toolbar;
        this.tvAddImageDesc = tvAddImageDesc;
        this.tvAddImageTitle = tvAddImageTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GrowScenesBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout parameters declared on the root in the layout file are not
        // applied, and the view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GrowScenesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout parameters for
        // that parent without adding the view; addView attaches it only on request, and in that
        // case parent must be non-null.
        View root = inflater.inflate(co.valmera.app.R.layout.activity_grow_scenes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GrowScenesBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break skips the return and falls through to the throw with id still holding the failed
        // lookup; for example, if rv_scenes is absent but the first two views exist, the exception
        // names rv_scenes.
        missingId: {
            id = R.id.btn_done;
            // findViewById also checks rootView itself, and the assignment casts the result, so a
            // view of another type with this id throws ClassCastException before the null check is
            // reached.
            Button btnDone = rootView.findViewById(id);
            if (btnDone == null) {
                break missingId;
            }

            id = co.valmera.app.R.id.cv_done;
            CardView cvDone = rootView.findViewById(id);
            if (cvDone == null) {
                break missingId;
            }

            id = co.valmera.app.R.id.rv_scenes;
            RecyclerView rvScenes = rootView.findViewById(id);
            if (rvScenes == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = co.valmera.app.R.id.tv_add_image_desc;
            TextView tvAddImageDesc = rootView.findViewById(id);
            if (tvAddImageDesc == null) {
                break missingId;
            }

            id = co.valmera.app.R.id.tv_add_image_title;
            TextView tvAddImageTitle = rootView.findViewById(id);
            if (tvAddImageTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast fails after every lookup has
            // already succeeded.
            return new GrowScenesBinding((ConstraintLayout) rootView, btnDone, cvDone, rvScenes,
                    toolbar, tvAddImageDesc, tvAddImageTitle);
        }
        // getResourceName returns the full package:type/entry name, and it throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
