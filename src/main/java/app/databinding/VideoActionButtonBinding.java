/*
 * Wraps the included video action button's root so the including binding can hold it. No child
 * views are looked up, so only the root is reachable.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_video_action_button, which bottom_sheet_video_options includes: only its root is bound.
 */
public final class VideoActionButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private VideoActionButtonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoActionButtonBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the view is not a LinearLayout.
    return new VideoActionButtonBinding((LinearLayout) rootView);
  }
}
