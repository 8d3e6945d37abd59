/*
 * Base for the paid, unpaid and upcoming fee lists: a subclass supplies its layout, its recycler
 * and the state string sent to the backend. onCreateView wires the list, the refresh, search and
 * close listeners, then loads. Every later load goes through refresh(), which sends the current
 * state, search text and batch to the presenter. The presenter answers through showTransactions or
 * showTransactionsError, which both stop the spinner. The batches in the last answer feed the
 * filter dialog, and a tapped row opens the student's payment details with the host activity
 * receiving the result.
 */
package co.valmera.app.ui.tutor.feemanagement;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.core.main.utils.CurrencyUtils;
import butterknife.ButterKnife;
import co.valmera.app.R;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.data.model.payments.transactions.FeeTransactions;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity;

/**
 * What the paid, unpaid and upcoming lists share: the views their _ViewBinding classes bind
 * (besides each one's own), loading with pull to refresh, the empty state, search and the batch
 * filter. A row opens the student's instalments.
 */
public abstract class FeeTransactionsFragment extends BaseFragment implements FeeTransactionsView {

    /**
     * Injected in onCreateView, attached there, and detached in onDestroyView.
     */
    @Inject
    public FeeTransactionsPresenter<FeeTransactionsView> presenter;

    public TextView tv_total_amount;
    public TextView tv_no_transactions;
    public TextView tv_search;
    public TextView tv_filter;
    public NestedScrollView nestedScrollView;
    public SwipeRefreshLayout swipe_refresh_layout;
    public LinearLayout layout_search;
    public SearchView search_view;
    public View searchLayout;
    public View llHeader;

    /**
     * Created in onCreateView; its rows call openStudent.
     */
    public FeeTransactionsAdapter adapter;
    /** What narrows the list; null for all. */
    public String search;
    /**
     * Batch name picked in the filter dialog, null for all batches; sent with every refresh.
     */
    public String batch;
    /**
     * Batch names from the latest answer; empty until the first answer, so until then the dialog
     * offers only the all-batches item.
     */
    private List<String> batches = new ArrayList<>();

    protected abstract int getLayout();

    /** paid, unpaid or upcoming, as the backend names them. */
    protected abstract String getState();

    public abstract RecyclerView getRecycler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        // Views are bound first, because getRecycler() and the listeners below need them.
        setUnbinder(ButterKnife.bind(this, view));
        getActivityComponent().inject(this);
        // Attached before the first refresh() so its answer can reach this view.
        presenter.onAttach(this);
        adapter = new FeeTransactionsAdapter(this::openStudent);
        getRecycler().setLayoutManager(new LinearLayoutManager(getContext()));
        getRecycler().setNestedScrollingEnabled(false);
        getRecycler().setAdapter(adapter);
        swipe_refresh_layout.setOnRefreshListener(this::refresh);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hideKeyboard();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Every keystroke reloads: the text is trimmed and blank text becomes null, so "
                // " loads everything and " Ann " searches for "Ann".
                search = text.trim().isEmpty() ? null : text.trim();
                refresh();
                return true;
            }
        });
        search_view.setOnCloseListener(() -> {
            search_view.setVisibility(View.GONE);
            layout_search.setVisibility(View.VISIBLE);
            // Returning false lets SearchView run its own close handling after the search views
            // are swapped back.
            return false;
        });
        // First load, with no search and no batch.
        refresh();
        return view;
    }

    public void refresh() {
        // The spinner stays on until showTransactions or showTransactionsError turns it off.
        swipe_refresh_layout.setRefreshing(true);
        presenter.fetchTransactions(getState(), search, batch);
    }

    @Override
    public void showTransactions(FeeTransactions transactions) {
        // An answer can arrive after the views were unbound; it is then dropped.
        if (swipe_refresh_layout == null) return;
        swipe_refresh_layout.setRefreshing(false);
        batches = transactions.getBatches();
        adapter.update(transactions.getTransactions());
        // An empty result hides the list and shows the no-transactions text; the total is set
        // either way.
        boolean empty = transactions.getTransactions().isEmpty();
        tv_no_transactions.setVisibility(empty ? View.VISIBLE : View.GONE);
        getRecycler().setVisibility(empty ? View.GONE : View.VISIBLE);
        tv_total_amount.setText(formatAmount(transactions.getTotalAmount()));
    }

    @Override
    public void showTransactionsError() {
        if (swipe_refresh_layout == null) return;
        swipe_refresh_layout.setRefreshing(false);
        showMessage(R.string.fee_transactions_error);
    }

    public void onSearchClicked() {
        layout_search.setVisibility(View.GONE);
        search_view.setVisibility(View.VISIBLE);
        // Opens the field expanded and ready for typing.
        search_view.setIconified(false);
    }

    public void onFilterClicked() {
        // Slot 0 is the all-batches item, so batches [A, B] give [All, A, B], and item i+1 is
        // batch i.
        String[] items = new String[batches.size() + 1];
        items[0] = getString(R.string.all_batches);
        for (int i = 0; i < batches.size(); i++) items[i + 1] = batches.get(i);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.filter_by_batch)
                .setItems(items, (dialog, which) -> {
                    // In that example, picking index 2 sets batch and the label to B; index 0
                    // clears the batch and restores the plain filter label.
                    batch = which == 0 ? null : items[which];
                    tv_filter.setText(which == 0 ? getString(R.string.filter) : batch);
                    refresh();
                })
                .show();
    }

    protected String formatAmount(double amount) {
        return CurrencyUtils.Companion.get().format(String.valueOf(amount));
    }

    private void openStudent(FeeTransaction transaction) {
        Intent intent = new Intent(getActivity(), StudentPaymentDetailsActivity.class)
                .putExtra(StudentPaymentDetailsActivity.PARAM_STUDENT_ID, transaction.getStudentId())
                .putExtra(StudentPaymentDetailsActivity.PARAM_STUDENT_NAME, transaction.getStudentName());
        // Started from the activity, so the result arrives in the host activity's onActivityResult
        // under REQUEST_STUDENT_PAYMENTS, not in this fragment.
        requireActivity().startActivityForResult(intent, FeeManagementActivity.REQUEST_STUDENT_PAYMENTS);
    }

    @Override
    public void onDestroyView() {
        // Detached before the views are torn down, so answers that come later find no view.
        presenter.onDetach();
        super.onDestroyView();
    }
}
