/*
 * Inflates or wraps the resources screen and keeps typed references to its root, plain child views
 * and four nested bindings for included layouts: a header, a section, a search bar and help
 * videos. inflate builds the tree unattached, adds it to the parent only on request, then calls
 * bind. bind finds each included layout by its include id and immediately binds it with that
 * layout's own bind, then looks up the remaining views. Any missing view, whether at this level or
 * inside an included layout, ends in a NullPointerException that names the id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * Holds references to the views in the fragment_resources layout.
 */
public final class ResourcesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The four included layouts are held as their own binding objects, so their children are
     * reached through these fields, for example layoutHeader.tvHeaderText.
     */
    @NonNull
    public final ResourceHeaderBinding layoutHeader;
    @NonNull
    public final ItemSectionBinding layoutSection;
    @NonNull
    public final SearchLayoutBinding llCommonSearchView;
    @NonNull
    public final HelpVideosBinding llHelpVideos;
    @NonNull
    public final LinearLayout llNoResources;
    @NonNull
    public final LinearLayout llResourceParent;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView tvEmptySubMsg;
    @NonNull
    public final TextView tvTitle;

    public ResourcesBinding(@NonNull ConstraintLayout rootView,
            @NonNull ResourceHeaderBinding layoutHeader, @NonNull ItemSectionBinding layoutSection,
            @NonNull SearchLayoutBinding llCommonSearchView,
            @NonNull HelpVideosBinding llHelpVideos, @NonNull LinearLayout llNoResources,
            @NonNull LinearLayout llResourceParent, @NonNull NestedScrollView nestedScrollView,
            @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull TextView tvEmptySubMsg, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.layoutHeader = layoutHeader;
        this.layoutSection = layoutSection;
        this.llCommonSearchView = llCommonSearchView;
        this.llHelpVideos = llHelpVideos;
        this.llNoResources = llNoResources;
        this.llResourceParent = llResourceParent;
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvEmptySubMsg = tvEmptySubMsg;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResourcesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it;
        // inflating against it first gives the root that parent's layout parameters.
        View root = inflater.inflate(R.layout.fragment_resources, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResourcesBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break leaves id at the failed outer lookup; failures inside a nested bind throw from
        // that bind instead, with that layout's own id in the message.
        missingId: {
            id = R.id.layout_header;
            // The include is located by its id at this level and then passed whole to
            // ResourceHeaderBinding.bind, which needs that view to be a LinearLayout.
            View _layoutHeader = rootView.findViewById(id);
            if (_layoutHeader == null) {
                break missingId;
            }
            // A nested bind runs before any later outer lookup, so a missing button_add_resource
            // in the header is reported even if later views here are also missing.
            ResourceHeaderBinding layoutHeader = ResourceHeaderBinding.bind(_layoutHeader);

            id = R.id.layout_section;
            View _layoutSection = rootView.findViewById(id);
            if (_layoutSection == null) {
                break missingId;
            }
            // ItemSectionBinding.bind runs on the view found by layout_section, and any exception
            // it throws passes through this method unchanged.
            ItemSectionBinding layoutSection = ItemSectionBinding.bind(_layoutSection);

            id = R.id.ll_common_search_view;
            View _llCommonSearchView = rootView.findViewById(id);
            if (_llCommonSearchView == null) {
                break missingId;
            }
            // The search layout is bound from the view with the ll_common_search_view id, in the
            // same way as the other includes.
            SearchLayoutBinding llCommonSearchView = SearchLayoutBinding.bind(_llCommonSearchView);

            id = co.valmera.doctor.R.id.ll_help_videos;
            View _llHelpVideos = rootView.findViewById(id);
            if (_llHelpVideos == null) {
                break missingId;
            }
            // Last of the nested bindings; the lookups after it are for plain views.
            HelpVideosBinding llHelpVideos = HelpVideosBinding.bind(_llHelpVideos);

            id = R.id.ll_no_resources;
            // From here on the lookups are plain views; each is cast at assignment, so a wrong
            // type throws ClassCastException rather than the missing-view error.
            LinearLayout llNoResources = rootView.findViewById(id);
            if (llNoResources == null) {
                break missingId;
            }

            id = R.id.ll_resource_parent;
            LinearLayout llResourceParent = rootView.findViewById(id);
            if (llResourceParent == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = co.valmera.doctor.R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_empty_sub_msg;
            TextView tvEmptySubMsg = rootView.findViewById(id);
            if (tvEmptySubMsg == null) {
                break missingId;
            }

            id = co.valmera.doctor.R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast only after every lookup and nested bind has succeeded, so a root
            // that is not a ConstraintLayout fails only here.
            return new ResourcesBinding((ConstraintLayout) rootView, layoutHeader, layoutSection,
                    llCommonSearchView, llHelpVideos, llNoResources, llResourceParent,
                    nestedScrollView, recyclerView, swipeRefreshLayout, tvEmptySubMsg, tvTitle);
        }
        // getResourceName returns the package:type/entry form, and it throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
