/*
 * Binds a no-connection layout with a LinearLayout root: an image, a heading, a subheading and two
 * TextViews with ids b_offline and b_retry. Only bind is offered. ActivityHomeBinding calls it on
 * the view it finds with id ll_retry_layout, so this binding there wraps a section of the home
 * layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.valmera.doctor.R;

public final class NoConnectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView bOffline;

  @NonNull
  public final TextView bRetry;

  @NonNull
  public final ImageView ivNoConnection;

  /**
   * This is the same object as rootView, because the root is cast rather than found by id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvNoConnectionHeading;

  @NonNull
  public final TextView tvNoConnectionSubheading;

  public NoConnectionBinding(@NonNull LinearLayout rootView, @NonNull TextView bOffline,
      @NonNull TextView bRetry, @NonNull ImageView ivNoConnection,
      @NonNull LinearLayout rootLayout, @NonNull TextView tvNoConnectionHeading,
      @NonNull TextView tvNoConnectionSubheading) {
    this.rootView = rootView;
    this.bOffline = bOffline;
    this.bRetry = bRetry;
    this.ivNoConnection = ivNoConnection;
    this.rootLayout = rootLayout;
    this.tvNoConnectionHeading = tvNoConnectionHeading;
    this.tvNoConnectionSubheading = tvNoConnectionSubheading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the root of this layout; findViewById searches it and its descendants for each id in
   * order.
   */
  @NonNull
  public static NoConnectionBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so after a break it holds the id that was not found. For
    // example, if iv_no_connection is missing, the message names it after b_offline and b_retry
    // were found.
    missingId: {
      id = R.id.b_offline;
      TextView bOffline = rootView.findViewById(id);
      if (bOffline == null) {
        break missingId;
      }

      id = R.id.b_retry;
      TextView bRetry = rootView.findViewById(id);
      if (bRetry == null) {
        break missingId;
      }

      id = R.id.iv_no_connection;
      ImageView ivNoConnection = rootView.findViewById(id);
      if (ivNoConnection == null) {
        break missingId;
      }

      // The cast sits after three lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once b_offline, b_retry and iv_no_connection were all found.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_no_connection_heading;
      TextView tvNoConnectionHeading = rootView.findViewById(id);
      if (tvNoConnectionHeading == null) {
        break missingId;
      }

      id = R.id.tv_no_connection_subheading;
      TextView tvNoConnectionSubheading = rootView.findViewById(id);
      if (tvNoConnectionSubheading == null) {
        break missingId;
      }

      // rootLayout is passed both as the root and as the rootLayout field.
      return new NoConnectionBinding(rootLayout, bOffline, bRetry, ivNoConnection,
          rootLayout, tvNoConnectionHeading, tvNoConnectionSubheading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
