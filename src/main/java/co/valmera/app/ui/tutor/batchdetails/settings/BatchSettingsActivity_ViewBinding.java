/*
 * Connects BatchSettingsActivity's fields to the views in its inflated layout, and routes eight
 * clickable rows to the activity's handler methods. The constructor looks up each id under the
 * given root view and assigns it to a target field. For clickable rows it also stores the view in
 * one of this class's fields so that unbind can detach the listener later. unbind may run only
 * once: it clears the target reference first, then nulls every bound field, then removes the
 * listeners. A second call throws.
 */
package co.valmera.app.ui.tutor.batchdetails.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import co.valmera.app.R;

import com.github.siyamed.shapeimageview.CircularImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BatchSettingsActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as cleared; unbind checks it before doing anything else.
   */
  public BatchSettingsActivity target;

  /**
   * Each clickable view is also kept here, outside the activity. unbind has already nulled the
   * activity's fields by the time it removes the listeners, so it needs these references.
   */
  public View addCoOwnerView;

  public View editInfoView;

  public View editTimingsView;

  public View duplicateView;

  public View deleteView;

  public View archiveView;

  public View unarchiveView;

  public View reorderTabsView;

  /**
   * source is the root view that every id is searched under; each lookup fails with an exception
   * if the id is absent or the view has the wrong type, so the layout must contain all of these
   * views.
   */
  public BatchSettingsActivity_ViewBinding(final BatchSettingsActivity target, View source) {
    this.target = target;

    // Reused for each clickable row: it holds the found view between the lookup, the cast into the
    // activity field and the listener setup.
    View view;
    target.iv_image_owner = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image_owner'", CircularImageView.class);
    // Some ids are read from co.valmera.doctor.R rather than the imported R. A renamed id must
    // be changed in the class it is read from.
    target.tv_name_owner = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.tv_name, "field 'tv_name_owner'", TextView.class);
    target.tv_number_owner = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.tv_number, "field 'tv_number_owner'", TextView.class);
    target.iv_chevron_right = Utils.findRequiredViewAsType(source, R.id.iv_chevron_right, "field 'iv_chevron_right'", ImageView.class);
    target.tv_co_owners = Utils.findRequiredViewAsType(source, R.id.tv_co_owners, "field 'tv_co_owners'", TextView.class);
    target.rv_co_owners = Utils.findRequiredViewAsType(source, R.id.rv_co_owners, "field 'rv_co_owners'", RecyclerView.class);
    // The text passed in names both the field and the handler method, and it is used only in the
    // error message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.tv_add_co_owner, "field 'tv_add_co_owner' and method 'addFaculty'");
    target.tv_add_co_owner = Utils.castView(view, R.id.tv_add_co_owner, "field 'tv_add_co_owner'", TextView.class);
    addCoOwnerView = view;
    // The debouncing listener ignores further clicks until the main thread has run its re-enable
    // step, so a rapid double tap calls addFaculty once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFaculty();
      }
    });
    target.switch_edit_batch = Utils.findRequiredViewAsType(source, R.id.switch_edit_batch, "field 'switch_edit_batch'", Switch.class);
    target.switch_attendance = Utils.findRequiredViewAsType(source, R.id.switch_attendance, "field 'switch_attendance'", Switch.class);
    target.switch_announcements = Utils.findRequiredViewAsType(source, R.id.switch_announcements, "field 'switch_announcements'", Switch.class);
    target.switch_test = Utils.findRequiredViewAsType(source, R.id.switch_test, "field 'switch_test'", Switch.class);
    target.switch_student_mgmnt = Utils.findRequiredViewAsType(source, R.id.switch_student_mgmnt, "field 'switch_student_mgmnt'", Switch.class);
    target.switch_resources = Utils.findRequiredViewAsType(source, R.id.switch_resources, "field 'switch_resources'", Switch.class);
    target.switch_homework_mgmnt = Utils.findRequiredViewAsType(source, R.id.switch_homework_mgmnt, "field 'switch_homework_mgmnt'", Switch.class);
    // Same pattern as the co-owner row: look up, cast into the activity field, remember the view,
    // then attach a handler that forwards to the activity.
    view = Utils.findRequiredView(source, R.id.ll_edit_info, "field 'll_edit_info' and method 'onEditBatchInfoClicked'");
    target.ll_edit_info = Utils.castView(view, R.id.ll_edit_info, "field 'll_edit_info'", LinearLayout.class);
    editInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditBatchInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_timings, "field 'll_edit_timings' and method 'onEditBatchTimingsClicked'");
    target.ll_edit_timings = Utils.castView(view, R.id.ll_edit_timings, "field 'll_edit_timings'", LinearLayout.class);
    editTimingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditBatchTimingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_duplicate, "field 'll_duplicate' and method 'onDuplicateBatchClicked'");
    target.ll_duplicate = Utils.castView(view, R.id.ll_duplicate, "field 'll_duplicate'", LinearLayout.class);
    duplicateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDuplicateBatchClicked();
      }
    });
    view = Utils.findRequiredView(source, co.valmera.doctor.R.id.ll_delete, "field 'll_delete' and method 'onDeleteBatchClicked'");
    target.ll_delete = Utils.castView(view, co.valmera.doctor.R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteBatchClicked();
      }
    });
    // The layout id is ll_archive_batch but the field is ll_archive; the error text uses the field
    // name.
    view = Utils.findRequiredView(source, R.id.ll_archive_batch, "field 'll_archive' and method 'onArchiveBatchClicked'");
    target.ll_archive = Utils.castView(view, R.id.ll_archive_batch, "field 'll_archive'", LinearLayout.class);
    archiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArchiveBatchClicked();
      }
    });
    // The unarchive row is bound just like archive, with its own id and handler.
    view = Utils.findRequiredView(source, R.id.ll_unarchive_batch, "field 'll_unarchive' and method 'onUnArchiveBatchClicked'");
    target.ll_unarchive = Utils.castView(view, R.id.ll_unarchive_batch, "field 'll_unarchive'", LinearLayout.class);
    unarchiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnArchiveBatchClicked();
      }
    });
    // The handler is called by its exact name, onBatchTabsOderClicked, so renaming it in the
    // activity means changing this call too.
    view = Utils.findRequiredView(source, co.valmera.doctor.R.id.ll_reorder_tabs, "field 'll_reorder_tabs' and method 'onBatchTabsOderClicked'");
    target.ll_reorder_tabs = Utils.castView(view, co.valmera.doctor.R.id.ll_reorder_tabs, "field 'll_reorder_tabs'", LinearLayout.class);
    reorderTabsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBatchTabsOderClicked();
      }
    });
    // These last three views get no click listener, so unbind has no view of theirs to clear.
    target.ll_resource_mgmnt = Utils.findRequiredViewAsType(source, R.id.ll_resource_mgmnt, "field 'll_resource_mgmnt'", LinearLayout.class);
    target.rv_batch_permissions = Utils.findRequiredViewAsType(source, R.id.rv_batch_permissions, "field 'rv_batch_permissions'", RecyclerView.class);
    target.ll_help_videos = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.ll_help_videos, "field 'll_help_videos'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BatchSettingsActivity target = this.target;
    // Calling unbind a second time lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even a failure partway through leaves the binding
    // marked as cleared.
    this.target = null;

    target.iv_image_owner = null;
    target.tv_name_owner = null;
    target.tv_number_owner = null;
    target.iv_chevron_right = null;
    target.tv_co_owners = null;
    target.rv_co_owners = null;
    target.tv_add_co_owner = null;
    target.switch_edit_batch = null;
    target.switch_attendance = null;
    target.switch_announcements = null;
    target.switch_test = null;
    target.switch_student_mgmnt = null;
    target.switch_resources = null;
    target.switch_homework_mgmnt = null;
    target.ll_edit_info = null;
    target.ll_edit_timings = null;
    target.ll_duplicate = null;
    target.ll_delete = null;
    target.ll_archive = null;
    target.ll_unarchive = null;
    target.ll_reorder_tabs = null;
    target.ll_resource_mgmnt = null;
    target.rv_batch_permissions = null;
    target.ll_help_videos = null;

    // Uses the views stored in this class, since the activity's matching fields were nulled above;
    // each listener is removed before its reference is dropped.
    addCoOwnerView.setOnClickListener(null);
    addCoOwnerView = null;
    editInfoView.setOnClickListener(null);
    editInfoView = null;
    editTimingsView.setOnClickListener(null);
    editTimingsView = null;
    duplicateView.setOnClickListener(null);
    duplicateView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    archiveView.setOnClickListener(null);
    archiveView = null;
    unarchiveView.setOnClickListener(null);
    unarchiveView = null;
    reorderTabsView.setOnClickListener(null);
    reorderTabsView = null;
  }
}
