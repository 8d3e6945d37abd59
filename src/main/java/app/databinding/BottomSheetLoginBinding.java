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

    public BottomSheetLoginBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, View view, ImageView imageView, NonSwipableViewPager nonSwipableViewPager, View view2) {
        this.rootView = constraintLayout;
        this.clLevel = constraintLayout2;
        this.emptyView = view;
        this.ivBack = imageView;
        this.viewPager = nonSwipableViewPager;
        this.viewBackground = view2;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static BottomSheetLoginBinding inflate(LayoutInflater layoutInflater) {
        // Inflates without a parent, so the root's XML layout parameters are not resolved against
        // any container.
        return inflate(layoutInflater, null, false);
    }

    public static BottomSheetLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view by hand, so bind always gets the
        // inflated root rather than the parent. A true flag with a null parent throws at addView.
        View inflate = layoutInflater.inflate(R.layout.activity_bottom_sheet_login, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Stops at the first missing child and reports its ID through i. The root is cast to
     * ConstraintLayout only after all five lookups succeed.
     */
    public static BottomSheetLoginBinding bind(View view) {
        int i = R.id.cl_lvl;
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.cl_lvl);
        if (constraintLayout != null) {
            i = co.valmera.doctor.R.id.emptyView;
            View findViewById = view.findViewById(co.valmera.doctor.R.id.emptyView);
            if (findViewById != null) {
                i = co.valmera.doctor.R.id.iv_back;
                ImageView imageView = (ImageView) view.findViewById(co.valmera.doctor.R.id.iv_back);
                if (imageView != null) {
                    i = R.id.login_viewPager;
                    NonSwipableViewPager nonSwipableViewPager = (NonSwipableViewPager) view.findViewById(R.id.login_viewPager);
                    if (nonSwipableViewPager != null) {
                        i = R.id.view_background;
                        View findViewById2 = view.findViewById(R.id.view_background);
                        if (findViewById2 != null) {
                            return new BottomSheetLoginBinding((ConstraintLayout) view, constraintLayout, findViewById, imageView, nonSwipableViewPager, findViewById2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
