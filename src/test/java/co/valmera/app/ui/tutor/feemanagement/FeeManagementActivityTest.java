/*
 * Drives the fee management screen's paid, unpaid and upcoming tabs against the stub backend from
 * Screen.backend(). Covers their totals and rows, search and batch filter, the empty state with
 * pull-to-refresh, and reloading after a payment. Every test reaches a tab through open, which
 * creates the activity once per test and waits until that tab has loaded. Tests edit backend.fees
 * before or between loads and then wait with Screen.settle for the shown total to change. The
 * expected amounts follow from the stub's seeded transactions, e.g. the unpaid ₹3,680 is Asha
 * Rao's ₹1,180 plus Ravi Kumar's ₹2,500.
 */
package co.valmera.app.ui.tutor.feemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment;
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity;
import co.valmera.app.ui.tutor.feemanagement.unpaid.UnpaidFragment;
import co.valmera.app.ui.tutor.feemanagement.upcoming.UpcomingFragment;
import stubs.backend.BackendStub;
import stubs.backend.Fees;

@RunWith(RobolectricTestRunner.class)
public class FeeManagementActivityTest {

    /**
     * Stub backend taken in setUp; tests change its fees data to shape what the screen loads.
     */
    private BackendStub backend;
    /**
     * Null at the start of each test, since JUnit builds a new test instance per test method, and
     * then shared by every open call in that test so all tabs belong to one activity.
     */
    private FeeManagementActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
    }

    /**
     * Takes the first attached fragment of the requested tab class; get() throws if no such tab is
     * attached. It then asserts that, within Screen.settle, the total has text and the refresh
     * spinner has stopped, so callers read loaded values.
     */
    private <T extends FeeTransactionsFragment> T open(Class<T> tab) {
        if (activity == null) activity = Robolectric.setupActivity(FeeManagementActivity.class);
        T fragment = tab.cast(activity.getSupportFragmentManager().getFragments().stream()
                .filter(tab::isInstance).findFirst().get());
        assertTrue(Screen.settle(() -> fragment.tv_total_amount.length() > 0 && !fragment.swipe_refresh_layout.isRefreshing()));
        return fragment;
    }

    /** Waits for the list to reload to the given total. */
    private static boolean totalBecomes(FeeTransactionsFragment fragment, String total) {
        // Compares the exact formatted text, so the rupee sign and grouping must match, e.g.
        // "₹2,500".
        return Screen.settle(() -> total.equals(fragment.tv_total_amount.getText().toString()));
    }

    /**
     * getChildAt counts laid-out row views, not adapter positions, so this reads the position-th
     * visible row and fits only the first rows of a short list.
     */
    private static String row(FeeTransactionsFragment fragment, int position, int id) {
        RecyclerView list = fragment.getRecycler();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper runs work the click posted, such as opening a dialog, before the
     * caller asserts.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsEachStateWithItsTotals() {
        PaidFragment paid = open(PaidFragment.class);
        // Paid total ₹3,680 splits into ₹1,180 cash and ₹2,500 card across the two paid rows.
        assertEquals("₹3,680", paid.tv_total_amount.getText().toString());
        assertEquals("₹1,180", paid.tv_cash_amount.getText().toString());
        assertEquals("₹2,500", paid.tv_card_amount.getText().toString());
        assertEquals(2, paid.adapter.getItemCount());

        UnpaidFragment unpaid = open(UnpaidFragment.class);
        assertEquals("Total overdue", unpaid.tv_total_label.getText().toString());
        assertEquals("₹3,680", unpaid.tv_total_amount.getText().toString());
        assertEquals("Asha Rao", row(unpaid, 0, R.id.tv_student_name));
        assertEquals("Instalment 2 Tuition fee · Class 10 Maths", row(unpaid, 0, R.id.tv_transaction_name));
        assertEquals("₹1,180", row(unpaid, 0, R.id.tv_amount));
        // Only the prefix is checked, because the due date itself depends on when the test runs.
        assertTrue(row(unpaid, 0, R.id.tv_date).startsWith("Due "));
        assertEquals("Ravi Kumar", row(unpaid, 1, R.id.tv_student_name));

        UpcomingFragment upcoming = open(UpcomingFragment.class);
        assertEquals("Total upcoming", upcoming.tv_total_label.getText().toString());
        assertEquals("₹1,680", upcoming.tv_total_amount.getText().toString());
        assertEquals("Meera Iyer", row(upcoming, 0, R.id.tv_student_name));
    }

    @Test
    public void searchAndFilterNarrowTheList() {
        UnpaidFragment unpaid = open(UnpaidFragment.class);
        click(unpaid.layout_search);
        assertEquals(View.VISIBLE, unpaid.search_view.getVisibility());
        unpaid.search_view.setQuery("ravi", false);
        // The lowercase query still matches "Ravi Kumar", leaving his ₹2,500 row and dropping Asha
        // Rao's ₹1,180.
        assertTrue(totalBecomes(unpaid, "₹2,500"));
        assertEquals(1, unpaid.adapter.getItemCount());
        // Clearing the query must bring back the full ₹3,680 list.
        unpaid.search_view.setQuery("", false);
        assertTrue(totalBecomes(unpaid, "₹3,680"));

        PaidFragment paid = open(PaidFragment.class);
        click(paid.tv_filter);
        ShadowAlertDialog batches = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Class 12 Physics", batches.getItems()[2].toString());
        // Item 2 of the batch dialog is Class 12 Physics; only Ravi Kumar's ₹2,500 card payment is
        // in that batch, so the cash figure drops to ₹0.
        batches.clickOnItem(2);
        assertTrue(totalBecomes(paid, "₹2,500"));
        assertEquals("Class 12 Physics", paid.tv_filter.getText().toString());
        assertEquals("Ravi Kumar", row(paid, 0, R.id.tv_student_name));
        assertEquals("₹0", paid.tv_cash_amount.getText().toString());
    }

    @Test
    public void showsItsEmptyStateAndReloadsOnPull() throws Exception {
        // Removes every transaction with isPaid 0, so the upcoming tab has nothing to list on its
        // first load.
        backend.fees.transactions.removeIf(transaction -> transaction.isPaid == 0);
        UpcomingFragment upcoming = open(UpcomingFragment.class);
        assertEquals(View.VISIBLE, upcoming.tv_no_transactions.getVisibility());
        assertEquals(View.GONE, upcoming.getRecycler().getVisibility());

        // One new ₹300 transaction, priced including tax, is what the refresh must bring in, so
        // the total becomes ₹300.
        backend.fees.add(4, "Kiran Das", "Class 12 Physics", "Lab fee", 1, 300, Fees.INCLUDING_TAX, 7);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener; calling it
        // directly runs the same reload a pull would start.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(upcoming.swipe_refresh_layout)).onRefresh();

        assertTrue(totalBecomes(upcoming, "₹300"));
        assertEquals(View.GONE, upcoming.tv_no_transactions.getVisibility());
        assertEquals("Kiran Das", row(upcoming, 0, R.id.tv_student_name));
    }

    @Test
    public void aRowOpensTheStudentsPaymentsAndEveryListReloadsAfterAPayment() {
        UnpaidFragment unpaid = open(UnpaidFragment.class);
        // Tapping Asha Rao's overdue row must open her payment details for a result, with student
        // id 1.
        click(unpaid.getRecycler().getChildAt(0));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StudentPaymentDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra(StudentPaymentDetailsActivity.PARAM_STUDENT_ID, 0));

        // Marks the overdue ₹1,000 instalment paid at 18% tax in cash, as the details screen
        // would, before handing back RESULT_OK.
        Fees.Transaction overdue = backend.fees.transactions.get(1);
        overdue.isPaid = 1;
        overdue.taxValue = 18;
        overdue.paymentMode = "Cash";
        overdue.receiptDate = Fees.daysFromNow(0);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);

        // The unpaid total falls from ₹3,680 to ₹2,500 once Asha Rao's ₹1,180 is paid.
        assertTrue(totalBecomes(unpaid, "₹2,500"));
        // The paid tab must reload too: ₹3,680 + ₹1,180 = ₹4,860.
        assertTrue(totalBecomes(open(PaidFragment.class), "₹4,860"));
    }
}
