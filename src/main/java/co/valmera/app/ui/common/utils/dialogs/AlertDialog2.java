/*
 * Builds a plain Dialog in code: a vertical, centred column of icon, title, message, action button
 * and, if asked, a cancel button, in that order. Both buttons report through AlertDialogListener
 * with the type given at construction, so one listener can tell several dialogs apart.
 */
package co.valmera.app.ui.common.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.valmera.app.R;

/** A dialog with an icon, a title, a message, one action button and, if asked, a Cancel that closes it. */
public class AlertDialog2 extends Dialog {

    /**
     * Each callback receives the constructor's type as its action.
     */
    public interface AlertDialogListener {
        void onNegativeClick(int action);

        void onPositiveClick(int action);
    }

    /** With a Cancel button. */
    public AlertDialog2(Context context, int type, int icon, String title, String message, String action,
                        AlertDialogListener listener) {
        // The cancel label comes from the string resources, so callers of this short form need not
        // pass one.
        this(context, type, icon, title, message, action, listener, true, context.getString(R.string.cancel));
    }

    public AlertDialog2(Context context, int type, int icon, String title, String message, String action,
                        AlertDialogListener listener, boolean showCancel, String cancelText) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(32, 32, 32, 32);
        ImageView image = new ImageView(context);
        image.setImageResource(icon);
        content.addView(image);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        content.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        content.addView(messageView);
        Button positive = new Button(context);
        positive.setText(action);
        // This button does not dismiss the dialog; the listener must close it when it should.
        positive.setOnClickListener(v -> listener.onPositiveClick(type));
        content.addView(positive);
        if (showCancel) {
            Button negative = new Button(context);
            negative.setText(cancelText);
            // The listener hears the cancel before the dialog dismisses.
            negative.setOnClickListener(v -> {
                listener.onNegativeClick(type);
                dismiss();
            });
            content.addView(negative);
        }
        setContentView(content);
    }
}
