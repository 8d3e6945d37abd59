/*
 * Splits the latest ConversationsModel into three lists: the other conversations, those waiting
 * for a reply, and disappearing groups. Each list has its own ConversationsAdapter, and showList
 * filters all three by the search text. The model from the last fetch is kept, so typing or
 * resetting the search refilters it without loading again. Only onTabSelected and pull to refresh
 * fetch from the presenter, which answers through showConversations or showConversationsError.
 * When the host implements Listener, it decides whether the tab loads as soon as its views are set
 * up.
 */
package co.valmera.app.ui.tutor.home.chatslist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import co.valmera.app.R;
import co.valmera.app.data.model.chat.ConversationsModel;
import co.valmera.app.data.model.chat.ConversationsModel.Conversation;
import co.valmera.app.data.model.chat.DbMessage;
import co.valmera.app.ui.base.BaseFragment;

/**
 * The chats tab: conversations waiting for a reply, disappearing groups and the other
 * conversations, narrowed by the search text; the no-chat view when none is left. The host
 * screen selects it (onTabSelected), opens its search and resets it when tabs change.
 */
public class ChatsListFragment extends BaseFragment implements ChatsListView {

    /** What the chats tab asks of the screen that hosts it. */
    public interface Listener {
        /**
         * Asked once, when the views are set up, to decide whether to load at once.
         */
        boolean isChatsTabSelected();
    }

    /**
     * Shown only when a loaded model leaves all three lists empty after filtering.
     */
    @BindView(R.id.sv_no_chat)
    public View ll_no_chat;

    @BindView(R.id.rv_Conversations)
    public RecyclerView recyclerViewConversations;

    @BindView(R.id.rvUnRepliedConversations)
    public RecyclerView rvUnRepliedConversations;

    @BindView(R.id.llUnRepliedConversationContainer)
    public LinearLayout llUnRepliedConversationContainer;

    @BindView(R.id.tvUnreadConversationTitle)
    public TextView tvUnreadConversationTitle;

    @BindView(R.id.tvDisappearingGroupTitle)
    public TextView tvDisappearingGroupTitle;

    @BindView(R.id.rvDisappearingGroup)
    public RecyclerView rvDisappearingGroup;

    @BindView(R.id.llDisappearingGroupsContainer)
    public LinearLayout llDisappearingGroupsContainer;

    @BindView(co.valmera.doctor.R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipe_refresh_layout;

    @BindView(R.id.fabChat)
    public FloatingActionButton fabChat;

    @BindView(R.id.llHeader)
    public LinearLayout llHeader;

    @BindView(co.valmera.doctor.R.id.tvHeaderTitle)
    public TextView tvHeaderTitle;

    @BindView(R.id.tvMessages)
    public TextView tvMessages;

    @BindView(R.id.tvStudentGroups)
    public TextView tvStudentGroups;

    @BindView(co.valmera.doctor.R.id.ll_help_videos)
    public LinearLayout ll_help_videos;

    @BindView(co.valmera.doctor.R.id.search_view)
    public SearchView svBatches;

    @BindView(co.valmera.doctor.R.id.layout_search_container)
    public LinearLayout llSearchLayout;

    @BindView(co.valmera.doctor.R.id.tv_search)
    public TextView tvSearch;

    @Inject
    public ChatsListPresenter<ChatsListView> presenter;

    /**
     * One adapter per section; showList gives each a freshly filtered list.
     */
    public final ConversationsAdapter conversationsAdapter = new ConversationsAdapter();
    public final ConversationsAdapter unRepliedAdapter = new ConversationsAdapter();
    public final ConversationsAdapter disappearingAdapter = new ConversationsAdapter();

    /**
     * Null when the host activity does not implement Listener; the tab then loads as soon as its
     * views are set up.
     */
    private Listener listener;
    /**
     * The last answer; null until the first fetch succeeds, and showList then treats it as three
     * empty lists.
     */
    private ConversationsModel model;
    /**
     * Trimmed, lowercased search text; the empty string matches every conversation.
     */
    private String query = "";

    public static ChatsListFragment newInstance(DbMessage chatMessage) {
        Bundle args = new Bundle();
        // The message, which may be null, is stored in the arguments under CHAT_MESSAGE.
        args.putSerializable("CHAT_MESSAGE", chatMessage);
        ChatsListFragment fragment = new ChatsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves the listener null.
        if (context instanceof Listener) listener = (Listener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chats_list, container, false);
        // Views are bound before the presenter is attached, since its answers touch them.
        setUnbinder(ButterKnife.bind(this, view));
        getActivityComponent().inject(this);
        presenter.onAttach(this);
        return view;
    }

    @Override
    public void setupUi(View view) {
        setupList(recyclerViewConversations, conversationsAdapter);
        setupList(rvUnRepliedConversations, unRepliedAdapter);
        setupList(rvDisappearingGroup, disappearingAdapter);
        // Pull to refresh fetches directly, because the layout already shows its own spinner.
        swipe_refresh_layout.setOnRefreshListener(() -> presenter.fetchConversations());
        svBatches.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Lowercased with Locale.ROOT, as the names are in matching(), so the comparison
                // does not depend on the device language: " Ann" becomes "ann".
                query = text.trim().toLowerCase(Locale.ROOT);
                // Refilters the kept model; no new fetch.
                showList();
                return true;
            }
        });
        // Before any answer this hides all three sections and the no-chat view.
        showList();
        // With no listener, or while chats is the selected tab, the tab loads now; otherwise it
        // waits for onTabSelected.
        if (listener == null || listener.isChatsTabSelected()) onTabSelected();
    }

    private void setupList(RecyclerView recyclerView, ConversationsAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /** Loads the conversations afresh; the tab's views must be set up. */
    public void onTabSelected() {
        // The host may call this before the views exist; it then does nothing.
        if (swipe_refresh_layout == null) return;
        swipe_refresh_layout.setRefreshing(true);
        presenter.fetchConversations();
    }

    @OnClick(co.valmera.doctor.R.id.layout_search)
    public void onSearchClicked() {
        openSearch();
    }

    public void openSearch() {
        // Does nothing before the views are bound.
        if (svBatches == null) return;
        tvSearch.setVisibility(View.GONE);
        llSearchLayout.setVisibility(View.VISIBLE);
        svBatches.setIconified(false);
        svBatches.requestFocus();
    }

    /** Closes the search and shows every conversation again. */
    public void resetState() {
        if (svBatches == null) return;
        // Empties the field without submitting it.
        svBatches.setQuery("", false);
        query = "";
        llSearchLayout.setVisibility(View.GONE);
        tvSearch.setVisibility(View.VISIBLE);
        showList();
    }

    @Override
    public void showConversations(ConversationsModel model) {
        swipe_refresh_layout.setRefreshing(false);
        this.model = model;
        showList();
    }

    @Override
    public void showConversationsError() {
        swipe_refresh_layout.setRefreshing(false);
        showMessage(R.string.chats_error);
    }

    private void showList() {
        List<Conversation> conversations = matching(model == null ? null : model.getConversations());
        List<Conversation> unReplied = matching(model == null ? null : model.getUnRepliedConversations());
        List<Conversation> disappearing = matching(model == null ? null : model.getDisappearingGroups());
        conversationsAdapter.setConversations(conversations);
        unRepliedAdapter.setConversations(unReplied);
        disappearingAdapter.setConversations(disappearing);
        recyclerViewConversations.setVisibility(conversations.isEmpty() ? View.GONE : View.VISIBLE);
        llUnRepliedConversationContainer.setVisibility(unReplied.isEmpty() ? View.GONE : View.VISIBLE);
        // Titles carry the filtered counts, so a search that leaves 3 unreplied conversations
        // shows 3.
        tvUnreadConversationTitle.setText(getString(R.string.unreplied_conversations, unReplied.size()));
        llDisappearingGroupsContainer.setVisibility(disappearing.isEmpty() ? View.GONE : View.VISIBLE);
        tvDisappearingGroupTitle.setText(getString(R.string.disappearing_groups, disappearing.size()));
        // model != null keeps the no-chat view hidden before the first answer; once a model is
        // loaded, a query such as "xyz" that matches nothing shows it.
        boolean none = model != null && conversations.isEmpty() && unReplied.isEmpty() && disappearing.isEmpty();
        ll_no_chat.setVisibility(none ? View.VISIBLE : View.GONE);
    }

    /** The conversations whose name holds the search text. */
    private List<Conversation> matching(List<Conversation> conversations) {
        List<Conversation> out = new ArrayList<>();
        // A null list, as when no model is loaded, gives an empty result.
        if (conversations == null) return out;
        for (Conversation conversation : conversations) {
            // A null name counts as empty, so it matches only an empty query.
            String name = conversation.getName() == null ? "" : conversation.getName().toLowerCase(Locale.ROOT);
            if (name.contains(query)) out.add(conversation);
        }
        return out;
    }

    @Override
    public void onDestroy() {
        // presenter is still null if the view was never created, since injection happens in
        // onCreateView.
        if (presenter != null) presenter.onDetach();
        super.onDestroy();
    }
}
