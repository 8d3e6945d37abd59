/*
 * Upcoming list: it shares its layout with the unpaid list and changes only the state it asks for
 * and the label on its total.
 */
package co.valmera.app.ui.tutor.feemanagement.upcoming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.R;
import co.valmera.app.ui.tutor.feemanagement.FeeTransactionsFragment;

/** Unpaid fee transactions that are not due yet, with their total. */
public class UpcomingFragment extends FeeTransactionsFragment {

    public TextView tv_total_label;
    public RecyclerView recyclerUpcoming;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Needs the binding done by super.onCreateView; before that call tv_total_label is still
        // null.
        tv_total_label.setText(R.string.total_upcoming);
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_unpaid_upcoming;
    }

    @Override
    protected String getState() {
        // Backend name of this list's state, sent with every fetch.
        return "upcoming";
    }

    @Override
    public RecyclerView getRecycler() {
        return recyclerUpcoming;
    }
}
