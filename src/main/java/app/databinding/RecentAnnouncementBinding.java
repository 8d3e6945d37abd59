/*
 * Wraps the included announcement layout's root so the including binding can hold it; no child
 * views are looked up.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_recent_announcement, which fragment_overview includes: only its root is bound.
 */
public final class RecentAnnouncementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RecentAnnouncementBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentAnnouncementBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a LinearLayout.
    return new RecentAnnouncementBinding((LinearLayout) rootView);
  }
}
