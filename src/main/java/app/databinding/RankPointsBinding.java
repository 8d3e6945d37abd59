/*
 * Wraps an already inflated view tree whose root is a `LinearLayout` and exposes its image, layout
 * and text views as final fields. `bind()` is the only factory. It looks up each required child by
 * id in a fixed order and builds the binding only when every lookup succeeds. If a child is
 * missing, it stops at the first one and throws `NullPointerException` naming that view's resource
 * name. The binding holds no state beyond these references.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.valmera.app.R;

public final class RankPointsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView ivBottomPoints;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPoints;

  @NonNull
  public final ImageView ivRank;

  /**
   * `llContainer` is the same object as `root`: `bind()` assigns both from `rootView` with no
   * lookup.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llPoints;

  @NonNull
  public final LinearLayout llRank;

  @NonNull
  public final RelativeLayout rlBackgroundImage;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout rlWinPoints;

  @NonNull
  public final TextView textPoints;

  @NonNull
  public final TextView textRank;

  @NonNull
  public final TextView tvMissingOut;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvScoreboard;

  @NonNull
  public final TextView tvWinPoints;

  public RankPointsBinding(@NonNull LinearLayout root, @NonNull ImageView ivBottomPoints,
      @NonNull ImageView ivNext, @NonNull ImageView ivPoints, @NonNull ImageView ivRank,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llPoints,
      @NonNull LinearLayout llRank, @NonNull RelativeLayout rlBackgroundImage,
      @NonNull RelativeLayout rlMain, @NonNull RelativeLayout rlWinPoints,
      @NonNull TextView textPoints, @NonNull TextView textRank, @NonNull TextView tvMissingOut,
      @NonNull TextView tvPoints, @NonNull TextView tvRank, @NonNull TextView tvScoreboard,
      @NonNull TextView tvWinPoints) {
    this.root = root;
    this.ivBottomPoints = ivBottomPoints;
    this.ivNext = ivNext;
    this.ivPoints = ivPoints;
    this.ivRank = ivRank;
    this.llContainer = llContainer;
    this.llPoints = llPoints;
    this.llRank = llRank;
    this.rlBackgroundImage = rlBackgroundImage;
    this.rlMain = rlMain;
    this.rlWinPoints = rlWinPoints;
    this.textPoints = textPoints;
    this.textRank = textRank;
    this.tvMissingOut = tvMissingOut;
    this.tvPoints = tvPoints;
    this.tvRank = tvRank;
    this.tvScoreboard = tvScoreboard;
    this.tvWinPoints = tvWinPoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root `LinearLayout` that `bind()` received.
    return root;
  }

  @NonNull
  public static RankPointsBinding bind(@NonNull View rootView) {
    // `id` always holds the id of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    // Any `break` jumps past the return to the error path. Lookup order decides what is reported:
    // if both `ivNext` and `tvRank` are missing, only `ivNext` is named.
    missingId: {
      id = R.id.ivBottomPoints;
      // `findViewById` searches `rootView` and all its descendants, so a matching id anywhere in
      // the subtree satisfies the lookup.
      ImageView ivBottomPoints = rootView.findViewById(id);
      if (ivBottomPoints == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPoints;
      ImageView ivPoints = rootView.findViewById(id);
      if (ivPoints == null) {
        break missingId;
      }

      id = R.id.ivRank;
      ImageView ivRank = rootView.findViewById(id);
      if (ivRank == null) {
        break missingId;
      }

      // A cast, not a lookup. A root that is not a `LinearLayout` throws `ClassCastException`
      // here, before the remaining ids are checked.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.llPoints;
      LinearLayout llPoints = rootView.findViewById(id);
      if (llPoints == null) {
        break missingId;
      }

      id = R.id.llRank;
      LinearLayout llRank = rootView.findViewById(id);
      if (llRank == null) {
        break missingId;
      }

      id = R.id.rlBackgroundImage;
      RelativeLayout rlBackgroundImage = rootView.findViewById(id);
      if (rlBackgroundImage == null) {
        break missingId;
      }

      id = R.id.rl_main;
      RelativeLayout rlMain = rootView.findViewById(id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.rlWinPoints;
      RelativeLayout rlWinPoints = rootView.findViewById(id);
      if (rlWinPoints == null) {
        break missingId;
      }

      id = R.id.textPoints;
      TextView textPoints = rootView.findViewById(id);
      if (textPoints == null) {
        break missingId;
      }

      id = R.id.textRank;
      TextView textRank = rootView.findViewById(id);
      if (textRank == null) {
        break missingId;
      }

      id = R.id.tvMissingOut;
      TextView tvMissingOut = rootView.findViewById(id);
      if (tvMissingOut == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = rootView.findViewById(id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvRank;
      TextView tvRank = rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvScoreboard;
      TextView tvScoreboard = rootView.findViewById(id);
      if (tvScoreboard == null) {
        break missingId;
      }

      id = R.id.tvWinPoints;
      TextView tvWinPoints = rootView.findViewById(id);
      if (tvWinPoints == null) {
        break missingId;
      }

      // `rootView` is passed twice, as `root` and as `llContainer`, after every required view was
      // found non-null.
      return new RankPointsBinding((LinearLayout) rootView, ivBottomPoints, ivNext, ivPoints, ivRank,
          llContainer, llPoints, llRank, rlBackgroundImage, rlMain, rlWinPoints, textPoints,
          textRank, tvMissingOut, tvPoints, tvRank, tvScoreboard, tvWinPoints);
    }
    // Converts the numeric id into its full resource name, package, type and entry, so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a layout missing a view must catch `NullPointerException`; no
    // other failure type is used here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
