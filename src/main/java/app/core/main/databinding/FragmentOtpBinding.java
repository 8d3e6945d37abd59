/*
 * Typed references to the views of fragment_otp. inflate builds the tree, attaches it to the
 * parent when asked, and passes the root to bind. bind looks up all eleven ids in one pass and
 * builds the holder from the found views in that same order.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;
import co.valmera.app.ui.custom.StateButton;

/** View references for fragment_otp. */
public final class FragmentOtpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    public final ImageView ivHelp;
    public final TextView llAlternateOption;
    public final TextView llCallOtp;
    public final StateButton llVerifyOtp;
    public final EditText otpEditText;
    public final TextView tvErrorInfo;
    public final TextView tvOrCall;
    public final TextView tvOtpMessage;
    public final TextView tvResendOtp;
    public final TextView tvResendTimer;
    public final TextView tvVerifyTitle;

    private FragmentOtpBinding(LinearLayout rootView, ImageView ivHelp, TextView llAlternateOption,
                               TextView llCallOtp, StateButton llVerifyOtp, EditText otpEditText,
                               TextView tvErrorInfo, TextView tvOrCall, TextView tvOtpMessage,
                               TextView tvResendOtp, TextView tvResendTimer, TextView tvVerifyTitle) {
        this.rootView = rootView;
        this.ivHelp = ivHelp;
        this.llAlternateOption = llAlternateOption;
        this.llCallOtp = llCallOtp;
        this.llVerifyOtp = llVerifyOtp;
        this.otpEditText = otpEditText;
        this.tvErrorInfo = tvErrorInfo;
        this.tvOrCall = tvOrCall;
        this.tvOtpMessage = tvOtpMessage;
        this.tvResendOtp = tvResendOtp;
        this.tvResendTimer = tvResendTimer;
        this.tvVerifyTitle = tvVerifyTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentOtpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach false lets the root take layout params for that
        // parent type; the addView that follows then does the attaching. When attachToParent is
        // true, parent must not be null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_otp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up every view; a missing one is reported by its ID. */
    public static FragmentOtpBinding bind(View view) {
        // This order is the contract with the constructor call below. For example, views[0] is
        // iv_help, views[3] is ll_verify_otp (a StateButton) and views[10] is tv_verify_title.
        // Moving an id here means moving its cast there too.
        int[] ids = {R.id.iv_help, R.id.ll_alternate_option, R.id.ll_call_otp, R.id.ll_verify_otp,
                R.id.otp_edit_text, R.id.tv_error_info, R.id.tv_or_call, R.id.tv_otp_message,
                R.id.tv_resend_otp, R.id.tv_resend_timer, R.id.tv_verify_title};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = view.findViewById(ids[i]);
            // The first missing id ends the loop and is reported by its resource name, so no
            // half-built binding is returned.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // Each cast must match the view's type in the layout, and the root must be a LinearLayout;
        // otherwise a ClassCastException is thrown.
        return new FragmentOtpBinding((LinearLayout) view, (ImageView) views[0], (TextView) views[1],
                (TextView) views[2], (StateButton) views[3], (EditText) views[4], (TextView) views[5],
                (TextView) views[6], (TextView) views[7], (TextView) views[8], (TextView) views[9],
                (TextView) views[10]);
    }
}
