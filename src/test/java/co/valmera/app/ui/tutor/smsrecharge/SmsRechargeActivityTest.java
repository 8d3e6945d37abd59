/*
 * Robolectric test of the live-class recharge screen, opened with the "live" extra. It seeds the
 * backend stub with 100 coins for the current month and picks a 60-minute recharge costing 120
 * coins. It then checks that redeeming is refused with a toast, with minutes left and coins
 * redeemed unchanged, and that close finishes the activity with RESULT_CANCELED.
 */
package co.valmera.app.ui.tutor.smsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;

import co.valmera.app.Screen;
import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SmsRechargeActivityTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
    }

    @Test
    public void aRechargeTheCoinsDoNotCoverIsRefusedAndCloseChangesNothing() {
        // Clearing first leaves only this month's entry, so the balance the screen shows is
        // exactly 100.
        backend.tutorHome.coinsByMonth.clear();
        backend.tutorHome.coinsByMonth.put(YearMonth.from(backend.tutorHome.today), 100L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsRechargeActivity.class).putExtra("live", true);
        SmsRechargeActivity activity = Robolectric.buildActivity(SmsRechargeActivity.class, intent).setup().get();
        // The redeem button being enabled is the sign that the screen has loaded before its texts
        // are read.
        assertTrue(Screen.settle(activity.binding.btnRedeem::isEnabled));
        assertTrue(Screen.texts(activity).containsAll(java.util.List.of("Recharge live-class credits", "450 min left", "You have 100 coins")));

        activity.binding.slider.setValue(60);
        assertEquals("60 min for 120 coins", activity.binding.tvInfo.getText().toString());
        activity.binding.btnRedeem.performClick();

        // Enabled again after the refused click, so the screen stays usable; the stub's 450
        // minutes and 0 redeemed coins must be untouched.
        assertTrue(Screen.settle(activity.binding.btnRedeem::isEnabled));
        assertEquals("Not enough coins: this recharge costs 120, you have 100", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(450, backend.liveClasses.minutesLeft);
        assertEquals(0, backend.tutorHome.coinsRedeemed);

        activity.binding.closeButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
