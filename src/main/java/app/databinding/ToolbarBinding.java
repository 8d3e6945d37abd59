/*
 * Wraps the included toolbar layout, whose root is itself a Toolbar, so PostersFragmentBindingImpl
 * can hold it as a typed binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_toolbar, which posters_fragment includes: only its root is bound.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  private ToolbarBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Casts directly: a root that is not a Toolbar throws ClassCastException.
    return new ToolbarBinding((Toolbar) rootView);
  }
}
