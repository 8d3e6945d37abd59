package co.valmera.app;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendStub;

/** What the tests and the start command share: the backend stand-in, waiting, reading the screen. */
public final class Screen {

    private Screen() {
    }

    /** The backend stand-in, on the port of the app's backend_url setting, with its first data. */
    public static BackendStub backend() throws Exception {
        // ButterKnife turns clicks back on through a message on the main looper; Robolectric drops
        // a test's pending messages when it ends, which would swallow the next test's first click.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        String url = RuntimeEnvironment.getApplication().getString(R.string.backend_url);
        return BackendStub.start(Uri.parse(url).getPort());
    }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    public static boolean settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The texts that the activity shows, in view order: each shown text. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if (shown.length() == 0 && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (shown.length() > 0) out.add(shown.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
