package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.valmera.app.R;

/**
 * Holds the views of one row layout. Every field is final and non-null when the object is built
 * through bind.
 */
public final class RowBottomTextBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout root;
    public final ImageView ivBottomText;
    public final ImageView ivDots;
    public final ImageView ivThumbnail;
    public final LinearLayout llLabel;
    public final LinearLayout llRightAction;
    public final LinearLayout rootLayout;
    public final TextView tvBottomText;
    public final TextView tvCenter;
    public final TextView tvCreditsWarning;
    public final TextView tvGoLive;
    public final TextView tvLabel;
    public final TextView tvLiveText;

    /**
     * Arguments are positional and several share a type, so swapping two still compiles but wires
     * the wrong view. bind passes the root view twice, as root and as rootLayout.
     */
    public RowBottomTextBinding(LinearLayout linearLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        this.root = linearLayout;
        this.ivBottomText = imageView;
        this.ivDots = imageView2;
        this.ivThumbnail = imageView3;
        this.rootLayout = linearLayout2;
        this.llLabel = linearLayout3;
        this.llRightAction = linearLayout4;
        this.tvBottomText = textView;
        this.tvCenter = textView2;
        this.tvCreditsWarning = textView3;
        this.tvGoLive = textView4;
        this.tvLabel = textView5;
        this.tvLiveText = textView6;
    }

    /**
     * Returns the same root view that bind received.
     */
    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Looks up each child in turn and stops at the first one not found. i always holds the ID
     * being looked up, so the exception names exactly the missing view. A child of the wrong class
     * fails with ClassCastException instead of this message.
     */
    public static RowBottomTextBinding bind(View view) {
        int i = R.id.iv_bottom_text;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_bottom_text);
        if (imageView != null) {
            i = co.valmera.doctor.R.id.iv_dots;
            ImageView imageView2 = (ImageView) view.findViewById(co.valmera.doctor.R.id.iv_dots);
            if (imageView2 != null) {
                i = co.valmera.doctor.R.id.iv_thumbnail;
                ImageView imageView3 = (ImageView) view.findViewById(co.valmera.doctor.R.id.iv_thumbnail);
                if (imageView3 != null) {
                    // The root serves as both root and rootLayout. The cast fails if the top view
                    // is not a LinearLayout, and only after the three image views were found.
                    LinearLayout linearLayout = (LinearLayout) view;
                    i = co.valmera.doctor.R.id.llLabel;
                    LinearLayout linearLayout2 = (LinearLayout) view.findViewById(co.valmera.doctor.R.id.llLabel);
                    if (linearLayout2 != null) {
                        i = R.id.ll_right_action;
                        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.ll_right_action);
                        if (linearLayout3 != null) {
                            i = R.id.tv_bottom_text;
                            TextView textView = (TextView) view.findViewById(R.id.tv_bottom_text);
                            if (textView != null) {
                                i = R.id.tv_center;
                                TextView textView2 = (TextView) view.findViewById(R.id.tv_center);
                                if (textView2 != null) {
                                    i = co.valmera.doctor.R.id.tvCreditsWarning;
                                    TextView textView3 = (TextView) view.findViewById(co.valmera.doctor.R.id.tvCreditsWarning);
                                    if (textView3 != null) {
                                        i = R.id.tv_go_live;
                                        TextView textView4 = (TextView) view.findViewById(R.id.tv_go_live);
                                        if (textView4 != null) {
                                            i = co.valmera.doctor.R.id.tv_label;
                                            TextView textView5 = (TextView) view.findViewById(co.valmera.doctor.R.id.tv_label);
                                            if (textView5 != null) {
                                                i = R.id.tv_live_text;
                                                TextView textView6 = (TextView) view.findViewById(R.id.tv_live_text);
                                                if (textView6 != null) {
                                                    return new RowBottomTextBinding(linearLayout, imageView, imageView2, imageView3, linearLayout, linearLayout2, linearLayout3, textView, textView2, textView3, textView4, textView5, textView6);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the stored ID into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
