/*
 * Wraps the login bottom-sheet layout and keeps direct references to its root ConstraintLayout and
 * five required children. Callers either inflate the layout through inflate, which passes the new
 * view to bind, or call bind on a view they already have. bind looks up every child by ID and
 * throws NullPointerException naming the first one it cannot find. All fields are final and set
 * once in the constructor, so a binding always points at the same views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.valmera.app.R;
import co.valmera.app.ui.custom.NonSwipableViewPager;

public final class BottomSheetLoginBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout clLevel;
    public final View emptyView;
    public final ImageView ivBack;
    public final ConstraintLayout rootView;
    public final NonSwipableViewPager viewPager;
    public final View viewBackground;

    public BottomSheetLoginBinding(ConstraintLayout rootView, ConstraintLayout clLevel, View emptyView, ImageView ivBack, NonSwipableViewPager viewPager, View viewBackground) {
        this.rootView = rootView;
        this.clLevel = clLevel;
        this.emptyView = emptyView;
        this.ivBack = ivBack;
        this.viewPager = viewPager;
        this.viewBackground = viewBackground;
    }

    /**
     * Returns the view that bind received, already cast. For a binding made by inflate, this is
     * the inflated layout root and never its parent.
     */
    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static BottomSheetLoginBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent goes to the inflater only so it can build layout params. attachToRoot is false so
     * the inflater returns the new root, which bind needs, and not the parent. Attaching is then
     * done by hand, which requires a non-null viewGroup whenever attachToParent is true.
     */
    public static BottomSheetLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_bottom_sheet_login, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Stops at the first missing child and reports its ID through id. The root is cast to
     * ConstraintLayout only after all five lookups succeed.
     */
    public static BottomSheetLoginBinding bind(View view) {
        // id always holds the ID currently being looked up, so when the chain falls through it
        // names the view that came back null.
        int id = R.id.cl_lvl;
        ConstraintLayout clLevel = view.findViewById(R.id.cl_lvl);
        if (clLevel != null) {
            id = co.valmera.doctor.R.id.emptyView;
            View emptyView = view.findViewById(co.valmera.doctor.R.id.emptyView);
            if (emptyView != null) {
                id = co.valmera.doctor.R.id.iv_back;
                ImageView ivBack = view.findViewById(co.valmera.doctor.R.id.iv_back);
                if (ivBack != null) {
                    id = R.id.login_viewPager;
                    NonSwipableViewPager viewPager = view.findViewById(R.id.login_viewPager);
                    if (viewPager != null) {
                        id = R.id.view_background;
                        View viewBackground = view.findViewById(R.id.view_background);
                        if (viewBackground != null) {
                            return new BottomSheetLoginBinding((ConstraintLayout) view, clLevel, emptyView, ivBack, viewPager, viewBackground);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
