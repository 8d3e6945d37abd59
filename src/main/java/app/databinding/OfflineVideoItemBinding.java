/*
 * Gives typed access to the views of the item_offline_download_video layout, whose root is a
 * ConstraintLayout. inflate builds the tree and passes its root to bind. bind resolves each
 * required child by id in a fixed order and builds the object only when all of them are found. A
 * missing child stops the search, and its resource name is reported in a NullPointerException. The
 * root's type is checked only at the very end, by a cast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;

public final class OfflineVideoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvIcon;

  @NonNull
  public final ImageView ivDeleteButton;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final ProgressBar pbLastSeek;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvExhausted;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final TextView tvViews;

  public OfflineVideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvIcon,
      @NonNull ImageView ivDeleteButton, @NonNull ImageView ivPlayIcon,
      @NonNull ImageView ivPlayPause, @NonNull ImageView ivThumbnail,
      @NonNull LinearLayout llInfo, @NonNull ProgressBar pbLastSeek,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvDuration, @NonNull TextView tvExhausted,
      @NonNull TextView tvTitle, @NonNull TextView tvVideoTime, @NonNull TextView tvViews) {
    this.rootView = rootView;
    this.cvIcon = cvIcon;
    this.ivDeleteButton = ivDeleteButton;
    this.ivPlayIcon = ivPlayIcon;
    this.ivPlayPause = ivPlayPause;
    this.ivThumbnail = ivThumbnail;
    this.llInfo = llInfo;
    this.pbLastSeek = pbLastSeek;
    this.pbLoading = pbLoading;
    this.tvDuration = tvDuration;
    this.tvExhausted = tvExhausted;
    this.tvTitle = tvTitle;
    this.tvVideoTime = tvVideoTime;
    this.tvViews = tvViews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the item root and not the parent. The parent is
    // used only to resolve layout params.
    View root = inflater.inflate(R.layout.item_offline_download_video, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineVideoItemBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up. After a break it still holds the id that failed,
    // and that id is named in the error.
    int id;
    // Every failed lookup breaks out of this labelled block. Reaching the return means every
    // required child was found.
    missingId: {
      // Lookup order decides which view is reported. Only the first missing one in this sequence
      // is named, even if several are absent.
      id = R.id.cv_icon;
      CardView cvIcon = rootView.findViewById(id);
      if (cvIcon == null) {
        break missingId;
      }

      id = R.id.iv_delete_button;
      ImageView ivDeleteButton = rootView.findViewById(id);
      if (ivDeleteButton == null) {
        break missingId;
      }

      id = R.id.ivPlayIcon;
      ImageView ivPlayIcon = rootView.findViewById(id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = rootView.findViewById(id);
      if (ivPlayPause == null) {
        break missingId;
      }

      // iv_thumbnail, tv_duration and tv_title are read from co.valmera.doctor.R while the rest
      // use the imported R. Each lookup succeeds only if its constant matches the id in the
      // inflated layout.
      id = co.valmera.doctor.R.id.iv_thumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.pb_last_seek;
      ProgressBar pbLastSeek = rootView.findViewById(id);
      if (pbLastSeek == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_exhausted;
      TextView tvExhausted = rootView.findViewById(id);
      if (tvExhausted == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = rootView.findViewById(id);
      if (tvVideoTime == null) {
        break missingId;
      }

      id = R.id.tv_views;
      TextView tvViews = rootView.findViewById(id);
      if (tvViews == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Otherwise a ClassCastException is thrown here, after
      // all lookups have succeeded, instead of the missing-view error.
      return new OfflineVideoItemBinding((ConstraintLayout) rootView, cvIcon, ivDeleteButton,
          ivPlayIcon, ivPlayPause, ivThumbnail, llInfo, pbLastSeek, pbLoading, tvDuration,
          tvExhausted, tvTitle, tvVideoTime, tvViews);
    }
    // Builds the message from the failing id's full resource name rather than its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
