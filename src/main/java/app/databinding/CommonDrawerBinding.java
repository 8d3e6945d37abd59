/*
 * Wraps the drawer layout's root so callers reach it through ViewBinding; the private constructor
 * leaves bind as the only way to build one.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_common_drawer, which activity_home includes: only its root is bound.
 */
public final class CommonDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CommonDrawerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDrawerBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout makes this cast throw ClassCastException; no child is
    // looked up, so no id can be reported missing.
    return new CommonDrawerBinding((LinearLayout) rootView);
  }
}
