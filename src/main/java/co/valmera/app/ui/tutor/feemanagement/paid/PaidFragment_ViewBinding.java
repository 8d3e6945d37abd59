/*
 * Binds a PaidFragment's view fields to views found under a given root view, and routes taps on
 * the search layout and the filter label to the fragment's handlers. Every lookup is a required
 * one, so the constructor fails if the root lacks an id or holds a view of the wrong type. The
 * binding keeps the fragment and both clickable views until unbind, which nulls each field on the
 * fragment and removes both listeners. A second unbind throws.
 */
package co.valmera.app.ui.tutor.feemanagement.paid;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.app.R;

public class PaidFragment_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind, which nulls it first. That is how a repeated unbind is detected.
     */
    public PaidFragment target;

    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    public View viewLayoutSearch;

    /**
     * Kept only so unbind can remove the filter click listener.
     */
    public View viewTvFilter;

    public PaidFragment_ViewBinding(final PaidFragment target, View source) {
        this.target = target;

        target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
        target.tv_cash_amount = Utils.findRequiredViewAsType(source, R.id.tv_cash_amount, "field 'tv_cash_amount'", TextView.class);
        target.tv_card_amount = Utils.findRequiredViewAsType(source, R.id.tv_card_amount, "field 'tv_card_amount'", TextView.class);
        target.tv_no_transactions = Utils.findRequiredViewAsType(source, R.id.tv_no_transactions, "field 'tv_no_transactions'", TextView.class);
        target.recyclerPaid = Utils.findRequiredViewAsType(source, R.id.rv_paid, "field 'recyclerPaid'", RecyclerView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        // This view is both a field and a click target, so it is fetched once without a type, cast
        // for the field, and kept for listener removal.
        View view = Utils.findRequiredView(source, co.valmera.doctor.R.id.layout_search, "field 'layout_search' and method 'onSearchClicked'");
        target.layout_search = Utils.castView(view, co.valmera.doctor.R.id.layout_search, "field 'layout_search'", LinearLayout.class);
        viewLayoutSearch = view;
        // The debouncing listener ignores repeated taps that come in quick succession, so a fast
        // double tap calls onSearchClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClicked();
            }
        });
        target.search_view = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.search_view, "field 'search_view'", androidx.appcompat.widget.SearchView.class);
        target.tv_search = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.tv_search, "field 'tv_search'", TextView.class);
        // searchLayout and llHeader are bound as plain View, so no type check is made on them.
        target.searchLayout = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
        target.llHeader = Utils.findRequiredView(source, co.valmera.doctor.R.id.ll_header, "field 'llHeader'");
        // Reuses the local view variable for the second clickable view, following the same fetch,
        // cast and keep steps as the search layout.
        view = Utils.findRequiredView(source, co.valmera.doctor.R.id.tv_filter, "field 'tv_filter' and method 'onFilterClicked'");
        target.tv_filter = Utils.castView(view, co.valmera.doctor.R.id.tv_filter, "field 'tv_filter'", TextView.class);
        viewTvFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PaidFragment target = this.target;
        // Because target is nulled before the fields are cleared, a second call to unbind fails
        // here with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_total_amount = null;
        target.tv_cash_amount = null;
        target.tv_card_amount = null;
        target.tv_no_transactions = null;
        target.recyclerPaid = null;
        target.nestedScrollView = null;
        target.swipe_refresh_layout = null;
        target.layout_search = null;
        target.search_view = null;
        target.tv_search = null;
        target.searchLayout = null;
        target.llHeader = null;
        target.tv_filter = null;

        // The listeners are removed here because each anonymous listener still references the
        // fragment through the captured target.
        viewLayoutSearch.setOnClickListener(null);
        viewLayoutSearch = null;
        viewTvFilter.setOnClickListener(null);
        viewTvFilter = null;
    }
}
