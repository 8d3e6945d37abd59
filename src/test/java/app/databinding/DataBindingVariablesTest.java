/*
 * Checks generated data-binding classes under Robolectric: values given by setter or setVariable
 * reach their TextViews once executePendingBindings runs, each one fires a property-changed
 * callback with that variable's BR id, setVariable answers false for a variable its layout does
 * not declare, and bind on a tree lacking a required view throws. Bindings come from the
 * application's inflater, either inflated then bound or made through DataBindingUtil.inflate.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.valmera.app.BR;
import co.valmera.app.R;
import co.valmera.app.data.model.bundlerecommendation.Key;

@RunWith(RobolectricTestRunner.class)
public class DataBindingVariablesTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void raiseHandTextsReachTheirViewsAndNotifyTheirProperties() {
        View root = inflater.inflate(R.layout.layout_raise_hand_info, null, false);
        RaiseHandInfoBinding binding = DataBindingUtil.bind(root);
        List<Integer> changed = new ArrayList<>();
        // The callback records BR ids in arrival order, so the later equality check tests both
        // which properties notified and their order.
        binding.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changed.add(propertyId);
            }
        });

        binding.setPrimaryText("Your hand is raised");
        assertTrue(binding.setVariable(BR.secondaryText, "The tutor will call on you"));

        // Bindings are applied lazily, so the texts are read only after executePendingBindings
        // forces the pending values onto the views.
        binding.executePendingBindings();
        assertEquals("Your hand is raised", binding.tvPrimaryText.getText().toString());
        assertEquals("The tutor will call on you", binding.tvSecondaryText.getText().toString());
        // Exactly two ids, primaryText then secondaryText: the setter and setVariable each notify
        // once, for their own variable.
        assertEquals(List.of(BR.primaryText, BR.secondaryText), changed);

        binding.setPrimaryText("Hand lowered");
        binding.executePendingBindings();
        assertEquals("Hand lowered", binding.tvPrimaryText.getText().toString());
        // Setting only primaryText again rebinds that view while secondaryText keeps its earlier
        // value.
        assertEquals("The tutor will call on you", binding.tvSecondaryText.getText().toString());
    }

    @Test
    public void courseItemShowsTheNameLabelAndDescriptionOfItsKey() {
        CourseItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_course, null, false);
        Key key = new Gson().fromJson(
                "{\"name\":\"Algebra\",\"courseDescription\":\"Ten live lessons\",\"label\":{\"text\":\"New\"}}",
                Key.class);

        assertTrue(binding.setVariable(BR.key, key));
        binding.executePendingBindings();

        assertEquals("Algebra", binding.tvCourseName.getText().toString());
        assertEquals("New", binding.tvLabel.getText().toString());
        assertEquals("Ten live lessons", binding.tvCourseDescription.getText().toString());

        // With only a name in the JSON, the label view ends up empty while the description view
        // shows the text null; the test holds both outcomes.
        binding.setKey(new Gson().fromJson("{\"name\":\"Geometry\"}", Key.class));
        binding.executePendingBindings();
        assertEquals("Geometry", binding.tvCourseName.getText().toString());
        assertEquals("", binding.tvLabel.getText().toString());
        assertEquals("null", binding.tvCourseDescription.getText().toString());
    }

    @Test
    public void participantVariablesReachTheirViewsAndOthersAreRefused() {
        ParticipantViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_participant, null, false);

        assertTrue(binding.setVariable(BR.participantName, "Asha"));
        assertTrue(binding.setVariable(BR.participantType, "Student"));
        // BR ids are shared across the app, so key exists as an id, but item_participant declares
        // no such variable and setVariable returns false even for null.
        assertFalse(binding.setVariable(BR.key, null));
        binding.executePendingBindings();

        assertEquals("Asha", binding.participantNameText.getText().toString());
        assertEquals("Student", binding.participantTypeText.getText().toString());
        MessageDialogBinding dialog = DataBindingUtil.inflate(inflater, R.layout.dialog_message, null, false);
        // primaryText belongs to the raise-hand layout, not to dialog_message, so the same id is
        // refused here.
        assertFalse(dialog.setVariable(BR.primaryText, "Hello"));
    }

    @Test
    public void bindingALayoutThatLacksAViewNamesTheMissingView() {
        try {
            BottomSheetLoginBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
            // fail() throws an AssertionError, which the NullPointerException catch does not take,
            // so a bind that returns normally fails the test.
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: co.valmera.app:id/cl_lvl", e.getMessage());
        }
    }
}
