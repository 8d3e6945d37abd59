/*
 * Shows a list of conversations in a RecyclerView, one row per item with its name and last
 * message. setConversations replaces the whole list and asks for a full redraw. Each holder looks
 * up its two text views once, when its row is inflated, and binding only copies text into them.
 */
package co.valmera.app.ui.tutor.home.chatslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.R;
import co.valmera.app.data.model.chat.ConversationsModel.Conversation;

/** One section of the chats list: each conversation's name and last message. */
public class ConversationsAdapter extends RecyclerView.Adapter<ConversationsAdapter.ConversationViewHolder> {

    /**
     * Items are copied in, so later changes to the caller's list do not reach the rows until
     * setConversations is called again.
     */
    private final List<Conversation> conversations = new ArrayList<>();

    public void setConversations(List<Conversation> items) {
        // Clearing before addAll makes the new items replace the old ones rather than add to them.
        // No finer change is computed, so every row is rebound.
        conversations.clear();
        conversations.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConversationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
        Conversation conversation = conversations.get(position);
        holder.name.setText(conversation.getName());
        holder.lastMessage.setText(conversation.getLastMessage());
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView lastMessage;

        ConversationViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_conversation_name);
            lastMessage = itemView.findViewById(R.id.tv_last_message);
        }
    }
}
