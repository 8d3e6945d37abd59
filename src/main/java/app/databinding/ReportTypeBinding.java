/*
 * Binds report_type_layout: a ConstraintLayout root holding a checkbox and a text view. The root
 * is exposed twice, as rootView and rootLayout, which are the same object. inflate creates the
 * layout and passes it to bind, which throws, naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

public final class ReportTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbReportType;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvReportType;

  public ReportTypeBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbReportType,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvReportType) {
    this.rootView = rootView;
    this.cbReportType = cbReportType;
    this.rootLayout = rootLayout;
    this.tvReportType = tvReportType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to addView below; attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.report_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportTypeBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cb_report_type;
      CheckBox cbReportType = rootView.findViewById(id);
      if (cbReportType == null) {
        break missingId;
      }

      // The root is cast between the two lookups, so a non-ConstraintLayout root throws
      // ClassCastException only after cb_report_type was found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_report_type;
      TextView tvReportType = rootView.findViewById(id);
      if (tvReportType == null) {
        break missingId;
      }

      // rootLayout fills both the root and the rootLayout slots.
      return new ReportTypeBinding(rootLayout, cbReportType, rootLayout, tvReportType);
    }
    // Reached only through a break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
