/*
 * Gives typed access to the activity_store_common_web_view layout, whose RelativeLayout root holds
 * a FrameLayout named fragmentContainer. Both inflate overloads end in bind. bind checks for
 * fragment_container and builds the object, or throws a NullPointerException that names the
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.valmera.app.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class StoreWebViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  public StoreWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the full inflate with no parent and no attachment. The root's layout_ attributes
   * therefore have no parent to resolve against.
   */
  @NonNull
  public static StoreWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, which bind expects.
    View root = inflater.inflate(R.layout.activity_store_common_web_view, parent, false);
    // With attachToParent true, parent must be non-null, so the one-argument overload never
    // reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Otherwise a ClassCastException is thrown here after the
      // container lookup succeeds.
      return new StoreWebViewBinding((RelativeLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
