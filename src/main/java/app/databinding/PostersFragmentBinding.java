/*
 * Declares the abstract data-binding type for the `posters_fragment` layout and holds typed,
 * non-null references to its title, toolbar, two lists, empty-state text, swipe-refresh container
 * and divider. The constructor only forwards the component, root and local field count to
 * `ViewDataBinding` and stores the given views. Both `inflate` overloads end in
 * `ViewDataBinding.inflateInternal` for `R.layout.posters_fragment` and cast the result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.valmera.app.R;

public abstract class PostersFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * This is a nested binding for an included layout, not a plain view, so the toolbar's own views
   * are reached through it.
   */
  @NonNull
  public final ToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView rvPosters;

  @NonNull
  public final RecyclerView rvPosterCategories;

  @NonNull
  public final AppCompatTextView tvEmptyMessage;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final View viewDivider;

  public PostersFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvTitle, ToolbarBinding layoutToolbar, RecyclerView rvPosters,
      RecyclerView rvPosterCategories, AppCompatTextView tvEmptyMessage,
      SwipeRefreshLayout swipeRefresh, View viewDivider) {
    // The base class receives the local field count unchanged; this class tracks no fields itself.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.layoutToolbar = layoutToolbar;
    this.rvPosters = rvPosters;
    this.rvPosterCategories = rvPosterCategories;
    this.tvEmptyMessage = tvEmptyMessage;
    this.swipeRefresh = swipeRefresh;
    this.viewDivider = viewDivider;
  }

  @NonNull
  public static PostersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() rather than one supplied by the caller.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is typed as `Object`, so any value reaches `inflateInternal` without a
   * compile-time check.
   */
  @Deprecated
  @NonNull
  public static PostersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding produced for this layout id is a
    // `PostersFragmentBinding` subclass.
    return (PostersFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.posters_fragment, root, attachToRoot, component);
  }
}
