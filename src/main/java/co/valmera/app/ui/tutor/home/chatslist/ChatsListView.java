/*
 * Callbacks through which the presenter hands the screen its conversations or a failure.
 */
package co.valmera.app.ui.tutor.home.chatslist;

import co.valmera.app.data.model.chat.ConversationsModel;

public interface ChatsListView {

    void showConversations(ConversationsModel model);

    void showConversationsError();
}
