/*
 * Exercises StudentHomeActivity under Robolectric against the backend stub. Each test sets fields
 * on backend.studentHome or backend.coupons, starts the home with string extras, and waits until
 * the bottom menu exists and the sticky card is no longer loading. It then taps tabs, buttons and
 * dialogs and checks the pager's page, the texts shown, the intents started and what the stub
 * recorded. Screens the home starts are not run for it: started() and nextStarted() take intents
 * from Robolectric's started-activity queue. batchOpened, pageOpened and pay then build those
 * screens, and pay also hands the payment result back to the home. find walks a view tree
 * depth-first by type and, optionally, exact text.
 */
package co.valmera.app.ui.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.badge.BadgeDrawable;
import com.razorpay.Checkout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import co.valmera.app.Screen;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.ui.base.Status;
import co.valmera.app.data.model.chatV2.events.GlobalSocketEvent;
import co.valmera.app.ui.batch.details.BatchDetailsActivity;
import co.valmera.app.ui.batch.list.student.StudentBatchesFragment;
import co.valmera.app.ui.common.EmptyFragment;
import co.valmera.app.ui.common.chatV2.FeedbackActivity;
import co.valmera.app.ui.common.chatV2.options.CategoryActivity;
import co.valmera.app.ui.common.freeresources.FreeResourcesActivity;
import co.valmera.app.ui.common.home.HomeFragment;
import co.valmera.app.ui.common.legacystore.LegacyStoreFragment;
import co.valmera.app.ui.common.profile.ProfileFragment;
import co.valmera.app.ui.common.store.StoreCommonWebViewActivity;
import co.valmera.app.ui.common.store.StoreFragment;
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity;
import co.valmera.app.ui.common.utils.dialog.InputDialogFragment;
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment;
import co.valmera.app.utils.AppConstants.TabScreen;
import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeActivityTest {

    private BackendStub backend;
    /**
     * The application also owns the started-activity queue read through shadowOf(app) and the
     * event bus the chat test posts to.
     */
    private final ValmeraApplication app = (ValmeraApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
    }

    private StudentHomeActivity start(String... extras) {
        Intent intent = new Intent(app, StudentHomeActivity.class);
        // Extras are read as key/value pairs, so start("PARAM_TAB_NAME", "SCREEN_CHATS") adds one
        // string extra; an odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        StudentHomeActivity activity = Robolectric.buildActivity(StudentHomeActivity.class, intent).setup().get();
        // Waiting for both conditions means the tabs exist and the sticky card holds its final
        // value, so tests can read card texts and tap tabs at once.
        assertTrue(Screen.settle(() -> activity.binding.bottomView.getMenu().size() > 0
                && activity.studentHomeViewModel.getStickyCardLiveData().getValue().getStatus() != Status.LOADING));
        return activity;
    }

    private static void idle() {
        // Runs every task already posted to the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(StudentHomeActivity activity) {
        // Asks the pager adapter for the fragment at the selected position, so it reports the page
        // the pager is showing.
        return activity.getPagerAdapter().getItem(activity.binding.viewPagerHome.getCurrentItem());
    }

    private static void tap(StudentHomeActivity activity, TabScreen tab) {
        // TabScreen.value doubles as the menu item id; idling afterwards lets the tab switch and
        // page change finish before the caller checks them.
        activity.binding.bottomView.findViewById(tab.value).performClick();
        idle();
    }

    /** The activities started since the last call, oldest first. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Each getNextStartedActivity call removes the most recently started intent, so inserting
        // at the front restores oldest-first order. Draining also empties the queue, which tests
        // rely on before an action so that nextStarted sees only what follows.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) intents.add(0, next);
        return intents;
    }

    private static Intent startedOf(List<Intent> intents, Class<?> type) {
        for (Intent intent : intents) {
            // Matches on the explicit component's class name; intents without a component, such as
            // a chooser, are skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // With a non-null text, the type must be a TextView or a subclass such as EditText, or the
        // cast throws; a null text matches the first view of the type. Children are searched in
        // order, and the first match found depth-first is returned.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AlertDialog batchCodeDialog(StudentHomeActivity activity) {
        // Idling first lets a pending fragment transaction add the dialog fragment; null means no
        // fragment has the tag. Tests compare the returned instances to tell a re-shown dialog
        // from the old one.
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(InputDialogFragment.TAG);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    @Test
    public void fiveOfTheServersTabsHostTheirPagesAndTheIntentsTabOpensFirst() {
        // The profile page must show this organization name.
        backend.studentHome.organizationName = "Sunrise Tutorials";
        StudentHomeActivity activity = start("PARAM_TAB_NAME", "SCREEN_CHATS");

        assertEquals(5, activity.binding.bottomView.getMenu().size());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) titles.add(activity.binding.bottomView.getMenu().getItem(i).getTitle().toString());
        assertEquals(Arrays.asList("Home", "Batches", "Chats", "Store", "Profile"), titles);
        // The intent's tab is selected only after the menu is built, so this polls rather than
        // asserting at once.
        assertTrue(Screen.settle(() -> page(activity) instanceof ChatsListFragment));
        assertTrue(activity.isChatsTabSelected());
        assertEquals(TabScreen.CHATS.value, activity.binding.bottomView.getSelectedItemId());

        tap(activity, TabScreen.PROFILE);
        assertTrue(page(activity) instanceof ProfileFragment);
        assertTrue(Screen.texts(activity).contains("Sunrise Tutorials"));
        tap(activity, TabScreen.BATCHES);
        assertTrue(page(activity) instanceof StudentBatchesFragment);
        // The floating button shows only on the batches tab, and the sticky card hides there but
        // shows on the store tab.
        assertTrue(activity.binding.fabHome.isOrWillBeShown());
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Class 10 Maths")));
        assertFalse(activity.binding.layoutStickyCard.stickyCardContainer.isShown());
        tap(activity, TabScreen.STORE);
        assertTrue(page(activity) instanceof StoreFragment);
        assertTrue(activity.binding.fabHome.isOrWillBeHidden());
        assertTrue(activity.binding.layoutStickyCard.stickyCardContainer.isShown());
    }

    @Test
    public void theNewTabCarriesTheNewLabelAndAnUnknownTabShowsItsOwnPage() {
        // Indices follow the server's tab order checked above, so 2 is Chats and 4 is the last
        // tab; an unrecognised screen name maps to TabScreen.OTHER and gets an EmptyFragment.
        backend.studentHome.tabs.get(2).put("isNew", 1);
        backend.studentHome.tabs.get(4).put("screen", "SCREEN_LIBRARY");
        StudentHomeActivity activity = start();
        assertNotNull(find(activity.binding.bottomView.findViewById(TabScreen.CHATS.value), TextView.class, "NEW"));
        assertNull(find(activity.binding.bottomView.findViewById(TabScreen.HOME.value), TextView.class, "NEW"));

        tap(activity, TabScreen.OTHER);
        assertEquals(4, activity.binding.viewPagerHome.getCurrentItem());
        assertTrue(page(activity) instanceof EmptyFragment);
    }

    @Test
    public void aNotificationNamesTheBatchForItsTabAndTheStoreFallsBackToTheOldStore() {
        // With the store tab's screen set to SCREEN_STORE_OLD, an intent asking for SCREEN_STORE
        // lands on LegacyStoreFragment.
        backend.studentHome.tabs.get(3).put("screen", "SCREEN_STORE_OLD");
        StudentHomeActivity store = start("PARAM_TAB_NAME", "SCREEN_STORE");
        assertTrue(Screen.settle(() -> page(store) instanceof LegacyStoreFragment));

        // The announcement notification keeps the home on its first page, but it passes the batch
        // code and target screen to the batches page and starts the batch screen.
        StudentHomeActivity notified = start("type", "BATCH_ANNOUNCEMENT", "param_json_object", "{\"batchCode\":\"math10\"}");
        assertTrue(page(notified) instanceof HomeFragment);
        Fragment batches = notified.getPagerAdapter().getItem(1);
        assertEquals("math10", batches.requireArguments().getString("batchCode"));
        assertEquals("AnnouncementHistoryFragment", batches.requireArguments().getString("tabScreen"));
        assertTrue(Screen.texts(batchOpened(nextStarted())).contains("Class 10 Maths"));
    }

    /** The next activity that the app starts. */
    private Intent nextStarted() {
        // The one-element array lets the polling lambda store the intent it takes; settle keeps
        // asking until one arrives.
        Intent[] next = new Intent[1];
        assertTrue(Screen.settle(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        return next[0];
    }

    /** The batch screen that the home started, built and settled. */
    private static BatchDetailsActivity batchOpened(Intent intent) {
        assertEquals(BatchDetailsActivity.class.getName(), intent.getComponent().getClassName());
        BatchDetailsActivity batch = Robolectric.buildActivity(BatchDetailsActivity.class, intent).setup().get();
        // The result is not asserted here; the wait just stops once the screen finishes or shows
        // more than one text, and callers check which.
        Screen.settle(() -> batch.isFinishing() || Screen.texts(batch).size() > 1);
        return batch;
    }

    /** The in-app web page that the home started, and the page the stand-in serves at its address. */
    private static String pageOpened(Intent intent) throws Exception {
        assertEquals(StoreCommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        StoreCommonWebViewActivity page = Robolectric.buildActivity(StoreCommonWebViewActivity.class, intent).setup().get();
        // The WebView's shadow records the last URL loaded, which must be exactly the PARAM_URL
        // the home passed.
        String url = shadowOf(find(page.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl();
        assertEquals(intent.getStringExtra("PARAM_URL"), url);
        // Fetches the URL for real and decodes the whole body as UTF-8, so callers can check the
        // page content the backend stub serves.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theIntentsBatchOpensOnItsScreenAndAnotherStudentsBatchDoesNot() {
        start("PARAM_BATCH_CODE", "math10", "PARAM_TAB_NAME", "SCREEN_BATCHES");
        BatchDetailsActivity batch = batchOpened(nextStarted());
        assertTrue(Screen.texts(batch).containsAll(Arrays.asList("Class 10 Maths", "math10")));

        Intent other = new Intent(app, BatchDetailsActivity.class).putExtra("PARAM_BATCH_CODE", "phy12");
        // This student is not in phy12, so the batch screen closes itself with a toast naming the
        // code.
        BatchDetailsActivity refused = Robolectric.buildActivity(BatchDetailsActivity.class, other).setup().get();
        assertTrue(Screen.settle(refused::isFinishing));
        assertEquals("You are not in a batch with the code phy12", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBatchesButtonJoinsABatchThatIsListedAtOnceAndOpensOneTheStudentIsIn() {
        StudentHomeActivity activity = start();
        tap(activity, TabScreen.BATCHES);
        activity.binding.fabHome.performClick();
        AlertDialog dialog = batchCodeDialog(activity);
        // Joining with a code the student is not in yet sends the pager back to the home page, and
        // the new batch then appears on the batches tab.
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("PHY12");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.settle(() -> page(activity) instanceof HomeFragment));
        tap(activity, TabScreen.BATCHES);
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Physics Evening")));

        // Emptying the queue here ensures the next intent read is the one the second submission
        // starts.
        started();
        activity.binding.fabHome.performClick();
        dialog = batchCodeDialog(activity);
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("math10");
        // The student is already in math10, so submitting its code opens that batch instead of
        // joining it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("math10", nextStarted().getStringExtra("PARAM_BATCH_CODE"));
    }

    @Test
    public void aBatchIsJoinedByItsCodeAndAnUnknownCodeIsAskedForAgain() {
        // OPEN_BATCH_REQUEST opens the code dialog already filled in with the code.
        StudentHomeActivity activity = start("OPEN_BATCH_REQUEST", "PHY99", "PARAM_TAB_NAME", "SCREEN_BATCHES");
        assertTrue(Screen.settle(() -> page(activity) instanceof StudentBatchesFragment));
        AlertDialog dialog = batchCodeDialog(activity);
        EditText code = find(dialog.getWindow().getDecorView(), EditText.class, null);
        assertEquals("PHY99", code.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An unknown code brings up a new dialog instance, filled in with the code in lower case:
        // PHY99 comes back as phy99.
        assertTrue(Screen.settle(() -> batchCodeDialog(activity) != null && batchCodeDialog(activity) != dialog));
        AlertDialog again = batchCodeDialog(activity);
        EditText retry = find(again.getWindow().getDecorView(), EditText.class, null);
        assertEquals("phy99", retry.getText().toString());

        retry.setText("");
        // An empty code is refused locally and the same dialog stays open.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(again.isShowing());
        retry.setText("PHY12");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.settle(() -> page(activity) instanceof HomeFragment));
        assertTrue(backend.studentHome.memberOf.contains("phy12"));
        // After the successful join, no code dialog remains.
        assertNull(batchCodeDialog(activity));
    }

    /** Runs the payment screen that the home started, and hands its result back to the home. */
    private CommonOnlinePayActivity pay(StudentHomeActivity activity) {
        Intent[] started = new Intent[1];
        // Each poll takes one intent off the queue, so the first one found is kept; a later poll
        // that returns null cannot lose it.
        assertTrue(Screen.settle(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) started[0] = next.intent;
            return started[0] != null;
        }));
        Intent payIntent = started[0];
        assertEquals(CommonOnlinePayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("order_1", payIntent.getStringExtra("PARAM_ID"));
        CommonOnlinePayActivity payment = Robolectric.buildActivity(CommonOnlinePayActivity.class, payIntent).setup().get();
        assertEquals(Arrays.asList("Paying for Physics for Class 12: 2350.0"), Screen.texts(payment));
        assertTrue(Screen.settle(payment::isFinishing));
        // Feeds the payment screen's result code and data into the home, as if that screen had
        // returned to it.
        shadowOf(activity).receiveResult(payIntent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        return payment;
    }

    @Test
    public void theRecentCourseIsOrderedWithItsCouponAndAnUnpaidPaymentOpensTheErrorPage() throws Exception {
        StudentHomeActivity activity = start();
        assertTrue(Screen.texts(activity).containsAll(Arrays.asList("Physics for Class 12", "10% off with WELCOME10", "Buy now")));

        activity.binding.layoutStickyCard.btnBuyNow.performClick();
        assertTrue(Screen.settle(() -> activity.getSupportFragmentManager().findFragmentByTag("PaymentMethodBottomSheet") != null));
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("PaymentMethodBottomSheet").requireView();
        find(sheet, TextView.class, "UPI").performClick();
        // Choosing UPI places exactly one order, and the coupon's used count rises from 3 to 4.
        assertTrue(Screen.settle(() -> backend.studentHome.orders.size() == 1));
        Map<String, Object> order = backend.studentHome.orders.get(0);
        assertEquals(2350.0, order.get("amount"));
        assertEquals("UPI", order.get("methodCode"));
        assertEquals("919876543210", order.get("mobile"));
        assertEquals(4, ((Number) backend.coupons.find("WELCOME10").get("used")).intValue());

        // Emptying the queue first means pay and nextStarted only see intents from this checkout.
        started();
        CommonOnlinePayActivity payment = pay(activity);
        // Without a queued payment the checkout ends cancelled, which opens the unpaid page and
        // gives the coupon back (4 returns to 3).
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
        assertTrue(pageOpened(nextStarted()).contains("Order order_1 of \u20B92350 was not paid"));
        // the unpaid checkout gives the coupon back
        assertTrue(Screen.settle(() -> ((Number) backend.coupons.find("WELCOME10").get("used")).intValue() == 3));

        activity.binding.layoutStickyCard.stickyCardContainer.performClick();
        assertTrue(pageOpened(nextStarted()).contains("<h1>Physics for Class 12</h1>"));
    }

    @Test
    public void thePaidCourseOpensItsCompletePageWithThePaymentAndTheCardGoes() throws Exception {
        // With showPaymentModal false, Buy now skips the payment-method sheet and the order goes
        // straight to the RAZORPAY gateway.
        backend.studentHome.showPaymentModal = false;
        StudentHomeActivity activity = start();
        activity.binding.layoutStickyCard.btnBuyNow.performClick();
        assertTrue(Screen.settle(() -> backend.studentHome.orders.size() == 1));
        assertEquals("RAZORPAY", backend.studentHome.orders.get(0).get("gatewayCode"));

        // Queues payment pay_1, so the next checkout succeeds and the payment screen returns
        // RESULT_OK.
        Checkout.payNextWith("pay_1");
        CommonOnlinePayActivity payment = pay(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        assertTrue(pageOpened(nextStarted()).contains("Order order_1 of \u20B92350 is paid (payment pay_1)"));
        assertFalse(activity.binding.layoutStickyCard.stickyCardContainer.isShown());
        // After a paid order the coupon stays used, still at 4.
        assertEquals(4, ((Number) backend.coupons.find("WELCOME10").get("used")).intValue());
    }

    @Test
    public void aRefusedCouponSaysWhyTazapayEndsUnpaidAndTheCardCanBeClosed() {
        // Fifty uses makes the backend refuse the coupon, so no order is placed and its message is
        // shown.
        backend.coupons.find("WELCOME10").put("used", 50);
        StudentHomeActivity activity = start();
        activity.binding.layoutStickyCard.btnBuyNow.performClick();
        assertTrue(Screen.settle(() -> "This coupon has been used up".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(backend.studentHome.orders.isEmpty());

        backend.coupons.find("WELCOME10").put("used", 0);
        started();
        activity.binding.layoutStickyCard.btnBuyNow.performClick();
        assertTrue(Screen.settle(() -> activity.getSupportFragmentManager().findFragmentByTag("PaymentMethodBottomSheet") != null));
        find(activity.getSupportFragmentManager().findFragmentByTag("PaymentMethodBottomSheet").requireView(),
                TextView.class, "International card").performClick();
        // This payment method opens the error page for the order directly, with no payment screen
        // in between.
        assertEquals(backend.address() + "/pages/payment/error?orderId=order_1", nextStarted().getStringExtra("PARAM_URL"));

        activity.binding.layoutStickyCard.ivClose.performClick();
        assertTrue(Screen.settle(() -> !activity.binding.layoutStickyCard.stickyCardContainer.isShown()));
        assertEquals("This course will not be shown here again", ShadowToast.getTextOfLatestToast());
        // Closing the card is recorded on the backend, which is checked through cardDismissed.
        assertTrue(backend.studentHome.cardDismissed);
    }

    @Test
    public void theCardIsTheStudentsRecentCourseAndWithoutACouponItIsOrderedAtItsPrice() {
        // Course 1 with no coupon is ordered at its price, 1000.0, and the coupon's used count
        // stays at the starting 3.
        backend.studentHome.recentCourseId = 1;
        backend.studentHome.recentCouponCode = null;
        backend.studentHome.showPaymentModal = false;
        StudentHomeActivity activity = start();
        assertTrue(Screen.texts(activity).contains("Algebra Basics"));
        for (String text : Screen.texts(activity)) assertFalse(text.contains(" off with "));
        activity.binding.layoutStickyCard.btnBuyNow.performClick();
        assertTrue(Screen.settle(() -> backend.studentHome.orders.size() == 1));
        assertEquals(1000.0, backend.studentHome.orders.get(0).get("amount"));
        assertEquals(3, ((Number) backend.coupons.find("WELCOME10").get("used")).intValue());
    }

    @Test
    public void aChatMessageBadgesTheChatsTabAndTheHomeSharesTheAppAndBatchesSearch() {
        backend.studentHome.shareMessage = "Join my class:";
        backend.studentHome.shareLink = "https://valmera.example/ravi";
        StudentHomeActivity activity = start();
        // A chat event on the application bus must badge the Chats tab while another tab is
        // selected.
        app.getBus().send(new GlobalSocketEvent("chat", "message"));
        assertTrue(Screen.settle(() -> {
            BadgeDrawable badge = activity.binding.bottomView.getBadge(TabScreen.CHATS.value);
            return badge != null && badge.isVisible();
        }));
        tap(activity, TabScreen.CHATS);
        // Opening Chats clears the badge, and later messages leave it hidden while that tab is
        // open.
        assertFalse(activity.binding.bottomView.getBadge(TabScreen.CHATS.value).isVisible());
        app.getBus().send(new GlobalSocketEvent("chat", "message"));
        idle();
        assertFalse(activity.binding.bottomView.getBadge(TabScreen.CHATS.value).isVisible());

        tap(activity, TabScreen.HOME);
        find(activity.getPagerAdapter().getItem(0).requireView(), TextView.class, "Share the app").performClick();
        AlertDialog sharing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(sharing.isShowing());
        // The share text joins the message and the link with a single space.
        assertEquals("Join my class: https://valmera.example/ravi",
                ((TextView) sharing.findViewById(android.R.id.message)).getText().toString());
        started();
        sharing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog starts an ACTION_CHOOSER intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        tap(activity, TabScreen.BATCHES);
        View batches = activity.getPagerAdapter().getItem(1).requireView();
        // The search field stays hidden until Search is tapped.
        assertFalse(find(batches, EditText.class, null).isShown());
        find(batches, TextView.class, "Search").performClick();
        assertTrue(find(batches, EditText.class, null).isShown());
        // Refresh reloads the list from the backend, so a membership added after launch shows up.
        backend.studentHome.memberOf.add("phy12");
        find(batches, TextView.class, "Refresh").performClick();
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Physics Evening")));
    }

    @Test
    public void theFeedbackAndCategoryScreensOpenOnceAndStudyMaterialOpensFreeResources() {
        // With feedback pending and no category set, launching the home starts both the feedback
        // screen and the category screen.
        backend.studentHome.feedbackPending = true;
        backend.studentHome.category = null;
        start();
        List<Intent> intents = started();
        assertNotNull(startedOf(intents, FeedbackActivity.class));
        assertTrue(startedOf(intents, CategoryActivity.class).getBooleanExtra("IS_FROM_STUDENT", false));

        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        find(feedback.getWindow().getDecorView(), EditText.class, null).setText("Great classes");
        find(feedback.getWindow().getDecorView(), TextView.class, "Send").performClick();
        assertTrue(Screen.settle(feedback::isFinishing));
        assertEquals(Arrays.asList("Great classes"), backend.studentHome.feedback);

        // This second launch, with study-material extras, must start neither screen again. It
        // passes its tab and video id on to FreeResourcesActivity.
        start("PARAM_ACTIVITY_NAME", "SCREEN_MATERIAL", "PARAM_TAB_NAME", "VIDEOS", "PARAM_VIDEO_ID", "v1");
        intents = started();
        assertNull(startedOf(intents, FeedbackActivity.class));
        assertNull(startedOf(intents, CategoryActivity.class));
        Intent material = startedOf(intents, FreeResourcesActivity.class);
        assertEquals("VIDEOS", material.getStringExtra("PARAM_TAB_NAME"));
        assertEquals("v1", material.getStringExtra("PARAM_VIDEO_ID"));
    }
}
