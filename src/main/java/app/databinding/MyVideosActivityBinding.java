/*
 * Binds a screen layout with a ConstraintLayout root, an included empty-state layout, a
 * RecyclerView, a SwipeRefreshLayout and a Toolbar. bind resolves the children in order. The
 * included layout is wrapped in its own EmptyStateBinding as soon as its root is found, before the
 * list, refresh layout and toolbar are looked up. The no-parent inflate overload delegates to the
 * three-argument form with null and false.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.valmera.app.R;

public final class MyVideosActivityBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * Nested binding for the included layout, so its inner views are reached through this field,
     * not directly on this class.
     */
    public final EmptyStateBinding emptyState;
    public final RecyclerView videoList;
    public final SwipeRefreshLayout refreshLayout;
    public final Toolbar toolbar;
    public MyVideosActivityBinding(ConstraintLayout rootView,
                                    EmptyStateBinding emptyState,
                                    RecyclerView videoList,
                                    SwipeRefreshLayout refreshLayout,
                                    Toolbar toolbar) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.videoList = videoList;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
    }
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
    public static MyVideosActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    public static MyVideosActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {

        View root = inflater.inflate(R.layout.activity_my_videos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    public static MyVideosActivityBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.grow_empty_state;
            View emptyState = rootView.findViewById(id);
            if (emptyState == null) {
                break missingId;
            }
            // The included view is bound before id moves on. Any exception this call raises leaves
            // the method directly and does not reach the missing-id path below.
            EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);
            id = R.id.recyclerViewMyVideos;
            RecyclerView videoList = rootView.findViewById(id);
            if (videoList == null) {
                break missingId;
            }
            id = co.valmera.doctor.R.id.swipe_refresh_layout;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = co.valmera.doctor.R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            return new MyVideosActivityBinding((ConstraintLayout) rootView, binding_emptyState,
                    videoList, refreshLayout, toolbar);
        }
        // id names the first lookup that returned null, including grow_empty_state when the
        // included root itself is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
