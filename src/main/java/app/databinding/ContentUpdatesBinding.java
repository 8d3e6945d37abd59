/*
 * Gives typed access to the views of the fragment_content_updates layout, whose root is a
 * SwipeRefreshLayout. inflate builds the tree and hands its root to bind. bind walks the required
 * ids in a fixed order and stops at the first one that is missing. The root is exposed twice, as
 * rootView and as slRefreshContent, and both fields point to the same object. The included
 * noConnection layout is wrapped in a NoConnectionBinding, so its children are reached through
 * that nested binding. Any missing view is reported by resource name in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;

public final class ContentUpdatesBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final Button acceptUpdatesBtn;

  @NonNull
  public final ImageView ivNewFiles;

  @NonNull
  public final ImageView ivNewTests;

  @NonNull
  public final ImageView ivNewVideos;

  @NonNull
  public final ImageView ivNumFiles;

  @NonNull
  public final ImageView ivNumTests;

  @NonNull
  public final ImageView ivNumVideos;

  @NonNull
  public final ConstraintLayout llFiles;

  @NonNull
  public final ConstraintLayout llLastModified;

  @NonNull
  public final ConstraintLayout llMainContent;

  @NonNull
  public final LinearLayout llNoContent;

  @NonNull
  public final ConstraintLayout llTest;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * A nested binding for the included no-connection layout, not a view. Reach its children through
   * it.
   */
  @NonNull
  public final NoConnectionBinding noConnection;

  @NonNull
  public final RecyclerView rvContentUpdates;

  /**
   * Not a separate child: bind fills it by casting the root, so it always equals rootView.
   */
  @NonNull
  public final SwipeRefreshLayout slRefreshContent;

  @NonNull
  public final TextView tvContentSummary;

  @NonNull
  public final TextView tvLastModified;

  @NonNull
  public final TextView tvLastModifiedLabel;

  @NonNull
  public final TextView tvNumFiles;

  @NonNull
  public final TextView tvNumTests;

  @NonNull
  public final TextView tvNumVideos;

  public ContentUpdatesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Button acceptUpdatesBtn, @NonNull ImageView ivNewFiles,
      @NonNull ImageView ivNewTests, @NonNull ImageView ivNewVideos,
      @NonNull ImageView ivNumFiles, @NonNull ImageView ivNumTests, @NonNull ImageView ivNumVideos,
      @NonNull ConstraintLayout llFiles, @NonNull ConstraintLayout llLastModified,
      @NonNull ConstraintLayout llMainContent, @NonNull LinearLayout llNoContent,
      @NonNull ConstraintLayout llTest, @NonNull NestedScrollView nestedScrollView,
      @NonNull NoConnectionBinding noConnection, @NonNull RecyclerView rvContentUpdates,
      @NonNull SwipeRefreshLayout slRefreshContent, @NonNull TextView tvContentSummary,
      @NonNull TextView tvLastModified, @NonNull TextView tvLastModifiedLabel,
      @NonNull TextView tvNumFiles, @NonNull TextView tvNumTests, @NonNull TextView tvNumVideos) {
    this.rootView = rootView;
    this.acceptUpdatesBtn = acceptUpdatesBtn;
    this.ivNewFiles = ivNewFiles;
    this.ivNewTests = ivNewTests;
    this.ivNewVideos = ivNewVideos;
    this.ivNumFiles = ivNumFiles;
    this.ivNumTests = ivNumTests;
    this.ivNumVideos = ivNumVideos;
    this.llFiles = llFiles;
    this.llLastModified = llLastModified;
    this.llMainContent = llMainContent;
    this.llNoContent = llNoContent;
    this.llTest = llTest;
    this.nestedScrollView = nestedScrollView;
    this.noConnection = noConnection;
    this.rvContentUpdates = rvContentUpdates;
    this.slRefreshContent = slRefreshContent;
    this.tvContentSummary = tvContentSummary;
    this.tvLastModified = tvLastModified;
    this.tvLastModifiedLabel = tvLastModifiedLabel;
    this.tvNumFiles = tvNumFiles;
    this.tvNumTests = tvNumTests;
    this.tvNumVideos = tvNumVideos;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentUpdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's own root, which bind needs. The
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_content_updates, parent, false);
    // Requires a non-null parent. A null parent with attachToParent true throws a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentUpdatesBinding bind(@NonNull View rootView) {
    // The last id tried. When a lookup fails, its value is what the error message reports.
    int id;
    // Any null lookup breaks out of this labelled block. Only a complete pass reaches the
    // constructor call.
    missingId: {
      // Lookups run in this order and the first miss wins. If both btn_accept_updates and
      // tv_num_videos are absent, only btn_accept_updates appears in the message.
      id = R.id.btn_accept_updates;
      Button acceptUpdatesBtn = rootView.findViewById(id);
      if (acceptUpdatesBtn == null) {
        break missingId;
      }

      id = R.id.iv_new_files;
      ImageView ivNewFiles = rootView.findViewById(id);
      if (ivNewFiles == null) {
        break missingId;
      }

      id = R.id.iv_new_tests;
      ImageView ivNewTests = rootView.findViewById(id);
      if (ivNewTests == null) {
        break missingId;
      }

      id = R.id.iv_new_videos;
      ImageView ivNewVideos = rootView.findViewById(id);
      if (ivNewVideos == null) {
        break missingId;
      }

      id = R.id.iv_num_files;
      ImageView ivNumFiles = rootView.findViewById(id);
      if (ivNumFiles == null) {
        break missingId;
      }

      id = R.id.iv_num_tests;
      ImageView ivNumTests = rootView.findViewById(id);
      if (ivNumTests == null) {
        break missingId;
      }

      id = R.id.iv_num_videos;
      ImageView ivNumVideos = rootView.findViewById(id);
      if (ivNumVideos == null) {
        break missingId;
      }

      id = R.id.ll_files;
      ConstraintLayout llFiles = rootView.findViewById(id);
      if (llFiles == null) {
        break missingId;
      }

      id = R.id.llLastModified;
      ConstraintLayout llLastModified = rootView.findViewById(id);
      if (llLastModified == null) {
        break missingId;
      }

      id = R.id.ll_main_content_updates;
      ConstraintLayout llMainContent = rootView.findViewById(id);
      if (llMainContent == null) {
        break missingId;
      }

      // ll_no_content and the three tv_num_* ids come from co.valmera.doctor.R while the rest
      // use the imported R. Each lookup succeeds only if its constant matches the id in the
      // inflated layout.
      id = co.valmera.doctor.R.id.ll_no_content;
      LinearLayout llNoContent = rootView.findViewById(id);
      if (llNoContent == null) {
        break missingId;
      }

      id = R.id.llTest;
      ConstraintLayout llTest = rootView.findViewById(id);
      if (llTest == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // noConnection is an included layout. It is found as a plain View and bound separately, so a
      // missing child inside it is reported by NoConnectionBinding, not here.
      id = R.id.noConnection;
      View noConnection = rootView.findViewById(id);
      if (noConnection == null) {
        break missingId;
      }
      NoConnectionBinding binding_noConnection = NoConnectionBinding.bind(noConnection);

      id = R.id.rv_content_updates;
      RecyclerView rvContentUpdates = rootView.findViewById(id);
      if (rvContentUpdates == null) {
        break missingId;
      }

      // This step needs no lookup and does not touch id. If the root is not a SwipeRefreshLayout,
      // a ClassCastException is thrown here. That happens after the earlier lookups pass and
      // before the text view lookups run.
      SwipeRefreshLayout slRefreshContent = (SwipeRefreshLayout) rootView;

      id = R.id.tvContentSummary;
      TextView tvContentSummary = rootView.findViewById(id);
      if (tvContentSummary == null) {
        break missingId;
      }

      id = R.id.tv_last_modified;
      TextView tvLastModified = rootView.findViewById(id);
      if (tvLastModified == null) {
        break missingId;
      }

      id = R.id.tv_last_modified_label;
      TextView tvLastModifiedLabel = rootView.findViewById(id);
      if (tvLastModifiedLabel == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.tv_num_files;
      TextView tvNumFiles = rootView.findViewById(id);
      if (tvNumFiles == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.tv_num_tests;
      TextView tvNumTests = rootView.findViewById(id);
      if (tvNumTests == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.tv_num_videos;
      TextView tvNumVideos = rootView.findViewById(id);
      if (tvNumVideos == null) {
        break missingId;
      }

      // slRefreshContent is passed twice, once as the root and once as its own field, which keeps
      // the two fields identical.
      return new ContentUpdatesBinding(slRefreshContent, acceptUpdatesBtn, ivNewFiles,
          ivNewTests, ivNewVideos, ivNumFiles, ivNumTests, ivNumVideos, llFiles, llLastModified,
          llMainContent, llNoContent, llTest, nestedScrollView, binding_noConnection, rvContentUpdates,
          slRefreshContent, tvContentSummary, tvLastModified, tvLastModifiedLabel, tvNumFiles,
          tvNumTests, tvNumVideos);
    }
    // getResourceName converts the failing int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
