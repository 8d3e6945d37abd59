/*
 * Wraps the empty-state layout's root for access through ViewBinding; with a private constructor,
 * bind is the only way to create an instance.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_empty_state, which activity_my_videos includes: only its root is bound.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EmptyStateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the view is not a LinearLayout; since no children are
    // searched, no missing-id error can occur here.
    return new EmptyStateBinding((LinearLayout) rootView);
  }
}
