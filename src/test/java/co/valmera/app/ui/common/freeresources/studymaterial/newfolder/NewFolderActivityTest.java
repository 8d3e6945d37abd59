/*
 * Robolectric tests of NewFolderActivity, which creates a folder or renames one, run against the
 * backend from Screen.backend(). The PARAM_TYPE extra picks the mode: 3 makes a FREE_RESOURCE
 * folder, 1 a BATCH folder, 2 a VIDEO folder, and 6 edits a stored one. Each test fills
 * etFolderName, may pick tags through SelectTagsActivity, and confirms with option_1. It waits for
 * the screen to finish, then checks the item the backend stored and the result intent returned to
 * the caller.
 */
package co.valmera.app.ui.common.freeresources.studymaterial.newfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity;
import stubs.backend.BackendStub;
import stubs.backend.FreeResources;

@RunWith(RobolectricTestRunner.class)
public class NewFolderActivityTest {

    private BackendStub backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
    }

    /**
     * setClass keeps the caller's extras and points the intent at NewFolderActivity, so tests can
     * pass a bare Intent that carries only extras.
     */
    private NewFolderActivity open(Intent intent) {
        return Robolectric.buildActivity(NewFolderActivity.class, intent.setClass(context, NewFolderActivity.class))
                .setup().get();
    }

    /**
     * New folders are read from the end of backend.freeResources.items; on an empty list, size() -
     * 1 is -1 and get throws.
     */
    private static FreeResources.Item lastItem(BackendStub backend) {
        return backend.freeResources.items.get(backend.freeResources.items.size() - 1);
    }

    @Test
    public void aNewFreeResourceFolderWithANameAndTagsIsCreatedAndReturned() {
        // Type 3 opens a blank screen titled New Folder for a free-resource folder.
        NewFolderActivity activity = open(new Intent().putExtra("PARAM_TYPE", 3));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("New Folder", activity.getSupportActionBar().getTitle());
        activity.binding.etFolderName.setText("Trigonometry");

        // Tapping the tags row opens the tag picker for a result.
        activity.binding.layoutTags.performClick();
        assertTrue(Screen.settle(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        SelectTagsActivity picker = Robolectric.buildActivity(SelectTagsActivity.class, request.intent).setup().get();
        ((CheckBox) ((LinearLayout) picker.findViewById(R.id.layout_tags)).getChildAt(1)).setChecked(true);
        ((EditText) picker.findViewById(R.id.et_new_tag)).setText("Triangles");
        // Adds a typed tag next to the checked one, so child 1 (Geometry) plus the new Triangles
        // make two tags.
        picker.findViewById(R.id.btn_add_tag).performClick();
        shadowOf(picker).clickMenuItem(R.id.option_1);
        // The picker was built apart from this screen, so its result is passed back by hand.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Tag names are shown joined by a comma and a space, in the order they were picked.
        assertEquals("Geometry, Triangles", activity.binding.tvTags.getText().toString());

        shadow.clickMenuItem(R.id.option_1);
        assertTrue(Screen.settle(activity::isFinishing));

        FreeResources.Item folder = lastItem(backend);
        assertEquals("FREE_RESOURCE", folder.type);
        assertEquals("Trigonometry", folder.name);
        // The folder stores tag ids, not names: Geometry is 2 and the newly added Triangles got 4.
        assertEquals(Arrays.asList(2, 4), folder.tags);
        // Index 3 is the fourth entry, so the new tag was added to the backend's tag list as well
        // as to the folder.
        assertEquals("Triangles", backend.freeResources.tags.get(3).name);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("Trigonometry", result.getStringExtra("PARAM_FOLDER_NAME"));
        ArrayList<NameId> tags = result.getParcelableArrayListExtra("PARAM_FOLDER_TAGS");
        // The returned tag list keeps the shown order, so the new tag comes second.
        assertEquals("Triangles", tags.get(1).getName());
    }

    @Test
    public void batchAndVideoFoldersAreCreatedAsTheirKind() {
        // Batch folders carry the batch resource name and id from the extras, and the name is
        // stored on the item.
        NewFolderActivity batch = open(new Intent().putExtra("PARAM_TYPE", 1)
                .putExtra("PARAM_BATCH_RESOURCE", "BATCH-7").putExtra("PARAM_BATCH_RESOURCE_ID", 7));
        batch.binding.etFolderName.setText("Week 1");
        shadowOf(batch).clickMenuItem(R.id.option_1);
        assertTrue(Screen.settle(batch::isFinishing));
        assertEquals("BATCH", lastItem(backend).type);
        assertEquals("BATCH-7", lastItem(backend).batchResource);
        // The result marks a batch folder with IS_BATCH_NEW_FOLDER true; false is only the default
        // used when the extra is absent.
        assertTrue(shadowOf(batch).getResultIntent().getBooleanExtra("IS_BATCH_NEW_FOLDER", false));

        // A video folder is created under the folder id given in PARAM_PARENT_FOLDER, here 5.
        NewFolderActivity video = open(new Intent().putExtra("PARAM_TYPE", 2).putExtra("PARAM_PARENT_FOLDER", 5));
        video.binding.etFolderName.setText("Revision");
        shadowOf(video).clickMenuItem(R.id.option_1);
        assertTrue(Screen.settle(video::isFinishing));
        assertEquals("VIDEO", lastItem(backend).type);
        assertEquals(5, lastItem(backend).parentFolderId);
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
    }

    @Test
    public void editingRenamesTheFolderAndKeepsItsTags() {
        ArrayList<NameId> tags = new ArrayList<>(List.of(new NameId(1, "Algebra")));
        // Type 6 opens in edit mode, with the name, tags and id filled in from the extras.
        Intent edit = new Intent().putExtra("PARAM_TYPE", 6).putExtra("PARAM_NAME", "Algebra notes")
                .putParcelableArrayListExtra("PARAM_TAGS", tags).putExtra("PARAM_ID", 1);
        NewFolderActivity activity = open(edit);
        assertEquals("Edit Folder", activity.getSupportActionBar().getTitle());
        assertEquals("Algebra notes", activity.binding.etFolderName.getText().toString());
        assertEquals("Algebra", activity.binding.tvTags.getText().toString());

        activity.binding.etFolderName.setText("Algebra basics");
        shadowOf(activity).clickMenuItem(R.id.option_1);
        assertTrue(Screen.settle(activity::isFinishing));
        // Id 1 is the first stored item; renaming it leaves its tags at [1].
        FreeResources.Item folder = backend.freeResources.items.get(0);
        assertEquals("Algebra basics", folder.name);
        assertEquals(List.of(1), folder.tags);
        assertEquals("Algebra basics", shadowOf(activity).getResultIntent().getStringExtra("PARAM_FOLDER_NAME"));

        // a folder the backend does not hold: the backend's message shows and the screen stays
        NewFolderActivity missing = open(new Intent(edit).putExtra("PARAM_ID", 99));
        shadowOf(missing).clickMenuItem(R.id.option_1);
        assertTrue(Screen.settle(() -> "No such folder".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(missing.isFinishing());
    }

    @Test
    public void anEmptyNameIsRefusedWithoutCallingTheBackend() {
        NewFolderActivity activity = open(new Intent().putExtra("PARAM_TYPE", 3));
        // No name is typed. The check runs before any request, so there is nothing to settle and
        // the toast is read at once.
        shadowOf(activity).clickMenuItem(R.id.option_1);

        assertEquals(context.getString(R.string.enter_folder_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // An empty request log shows the name check stops the save before the backend is called.
        assertTrue(backend.requests.isEmpty());
    }
}
