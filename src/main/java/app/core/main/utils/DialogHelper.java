package app.core.main.utils;

import android.app.Activity;
import android.widget.Toast;

import co.valmera.app.R;

/** Tells the tutor that a payment was recorded; short, so that it outlives the screen closing. */
public final class DialogHelper {

    private static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        Toast.makeText(activity, R.string.payment_recorded, Toast.LENGTH_SHORT).show();
    }
}
