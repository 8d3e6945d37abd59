/*
 * Binds a grow-scene list item: a ConstraintLayout root with a card, a background image, a nested
 * RecyclerView and two text views. inflate creates the layout under an optional parent and passes
 * it to bind. bind looks up each child in turn and throws NullPointerException naming the first
 * missing ID. The resulting binding is immutable and holds the views for as long as it lives.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.R;

public final class ItemGrowSceneBinding implements androidx.viewbinding.ViewBinding {
    public final CardView cvBackground;
    public final ImageView ivBackground;
    public final RecyclerView rvSceneElements;
    /**
     * This is the root that bind was given. It is separate from the five child fields, and getRoot
     * returns it.
     */
    public final ConstraintLayout rootView;
    public final TextView tvSerialNumber;
    public final TextView verticalRuler;

    public ItemGrowSceneBinding(ConstraintLayout rootView, CardView cvBackground, ImageView ivBackground, RecyclerView rvSceneElements, TextView tvSerialNumber, TextView verticalRuler) {
        this.rootView = rootView;
        this.cvBackground = cvBackground;
        this.ivBackground = ivBackground;
        this.rvSceneElements = rvSceneElements;
        this.tvSerialNumber = tvSerialNumber;
        this.verticalRuler = verticalRuler;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent supplies layout params only. The view is added to it afterwards if asked, so a
     * non-null viewGroup is required when attachToParent is true.
     */
    public static ItemGrowSceneBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.item_grow_scene_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Every child is required, and the first null lookup leaves its ID in id for the message. The
     * root must be a ConstraintLayout, cast only after all five lookups succeed.
     */
    public static ItemGrowSceneBinding bind(View view) {
        // Starting id at the first lookup means a miss on the very first child is still reported
        // by name.
        int id = R.id.cv_background;
        CardView cvBackground = view.findViewById(R.id.cv_background);
        if (cvBackground != null) {
            id = R.id.iv_background;
            ImageView ivBackground = view.findViewById(R.id.iv_background);
            if (ivBackground != null) {
                id = R.id.rv_scene_elements;
                RecyclerView rvSceneElements = view.findViewById(R.id.rv_scene_elements);
                if (rvSceneElements != null) {
                    id = R.id.tv_serial_number;
                    TextView tvSerialNumber = view.findViewById(R.id.tv_serial_number);
                    if (tvSerialNumber != null) {
                        id = R.id.vertical_ruler;
                        TextView verticalRuler = view.findViewById(R.id.vertical_ruler);
                        if (verticalRuler != null) {
                            // Each lookup is assigned to a typed variable, so a child of the wrong
                            // class throws ClassCastException at its assignment rather than
                            // reaching this constructor.
                            return new ItemGrowSceneBinding((ConstraintLayout) view, cvBackground, ivBackground, rvSceneElements, tvSerialNumber, verticalRuler);
                        }
                    }
                }
            }
        }
        // getResourceName converts the numeric ID to its name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
