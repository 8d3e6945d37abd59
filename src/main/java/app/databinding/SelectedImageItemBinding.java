/*
 * Gives typed access to a selected-image item view tree with a ConstraintLayout root. It has no
 * inflate method, so callers must inflate the layout themselves and pass the root to bind. bind
 * looks up the required children, casts the root partway through, and exposes that root as both
 * rootView and mainLayout. A missing child is reported by resource name in a NullPointerException.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.valmera.doctor.R;

import androidx.viewbinding.ViewBinding;

public final class SelectedImageItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSelectedImage;

  /**
   * The same ConstraintLayout as rootView, because bind passes the cast root for both fields.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView tvImageAdded;

  @NonNull
  public final TextView tvSizeWarning;

  public SelectedImageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivSelectedImage, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView tvImageAdded, @NonNull TextView tvSizeWarning) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivSelectedImage = ivSelectedImage;
    this.mainLayout = mainLayout;
    this.tvImageAdded = tvImageAdded;
    this.tvSizeWarning = tvSizeWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Here the imported R is co.valmera.doctor.R, and three ids come from co.valmera.app.R. Each
   * must match the id in the inflated layout.
   */
  @NonNull
  public static SelectedImageItemBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup. On a break it identifies the missing view for the
    // message.
    int id;
    // A failed lookup breaks out of this labelled block. Only a full pass reaches the constructor
    // call.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = co.valmera.app.R.id.iv_selected_image;
      ImageView ivSelectedImage = rootView.findViewById(id);
      if (ivSelectedImage == null) {
        break missingId;
      }

      // The cast takes no id. A non-ConstraintLayout root throws ClassCastException here, after
      // iv_close and iv_selected_image are found and before the text views are checked.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = co.valmera.app.R.id.tv_image_added;
      TextView tvImageAdded = rootView.findViewById(id);
      if (tvImageAdded == null) {
        break missingId;
      }

      id = co.valmera.app.R.id.tv_size_warning;
      TextView tvSizeWarning = rootView.findViewById(id);
      if (tvSizeWarning == null) {
        break missingId;
      }

      // mainLayout is passed twice, as the root and as its own field, so the two fields are always
      // identical.
      return new SelectedImageItemBinding(mainLayout, ivClose, ivSelectedImage,
          mainLayout, tvImageAdded, tvSizeWarning);
    }
    // Converts the failing id to its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
