/*
 * Binds UpcomingFragment's views by id from the inflated layout and sets debounced click listeners
 * on the filter and search views. These call the fragment's onFilterClicked and onSearchClicked.
 * Every lookup is required, so an absent or wrongly typed view fails while the binding is
 * constructed. unbind nulls each field and removes both listeners; calling it again throws.
 */
package co.valmera.app.ui.tutor.feemanagement.upcoming;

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

public class UpcomingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public UpcomingFragment target;

    /**
     * Held so that unbind can detach the filter click listener.
     */
    public View filterClickView;

    public View searchClickView;

    public UpcomingFragment_ViewBinding(final UpcomingFragment target, View source) {
        this.target = target;

        // One local is reused for the filter and search views, which need both a field and a click
        // listener.
        View view;
        target.tv_total_label = Utils.findRequiredViewAsType(source, R.id.tv_total_label, "field 'tv_total_label'", TextView.class);
        target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
        view = Utils.findRequiredView(source, co.valmera.doctor.R.id.tv_filter, "field 'tv_filter' and method 'onFilterClicked'");
        target.tv_filter = Utils.castView(view, co.valmera.doctor.R.id.tv_filter, "field 'tv_filter'", TextView.class);
        filterClickView = view;
        // Repeat taps in quick succession are suppressed by the debouncing listener before
        // reaching onFilterClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClicked();
            }
        });
        target.tv_no_transactions = Utils.findRequiredViewAsType(source, R.id.tv_no_transactions, "field 'tv_no_transactions'", TextView.class);
        // recyclerUpcoming uses view id rv_unpaid_upcoming, the same id the unpaid fragment's
        // binding looks up.
        target.recyclerUpcoming = Utils.findRequiredViewAsType(source, R.id.rv_unpaid_upcoming, "field 'recyclerUpcoming'", RecyclerView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, co.valmera.doctor.R.id.layout_search, "field 'layout_search' and method 'onSearchClicked'");
        target.layout_search = Utils.castView(view, co.valmera.doctor.R.id.layout_search, "field 'layout_search'", LinearLayout.class);
        searchClickView = view;
        // Search taps are debounced the same way before onSearchClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClicked();
            }
        });
        target.search_view = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.search_view, "field 'search_view'", SearchView.class);
        target.tv_search = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.tv_search, "field 'tv_search'", TextView.class);
        // Bound as a plain View, so no type check is made on this lookup or on llHeader.
        target.searchLayout = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
        target.llHeader = Utils.findRequiredView(source, co.valmera.doctor.R.id.ll_header, "field 'llHeader'");
    }

    @Override
    public void unbind() {
        UpcomingFragment target = this.target;
        // Guards against a second unbind, since target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_total_label = null;
        target.tv_total_amount = null;
        target.tv_filter = null;
        target.tv_no_transactions = null;
        target.recyclerUpcoming = null;
        target.nestedScrollView = null;
        target.swipe_refresh_layout = null;
        target.layout_search = null;
        target.search_view = null;
        target.tv_search = null;
        target.searchLayout = null;
        target.llHeader = null;

        // Removing the listeners drops the views' references to the fragment held by the anonymous
        // click listeners.
        filterClickView.setOnClickListener(null);
        filterClickView = null;
        searchClickView.setOnClickListener(null);
        searchClickView = null;
    }
}
