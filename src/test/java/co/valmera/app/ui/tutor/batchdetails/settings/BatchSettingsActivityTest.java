package co.valmera.app.ui.tutor.batchdetails.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import co.valmera.app.R;
import co.valmera.app.Screen;
import stubs.backend.BackendStub;
import stubs.backend.Batches;

@RunWith(RobolectricTestRunner.class)
public class BatchSettingsActivityTest {

    private BackendStub backend;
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
        return Robolectric.buildActivity(BatchSettingsActivity.class, intent).setup().get();
    }

    private BatchSettingsActivity openMaths() {
        BatchSettingsActivity activity = open("1");
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Asha Rao")));
        return activity;
    }

    private boolean toastIs(int message, Object... args) {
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
        assertFalse(activity.switch_test.isChecked());
        assertTrue(activity.switch_attendance.isChecked());

        activity.switch_test.performClick();
        activity.switch_attendance.performClick();
        assertTrue(Screen.settle(() -> maths.permissions.get("tests") && !maths.permissions.get("attendance")));
        assertFalse(maths.permissions.get("homeworkManagement"));

        BatchSettingsActivity reopened = openMaths();
        assertTrue(reopened.switch_test.isChecked());
        assertFalse(reopened.switch_attendance.isChecked());
        assertTrue(reopened.switch_edit_batch.isChecked());
    }

    @Test
    public void batchScreensOpenWithTheBatchAndAnAddedCoOwnerShowsOnReturn() {
        BatchSettingsActivity activity = openMaths();
        View[] actions = {activity.ll_edit_info, activity.ll_edit_timings, activity.ll_reorder_tabs,
                activity.tv_add_co_owner};
        String[] screens = {BatchSettingsActivity.EDIT_BATCH_SCREEN, BatchSettingsActivity.BATCH_TIMINGS_SCREEN,
                BatchSettingsActivity.BATCH_TABS_SCREEN, BatchSettingsActivity.ADD_FACULTY_SCREEN};
        Intent started = null;
        for (int i = 0; i < actions.length; i++) {
            actions[i].performClick();
            Screen.settle(() -> true);
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
            assertEquals("1", started.getStringExtra(BatchSettingsActivity.PARAM_BATCH_ID));
        }

        maths.coOwners.add(new Batches.Person("Ravi Kumar", "+91 90000 55566"));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("Ravi Kumar")));
        assertTrue(Screen.texts(activity).contains("Co-owners (3)"));
    }

    @Test
    public void duplicateMakesACopyAtTheBackend() {
        BatchSettingsActivity activity = openMaths();
        activity.ll_duplicate.performClick();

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

        assertTrue(Screen.settle(activity::isFinishing));
        assertFalse(backend.batches.batches.containsKey("1"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(toastIs(R.string.batch_deleted));
    }

    @Test
    public void aChangeTheBackendRefusesIsUndoneOnScreen() {
        BatchSettingsActivity activity = openMaths();
        backend.batches.batches.remove("1");

        activity.switch_test.performClick();
        assertTrue(activity.switch_test.isChecked());
        assertTrue(Screen.settle(() -> toastIs(R.string.batch_action_error)));
        assertFalse(activity.switch_test.isChecked());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesWhenTheBatchCannotBeLoaded() {
        BatchSettingsActivity activity = open("99");

        assertTrue(Screen.settle(activity::isFinishing));
        assertTrue(toastIs(R.string.batch_settings_error));
    }
}
