/*
 * Shows credit items in a RecyclerView, one row per item with its title and its coins count. The
 * constructor keeps the list it is handed, and updateItems changes that list in place and then
 * redraws every row. onBindViewHolder reads each row's item by position from that same list.
 */
package co.valmera.app.ui.common.creditmanagement.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.R;
import co.valmera.app.data.model.credit.CreditInfo;

/** One row per way to earn coins: its title and the coins it gives. */
public class CreditInfoAdapter extends RecyclerView.Adapter<CreditInfoAdapter.ViewHolder> {

    private final ArrayList<CreditInfo.Item> items;
    private final Context context;

    public CreditInfoAdapter(ArrayList<CreditInfo.Item> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Clearing before adding replaces the contents rather than appending to them.
     */
    public void updateItems(List<CreditInfo.Item> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_credit_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CreditInfo.Item item = items.get(position);
        holder.title.setText(item.getTitle());
        // The coins value fills the argument of the coins_count format string; for example, an
        // item worth 25 shows that string with 25 in place.
        holder.coins.setText(context.getString(R.string.coins_count, item.getCoins()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding only has to set their text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView coins;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_credit_title);
            coins = view.findViewById(R.id.tv_credit_coins);
        }
    }
}
