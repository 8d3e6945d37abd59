/*
 * Lists a poll's options in a RecyclerView. The votingEnabled flag switches every row between two
 * modes: while it is on, percentages are blank and taps call the callback; once it is off, rows
 * show their percentage and taps do nothing. The flag is read at bind time, so visible rows change
 * only when they are rebound.
 */
package co.valmera.app.ui.antmedia.ui.session.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.OptionData

/** The answers of a poll: tapped to vote while voting is on, then shown with their results. */
class PollOptionAdapter(private val onOptionClicked: (OptionData) -> Unit) :
    ListAdapter<OptionData, PollOptionAdapter.Holder>(DIFF) {

    private var votingEnabled = true

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.option_name)
        val text: TextView = view.findViewById(R.id.option_text)
        val percent: TextView = view.findViewById(R.id.option_percent)
    }

    /**
     * Does not notify the adapter, so callers must resubmit or refresh the list before visible
     * rows show the new mode.
     */
    fun setVotingEnabled(enabled: Boolean) {
        votingEnabled = enabled
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_poll_option, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = getItem(position)
        holder.name.text = option.name ?: ""
        holder.text.text = option.text ?: ""
        // If percent is fractional, toInt drops the fraction, so 66.7 shows as 66%.
        holder.percent.text = if (votingEnabled) "" else "${option.percent.toInt()}%"
        holder.itemView.setBackgroundColor(if (option.isSelected) Color.parseColor("#BBDEFB") else Color.TRANSPARENT)
        holder.itemView.setOnClickListener { if (votingEnabled) onOptionClicked(option) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<OptionData>() {
            // Options are matched by index, so the same position keeps its row from one submitted
            // list to the next.
            override fun areItemsTheSame(oldItem: OptionData, newItem: OptionData) = oldItem.index == newItem.index
            // Always false, so every submitted list rebinds each matched option and picks up new
            // percentages and selection.
            override fun areContentsTheSame(oldItem: OptionData, newItem: OptionData) = false
        }
    }
}
