/*
 * Tests BatchSettingsActivity against the shared BackendStub, where batch "1" is a seeded maths
 * batch. Each test opens the screen, drives its switches, rows and the dialogs those rows show,
 * and waits with Screen.settle for the backend replies. It then checks both the screen and the
 * stub's Batch record, so a change counts only once it has reached the backend. The tests cover
 * permissions, co-owners, name, timings, tab order, duplicate, archive, delete, a change the
 * backend refuses, and a batch that cannot be loaded.
 */
package co.valmera.app.ui.tutor.batchdetails.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import co.valmera.app.R;
import co.valmera.app.Screen;
import stubs.backend.BackendStub;
import stubs.backend.Batches;

@RunWith(RobolectricTestRunner.class)
public class BatchSettingsActivityTest {

    private BackendStub backend;
    /**
     * The stub's batch "1", set in setUp. Tests read its fields after an action to see what the
     * backend stored.
     */
    private Batches.Batch maths;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
        maths = backend.batches.batches.get("1");
    }

    private BatchSettingsActivity open(String batchId) {
        Intent intent = new Intent(context, BatchSettingsActivity.class)
                .putExtra(BatchSettingsActivity.PARAM_BATCH_ID, batchId);
        // setup() runs the activity through create, start and resume, so its views are bound
        // before the test touches them.
        return Robolectric.buildActivity(BatchSettingsActivity.class, intent).setup().get();
    }

    private BatchSettingsActivity openMaths() {
        BatchSettingsActivity activity = open("1");
        // The owner's name shows up only after the batch has loaded. The assertTrue fails the test
        // if settle gives up waiting.
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Asha Rao")));
        return activity;
    }

    private boolean toastIs(int message, Object... args) {
        // The args fill the string resource's placeholders. For example, batch_duplicated is
        // formatted with the copy's name before it is compared with the latest toast.
        return context.getString(message, args).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsOwnerAndCoOwnersAndKeepsPermissionChangesAfterReopening() {
        BatchSettingsActivity activity = openMaths();
        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("+91 98450 12345"));
        assertTrue(texts.contains("Co-owners (2)"));
        assertTrue(texts.contains("Vikram Shah"));
        assertTrue(texts.contains("+91 98860 33344"));
        // The starting switch states mirror the seeded permissions: tests off, attendance on.
        assertFalse(activity.switch_test.isChecked());
        assertTrue(activity.switch_attendance.isChecked());

        activity.switch_test.performClick();
        activity.switch_attendance.performClick();
        assertTrue(Screen.settle(() -> maths.permissions.get("tests") && !maths.permissions.get("attendance")));
        // homeworkManagement is never clicked, so it stays false; each switch changes only its own
        // permission key.
        assertFalse(maths.permissions.get("homeworkManagement"));

        // A second activity reads everything again from the stub. This proves the changes were
        // stored, not just kept in the first screen's views.
        BatchSettingsActivity reopened = openMaths();
        assertTrue(reopened.switch_test.isChecked());
        assertFalse(reopened.switch_attendance.isChecked());
        assertTrue(reopened.switch_edit_batch.isChecked());
    }

    /** Types into the input sheet that the activity shows and submits it. */
    private static void submit(String text) {
        // The sheet is found as the most recent dialog, so this must run right after the tap that
        // opens it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_input_data)).setText(text);
        sheet.findViewById(R.id.btn_submit).performClick();
    }

    private static void pickTime(int hour, int minute) {
        // The timings flow shows one picker after another. Each call answers the latest one, so
        // the first call sets the start time and the second sets the end time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void coOwnerIsAddedByMobileAndAnUnknownNumberIsRefused() {
        BatchSettingsActivity activity = openMaths();
        activity.tv_add_co_owner.performClick();
        // The stub knows this number as Ravi Kumar. He is appended as the third co-owner, at index
        // 2.
        submit("90000 55566");
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Ravi Kumar")));
        assertTrue(Screen.texts(activity).contains("Co-owners (3)"));
        assertEquals("Ravi Kumar", maths.coOwners.get(2).name);

        Screen.settle(() -> true);
        activity.tv_add_co_owner.performClick();
        // A number the stub does not know gives the error toast and leaves the list at three
        // co-owners.
        submit("91234 00000");
        assertTrue(Screen.settle(() -> toastIs(R.string.batch_action_error)));
        assertEquals(3, maths.coOwners.size());
    }

    @Test
    public void infoTimingsAndTabOrderAreKeptAndShown() {
        BatchSettingsActivity activity = openMaths();
        assertTrue(Screen.texts(activity).containsAll(List.of("17:00 to 18:00", "Announcements, Attendance, Tests, Resources, Students")));
        activity.ll_edit_info.performClick();
        // The edit sheet opens filled with the batch's current name.
        assertEquals("Class 10 Maths", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_data)).getText().toString());
        submit("Class 10 Maths A");
        // A saved name shows as the action bar subtitle.
        assertTrue(Screen.settle(() -> "Class 10 Maths A".equals(activity.getSupportActionBar().getSubtitle())));
        assertEquals("Class 10 Maths A", maths.name);

        activity.ll_edit_timings.performClick();
        pickTime(16, 30);
        pickTime(18, 15);
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("16:30 to 18:15")));
        activity.ll_edit_timings.performClick();
        pickTime(19, 0);
        // An end of 18:00 before a start of 19:00 is refused. The stored times keep the earlier
        // 16:30 to 18:15.
        pickTime(18, 0);
        assertTrue(Screen.settle(() -> toastIs(R.string.batch_action_error)));
        assertEquals(List.of("16:30", "18:15"), List.of(maths.startTime, maths.endTime));

        activity.ll_reorder_tabs.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Tests, Announcements, Attendance, Resources, Students")));
        assertEquals("Tests", maths.tabs.get(0));
    }

    @Test
    public void duplicateMakesACopyAtTheBackend() {
        BatchSettingsActivity activity = openMaths();
        activity.ll_duplicate.performClick();

        // The copy is named with " (copy)" after the original name. It becomes batch "3", carrying
        // the two co-owners and the same permissions. The map size of 3 shows that exactly one
        // batch was added.
        assertTrue(Screen.settle(() -> toastIs(R.string.batch_duplicated, "Class 10 Maths (copy)")));
        Batches.Batch copy = backend.batches.batches.get("3");
        assertEquals("Class 10 Maths (copy)", copy.name);
        assertEquals(2, copy.coOwners.size());
        assertEquals(maths.permissions, copy.permissions);
        assertEquals(3, backend.batches.batches.size());
    }

    @Test
    public void archiveAndUnarchiveFlipTheBatchAndTheirActions() {
        BatchSettingsActivity activity = openMaths();
        // Only one of the archive and unarchive rows is visible at a time, and each action swaps
        // them.
        assertEquals(View.VISIBLE, activity.ll_archive.getVisibility());
        assertEquals(View.GONE, activity.ll_unarchive.getVisibility());

        activity.ll_archive.performClick();
        assertTrue(Screen.settle(() -> activity.ll_unarchive.getVisibility() == View.VISIBLE));
        assertTrue(maths.archived);
        assertEquals(View.GONE, activity.ll_archive.getVisibility());
        assertTrue(toastIs(R.string.batch_archived));

        activity.ll_unarchive.performClick();
        assertTrue(Screen.settle(() -> activity.ll_archive.getVisibility() == View.VISIBLE));
        assertFalse(maths.archived);
        assertTrue(toastIs(R.string.batch_unarchived));
    }

    @Test
    public void deleteRemovesTheBatchAndCloses() {
        BatchSettingsActivity activity = openMaths();
        activity.ll_delete.performClick();

        // Deleting closes the screen with RESULT_OK, and the batch is gone from the stub.
        assertTrue(Screen.settle(activity::isFinishing));
        assertFalse(backend.batches.batches.containsKey("1"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(toastIs(R.string.batch_deleted));
    }

    @Test
    public void aChangeTheBackendRefusesIsUndoneOnScreen() {
        BatchSettingsActivity activity = openMaths();
        // Removing the batch from the stub makes the next change fail at the backend. The switch
        // flips at once, then goes back after the error toast, and the screen stays open.
        backend.batches.batches.remove("1");

        activity.switch_test.performClick();
        assertTrue(activity.switch_test.isChecked());
        assertTrue(Screen.settle(() -> toastIs(R.string.batch_action_error)));
        assertFalse(activity.switch_test.isChecked());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesWhenTheBatchCannotBeLoaded() {
        // No batch "99" exists in the stub, so loading fails. The screen shows
        // batch_settings_error and finishes.
        BatchSettingsActivity activity = open("99");

        assertTrue(Screen.settle(activity::isFinishing));
        assertTrue(toastIs(R.string.batch_settings_error));
    }
}
