/*
 * Gives RecyclerView rows a context fixed at construction, held in a public final field beside the
 * item view passed to the base holder.
 */
package shared.app.main.ui.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row that knows its context. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public final Context context;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }
}
