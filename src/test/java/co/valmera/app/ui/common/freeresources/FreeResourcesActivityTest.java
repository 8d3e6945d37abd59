/*
 * Robolectric tests of FreeResourcesActivity, the two-tab screen of study material and videos, run
 * against the backend that Screen.backend() returns. Each test builds the activity with open,
 * which turns string pairs into intent extras. It then reads each page's row texts through rows
 * and the tab titles through tabs, and compares them with the backend's folders, files and videos.
 * The tests cover the default tab order, recreation, extras that swap and rename the tabs and
 * title, tag filtering through SelectTagsActivity, and deep-linked videos that are either active
 * or inactive.
 */
package co.valmera.app.ui.common.freeresources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.shared.core.ui.feature.content.videos.VideosFragment;
import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity;
import co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialFragment;
import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class FreeResourcesActivityTest {

    /**
     * Kept so the deep-link test can look through the requests it recorded and find the
     * resourceStatus check that the screen sent.
     */
    private BackendStub backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Fetched before each test, so every test reads the data and the request log of the
        // backend in place for that run.
        backend = Screen.backend();
    }

    /**
     * Extras come as key, value, key, value, for example open("PARAM_TAB_NAME", "videos") puts one
     * string extra; an odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private FreeResourcesActivity open(String... extras) {
        Intent intent = new Intent(context, FreeResourcesActivity.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup() takes the activity through create, start and resume, so its views, pager and
        // fragments exist before any test reads them.
        FreeResourcesActivity activity = Robolectric.buildActivity(FreeResourcesActivity.class, intent).setup().get();
        // Runs main-looper tasks due within the next 200 ms so startup work gets to run; data that
        // arrives later is still awaited with Screen.settle in the tests.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return activity;
    }

    /**
     * Reads a page's list as the text of each child of layout_resource_items, in display order;
     * requireView throws if the fragment has no view yet, and each child is cast to TextView.
     */
    private static List<String> rows(Fragment page) {
        LinearLayout list = page.requireView().findViewById(R.id.layout_resource_items);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i)).getText().toString());
        return out;
    }

    /**
     * Reads only the first two tabs; getTabAt returns null past the tab count, so a screen with
     * fewer tabs would throw here rather than fail an assertion.
     */
    private static List<String> tabs(FreeResourcesActivity activity) {
        return Arrays.asList(activity.tab_layout.getTabAt(0).getText().toString(),
                activity.tab_layout.getTabAt(1).getText().toString());
    }

    @Test
    public void opensOnStudyMaterialWithTheBackendsFoldersAndFilesAndListsTheVideos() {
        FreeResourcesActivity activity = open();
        // The two pages fill their lists on their own, so the test waits until each shows at least
        // one row before comparing contents.
        assertTrue(Screen.settle(() -> !rows(activity.studyMaterialFragment).isEmpty()
                && !rows(activity.videosFragment).isEmpty()));

        assertEquals(Arrays.asList("Study Material", "Videos"), tabs(activity));
        assertEquals(0, activity.view_pager.getCurrentItem());
        assertTrue(Screen.texts(activity).contains("Study Material"));
        // List equality compares element by element, so this also fixes the order in which the
        // study items are shown.
        assertEquals(Arrays.asList("Algebra notes", "Mechanics", "Formula sheet", "Lab safety rules"),
                rows(activity.studyMaterialFragment));
        // the inactive video is not listed
        assertEquals(Arrays.asList("Quadratic equations", "Newton's laws"), rows(activity.videosFragment));

        // Selecting the second tab must move the pager, so the adapter's item at the current
        // position is then the videos page.
        activity.tab_layout.getTabAt(1).select();
        assertTrue(activity.pagerAdapter.getItem(activity.view_pager.getCurrentItem()) instanceof VideosFragment);
    }

    @Test
    public void aRecreatedScreenWorksOnThePagesThatItKeeps() {
        // Built with a controller rather than open, because only the controller can recreate the
        // same activity.
        ActivityController<FreeResourcesActivity> controller =
                Robolectric.buildActivity(FreeResourcesActivity.class, new Intent(context, FreeResourcesActivity.class)).setup();
        // recreate destroys the activity and builds a new one. The pager adapter must then hand
        // back the exact fragment the new activity holds in videosFragment.
        controller.recreate();
        FreeResourcesActivity activity = controller.get();
        // assertSame checks identity, not equality, so an adapter that made a fresh fragment would
        // fail here.
        assertSame(activity.pagerAdapter.getItem(1), activity.videosFragment);
        assertTrue(Screen.settle(() -> !rows(activity.studyMaterialFragment).isEmpty()));
    }

    @Test
    public void extrasPickTheTabOrderNamesTitleAndFirstPage() {
        // A lowercase "videos" still selects the videos page, which sits at position 1 in the
        // usual order.
        FreeResourcesActivity usual = open("PARAM_TAB_NAME", "videos");
        assertEquals(1, usual.view_pager.getCurrentItem());

        // Every extra is a string, including "true" for TAB_INTER_CHANGED, since open only puts
        // string extras.
        FreeResourcesActivity reversed = open("TAB_INTER_CHANGED", "true", "PARAM_TAB_NAME", "Videos",
                "DEEPLINK_FIRST_TAB_NAME", "Notes", "DEEPLINK_SECOND_TAB_NAME", "Lessons",
                "DEEPLINK_TOOLBAR_NAME", "Free Classes");
        // With the order swapped, the second deep-link name heads the tabs: Lessons is tab 0 and
        // Notes is tab 1.
        assertEquals(Arrays.asList("Lessons", "Notes"), tabs(reversed));
        assertEquals("Free Classes", reversed.getSupportActionBar().getTitle());
        // the videos name shows the videos page, which now comes first
        assertEquals(0, reversed.view_pager.getCurrentItem());
        Fragment first = reversed.pagerAdapter.getItem(0);
        assertTrue(first instanceof VideosFragment);
        // The swapped first page must still hold video content, so a known video title shows up in
        // its rows.
        assertTrue(Screen.settle(() -> rows(first).contains("Newton's laws")));
    }

    @Test
    public void pickedTagsFilterBothPagesAndStayPickedInTheNextPicker() {
        FreeResourcesActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // option_1 in this screen's menu opens the tag picker for a result.
        shadow.clickMenuItem(R.id.option_1);
        assertTrue(Screen.settle(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();

        // The picker is built from the exact intent the screen sent, so it offers the tags that
        // request carried.
        SelectTagsActivity picker = Robolectric.buildActivity(SelectTagsActivity.class, request.intent).setup().get();
        LinearLayout boxes = picker.findViewById(R.id.layout_tags);
        // Three tags are offered; the third, Physics, is the one the test picks.
        assertEquals(3, boxes.getChildCount());
        assertEquals("Physics", ((CheckBox) boxes.getChildAt(2)).getText().toString());
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        // option_1 in the picker confirms the choice and sets RESULT_OK with the picked tags.
        shadowOf(picker).clickMenuItem(R.id.option_1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker was built on its own, so its result is handed back to this screen by hand
        // with receiveResult.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // With Physics picked, each page keeps only its matching items: two study items and one
        // video.
        assertTrue(Screen.settle(() -> rows(activity.studyMaterialFragment).equals(Arrays.asList("Mechanics", "Lab safety rules"))
                && rows(activity.videosFragment).equals(Arrays.asList("Newton's laws"))));
        assertTrue(activity.hasSelectedTags());

        // Opening the picker again must carry the current picks in param_selectable_list, so the
        // third entry comes marked selected and the first does not.
        shadow.clickMenuItem(R.id.option_1);
        assertTrue(Screen.settle(() -> shadow.peekNextStartedActivityForResult() != null));
        ArrayList<NameId> offered = shadow.getNextStartedActivityForResult().intent
                .getParcelableArrayListExtra("param_selectable_list");
        assertTrue(offered.get(2).isSelected());
        assertEquals(false, offered.get(0).isSelected());
    }

    @Test
    public void aDeepLinkedVideoOpensWhenTheBackendHasItElseTheFallbackMessageShows() {
        // The video id is given in path form, "videos/2", and the screen then starts a VIEW intent
        // for that video's link.
        FreeResourcesActivity activity = open("PARAM_VIDEO_ID", "videos/2");
        assertTrue(Screen.settle(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=nl-2024", video.getDataString());

        // video 3 is inactive
        FreeResourcesActivity inactive = open("PARAM_VIDEO_ID", "3");
        // The expected toast text is read from resources, so the check does not depend on the
        // wording.
        String fallback = context.getString(R.string.inactive_resource_fallback_message);
        assertTrue(Screen.settle(() -> fallback.equals(ShadowToast.getTextOfLatestToast())));
        // For an inactive video, no activity is started.
        assertNull(shadowOf(inactive).getNextStartedActivity());
        // reduce((a, b) -> b) keeps the last matching request, which is the check made for the
        // second screen; get() throws if no status request was sent at all.
        BackendStub.Request check = backend.requests.stream()
                .filter(r -> r.path.equals("/freeResources/resourceStatus")).reduce((a, b) -> b).get();
        assertEquals("3", check.query.get("videoId"));
        // Query values are strings, so the ids are compared as "3" and "101" rather than as
        // numbers.
        assertEquals("101", check.query.get("orgId"));
    }
}
