/*
 * Keeps three separate lists of conversations. Each getter returns its list object directly, so a
 * caller that changes a returned list changes the model itself.
 */
package co.valmera.app.data.model.chat;

import java.util.ArrayList;
import java.util.List;

/** The tutor's conversations as the backend sorts them: waiting for a reply, disappearing groups, the rest. */
public class ConversationsModel {

    /**
     * Each list starts empty, so a new instance whose fields are never replaced returns empty
     * lists rather than null.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private List<Conversation> unRepliedConversations = new ArrayList<>();
    private List<Conversation> disappearingGroups = new ArrayList<>();

    public List<Conversation> getConversations() {
        return conversations;
    }

    public List<Conversation> getUnRepliedConversations() {
        return unRepliedConversations;
    }

    public List<Conversation> getDisappearingGroups() {
        return disappearingGroups;
    }

    public static class Conversation {
        private String name;
        private String lastMessage;

        public String getName() {
            return name;
        }

        public String getLastMessage() {
            return lastMessage;
        }
    }
}
