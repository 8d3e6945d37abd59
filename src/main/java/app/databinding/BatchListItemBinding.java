/*
 * Gives typed access to the views of the item_batch_list layout, so callers avoid repeated id
 * lookups. inflate builds the view tree from that layout and passes the root to bind. bind looks
 * up each required child by id in a fixed order and builds the object only when every lookup
 * succeeds. The footer child is wrapped in its own FooterLayoutBinding during that pass. The first
 * missing view ends the search and is reported by resource name in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.valmera.app.R;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.card.MaterialCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class BatchListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final FooterLayoutBinding footer;

  @NonNull
  public final CircularImageView ivStudent1;

  @NonNull
  public final CircularImageView ivStudent2;

  @NonNull
  public final CircularImageView ivStudent3;

  @NonNull
  public final TextView tvAddStudent;

  @NonNull
  public final TextView tvArchiveStatus;

  @NonNull
  public final TextView tvAskedToJoin;

  @NonNull
  public final TextView tvBatchName;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvStudentsCount;

  public BatchListItemBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull FooterLayoutBinding footer, @NonNull CircularImageView ivStudent1,
      @NonNull CircularImageView ivStudent2, @NonNull CircularImageView ivStudent3,
      @NonNull TextView tvAddStudent, @NonNull TextView tvArchiveStatus,
      @NonNull TextView tvAskedToJoin, @NonNull TextView tvBatchName, @NonNull TextView tvLabel,
      @NonNull TextView tvStudentsCount) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.footer = footer;
    this.ivStudent1 = ivStudent1;
    this.ivStudent2 = ivStudent2;
    this.ivStudent3 = ivStudent3;
    this.tvAddStudent = tvAddStudent;
    this.tvArchiveStatus = tvArchiveStatus;
    this.tvAskedToJoin = tvAskedToJoin;
    this.tvBatchName = tvBatchName;
    this.tvLabel = tvLabel;
    this.tvStudentsCount = tvStudentsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item root itself and not the parent. The
    // parent is still passed so its layout params are applied to the item's layout attributes.
    View root = inflater.inflate(R.layout.item_batch_list, parent, false);
    // With attachToParent true, parent must be non-null; a null parent makes addView throw a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchListItemBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup. After a break it therefore names the missing view:
    // if tv_add_student is absent, id still equals R.id.tv_add_student when the block exits.
    int id;
    // Each failed lookup breaks out of this labelled block. Only a run in which every lookup
    // succeeds reaches the return inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.common_layout_footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The footer is wrapped in its own binding at this point, before the student image lookups
      // that follow.
      FooterLayoutBinding binding_footer = FooterLayoutBinding.bind(footer);

      id = R.id.iv_student_1;
      CircularImageView ivStudent1 = rootView.findViewById(id);
      if (ivStudent1 == null) {
        break missingId;
      }

      id = R.id.iv_student_2;
      CircularImageView ivStudent2 = rootView.findViewById(id);
      if (ivStudent2 == null) {
        break missingId;
      }

      id = R.id.iv_student_3;
      CircularImageView ivStudent3 = rootView.findViewById(id);
      if (ivStudent3 == null) {
        break missingId;
      }

      id = R.id.tv_add_student;
      TextView tvAddStudent = rootView.findViewById(id);
      if (tvAddStudent == null) {
        break missingId;
      }

      id = R.id.tv_archive_status;
      TextView tvArchiveStatus = rootView.findViewById(id);
      if (tvArchiveStatus == null) {
        break missingId;
      }

      id = R.id.tv_asked_to_join;
      TextView tvAskedToJoin = rootView.findViewById(id);
      if (tvAskedToJoin == null) {
        break missingId;
      }

      id = R.id.tv_batch_name;
      TextView tvBatchName = rootView.findViewById(id);
      if (tvBatchName == null) {
        break missingId;
      }

      // This id comes from co.valmera.doctor.R, not the imported R. The lookup succeeds only if
      // that constant matches the id used in the inflated layout.
      id = co.valmera.doctor.R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_students_count;
      TextView tvStudentsCount = rootView.findViewById(id);
      if (tvStudentsCount == null) {
        break missingId;
      }

      // rootView must really be a LinearLayout. Any other root type throws ClassCastException here
      // instead of the missing-view message, and only after every id lookup has passed.
      return new BatchListItemBinding((LinearLayout) rootView, cardView, binding_footer, ivStudent1,
          ivStudent2, ivStudent3, tvAddStudent, tvArchiveStatus, tvAskedToJoin, tvBatchName,
          tvLabel, tvStudentsCount);
    }
    // Turns the int id into its full resource name, so the message shows which layout child is
    // absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
