/*
 * Exposes the fixed card layout's root through ViewBinding; the constructor is private, so
 * instances come only from bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_fixed_card, which activity_home includes: only its root is bound.
 */
public final class FixedCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FixedCardBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FixedCardBinding bind(@NonNull View rootView) {
    // The cast requires a ConstraintLayout root and throws ClassCastException for any other view
    // type; no child views are looked up.
    return new FixedCardBinding((ConstraintLayout) rootView);
  }
}
