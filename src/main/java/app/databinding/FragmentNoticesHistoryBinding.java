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

/**
 * The root SwipeRefreshLayout is also exposed as swipeRefresh, so both fields always refer to the
 * same view.
 */
public final class FragmentNoticesHistoryBinding implements androidx.viewbinding.ViewBinding {
    public final Button btnMakeAnnouncement;
    public final SearchLayoutBinding layoutSearch;
    public final HelpVideosBinding llHelpVideos;
    public final LinearLayout llNoAnnouncements;
    public final RecyclerView recyclerviewNotices;
    public final RelativeLayout rlRecyclerParent;
    public final SwipeRefreshLayout rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvEmptySubMsg;
    public final TextView tvEmptyTitle;

    /**
     * Positional: rootView and swipeRefresh are separate parameters, but bind passes the same view
     * for both.
     */
    public FragmentNoticesHistoryBinding(SwipeRefreshLayout swipeRefreshLayout, Button button, SearchLayoutBinding searchLayoutBinding, HelpVideosBinding helpVideosBinding, LinearLayout linearLayout, RecyclerView recyclerView, RelativeLayout relativeLayout, SwipeRefreshLayout swipeRefreshLayout2, TextView textView, TextView textView2) {
        this.rootView = swipeRefreshLayout;
        this.btnMakeAnnouncement = button;
        this.layoutSearch = searchLayoutBinding;
        this.llHelpVideos = helpVideosBinding;
        this.llNoAnnouncements = linearLayout;
        this.recyclerviewNotices = recyclerView;
        this.rlRecyclerParent = relativeLayout;
        this.swipeRefresh = swipeRefreshLayout2;
        this.tvEmptySubMsg = textView;
        this.tvEmptyTitle = textView2;
    }

    @Override // ViewBinding
    public SwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    public static FragmentNoticesHistoryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot false plus a manual addView keeps the inflated root as the view passed to
        // bind. attachToParent true needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_notices_history, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Stops at the first missing child, and i names it in the exception. The two included layouts
     * are bound as soon as they are found, so a view missing inside one of them fails in that
     * nested bind first.
     */
    public static FragmentNoticesHistoryBinding bind(View view) {
        int i = R.id.btn_make_announcement;
        Button button = (Button) view.findViewById(R.id.btn_make_announcement);
        if (button != null) {
            i = co.valmera.doctor.R.id.layout_search;
            View findViewById = view.findViewById(co.valmera.doctor.R.id.layout_search);
            if (findViewById != null) {
                SearchLayoutBinding bind = SearchLayoutBinding.bind(findViewById);
                i = co.valmera.doctor.R.id.ll_help_videos;
                View findViewById2 = view.findViewById(co.valmera.doctor.R.id.ll_help_videos);
                if (findViewById2 != null) {
                    HelpVideosBinding bind2 = HelpVideosBinding.bind(findViewById2);
                    i = R.id.ll_no_announcements;
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_no_announcements);
                    if (linearLayout != null) {
                        i = R.id.recyclerviewNotices;
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewNotices);
                        if (recyclerView != null) {
                            i = R.id.rl_recycler_parent;
                            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_recycler_parent);
                            if (relativeLayout != null) {
                                // The root is cast only after six lookups succeeded. A root of
                                // another type fails with ClassCastException rather than the
                                // missing-view message.
                                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view;
                                i = R.id.tv_empty_sub_msg;
                                TextView textView = (TextView) view.findViewById(R.id.tv_empty_sub_msg);
                                if (textView != null) {
                                    i = co.valmera.doctor.R.id.tv_empty_title;
                                    TextView textView2 = (TextView) view.findViewById(co.valmera.doctor.R.id.tv_empty_title);
                                    if (textView2 != null) {
                                        return new FragmentNoticesHistoryBinding(swipeRefreshLayout, button, bind, bind2, linearLayout, recyclerView, relativeLayout, swipeRefreshLayout, textView, textView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
