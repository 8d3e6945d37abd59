package co.valmera.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): starts the backend stand-in, launches an activity of the manifest
 * as `am start` would (-Dstart.activity=CLASS, default the launcher; -Dstart.extras=K=V,K=V),
 * lets it settle and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screen.backend();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("start.activity", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // With no class given, the launcher activity is resolved through the package manager;
        // get(0) throws if the package has none.
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0).get(0);
            name = launcher.activityInfo.name;
        }
        // Pairs split on commas, then at their first '=', so a=1,b=x=y gives a to 1 and b to x=y;
        // an entry without '=' or starting with one is skipped, and every value goes in as a
        // String.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        intent.setClassName(pkg, name);
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(name), intent).setup();
        Activity activity = controller.get();
        // The condition never holds, so this always runs the full five seconds, giving posted work
        // and network replies time to land before the screen is read.
        Screen.settle(() -> false);
        System.out.println("=== " + name + (activity.isFinishing() ? " (closed)" : ""));
        for (String text : Screen.texts(activity)) System.out.println(text);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
