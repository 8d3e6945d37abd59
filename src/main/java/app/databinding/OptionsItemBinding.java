/*
 * Wraps the layout_options_item view tree, whose LinearLayout root is exposed both as rootView and
 * as layoutOptionItem. inflate builds the tree and bind checks for the one required child, tvName.
 * A missing tvName is reported in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.valmera.doctor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class OptionsItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final LinearLayout layoutOptionItem;

  @NonNull
  public final TextView tvName;

  public OptionsItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutOptionItem, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.layoutOptionItem = layoutOptionItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout constant comes from co.valmera.app.R while bind reads tvName from
    // co.valmera.doctor.R. Both must refer to the same layout's ids.
    View root = inflater.inflate(co.valmera.app.R.layout.layout_options_item, parent, false);
    // A null parent with attachToParent true throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before id is assigned. A root that is not a LinearLayout therefore fails
      // here with ClassCastException, before any lookup and never through the missing-id message.
      LinearLayout layoutOptionItem = (LinearLayout) rootView;

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // rootView and layoutOptionItem receive the same LinearLayout.
      return new OptionsItemBinding((LinearLayout) rootView, layoutOptionItem, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
