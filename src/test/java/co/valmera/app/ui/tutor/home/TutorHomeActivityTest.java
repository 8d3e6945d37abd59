/*
 * Tests the tutor home activity against the stub's tutorHome data. On the dashboard tab it covers
 * profile details, counts, coin totals with the month's projection and its trend arrow, and SMS
 * and live-class credits. It also covers pull-to-refresh and how the pro flag and recharge rights
 * change what shows. It follows the SMS recharge screen and feeds its result back, and covers the
 * profile screen and closing when the profile fails to load. On the chats tab it covers sections,
 * search and the empty state. Tests change tutor fields before openHome, or after it followed by a
 * pull; openHome waits until the dashboard has loaded.
 */
package co.valmera.app.ui.tutor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.ui.common.userprofile.UserProfileActivity;
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment;
import co.valmera.app.ui.tutor.home.dashboard.DashboardFragment;
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity;
import stubs.backend.BackendStub;
import stubs.backend.TutorHome;

@RunWith(RobolectricTestRunner.class)
public class TutorHomeActivityTest {

    private BackendStub backend;
    /**
     * The stub's tutor home data, edited directly by each test to shape the next load.
     */
    private TutorHome tutor;

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
        tutor = backend.tutorHome;
    }

    private TutorHomeActivity openHome() {
        TutorHomeActivity activity = Robolectric.setupActivity(TutorHomeActivity.class);
        // tv_num_batches stays null until the dashboard's view exists, so the wait checks it
        // before reading its text.
        assertTrue(Screen.settle(() -> activity.pagerAdapter != null && dashboard(activity).tv_num_batches != null
                && text(dashboard(activity).tv_num_batches).length() > 0));
        return activity;
    }

    private static DashboardFragment dashboard(TutorHomeActivity activity) {
        // Pager item 0 is the dashboard and item 1 the chats list.
        return (DashboardFragment) activity.pagerAdapter.getItem(0);
    }

    private static ChatsListFragment openChats(TutorHomeActivity activity) {
        // Selecting the chats tab starts its load; the wait ends once its refresh spinner stops.
        activity.tabLayout.getTabAt(1).select();
        ChatsListFragment chats = (ChatsListFragment) activity.pagerAdapter.getItem(1);
        assertTrue(Screen.settle(() -> !chats.swipe_refresh_layout.isRefreshing()));
        return chats;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** What the swipe gesture does once it is pulled far enough. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. The spinner is set
        // first, as a real pull would do, so the test can check that the reload turns it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static int arrow(DashboardFragment fragment) {
        // Returns the resource id the trend arrow's drawable was created from, read through its
        // Robolectric shadow.
        return shadowOf(fragment.iv_projected_coins.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dashboardShowsTheTutorsProfileFiguresAndCredits() {
        // Fixing today at 15 March 2026 lets the projection be worked by hand.
        tutor.today = LocalDate.of(2026, 3, 15);
        // Only these three months count, so the coin total is 1,000 + 300 + 200 = 1,500 and last
        // month (February) is 300.
        tutor.coinsByMonth.clear();
        tutor.coinsByMonth.put(YearMonth.of(2026, 1), 1000L);
        tutor.coinsByMonth.put(YearMonth.of(2026, 2), 300L);
        tutor.coinsByMonth.put(YearMonth.of(2026, 3), 200L);

        TutorHomeActivity activity = openHome();
        DashboardFragment dashboard = dashboard(activity);

        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("Asha Verma"));
        assertTrue(texts.contains(activity.getString(R.string.pro)));
        assertEquals("4", text(dashboard.tv_num_batches));
        assertEquals("60", text(dashboard.tv_total_students));
        assertEquals("45", text(dashboard.tv_signed_up_students));
        // 45 of 60 students signed up, i.e. 75%.
        assertEquals("75% on the app", text(dashboard.tv_signed_up_students_text));
        assertEquals("38", text(dashboard.tv_classes_conducted));
        assertEquals("52", text(dashboard.tv_total_classes));
        assertEquals("12", text(dashboard.tv_tests_conducted));
        assertEquals("120", text(dashboard.tv_sms_sent));
        assertEquals("1,500", text(dashboard.tv_num_coins));
        assertEquals("300", text(dashboard.tv_last_month_coins));
        // 200 coins in 15 days of a 31-day month: 413 projected, above last month's 300.
        assertEquals("413", text(dashboard.tv_projected_coins));
        assertEquals(R.drawable.ic_arrow_up_green, arrow(dashboard));
        assertTrue(shown(dashboard.layout_sms) && shown(dashboard.layout_live));
        assertEquals("380 left", text(dashboard.tv_sms_left));
        assertEquals("450 min left", text(dashboard.tv_live_left));
    }

    @Test
    public void pullToRefreshShowsTheChangedFigures() throws Exception {
        TutorHomeActivity activity = openHome();
        DashboardFragment dashboard = dashboard(activity);
        // Changed after the first load, so only the pull can bring these into view.
        tutor.batches = 5;
        tutor.smsSent = 150;

        pull(dashboard.swipe_refresh_layout);

        assertTrue(Screen.settle(() -> text(dashboard.tv_num_batches).equals("5")));
        // 30 more SMS sent (120 → 150) shows as 30 fewer left (380 → 350).
        assertEquals("350 left", text(dashboard.tv_sms_left));
        // The reload must turn off the spinner that pull turned on.
        assertFalse(dashboard.swipe_refresh_layout.isRefreshing());
    }

    @Test
    public void proLabelCreditsAndTrendFollowTheTutorAndTheCoins() {
        // A tutor who is not pro, earning less this month than last.
        tutor.pro = false;
        // 200 coins over all 30 days of April projects to 200, below March's 300, hence the red
        // down arrow.
        tutor.today = LocalDate.of(2026, 4, 30);
        tutor.coinsByMonth.put(YearMonth.of(2026, 3), 300L);
        tutor.coinsByMonth.put(YearMonth.of(2026, 4), 200L);
        DashboardFragment plain = dashboard(openHome());
        // For a tutor who is not pro, the label, SMS header and SMS tile are hidden and the tile
        // has no click action.
        assertFalse(shown(plain.tv_pro));
        assertFalse(shown(plain.tv_sms_header));
        assertFalse(shown(plain.layout_sms));
        assertFalse(plain.layout_sms.hasOnClickListeners());
        assertEquals(R.drawable.ic_arrow_down_red, arrow(plain));

        // A pro tutor whose label is hidden, who cannot recharge and has no live classes.
        tutor.pro = true;
        tutor.hideProLabel = true;
        tutor.canRecharge = false;
        tutor.liveClassEnabled = false;
        // A second home activity is opened, so it loads the changed flags.
        DashboardFragment pro = dashboard(openHome());
        assertFalse(shown(pro.tv_pro));
        assertTrue(shown(pro.layout_sms));
        assertFalse(shown(pro.layout_live));
        assertFalse(pro.layout_sms.hasOnClickListeners());
    }

    @Test
    public void rechargeRedeemsCoinsForCreditsAndTheDashboardShowsThem() {
        TutorHomeActivity activity = openHome();
        DashboardFragment dashboard = dashboard(activity);
        ShadowActivity shadow = shadowOf(activity);
        // The live tile starts an activity for a result with the boolean extra "live" set to true.
        dashboard.layout_live.performClick();
        assertTrue(shadow.getNextStartedActivityForResult().intent.getBooleanExtra("live", false));
        dashboard.layout_sms.performClick();
        Intent sms = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SmsRechargeActivity.class.getName(), sms.getComponent().getClassName());

        // The recharge screen is built from the same intent the dashboard started, so it gets
        // whatever the dashboard passed.
        SmsRechargeActivity recharge = Robolectric.buildActivity(SmsRechargeActivity.class, sms).setup().get();
        // Redeem stays disabled until the balance has loaded.
        assertTrue(Screen.settle(recharge.binding.btnRedeem::isEnabled));
        List<String> texts = Screen.texts(recharge);
        assertTrue(texts.containsAll(List.of("Recharge SMS credits", "You have 1,500 coins", "380 left",
                "100 SMS", "100 coins", "2,000 SMS", "2,000 coins")));
        // 100 SMS cost 100 coins and 2,000 cost 2,000, so 500 SMS cost 500 coins.
        recharge.binding.slider.setValue(500);
        assertEquals("500 SMS for 500 coins", text(recharge.binding.tvInfo));
        recharge.binding.btnRedeem.performClick();
        assertTrue(Screen.settle(recharge::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());

        // Handing the recharge result back to home must reload it: 380 + 500 = 880 SMS left and
        // 1,500 − 500 = 1,000 coins.
        shadow.receiveResult(sms, shadowOf(recharge).getResultCode(), shadowOf(recharge).getResultIntent());
        assertTrue(Screen.settle(() -> text(dashboard.tv_sms_left).equals("880 left")));
        assertEquals("1,000", text(dashboard.tv_num_coins));
    }

    @Test
    public void profileShowsTheSignedInTutor() {
        TutorHomeActivity activity = openHome();
        // Tapping the avatar starts the profile screen, which is then built from that intent.
        dashboard(activity).iv_dp.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();

        assertEquals(List.of("Profile", "Asha Verma", "PRO"), Screen.texts(profile));
    }

    @Test
    public void closesWhenTheTutorsProfileCannotBeLoaded() {
        // With no name, the profile load fails, and the home screen must close with an error
        // toast.
        tutor.name = null;

        TutorHomeActivity activity = Robolectric.setupActivity(TutorHomeActivity.class);

        assertTrue(Screen.settle(activity::isFinishing));
        assertEquals(activity.getString(R.string.tutor_profile_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatsTabShowsUnRepliedDisappearingAndOtherConversations() {
        TutorHomeActivity activity = openHome();
        // The chats list must not be requested until its tab is opened.
        assertTrue(backend.requests.stream().noneMatch(r -> r.path.equals("/tutor/conversations")));

        ChatsListFragment chats = openChats(activity);

        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("Waiting for your reply (1)"));
        assertTrue(texts.contains("Rahul Sharma"));
        assertTrue(texts.contains("I have a doubt in question 5"));
        assertTrue(texts.contains("Disappearing groups (1)"));
        assertTrue(texts.contains("Revision group"));
        // "Old doubts group" must be left out of the disappearing groups section.
        assertFalse(texts.contains("Old doubts group"));
        assertEquals(2, chats.conversationsAdapter.getItemCount());
        // The conversation list holds two entries, and Priya Nair must come before Class 10
        // Physics.
        assertTrue(texts.indexOf("Priya Nair") < texts.indexOf("Class 10 Physics"));
        assertFalse(shown(chats.ll_no_chat));
    }

    @Test
    public void searchNarrowsTheChatsAndLeavingTheTabResetsIt() {
        TutorHomeActivity activity = openHome();
        ChatsListFragment chats = openChats(activity);

        chats.getView().findViewById(co.valmera.doctor.R.id.layout_search).performClick();
        assertTrue(shown(chats.llSearchLayout));
        // The uppercase query still matches one conversation, and both sections are hidden while
        // searching.
        chats.svBatches.setQuery("PRIYA", false);
        assertEquals(1, chats.conversationsAdapter.getItemCount());
        assertFalse(shown(chats.llUnRepliedConversationContainer));
        assertFalse(shown(chats.llDisappearingGroupsContainer));

        // Leaving the chats tab must close the search and bring back the full list and its
        // sections.
        activity.tabLayout.getTabAt(0).select();
        assertFalse(shown(chats.llSearchLayout));
        assertEquals(2, chats.conversationsAdapter.getItemCount());
        assertTrue(shown(chats.llUnRepliedConversationContainer));
    }

    @Test
    public void withoutConversationsTheNoChatViewShowsUntilARefreshBringsOne() throws Exception {
        // With no conversations, the no-chat view shows in place of the list.
        tutor.conversations.clear();
        TutorHomeActivity activity = openHome();
        ChatsListFragment chats = openChats(activity);
        assertTrue(shown(chats.ll_no_chat));
        assertFalse(shown(chats.recyclerViewConversations));

        // One conversation with a single message is added after the first load, so only the pull
        // can bring it in.
        tutor.addConversation("Meera Iyer", false, null).message(true, "Welcome to the batch");
        pull(chats.swipe_refresh_layout);

        assertTrue(Screen.settle(() -> chats.conversationsAdapter.getItemCount() == 1));
        assertFalse(shown(chats.ll_no_chat));
        assertTrue(Screen.texts(activity).contains("Meera Iyer"));
    }
}
