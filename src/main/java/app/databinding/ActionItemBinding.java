/*
 * Wraps an already-inflated LinearLayout root behind the ViewBinding interface; there is no
 * inflate method, so callers must supply the view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_action_item, which activity_grow_video_play includes: only its root is bound.
 */
public final class ActionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActionItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItemBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the given view is not a LinearLayout.
    return new ActionItemBinding((LinearLayout) rootView);
  }
}
