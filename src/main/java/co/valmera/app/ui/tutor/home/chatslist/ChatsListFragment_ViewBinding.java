/*
 * Connects ChatsListFragment to its inflated layout. The constructor looks up each required view
 * by id and stores it in the matching fragment field. It also sends clicks on the search row to
 * onSearchClicked through a debounced listener. unbind() undoes this by nulling the same fields
 * and removing that listener, and it may run only once per binding, because a second call throws.
 * Ids come from two resource classes, co.valmera.app.R and co.valmera.doctor.R, and the
 * constructor fails if the view lacks any of them.
 */
package co.valmera.app.ui.tutor.home.chatslist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import co.valmera.app.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatsListFragment_ViewBinding implements Unbinder {

    /**
     * The fragment whose fields are filled in. unbind() sets it to null and uses that null to
     * detect a repeated call.
     */
    public ChatsListFragment target;

    /**
     * Kept only so unbind() can detach the click listener set on the search row.
     */
    public View layoutSearchView;

    /**
     * The quoted string in each lookup only labels the error raised when an id is absent or the
     * view has the wrong type. The first failed lookup ends the constructor, so later fields stay
     * unset.
     */
    public ChatsListFragment_ViewBinding(ChatsListFragment chatsListFragment, View view) {
        this.target = chatsListFragment;
        // Looked up as a plain View with no type check, unlike the typed lookups that follow.
        chatsListFragment.ll_no_chat = Utils.findRequiredView(view, R.id.sv_no_chat, "field 'll_no_chat'");
        chatsListFragment.recyclerViewConversations = Utils.findRequiredViewAsType(view, R.id.rv_Conversations, "field 'recyclerViewConversations'", RecyclerView.class);
        chatsListFragment.rvUnRepliedConversations = Utils.findRequiredViewAsType(view, R.id.rvUnRepliedConversations, "field 'rvUnRepliedConversations'", RecyclerView.class);
        chatsListFragment.llUnRepliedConversationContainer = Utils.findRequiredViewAsType(view, R.id.llUnRepliedConversationContainer, "field 'llUnRepliedConversationContainer'", LinearLayout.class);
        chatsListFragment.tvUnreadConversationTitle = Utils.findRequiredViewAsType(view, R.id.tvUnreadConversationTitle, "field 'tvUnreadConversationTitle'", TextView.class);
        chatsListFragment.tvDisappearingGroupTitle = Utils.findRequiredViewAsType(view, R.id.tvDisappearingGroupTitle, "field 'tvDisappearingGroupTitle'", TextView.class);
        chatsListFragment.rvDisappearingGroup = Utils.findRequiredViewAsType(view, R.id.rvDisappearingGroup, "field 'rvDisappearingGroup'", RecyclerView.class);
        chatsListFragment.llDisappearingGroupsContainer = Utils.findRequiredViewAsType(view, R.id.llDisappearingGroupsContainer, "field 'llDisappearingGroupsContainer'", LinearLayout.class);
        // This id comes from co.valmera.doctor.R, not co.valmera.app.R, but the inflated
        // layout must still contain it.
        chatsListFragment.swipe_refresh_layout = Utils.findRequiredViewAsType(view, co.valmera.doctor.R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        chatsListFragment.fabChat = Utils.findRequiredViewAsType(view, R.id.fabChat, "field 'fabChat'", FloatingActionButton.class);
        chatsListFragment.llHeader = Utils.findRequiredViewAsType(view, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
        chatsListFragment.tvHeaderTitle = Utils.findRequiredViewAsType(view, co.valmera.doctor.R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
        chatsListFragment.tvMessages = Utils.findRequiredViewAsType(view, R.id.tvMessages, "field 'tvMessages'", TextView.class);
        chatsListFragment.tvStudentGroups = Utils.findRequiredViewAsType(view, R.id.tvStudentGroups, "field 'tvStudentGroups'", TextView.class);
        chatsListFragment.ll_help_videos = Utils.findRequiredViewAsType(view, co.valmera.doctor.R.id.ll_help_videos, "field 'll_help_videos'", LinearLayout.class);
        // svBatches is the AndroidX SearchView, as imported, so the layout must use that class for
        // the type check to pass.
        chatsListFragment.svBatches = Utils.findRequiredViewAsType(view, co.valmera.doctor.R.id.search_view, "field 'svBatches'", SearchView.class);
        chatsListFragment.llSearchLayout = Utils.findRequiredViewAsType(view, co.valmera.doctor.R.id.layout_search_container, "field 'llSearchLayout'", LinearLayout.class);
        chatsListFragment.tvSearch = Utils.findRequiredViewAsType(view, co.valmera.doctor.R.id.tv_search, "field 'tvSearch'", TextView.class);
        // This view gets no fragment field. It is looked up only to receive the click listener,
        // which is why its label names a method instead of a field.
        View layoutSearch = Utils.findRequiredView(view, co.valmera.doctor.R.id.layout_search, "method 'onSearchClicked'");
        this.layoutSearchView = layoutSearch;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its posted reset
        // runs, so a quick double tap calls onSearchClicked only once.
        layoutSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                chatsListFragment.onSearchClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ChatsListFragment chatsListFragment = this.target;
        // target is cleared on the first call, so a repeat call throws here before it touches any
        // field.
        if (chatsListFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        chatsListFragment.ll_no_chat = null;
        chatsListFragment.recyclerViewConversations = null;
        chatsListFragment.rvUnRepliedConversations = null;
        chatsListFragment.llUnRepliedConversationContainer = null;
        chatsListFragment.tvUnreadConversationTitle = null;
        chatsListFragment.tvDisappearingGroupTitle = null;
        chatsListFragment.rvDisappearingGroup = null;
        chatsListFragment.llDisappearingGroupsContainer = null;
        chatsListFragment.swipe_refresh_layout = null;
        chatsListFragment.fabChat = null;
        chatsListFragment.llHeader = null;
        chatsListFragment.tvHeaderTitle = null;
        chatsListFragment.tvMessages = null;
        chatsListFragment.tvStudentGroups = null;
        chatsListFragment.ll_help_videos = null;
        chatsListFragment.svBatches = null;
        chatsListFragment.llSearchLayout = null;
        chatsListFragment.tvSearch = null;
        // Removing the listener drops the anonymous instance that captured the fragment, so the
        // search row no longer holds a reference to it.
        this.layoutSearchView.setOnClickListener(null);
        this.layoutSearchView = null;
    }
}
