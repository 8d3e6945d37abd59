/*
 * Binds the notices history screen, whose root is a SwipeRefreshLayout holding a list, an
 * empty-state block and two included layouts. inflate creates the layout and passes the root to
 * bind. bind resolves eight children in a fixed order, wraps the two includes in their own
 * bindings, and throws NullPointerException naming the first ID not found. The root is stored
 * twice, as rootView and as swipeRefresh, and every field is final once constructed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.valmera.app.R;

public final class FragmentNoticesHistoryBinding implements androidx.viewbinding.ViewBinding {
    public final Button btnMakeAnnouncement;
    /**
     * These two fields are nested bindings for included layouts, not views. Their children are
     * reached through them.
     */
    public final SearchLayoutBinding layoutSearch;
    public final HelpVideosBinding llHelpVideos;
    public final LinearLayout llNoAnnouncements;
    public final RecyclerView recyclerviewNotices;
    public final RelativeLayout rlRecyclerParent;
    /**
     * bind passes the root view for both rootView and swipeRefresh, so the two fields always refer
     * to one object.
     */
    public final SwipeRefreshLayout rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvEmptySubMsg;
    public final TextView tvEmptyTitle;

    public FragmentNoticesHistoryBinding(SwipeRefreshLayout rootView, Button btnMakeAnnouncement, SearchLayoutBinding layoutSearch, HelpVideosBinding llHelpVideos, LinearLayout llNoAnnouncements, RecyclerView recyclerviewNotices, RelativeLayout rlRecyclerParent, SwipeRefreshLayout swipeRefresh, TextView tvEmptySubMsg, TextView tvEmptyTitle) {
        this.rootView = rootView;
        this.btnMakeAnnouncement = btnMakeAnnouncement;
        this.layoutSearch = layoutSearch;
        this.llHelpVideos = llHelpVideos;
        this.llNoAnnouncements = llNoAnnouncements;
        this.recyclerviewNotices = recyclerviewNotices;
        this.rlRecyclerParent = rlRecyclerParent;
        this.swipeRefresh = swipeRefresh;
        this.tvEmptySubMsg = tvEmptySubMsg;
        this.tvEmptyTitle = tvEmptyTitle;
    }

    @Override // ViewBinding
    public SwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent is used only for layout params. Attaching by hand keeps the return value the
     * inflated root, and it needs a non-null viewGroup when attachToParent is true.
     */
    public static FragmentNoticesHistoryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_notices_history, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Stops at the first missing child, and id names it in the exception. The two included layouts
     * are bound as soon as they are found, so a view missing inside one of them fails in that
     * nested bind first.
     */
    public static FragmentNoticesHistoryBinding bind(View view) {
        // id always tracks the lookup in progress, so the exception at the end names the view that
        // failed.
        int id = R.id.btn_make_announcement;
        Button btnMakeAnnouncement = view.findViewById(R.id.btn_make_announcement);
        if (btnMakeAnnouncement != null) {
            id = co.valmera.doctor.R.id.layout_search;
            View layoutSearchView = view.findViewById(co.valmera.doctor.R.id.layout_search);
            if (layoutSearchView != null) {
                SearchLayoutBinding layoutSearch = SearchLayoutBinding.bind(layoutSearchView);
                id = co.valmera.doctor.R.id.ll_help_videos;
                View llHelpVideosView = view.findViewById(co.valmera.doctor.R.id.ll_help_videos);
                if (llHelpVideosView != null) {
                    HelpVideosBinding llHelpVideos = HelpVideosBinding.bind(llHelpVideosView);
                    id = R.id.ll_no_announcements;
                    LinearLayout llNoAnnouncements = view.findViewById(R.id.ll_no_announcements);
                    if (llNoAnnouncements != null) {
                        id = R.id.recyclerviewNotices;
                        RecyclerView recyclerviewNotices = view.findViewById(R.id.recyclerviewNotices);
                        if (recyclerviewNotices != null) {
                            id = R.id.rl_recycler_parent;
                            RelativeLayout rlRecyclerParent = view.findViewById(R.id.rl_recycler_parent);
                            if (rlRecyclerParent != null) {
                                // The root is cast here, partway through the chain. A root that is
                                // not a SwipeRefreshLayout therefore throws ClassCastException
                                // after the first six lookups succeed but before the two text
                                // views are checked.
                                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view;
                                id = R.id.tv_empty_sub_msg;
                                TextView tvEmptySubMsg = view.findViewById(R.id.tv_empty_sub_msg);
                                if (tvEmptySubMsg != null) {
                                    id = co.valmera.doctor.R.id.tv_empty_title;
                                    TextView tvEmptyTitle = view.findViewById(co.valmera.doctor.R.id.tv_empty_title);
                                    if (tvEmptyTitle != null) {
                                        // swipeRefresh is passed twice: once as the root and once
                                        // for its own field.
                                        return new FragmentNoticesHistoryBinding(swipeRefresh, btnMakeAnnouncement, layoutSearch, llHelpVideos, llNoAnnouncements, recyclerviewNotices, rlRecyclerParent, swipeRefresh, tvEmptySubMsg, tvEmptyTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
