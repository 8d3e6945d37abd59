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
    public final ConstraintLayout rootView;
    public final TextView tvSerialNumber;
    public final TextView verticalRuler;

    public ItemGrowSceneBinding(ConstraintLayout constraintLayout, CardView cardView, ImageView imageView, RecyclerView recyclerView, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.cvBackground = cardView;
        this.ivBackground = imageView;
        this.rvSceneElements = recyclerView;
        this.tvSerialNumber = textView;
        this.verticalRuler = textView2;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The view is inflated detached and then added, so bind receives the item root itself. Layout
     * parameters still come from viewGroup when one is given.
     */
    public static ItemGrowSceneBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.item_grow_scene_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Every child is required, and the first null lookup leaves its ID in i for the message. The
     * root must be a ConstraintLayout, cast only after all five lookups succeed.
     */
    public static ItemGrowSceneBinding bind(View view) {
        int i = R.id.cv_background;
        CardView cardView = (CardView) view.findViewById(R.id.cv_background);
        if (cardView != null) {
            i = R.id.iv_background;
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_background);
            if (imageView != null) {
                i = R.id.rv_scene_elements;
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_scene_elements);
                if (recyclerView != null) {
                    i = R.id.tv_serial_number;
                    TextView textView = (TextView) view.findViewById(R.id.tv_serial_number);
                    if (textView != null) {
                        i = R.id.vertical_ruler;
                        TextView textView2 = (TextView) view.findViewById(R.id.vertical_ruler);
                        if (textView2 != null) {
                            return new ItemGrowSceneBinding((ConstraintLayout) view, cardView, imageView, recyclerView, textView, textView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
