/*
 * Checks the credit info screen against the stub backend in three cases: items and terms present,
 * items null, and no active network. Each test seeds the stub or the connectivity shadow, starts
 * the activity with Robolectric.setupActivity, and then reads its texts, its latest toast and
 * whether it is finishing.
 */
package co.valmera.app.ui.common.creditmanagement.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import co.valmera.app.R;
import co.valmera.app.Screen;
import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class CreditInfoActivityTest {

    private BackendStub backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
    }

    @Test
    public void showsTheItemsAndTermsThatTheBackendHolds() {
        // Only one item is added here, yet the test also expects "Invite a tutor who joins" at "50
        // coins", and 4 adapter rows in all.
        backend.credits.addItem("Refer a student", 5);
        backend.credits.termsText = "Coins expire after a year.";

        CreditInfoActivity activity = Robolectric.setupActivity(CreditInfoActivity.class);
        // The terms text arrives last from the stub, so the test waits on it before reading the
        // other texts.
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Coins expire after a year.")));

        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains(context.getString(R.string.earn_coins)));
        assertTrue(texts.contains("Invite a tutor who joins"));
        assertTrue(texts.contains("50 coins"));
        assertTrue(texts.contains("Refer a student"));
        assertEquals(4, activity.adapter.getItemCount());
    }

    @Test
    public void closesWithItsMessageWhenTheBackendHasNoCreditInfo() {
        // With null items, the screen finishes with the error toast.
        backend.credits.items = null;

        CreditInfoActivity activity = Robolectric.setupActivity(CreditInfoActivity.class);

        assertTrue(Screen.settle(activity::isFinishing));
        assertEquals(context.getString(R.string.error_showing_credit_values), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closesWithoutAskingTheBackendWhenOffline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen finishes during setup itself, with no settling, and
        // the stub receives no requests.
        shadowOf(manager).setActiveNetworkInfo(null);

        CreditInfoActivity activity = Robolectric.setupActivity(CreditInfoActivity.class);

        assertTrue(activity.isFinishing());
        assertEquals(context.getString(R.string.internet_connection_error), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.isEmpty());
    }
}
