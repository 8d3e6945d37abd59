package co.valmera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.data.DataManager;
import app.shared.core.data.network.env.Config;
import app.shared.core.data.network.env.Environment;
import app.shared.core.data.network.env.Vertical;
import co.valmera.app.ui.student.home.StudentHomeActivity;
import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class ValmeraBuildInfoTest {

    private final ValmeraApplication app = (ValmeraApplication) RuntimeEnvironment.getApplication();
    private final File configFile = new File(app.getFilesDir(), "env_config.json");
    private final String backendUrl = app.getString(R.string.backend_url);
    private BackendStub backend;
    /** A second backend on another loopback port: the paths it was asked for. */
    private HttpServer other;
    /**
     * Synchronized because the server's handler threads add to it while the test thread reads it.
     */
    private final List<String> otherPaths = Collections.synchronizedList(new ArrayList<>());
    private String otherUrl;

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
        // Port 0 lets the system pick a free loopback port, read back for otherUrl; backlog 0
        // means the system default.
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets 200 with body {}, so a call to this server succeeds, and its path is
        // recorded first.
        other.createContext("/", exchange -> {
            otherPaths.add(exchange.getRequestURI().getPath());
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        otherUrl = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        other.stop(0);
    }

    @Test
    public void showsTheBuildAndAnAddedUrlSavedIsWhereTheRestartedAppAsks() {
        ValmeraBuildInfo activity = Robolectric.setupActivity(ValmeraBuildInfo.class);
        List<String> texts = Screen.texts(activity);
        // containsAll ignores order and any other texts; only visible views count, since
        // Screen.texts skips the rest.
        assertTrue(texts.containsAll(Arrays.asList("1 - valmera | local", "29", "1.4.64.9",
                "Build type: debug", "App id: co.valmera.app", "Base URL: " + backendUrl, "1.0.0")));

        // Expanding makes the environment, vertical and URL visible, which is why they are checked
        // only after this click.
        activity.findViewById(R.id.expand).performClick();
        assertTrue(Screen.texts(activity).containsAll(Arrays.asList("local", "api", backendUrl)));

        AlertDialog dialog = addUrl(activity, otherUrl);
        assertFalse(dialog.isShowing());
        // showedToast searches every toast of the test while the latest is the save toast, so
        // adding the URL also saved the config.
        assertTrue(ShadowToast.showedToast("URL added."));
        assertEquals("Saved Updated Config!", ShadowToast.getTextOfLatestToast());
        // The restart is recorded, not launched; it must target StudentHomeActivity with
        // FLAG_ACTIVITY_CLEAR_TASK set, and the screen has to be closing.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentHomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());

        // The restarted app's first screen asks the added URL, not the stand-in.
        Robolectric.buildActivity(StudentHomeActivity.class, restart).setup();
        assertTrue(Screen.settle(() -> otherPaths.contains("/student/profile")));
        assertTrue(backend.requests.isEmpty());

        ValmeraBuildInfo again = Robolectric.setupActivity(ValmeraBuildInfo.class);
        again.findViewById(R.id.expand).performClick();
        // A new screen reads the saved config back, so the added URL's radio button is found and
        // already checked.
        RadioButton added = findRadio(again.findViewById(R.id.rg_env), otherUrl);
        assertTrue(added.isChecked());
    }

    @Test
    public void anotherEnvironmentOfTheSavedConfigIsChosenThenTheDefaultsRestored() throws IOException {
        Vertical local = new Vertical("api", Collections.singletonList(backendUrl), 0);
        Vertical second = new Vertical("api", Collections.singletonList(otherUrl), 0);
        Config saved = new Config("7", "acme", Arrays.asList(new Environment("local", Collections.singletonList(local)),
                new Environment("second", Collections.singletonList(second))), 0);
        // The config is written before the screen starts, so the screen shows it in place of the
        // build's defaults.
        try (FileWriter out = new FileWriter(configFile)) {
            out.write(new Gson().toJson(saved));
        }
        DataManager dataManager = app.getApplicationComponent().getDataManager();

        ValmeraBuildInfo activity = Robolectric.setupActivity(ValmeraBuildInfo.class);
        assertTrue(Screen.texts(activity).contains("7 - acme | local"));
        activity.findViewById(R.id.expand).performClick();
        assertFalse(Screen.texts(activity).contains(otherUrl));
        RadioButton localUrl = findRadio(activity.findViewById(R.id.rg_env), backendUrl);
        assertTrue(localUrl.isEnabled());

        // Clicking the view with id 19831 must swap the shown URL to the second environment's,
        // leave the radio button 19830 unchecked and disable the local URL.
        activity.findViewById(19831).performClick();
        assertTrue(Screen.texts(activity).contains(otherUrl));
        assertFalse(Screen.texts(activity).contains(backendUrl));
        assertFalse(((RadioButton) activity.findViewById(19830)).isChecked());
        assertFalse(localUrl.isEnabled());
        dataManager.getCreditInfo().blockingGet();
        assertEquals(1, backend.requests.size());

        activity.findViewById(R.id.save_pb).performClick();
        assertTrue(activity.isFinishing());
        // After saving, the same call reaches the second server, and /credits/info is the only
        // path it has seen, so saving itself sent it nothing.
        dataManager.getCreditInfo().blockingGet();
        assertEquals(Collections.singletonList("/credits/info"), otherPaths);

        ValmeraBuildInfo restoring = Robolectric.setupActivity(ValmeraBuildInfo.class);
        restoring.findViewById(R.id.delete_pb).performClick();
        View[] yes = new View[1];
        // The snackbar's action is looked up until it appears; the one-element array lets the
        // lambda hand back the view, since a captured local must stay effectively final.
        assertTrue(Screen.settle(() -> (yes[0] = restoring.findViewById(
                com.google.android.material.R.id.snackbar_action)) != null));
        yes[0].performClick();
        assertEquals("Successfully deleted config file env_config.json", ShadowToast.getTextOfLatestToast());
        assertFalse(configFile.exists());
        assertTrue(restoring.isFinishing());
        assertEquals(StudentHomeActivity.class.getName(),
                shadowOf(restoring).getNextStartedActivity().getComponent().getClassName());
        dataManager.getCreditInfo().blockingGet();
        assertEquals(2, backend.requests.size());
        assertTrue(Screen.texts(Robolectric.setupActivity(ValmeraBuildInfo.class)).contains("1 - valmera | local"));
    }

    @Test
    public void anEmptyUrlOrABadOrgShowsItsErrorAndChangesNothingAValidOrgIsSaved() throws IOException {
        ValmeraBuildInfo activity = Robolectric.setupActivity(ValmeraBuildInfo.class);
        activity.findViewById(R.id.expand).performClick();

        AlertDialog dialog = addUrl(activity, "");
        // An empty URL leaves the error on the dialog's field, and the URL group keeps its single
        // child, so nothing was added.
        assertEquals("Please enter URL", findEditText(dialog.getWindow().getDecorView()).getError());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rg_url_group)).getChildCount());

        EditText orgId = activity.findViewById(R.id.et_org_id);
        EditText orgCode = activity.findViewById(R.id.et_org_code);
        // 12a is refused for its letter; with 42 accepted the id error clears, and a code of one
        // space counts as missing, so no file is written and the screen stays open.
        orgId.setText("12a");
        activity.findViewById(R.id.save_pb).performClick();
        assertEquals("Please provide valid Org Id (Numbers only)", orgId.getError());
        orgId.setText("42");
        orgCode.setText(" ");
        activity.findViewById(R.id.save_pb).performClick();
        assertEquals(null, orgId.getError());
        assertEquals("Please provide Org Code", orgCode.getError());
        assertFalse(configFile.exists());
        assertFalse(activity.isFinishing());

        orgCode.setText("acme");
        activity.findViewById(R.id.save_pb).performClick();
        Config saved = new Gson().fromJson(new String(Files.readAllBytes(configFile.toPath())), Config.class);
        assertEquals("42", saved.getOrgId());
        assertEquals("acme", saved.getOrgCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWhenTheEnvironmentHolderIsDisabled() {
        // Clearing FLAG_DEBUGGABLE from the app's ApplicationInfo is enough for the screen to
        // finish during setup.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;

        assertTrue(Robolectric.setupActivity(ValmeraBuildInfo.class).isFinishing());
    }

    /** Taps the vertical's name and confirms the dialog with the URL; hands back the dialog. */
    private static AlertDialog addUrl(ValmeraBuildInfo activity, String url) {
        activity.findViewById(R.id.tv_name).performClick();
        // The tap on the vertical's name opens the URL dialog; after the positive button, idling
        // the main looper runs whatever it posted before the caller checks the dialog and toasts.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(url);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RadioButton findRadio(View view, String text) {
        // contentEquals compares the String with the button's CharSequence text by characters; the
        // first match depth-first is returned, else null.
        if (view instanceof RadioButton && text.contentEquals(((RadioButton) view).getText())) {
            return (RadioButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton found = findRadio(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
