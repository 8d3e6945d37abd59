/*
 * Shows the co-owners in a RecyclerView, with each row inflated from item_co_owner and its views
 * bound through a ButterKnife view holder. updateItems replaces the whole list and redraws every
 * row, and onBindViewHolder fills a row's name and mobile from the entry at its position.
 */
package co.valmera.app.ui.tutor.batchdetails.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import co.valmera.app.R;
import co.valmera.app.data.model.batch.BatchSettings;

/** One row per co-owner of the batch: photo, name and mobile number. */
public class TutorCownersAdapter extends RecyclerView.Adapter<TutorCownersAdapter.CownersViewHolder> {

    /**
     * The adapter keeps its own list, so changes to the list passed to updateItems show only after
     * updateItems is called again.
     */
    private final ArrayList<BatchSettings.Faculty> coOwners = new ArrayList<>();

    public void updateItems(List<BatchSettings.Faculty> newItems) {
        coOwners.clear();
        coOwners.addAll(newItems);
        // Every row is redrawn, because no difference between the old and new rows is worked out.
        // An empty list leaves no rows.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CownersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CownersViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_co_owner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CownersViewHolder holder, int position) {
        BatchSettings.Faculty coOwner = coOwners.get(position);
        holder.tv_name.setText(coOwner.getName());
        holder.tv_number.setText(coOwner.getMobile());
    }

    @Override
    public int getItemCount() {
        return coOwners.size();
    }

    public static class CownersViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image)
        public CircularImageView iv_image;

        @BindView(R.id.tv_name)
        public TextView tv_name;

        @BindView(R.id.tv_number)
        public TextView tv_number;

        @BindView(R.id.iv_chevron_right)
        public ImageView iv_chevron_right;

        public CownersViewHolder(View view) {
            super(view);
            // Binding fills the annotated fields from the row view once, so binding a row again
            // later only sets its texts.
            ButterKnife.bind(this, view);
        }
    }
}
