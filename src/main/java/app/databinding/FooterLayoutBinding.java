/*
 * Gives the footer layout's root to callers through the ViewBinding interface; bind is the only
 * entry point because the constructor is private.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_footer, which item_batch_list includes: only its root is bound.
 */
public final class FooterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FooterLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterLayoutBinding bind(@NonNull View rootView) {
    // Only the root's type is checked, by this cast, which throws ClassCastException when the view
    // is not a LinearLayout.
    return new FooterLayoutBinding((LinearLayout) rootView);
  }
}
