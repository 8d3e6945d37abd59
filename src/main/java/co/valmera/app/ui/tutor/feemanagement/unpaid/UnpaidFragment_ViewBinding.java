/*
 * Wires UnpaidFragment's view fields to views looked up by id in the inflated source view. It
 * attaches debounced click listeners that call the fragment's onFilterClicked and onSearchClicked.
 * Each lookup is a required one, so a missing view or a view of the wrong class fails inside the
 * constructor. unbind reverses the work: it nulls every field, detaches both listeners, and may be
 * called only once.
 */
package co.valmera.app.ui.tutor.feemanagement.unpaid;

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

public class UnpaidFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: it is non-null until unbind runs, then null.
     */
    public UnpaidFragment target;

    /**
     * Kept only so that unbind can remove the click listener it set.
     */
    public View filterClickView;

    public View searchClickView;

    public UnpaidFragment_ViewBinding(final UnpaidFragment target, View source) {
        this.target = target;

        // Reused for the two views that carry a click method, filter and search.
        View view;
        target.tv_total_label = Utils.findRequiredViewAsType(source, R.id.tv_total_label, "field 'tv_total_label'", TextView.class);
        target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
        view = Utils.findRequiredView(source, co.valmera.doctor.R.id.tv_filter, "field 'tv_filter' and method 'onFilterClicked'");
        target.tv_filter = Utils.castView(view, co.valmera.doctor.R.id.tv_filter, "field 'tv_filter'", TextView.class);
        filterClickView = view;
        // The debouncing listener drops rapid repeat taps, so onFilterClicked is not run several
        // times for one burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClicked();
            }
        });
        target.tv_no_transactions = Utils.findRequiredViewAsType(source, R.id.tv_no_transactions, "field 'tv_no_transactions'", TextView.class);
        // The field is bound to rv_unpaid_upcoming, the same view id the upcoming fragment's
        // binding uses.
        target.recyclerUnpaid = Utils.findRequiredViewAsType(source, R.id.rv_unpaid_upcoming, "field 'recyclerUnpaid'", RecyclerView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, co.valmera.doctor.R.id.layout_search, "field 'layout_search' and method 'onSearchClicked'");
        target.layout_search = Utils.castView(view, co.valmera.doctor.R.id.layout_search, "field 'layout_search'", LinearLayout.class);
        searchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClicked();
            }
        });
        target.search_view = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.search_view, "field 'search_view'", SearchView.class);
        target.tv_search = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.tv_search, "field 'tv_search'", TextView.class);
        // searchLayout and llHeader are bound as plain View with no cast, so any view class is
        // accepted for them.
        target.searchLayout = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
        target.llHeader = Utils.findRequiredView(source, co.valmera.doctor.R.id.ll_header, "field 'llHeader'");
    }

    @Override
    public void unbind() {
        UnpaidFragment target = this.target;
        // A second unbind throws here because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_total_label = null;
        target.tv_total_amount = null;
        target.tv_filter = null;
        target.tv_no_transactions = null;
        target.recyclerUnpaid = null;
        target.nestedScrollView = null;
        target.swipe_refresh_layout = null;
        target.layout_search = null;
        target.search_view = null;
        target.tv_search = null;
        target.searchLayout = null;
        target.llHeader = null;

        // Listeners are detached after the fields are cleared, so the views no longer reference
        // the fragment through the anonymous click listeners.
        filterClickView.setOnClickListener(null);
        filterClickView = null;
        searchClickView.setOnClickListener(null);
        searchClickView = null;
    }
}
