/*
 * Runs one test per row of the parameter table, each pairing a binding class with its layout id.
 * The test gets the binding from create, which tries the class's static factories by reflection in
 * a fixed order, then checks the class and root and walks the binding's public instance fields.
 * Robolectric supplies the Android runtime.
 */
package app.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.valmera.app.R;

/**
 * Each binding of the app, made the way its callers make it (its own inflate, else its layout
 * inflated and bound, else DataBindingUtil.inflate), hands out every view and included binding.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutBindingsTest {

    /**
     * The name pattern {0} labels each run with the first element of its row, the binding Class,
     * as its toString renders it.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> bindings() {
        // A binding absent from this table is never checked; the layout id of a row is used only
        // when its class has no inflate method, on the bind and DataBindingUtil paths.
        return Arrays.asList(new Object[][] {
                {ActivityGrowVideoPlayBinding.class, R.layout.activity_grow_video_play},
                {ActivityHomeBinding.class, R.layout.activity_home},
                {AnnouncementCardBinding.class, R.layout.dynamic_card_announcements},
                {AudioPlayerBinding.class, R.layout.layout_audio_player},
                {BatchListItemBinding.class, R.layout.item_batch_list},
                {BottomSheetLoginBinding.class, R.layout.activity_bottom_sheet_login},
                {BottomSheetVideoOptionsBinding.class, R.layout.bottom_sheet_video_options},
                {ContactFormBinding.class, R.layout.layout_contact_form},
                {ContentUpdatesBinding.class, R.layout.fragment_content_updates},
                {CourseItemBinding.class, R.layout.item_course},
                {EmojiItemBinding.class, R.layout.item_emoji},
                {FragmentNoticesHistoryBinding.class, R.layout.fragment_notices_history},
                {GrowScenesBinding.class, R.layout.activity_grow_scenes},
                {InlineVideoBinding.class, R.layout.item_inline_video},
                {InputBottomSheetBinding.class, R.layout.layout_input_bottom_sheet},
                {ItemGrowSceneBinding.class, R.layout.item_grow_scene_layout},
                {ItemSectionBinding.class, R.layout.item_section},
                {LanguageItemBinding.class, R.layout.item_language},
                {MessageDialogBinding.class, R.layout.dialog_message},
                {MultilevelFolderBinding.class, R.layout.activity_multilevel_folder},
                {MyVideoItemBinding.class, R.layout.item_my_videos_adapter},
                {MyVideosActivityBinding.class, R.layout.activity_my_videos},
                {NoConnectionBinding.class, R.layout.layout_no_connection},
                {OfflineVideoItemBinding.class, R.layout.item_offline_download_video},
                {OptionsItemBinding.class, R.layout.layout_options_item},
                {OverviewBinding.class, R.layout.fragment_overview},
                {ParticipantViewBinding.class, R.layout.item_participant},
                {PaymentMethodItemBinding.class, R.layout.item_payment_method},
                {PostersFragmentBinding.class, R.layout.posters_fragment},
                {PracticeTestQuestionPaperBinding.class, R.layout.fragment_practice_test_question_paper},
                {RaiseHandInfoBinding.class, R.layout.layout_raise_hand_info},
                {RankPointsBinding.class, R.layout.layout_rank_points},
                {ReportConversationBinding.class, R.layout.report_conversation_layout},
                {ReportTypeBinding.class, R.layout.report_type_layout},
                {ResourceHeaderBinding.class, R.layout.layout_resource_header},
                {ResourcesBinding.class, R.layout.fragment_resources},
                {RowBottomTextBinding.class, R.layout.layout_row_bottom_text},
                {SelectAddressListBinding.class, R.layout.select_address_list_layout},
                {SelectChildDialogBinding.class, R.layout.layout_dialog_select_child},
                {SelectedImageItemBinding.class, R.layout.item_selected_image},
                {ShareTemplateBinding.class, R.layout.layout_share_template},
                {SmsRechargeBottomSheetBinding.class, R.layout.fragment_sms_recharge_bottom_sheet},
                {StoreWebViewBinding.class, R.layout.activity_store_common_web_view},
                {StudentErrorItemBinding.class, R.layout.item_student_error_list},
                {TestHeaderBinding.class, R.layout.layout_test_header},
                {TroubleLoginDialogBinding.class, R.layout.dialog_trouble_logging_in}
        });
    }

    private final Class<?> type;
    private final int layout;

    /**
     * The runner calls this once per row, with the row's two elements in order.
     */
    public LayoutBindingsTest(Class<?> type, int layout) {
        this.type = type;
        this.layout = layout;
    }

    @Test
    public void bindsItsLayoutAndHandsOutEveryView() throws Exception {
        // The inflater wraps the application in AppTheme so theme attributes that the layouts
        // refer to can resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ViewBinding binding = create(inflater);

        // This catches a row whose layout yields some other binding class, which the
        // DataBindingUtil path can return.
        assertTrue(type.isInstance(binding));
        assertNotNull(binding.getRoot());
        // getFields lists public fields, inherited ones included; statics are skipped, and fields
        // typed neither View nor ViewBinding go unchecked.
        for (Field field : binding.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            Object value = field.get(binding);
            if (View.class.isAssignableFrom(field.getType())) {
                // The field name is the assertion message, so a failure names the missing view.
                assertNotNull(field.getName(), value);
            } else if (ViewBinding.class.isAssignableFrom(field.getType())) {
                assertNotNull(field.getName(), value);
                // Included bindings are checked for a root only; their own fields are not walked.
                assertNotNull(field.getName(), ((ViewBinding) value).getRoot());
            }
        }
    }

    private ViewBinding create(LayoutInflater inflater) throws Exception {
        // Factories are tried from the fullest inflate signature down; each is invoked with a null
        // receiver, so it has to be static.
        Method method = find("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
        if (method != null) return (ViewBinding) method.invoke(null, inflater, null, false);
        method = find("inflate", LayoutInflater.class);
        if (method != null) return (ViewBinding) method.invoke(null, inflater);
        // The bind path inflates the row's layout itself and requires the binding to wrap that
        // very view as its root.
        method = find("bind", View.class);
        if (method != null) {
            View root = inflater.inflate(layout, null, false);
            ViewBinding binding = (ViewBinding) method.invoke(null, root);
            assertSame(root, binding.getRoot());
            return binding;
        }
        // Last resort for classes with none of these factories; a null result fails the isInstance
        // check in the test.
        return DataBindingUtil.inflate(inflater, layout, null, false);
    }

    private Method find(String name, Class<?>... parameters) {
        try {
            // getDeclaredMethod searches only this class, not its superclasses, and needs the
            // exact parameter types, so an inflate taking other arguments is not found.
            return type.getDeclaredMethod(name, parameters);
        } catch (NoSuchMethodException e) {
            // An absent method becomes null so create moves on to the next form.
            return null;
        }
    }
}
