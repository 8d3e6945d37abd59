/*
 * Binds an existing row layout, a LinearLayout with thumbnail, label, action and several text
 * views. There is no inflate method here, so callers must already have the view. bind resolves
 * eleven required children in a fixed order and throws NullPointerException naming the first
 * missing ID. The root view fills both root and rootLayout, so those two fields always hold the
 * same object.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.valmera.app.R;

public final class RowBottomTextBinding implements androidx.viewbinding.ViewBinding {
    /**
     * bind passes the same root view for root and rootLayout, so either field can be used
     * interchangeably.
     */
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
     * The parameter order differs from the field order: rootLayout comes right after ivThumbnail.
     * Positional arguments must follow this list and not the field declarations.
     */
    public RowBottomTextBinding(LinearLayout root, ImageView ivBottomText, ImageView ivDots, ImageView ivThumbnail, LinearLayout rootLayout, LinearLayout llLabel, LinearLayout llRightAction, TextView tvBottomText, TextView tvCenter, TextView tvCreditsWarning, TextView tvGoLive, TextView tvLabel, TextView tvLiveText) {
        this.root = root;
        this.ivBottomText = ivBottomText;
        this.ivDots = ivDots;
        this.ivThumbnail = ivThumbnail;
        this.rootLayout = rootLayout;
        this.llLabel = llLabel;
        this.llRightAction = llRightAction;
        this.tvBottomText = tvBottomText;
        this.tvCenter = tvCenter;
        this.tvCreditsWarning = tvCreditsWarning;
        this.tvGoLive = tvGoLive;
        this.tvLabel = tvLabel;
        this.tvLiveText = tvLiveText;
    }

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Looks up each child in turn and stops at the first one not found. id always holds the ID
     * being looked up, so the exception names exactly the missing view. A child of the wrong class
     * fails with ClassCastException instead of this message.
     */
    public static RowBottomTextBinding bind(View view) {
        int id = R.id.iv_bottom_text;
        ImageView ivBottomText = view.findViewById(R.id.iv_bottom_text);
        if (ivBottomText != null) {
            id = co.valmera.doctor.R.id.iv_dots;
            ImageView ivDots = view.findViewById(co.valmera.doctor.R.id.iv_dots);
            if (ivDots != null) {
                id = co.valmera.doctor.R.id.iv_thumbnail;
                ImageView ivThumbnail = view.findViewById(co.valmera.doctor.R.id.iv_thumbnail);
                if (ivThumbnail != null) {
                    // The root is cast after the first three lookups. A root that is not a
                    // LinearLayout therefore throws ClassCastException only once those three
                    // children have been found.
                    LinearLayout rootLayout = (LinearLayout) view;
                    id = co.valmera.doctor.R.id.llLabel;
                    LinearLayout llLabel = view.findViewById(co.valmera.doctor.R.id.llLabel);
                    if (llLabel != null) {
                        id = R.id.ll_right_action;
                        LinearLayout llRightAction = view.findViewById(R.id.ll_right_action);
                        if (llRightAction != null) {
                            id = R.id.tv_bottom_text;
                            TextView tvBottomText = view.findViewById(R.id.tv_bottom_text);
                            if (tvBottomText != null) {
                                id = R.id.tv_center;
                                TextView tvCenter = view.findViewById(R.id.tv_center);
                                if (tvCenter != null) {
                                    id = co.valmera.doctor.R.id.tvCreditsWarning;
                                    TextView tvCreditsWarning = view.findViewById(co.valmera.doctor.R.id.tvCreditsWarning);
                                    if (tvCreditsWarning != null) {
                                        id = R.id.tv_go_live;
                                        TextView tvGoLive = view.findViewById(R.id.tv_go_live);
                                        if (tvGoLive != null) {
                                            id = co.valmera.doctor.R.id.tv_label;
                                            TextView tvLabel = view.findViewById(co.valmera.doctor.R.id.tv_label);
                                            if (tvLabel != null) {
                                                id = R.id.tv_live_text;
                                                TextView tvLiveText = view.findViewById(R.id.tv_live_text);
                                                if (tvLiveText != null) {
                                                    // rootLayout is passed twice: once as the root and
                                                    // once for its own field.
                                                    return new RowBottomTextBinding(rootLayout, ivBottomText, ivDots, ivThumbnail, rootLayout, llLabel, llRightAction, tvBottomText, tvCenter, tvCreditsWarning, tvGoLive, tvLabel, tvLiveText);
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
        // getResourceName turns the numeric ID into its name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
