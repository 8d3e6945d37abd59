/*
 * Holds typed references to the views of the activity_grow_video_play layout: a video PlayerView,
 * a toolbar, a barrier, two linear layouts and four action items, each action item wrapped in its
 * own ActionItemBinding. inflate creates the layout and passes its root to bind. bind looks up
 * every child by id in a fixed order and either builds the binding from all of them or throws,
 * naming the first id it could not find. All fields are final and set once, so a binding holds the
 * views found when it was built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityGrowVideoPlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier bottomBarrier;

  /**
   * Holds an ActionItemBinding built from the view with id delete rather than the raw view, so
   * that item's own children are reached through this nested binding.
   */
  @NonNull
  public final ActionItemBinding deleteBtn;

  @NonNull
  public final ActionItemBinding downloadBtn;

  @NonNull
  public final LinearLayout editVideoBtn;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ActionItemBinding shareBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout videoOptions;

  @NonNull
  public final ActionItemBinding whatsappShareBtn;

  /**
   * Stores its arguments without any checks; bind is the path that ensures every argument was
   * actually found in the tree.
   */
  public ActivityGrowVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomBarrier, @NonNull ActionItemBinding deleteBtn,
      @NonNull ActionItemBinding downloadBtn, @NonNull LinearLayout editVideoBtn,
      @NonNull PlayerView playerView, @NonNull ActionItemBinding shareBtn,
      @NonNull Toolbar toolbar, @NonNull LinearLayout videoOptions,
      @NonNull ActionItemBinding whatsappShareBtn) {
    this.rootView = rootView;
    this.bottomBarrier = bottomBarrier;
    this.deleteBtn = deleteBtn;
    this.downloadBtn = downloadBtn;
    this.editVideoBtn = editVideoBtn;
    this.playerView = playerView;
    this.shareBtn = shareBtn;
    this.toolbar = toolbar;
    this.videoOptions = videoOptions;
    this.whatsappShareBtn = whatsappShareBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent is used only to build layout params; attaching happens
    // separately through addView below. If attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_grow_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowVideoPlayBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // id is assigned before each lookup, so when a break leaves this labelled block, id still
    // holds the id that failed. For example, if delete is found but download is not, id holds the
    // download id and the message names it; later ids are never checked.
    missingId: {
      id = R.id.bottom_barrier;
      Barrier bottomBarrier = rootView.findViewById(id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.delete;
      View deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }
      ActionItemBinding binding_deleteBtn = ActionItemBinding.bind(deleteBtn);

      // This id is taken from co.valmera.doctor.R rather than the imported R, so it must resolve
      // to the id used in this layout.
      id = co.valmera.doctor.R.id.download;
      View downloadBtn = rootView.findViewById(id);
      if (downloadBtn == null) {
        break missingId;
      }
      ActionItemBinding binding_downloadBtn = ActionItemBinding.bind(downloadBtn);

      id = R.id.editVideoBtn;
      LinearLayout editVideoBtn = rootView.findViewById(id);
      if (editVideoBtn == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.player_view;
      PlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.share;
      View shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }
      ActionItemBinding binding_shareBtn = ActionItemBinding.bind(shareBtn);

      id = co.valmera.doctor.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoOptions;
      LinearLayout videoOptions = rootView.findViewById(id);
      if (videoOptions == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.whatsapp_share;
      View whatsappShareBtn = rootView.findViewById(id);
      if (whatsappShareBtn == null) {
        break missingId;
      }
      ActionItemBinding binding_whatsappShareBtn = ActionItemBinding.bind(whatsappShareBtn);

      // The root is cast to ConstraintLayout only here, after every lookup has succeeded; a root
      // of another type throws ClassCastException instead of the missing-view message.
      return new ActivityGrowVideoPlayBinding((ConstraintLayout) rootView, bottomBarrier,
          binding_deleteBtn, binding_downloadBtn, editVideoBtn, playerView, binding_shareBtn,
          toolbar, videoOptions, binding_whatsappShareBtn);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
