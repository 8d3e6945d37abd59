/*
 * Unpaid list: it uses the layout shared with the upcoming list and differs from it only in its
 * state string and total label.
 */
package co.valmera.app.ui.tutor.feemanagement.unpaid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.R;
import co.valmera.app.ui.tutor.feemanagement.FeeTransactionsFragment;

/** Unpaid fee transactions whose due date has passed, with their total. */
public class UnpaidFragment extends FeeTransactionsFragment {

    public TextView tv_total_label;
    public RecyclerView recyclerUnpaid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after super.onCreateView, which binds tv_total_label; before that call the field is
        // still null.
        tv_total_label.setText(R.string.total_unpaid);
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_unpaid_upcoming;
    }

    @Override
    protected String getState() {
        // Backend name of this list's state, sent with every fetch.
        return "unpaid";
    }

    @Override
    public RecyclerView getRecycler() {
        return recyclerUnpaid;
    }
}
