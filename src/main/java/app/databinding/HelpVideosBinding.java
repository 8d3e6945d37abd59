/*
 * Wraps the help videos layout's root so each including screen reaches it through ViewBinding;
 * only bind can create one.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_help_videos, which fragment_notices_history and fragment_resources include:
 * only its root is bound.
 */
public final class HelpVideosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HelpVideosBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpVideosBinding bind(@NonNull View rootView) {
    // A view of any type other than LinearLayout makes this cast throw ClassCastException; no
    // child lookup is done.
    return new HelpVideosBinding((LinearLayout) rootView);
  }
}
