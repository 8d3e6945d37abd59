/*
 * Gives typed access to a test header view tree with a LinearLayout root. With no inflate method,
 * callers inflate the layout and pass its root to bind. bind requires an add-test button and a
 * dummy view, and it exposes the root as both rootView and rlMain.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import co.valmera.app.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TestHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button addTestButton;

  /**
   * Typed as a plain View, so a view of any class with the dummy_view id satisfies the lookup.
   */
  @NonNull
  public final View dummyView;

  @NonNull
  public final LinearLayout rlMain;

  public TestHeaderBinding(@NonNull LinearLayout rootView, @NonNull Button addTestButton,
      @NonNull View dummyView, @NonNull LinearLayout rlMain) {
    this.rootView = rootView;
    this.addTestButton = addTestButton;
    this.dummyView = dummyView;
    this.rlMain = rlMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_add_test_header;
      // Lookups run in order. If both are absent, button_add_test_header is the one named in the
      // error.
      Button addTestButton = rootView.findViewById(id);
      if (addTestButton == null) {
        break missingId;
      }

      id = R.id.dummy_view;
      View dummyView = rootView.findViewById(id);
      if (dummyView == null) {
        break missingId;
      }

      // The cast comes after both lookups. A missing child is therefore reported before a wrong
      // root type raises ClassCastException.
      LinearLayout rlMain = (LinearLayout) rootView;

      // rlMain fills both rootView and rlMain, so the two fields refer to the same LinearLayout.
      return new TestHeaderBinding(rlMain, addTestButton, dummyView, rlMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
