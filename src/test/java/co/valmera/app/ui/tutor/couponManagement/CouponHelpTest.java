/*
 * Starts the coupon help activity and checks that its information heading is on screen. It then
 * walks four expandable steps, each given as a down arrow, an up arrow and an info panel. For
 * every step, the panel must start hidden. Clicking the down arrow must show the panel with that
 * step's text and hide the down arrow. Clicking the up arrow must hide the panel again and bring
 * the down arrow back.
 */
package co.valmera.app.ui.tutor.couponManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.ui.tutor.couponManagement.couponHelp.CouponHelp;

@RunWith(RobolectricTestRunner.class)
public class CouponHelpTest {

    @Test
    public void eachOfTheFourStepsExpandsAndCollapses() {
        CouponHelp help = Robolectric.setupActivity(CouponHelp.class);
        assertTrue(Screen.texts(help).contains(help.getString(R.string.information)));
        // Each row is {down arrow, up arrow, info panel}, and row i pairs with infos[i]; adding a
        // step means adding to both arrays at the same index.
        int[][] steps = {
                {R.id.stepOneArrowDown, R.id.stepOneArrowUp, R.id.ll_stepOneInfo},
                {R.id.stepTwoArrowDown, R.id.stepTwoArrowUp, R.id.ll_stepTwoInfo},
                {R.id.stepThreeArrowDown, R.id.stepThreeArrowUp, R.id.ll_stepThreeInfo},
                {R.id.stepFourArrowDown, R.id.stepFourArrowUp, R.id.ll_stepFourInfo}};
        int[] infos = {R.string.coupon_help_step_one_info, R.string.coupon_help_step_two_info,
                R.string.coupon_help_step_three_info, R.string.coupon_help_step_four_info};
        for (int i = 0; i < steps.length; i++) {
            View down = help.findViewById(steps[i][0]);
            View up = help.findViewById(steps[i][1]);
            View info = help.findViewById(steps[i][2]);
            // Every iteration ends by collapsing its step, so each step is checked from the
            // collapsed state and one step's panel never stays open while the next is tested.
            assertEquals(View.GONE, info.getVisibility());

            down.performClick();
            assertEquals(View.VISIBLE, info.getVisibility());
            assertTrue(Screen.texts(help).contains(help.getString(infos[i])));
            assertEquals(View.GONE, down.getVisibility());

            up.performClick();
            assertEquals(View.GONE, info.getVisibility());
            assertEquals(View.VISIBLE, down.getVisibility());
        }
    }
}
