/*
 * Binds the item_section layout: a LinearLayout root holding a heading text, a filter row (icon,
 * text and container) and a sort-type row (container and text). The imported R is
 * co.valmera.doctor.R, while the layout and two ids are taken from co.valmera.app.R. inflate
 * always goes through bind, which either returns a full binding or throws, naming the first
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.doctor.R;

public final class ItemSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of looking it
   * up.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llSortType;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvSortType;

  public ItemSectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot,
      @NonNull ImageView ivFilter, @NonNull LinearLayout llFilter,
      @NonNull LinearLayout llSortType, @NonNull TextView tvFilter, @NonNull TextView tvHeading,
      @NonNull TextView tvSortType) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.ivFilter = ivFilter;
    this.llFilter = llFilter;
    this.llSortType = llSortType;
    this.tvFilter = tvFilter;
    this.tvHeading = tvHeading;
    this.tvSortType = tvSortType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form is offered; pass null and false to inflate without a container.
   * attachToParent true requires a non-null parent for addView.
   */
  @NonNull
  public static ItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource comes from co.valmera.app.R, not the imported R.
    View root = inflater.inflate(co.valmera.app.R.layout.item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.iv_filter;
      ImageView ivFilter = rootView.findViewById(id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = rootView.findViewById(id);
      if (llFilter == null) {
        break missingId;
      }

      // ll_sort_type and tv_heading come from co.valmera.app.R; the other ids come from the
      // imported R.
      id = co.valmera.app.R.id.ll_sort_type;
      LinearLayout llSortType = rootView.findViewById(id);
      if (llSortType == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = rootView.findViewById(id);
      if (tvFilter == null) {
        break missingId;
      }

      id = co.valmera.app.R.id.tv_heading;
      TextView tvHeading = rootView.findViewById(id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tv_sort_type;
      TextView tvSortType = rootView.findViewById(id);
      if (tvSortType == null) {
        break missingId;
      }

      // rootView is cast again here; it yields the same object already held in llRoot.
      return new ItemSectionBinding((LinearLayout) rootView, llRoot, ivFilter, llFilter,
          llSortType, tvFilter, tvHeading, tvSortType);
    }
    // Reached only by a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
