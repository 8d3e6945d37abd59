/*
 * Shows one batch's settings and works with BatchSettingsPresenter as a view-presenter pair:
 * onCreate injects and attaches the presenter, reads the batch id and asks it to load, and the
 * presenter answers through the BatchSettingsView methods here. Each tutor action becomes a
 * presenter request, and the batch fields are refilled only in showSettings. The edit, timing and
 * tab dialogs take their starting values from the last shown batch, so a batch must have loaded
 * before they are used. The presenter is detached in onDestroy.
 */
package co.valmera.app.ui.tutor.batchdetails.settings;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.inject.Inject;

import app.databinding.InputBottomSheetBinding;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import co.valmera.app.R;
import co.valmera.app.data.model.batch.BatchSettings;
import co.valmera.app.ui.base.BaseActivity;

/**
 * A batch's settings for its owner: owner and co-owners, what co-owners may do, and the batch's
 * actions (edit, duplicate, delete, archive, tab order), each change asked for in a dialog here.
 */
public class BatchSettingsActivity extends BaseActivity implements BatchSettingsView {

    public static final String PARAM_BATCH_ID = "PARAM_BATCH_ID";

    @BindView(R.id.iv_image)
    public CircularImageView iv_image_owner;
    @BindView(R.id.tv_name)
    public TextView tv_name_owner;
    @BindView(R.id.tv_number)
    public TextView tv_number_owner;
    @BindView(R.id.iv_chevron_right)
    public ImageView iv_chevron_right;
    @BindView(R.id.tv_co_owners)
    public TextView tv_co_owners;
    @BindView(R.id.rv_co_owners)
    public RecyclerView rv_co_owners;
    @BindView(R.id.tv_add_co_owner)
    public TextView tv_add_co_owner;
    @BindView(R.id.switch_edit_batch)
    public Switch switch_edit_batch;
    @BindView(R.id.switch_attendance)
    public Switch switch_attendance;
    @BindView(R.id.switch_announcements)
    public Switch switch_announcements;
    @BindView(R.id.switch_test)
    public Switch switch_test;
    @BindView(R.id.switch_student_mgmnt)
    public Switch switch_student_mgmnt;
    @BindView(R.id.switch_resources)
    public Switch switch_resources;
    @BindView(R.id.switch_homework_mgmnt)
    public Switch switch_homework_mgmnt;
    @BindView(R.id.ll_edit_info)
    public LinearLayout ll_edit_info;
    @BindView(R.id.ll_edit_timings)
    public LinearLayout ll_edit_timings;
    @BindView(R.id.ll_duplicate)
    public LinearLayout ll_duplicate;
    @BindView(R.id.ll_delete)
    public LinearLayout ll_delete;
    @BindView(R.id.ll_archive_batch)
    public LinearLayout ll_archive;
    @BindView(R.id.ll_unarchive_batch)
    public LinearLayout ll_unarchive;
    @BindView(R.id.ll_reorder_tabs)
    public LinearLayout ll_reorder_tabs;
    @BindView(R.id.ll_resource_mgmnt)
    public LinearLayout ll_resource_mgmnt;
    @BindView(R.id.rv_batch_permissions)
    public RecyclerView rv_batch_permissions;
    @BindView(R.id.ll_help_videos)
    public LinearLayout ll_help_videos;

    @Inject
    public BatchSettingsPresenter<BatchSettingsView> presenter;

    public TutorCownersAdapter adapter;
    private String batchId;
    /** The batch as last shown. */
    private BatchSettings shown;
    /**
     * Maps each permission key taken by BatchSettings.isAllowed and presenter.updatePermission to
     * its switch; a LinkedHashMap, so the loops visit the switches in the order filled in
     * initViews.
     */
    private final Map<String, Switch> permissionSwitches = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_settings);
        // The presenter must be injected before it is attached, and the views bound before
        // initViews touches them.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        presenter.onAttach(this);
        // Passed to loadSettings as is, even when the extra is missing.
        batchId = getIntent().getStringExtra(PARAM_BATCH_ID);
        initViews();
        presenter.loadSettings(batchId);
    }

    private void initViews() {
        Toolbar toolbar = findViewById(co.valmera.doctor.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.batch_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter = new TutorCownersAdapter();
        rv_co_owners.setLayoutManager(new LinearLayoutManager(this));
        rv_co_owners.setAdapter(adapter);
        permissionSwitches.put(BatchSettings.EDIT_BATCH, switch_edit_batch);
        permissionSwitches.put(BatchSettings.ATTENDANCE, switch_attendance);
        permissionSwitches.put(BatchSettings.ANNOUNCEMENTS, switch_announcements);
        permissionSwitches.put(BatchSettings.TESTS, switch_test);
        permissionSwitches.put(BatchSettings.STUDENT_MANAGEMENT, switch_student_mgmnt);
        permissionSwitches.put(BatchSettings.RESOURCES, switch_resources);
        permissionSwitches.put(BatchSettings.HOMEWORK_MANAGEMENT, switch_homework_mgmnt);
        // A click listener hears the user only, not showSettings setting the switches.
        for (Map.Entry<String, Switch> entry : permissionSwitches.entrySet()) {
            String permission = entry.getKey();
            // A Switch flips itself before its click listener runs, so isChecked already holds the
            // new state the user chose.
            entry.getValue().setOnClickListener(v -> presenter.updatePermission(permission, ((Switch) v).isChecked()));
        }
    }

    @Override
    public void showSettings(BatchSettings settings) {
        // Until this first runs, shown is null, so the edit, timing and reorder clicks need a
        // loaded batch.
        shown = settings;
        getSupportActionBar().setSubtitle(settings.getName());
        tv_name_owner.setText(settings.getOwner().getName());
        tv_number_owner.setText(settings.getOwner().getMobile());
        tv_co_owners.setText(getString(R.string.co_owners_count, settings.getCoOwners().size()));
        adapter.updateItems(settings.getCoOwners());
        for (Map.Entry<String, Switch> entry : permissionSwitches.entrySet()) {
            entry.getValue().setChecked(settings.isAllowed(entry.getKey()));
        }
        // Exactly one of archive and unarchive shows, chosen by the archived flag.
        ll_archive.setVisibility(settings.isArchived() ? View.GONE : View.VISIBLE);
        ll_unarchive.setVisibility(settings.isArchived() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_batch_timings)).setText(settings.getStartTime() == null ? getString(R.string.batch_timings_not_set)
                : getString(R.string.batch_timings, settings.getStartTime(), settings.getEndTime()));
        ((TextView) findViewById(R.id.tv_batch_tabs)).setText(TextUtils.join(", ", settings.getTabs()));
    }

    @Override
    public void showBatchDuplicated(BatchSettings copy) {
        showToast(getString(R.string.batch_duplicated, copy.getName()));
    }

    @Override
    public void showBatchArchived(boolean archived) {
        showToastRes(archived ? R.string.batch_archived : R.string.batch_unarchived);
    }

    @Override
    public void onBatchDeleted() {
        showToastRes(R.string.batch_deleted);
        // RESULT_OK tells the opener the batch is gone before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSettingsError() {
        // A failed load closes the screen, because its dialogs depend on a loaded batch.
        showToastRes(R.string.batch_settings_error);
        finish();
    }

    @Override
    public void showActionError() {
        // An action failure only informs; the screen stays open with its last shown values.
        showToastRes(R.string.batch_action_error);
    }

    @OnClick(R.id.tv_add_co_owner)
    public void addFaculty() {
        // The typed number goes to addCoOwner as entered, with no check of its form here.
        askInput(R.string.add_co_owner_by_mobile, "", InputType.TYPE_CLASS_PHONE, presenter::addCoOwner);
    }

    @OnClick(R.id.ll_edit_info)
    public void onEditBatchInfoClicked() {
        // Prefilled with the current name; the new name is sent as a one-entry map keyed name.
        askInput(R.string.edit_batch_info, shown.getName(), InputType.TYPE_CLASS_TEXT,
                name -> presenter.updateBatch(Collections.singletonMap("name", name)));
    }

    /** The start, then the end, each on a clock. */
    @OnClick(R.id.ll_edit_timings)
    public void onEditBatchTimingsClicked() {
        // The end clock opens only once a start is chosen, and cancelling either clock sends
        // nothing; picking 09:05 then 10:30 sends startTime 09:05 and endTime 10:30 in one update.
        pickTime(R.string.batch_starts_at, shown.getStartTime(), start -> pickTime(R.string.batch_ends_at, shown.getEndTime(), end -> {
            Map<String, Object> timings = new HashMap<>();
            timings.put("startTime", start);
            timings.put("endTime", end);
            presenter.updateBatch(timings);
        }));
    }

    @OnClick(R.id.ll_duplicate)
    public void onDuplicateBatchClicked() {
        presenter.duplicateBatch();
    }

    @OnClick(R.id.ll_delete)
    public void onDeleteBatchClicked() {
        presenter.deleteBatch();
    }

    @OnClick(R.id.ll_archive_batch)
    public void onArchiveBatchClicked() {
        presenter.setArchived(true);
    }

    @OnClick(R.id.ll_unarchive_batch)
    public void onUnArchiveBatchClicked() {
        presenter.setArchived(false);
    }

    /** The tab chosen from the list moves to the front. */
    @OnClick(R.id.ll_reorder_tabs)
    public void onBatchTabsOderClicked() {
        // A copy, so moving the chosen tab leaves the list in shown untouched.
        ArrayList<String> tabs = new ArrayList<>(shown.getTabs());
        new AlertDialog.Builder(this).setTitle(R.string.reorder_tabs_hint)
                .setItems(tabs.toArray(new String[0]), (dialog, which) -> {
                    // remove returns the chosen tab, which add puts first: from A, B, C picking C
                    // gives C, A, B.
                    tabs.add(0, tabs.remove(which));
                    presenter.updateBatch(Collections.singletonMap("tabs", tabs));
                }).show();
    }

    /**
     * Submit dismisses the sheet and then passes the field's text to onSubmit; the close icon
     * dismisses without calling it.
     */
    private void askInput(int heading, String text, int inputType, Consumer<String> onSubmit) {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        InputBottomSheetBinding input = InputBottomSheetBinding.inflate(getLayoutInflater(), null, false);
        input.headingText.setText(heading);
        input.inputField.setInputType(inputType);
        input.inputField.setText(text);
        input.submitButton.setText(R.string.save);
        input.closeIcon.setOnClickListener(v -> sheet.dismiss());
        input.submitButton.setOnClickListener(v -> {
            sheet.dismiss();
            onSubmit.accept(input.inputField.getText().toString());
        });
        sheet.setContentView(input.getRoot());
        sheet.show();
    }

    /** time: HH:mm to start the clock at, or null for 17:00. */
    private void pickTime(int title, String time, Consumer<String> onPicked) {
        // The clock starts at the hour from the first two characters and the minute from index 3
        // on, so 09:30 gives 9 and 30; the pick comes back as zero-padded HH:mm on a 24-hour
        // clock, with Locale.ROOT keeping the digits ASCII.
        TimePickerDialog picker = new TimePickerDialog(this, (view, hour, minute) ->
                onPicked.accept(String.format(Locale.ROOT, "%02d:%02d", hour, minute)),
                time == null ? 17 : Integer.parseInt(time.substring(0, 2)), time == null ? 0 : Integer.parseInt(time.substring(3)), true);
        picker.setTitle(title);
        picker.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity's own teardown, so it stops calling this
        // view.
        presenter.onDetach();
        super.onDestroy();
    }
}
