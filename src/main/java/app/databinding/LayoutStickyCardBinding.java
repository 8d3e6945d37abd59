/*
 * Binds the sticky card layout by finding each required child by id and stopping at the first one
 * that is absent. Before each lookup bind records that id, so on a failed lookup the labeled block
 * is left and the recorded id's resource name goes into the exception. The root view doubles as
 * both rootView and stickyCardContainer.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * Binding of layout_sticky_card, the recent-course card that activity_home includes.
 */
public final class LayoutStickyCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBuyNow;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCourseImage;

  @NonNull
  public final ConstraintLayout stickyCardContainer;

  @NonNull
  public final TextView tvEmblem;

  @NonNull
  public final TextView tvTitle;

  private LayoutStickyCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBuyNow,
      @NonNull ImageView ivClose, @NonNull ImageView ivCourseImage,
      @NonNull ConstraintLayout stickyCardContainer, @NonNull TextView tvEmblem,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBuyNow = btnBuyNow;
    this.ivClose = ivClose;
    this.ivCourseImage = ivCourseImage;
    this.stickyCardContainer = stickyCardContainer;
    this.tvEmblem = tvEmblem;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStickyCardBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the return and reaches the throw below with id still holding the view that
    // was not found; for example, if btn_buy_now, iv_close and iv_course_image are found but
    // tv_emblem is not, the message names tv_emblem.
    missingId: {
      id = R.id.btn_buy_now;
      TextView btnBuyNow = rootView.findViewById(id);
      if (btnBuyNow == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_course_image;
      ImageView ivCourseImage = rootView.findViewById(id);
      if (ivCourseImage == null) {
        break missingId;
      }

      // The include's root is the container itself.
      ConstraintLayout stickyCardContainer = (ConstraintLayout) rootView;

      id = R.id.tv_emblem;
      TextView tvEmblem = rootView.findViewById(id);
      if (tvEmblem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The container is passed twice, as rootView and as stickyCardContainer, so getRoot and the
      // field return one view.
      return new LayoutStickyCardBinding(stickyCardContainer, btnBuyNow, ivClose, ivCourseImage,
          stickyCardContainer, tvEmblem, tvTitle);
    }
    // getResourceName turns the int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
