/*
 * Tests StudentErrorListInfoActivity, which lists contacts that could not be added to a batch and
 * offers one footer button. The button's action comes from the footer's cta type: "UPDATE" retries
 * adding the listed contacts through the stub, "HELPANDSUPPORT" opens the help deeplink once
 * TutorHomeActivity has loaded it, and "CLOSE" just goes back. Each test opens the screen with the
 * same two rejected contacts, a header, a footer and batch code MATH10.
 */
package co.valmera.app.ui.tutor.batchdetails.students.bau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.valmera.app.R;
import co.valmera.app.Screen;
import co.valmera.app.data.model.student.ContactErrorModel;
import co.valmera.app.data.model.student.Footer;
import co.valmera.app.data.model.student.Header;
import co.valmera.app.ui.tutor.home.TutorHomeActivity;
import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class StudentErrorListInfoActivityTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Screen.backend();
    }

    /**
     * Builds two rejected rows, Asha and Ravi. The header's second string, "Help", is the part of
     * the header text that becomes a link.
     */
    private StudentErrorListInfoActivity open(String ctaType) {
        ArrayList<ContactErrorModel> errors = new ArrayList<>(List.of(
                new ContactErrorModel("Asha", "9876500001", "Not reachable"),
                new ContactErrorModel("Ravi", "9876500002", "Not reachable")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentErrorListInfoActivity.class)
                .putParcelableArrayListExtra(StudentErrorListInfoActivity.EXTRA_PARAM_ERROR_LIST, errors)
                .putExtra(StudentErrorListInfoActivity.EXTRA_PARAM_HEADER, new Header("Stuck? Ask Help now", "Help"))
                .putExtra(StudentErrorListInfoActivity.EXTRA_PARAM_FOOTER,
                        new Footer("Fix the numbers and retry", new Footer.Cta("Retry", "#1565C0", ctaType)))
                .putExtra(StudentErrorListInfoActivity.EXTRA_PARAM_BATCH_CODE, "MATH10");
        return Robolectric.buildActivity(StudentErrorListInfoActivity.class, intent).setup().get();
    }

    @Test
    public void retryShowsWhatIsStillRejectedThenGoesBackWhenAllSucceed() {
        StudentErrorListInfoActivity activity = open("UPDATE");
        // This settle's result is not asserted; the checks that follow fail if the rows never
        // appeared.
        Screen.settle(() -> Screen.texts(activity).contains("Not reachable"));
        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("Add Student"));
        // The count line is built from the size of the list, here 2.
        assertTrue(texts.contains("2 contacts could not be added"));
        assertTrue(texts.contains("Asha"));
        assertTrue(texts.contains("Fix the numbers and retry"));
        View row = activity.binding.rvErrorList.getChildAt(0);
        assertEquals(2, activity.binding.rvErrorList.getChildCount());
        // Within a row, the name's bottom edge is at or above the top of the line under it.
        assertTrue(row.findViewById(R.id.tvUserName).getBottom() <= row.findViewById(R.id.tvUserType).getTop());

        activity.binding.btnCta.performClick();
        // After the first retry, Ravi's number is stored in MATH10 and drops off the list. Asha
        // stays with the new reason "Already in this batch", so the count line reads 1. Only
        // contacts the backend accepted leave the list.
        assertTrue(Screen.settle(() -> Screen.texts(activity).contains("1 contacts could not be added")));
        assertFalse(Screen.texts(activity).contains("Ravi"));
        assertTrue(Screen.texts(activity).contains("Already in this batch"));
        assertTrue(backend.students.batches.get("MATH10").contains("9876500002"));
        assertFalse(activity.isFinishing());

        // Removing Asha's number from the stub lets the second retry succeed for everyone. The
        // screen then finishes with RESULT_OK.
        backend.students.batches.get("MATH10").remove("9876500001");
        activity.binding.btnCta.performClick();
        assertTrue(Screen.settle(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void helpOpensTheOrgsHelpOnceTheTutorsHomeHasLoadedIt() {
        StudentErrorListInfoActivity activity = open("HELPANDSUPPORT");
        activity.binding.btnCta.performClick();
        // Before the tutor's home has loaded the help link, the button starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        TutorHomeActivity home = Robolectric.setupActivity(TutorHomeActivity.class);
        // A non-null pagerAdapter marks that TutorHomeActivity has finished loading. After that,
        // the same button opens the stub's help deeplink.
        assertTrue(Screen.settle(() -> home.pagerAdapter != null));
        activity.binding.btnCta.performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(backend.tutorHome.helpDeeplink, help.getDataString());
        // The help intent also tells the opened screen that the user is a tutor.
        assertEquals("TUTOR", help.getStringExtra("userType"));

        Spanned header = (Spanned) activity.binding.tvHeader.getText();
        // The header holds one clickable span over "Help". Clicking it opens the same deeplink as
        // the button.
        ClickableSpan link = header.getSpans(0, header.length(), ClickableSpan.class)[0];
        assertEquals("Help", header.subSequence(header.getSpanStart(link), header.getSpanEnd(link)).toString());
        link.onClick(activity.binding.tvHeader);
        assertEquals(backend.tutorHome.helpDeeplink, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void otherActionsGoBack() {
        StudentErrorListInfoActivity activity = open("CLOSE");
        activity.binding.btnCta.performClick();
        // No settle is needed here: the screen finishes straight from the click, with
        // RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
