/*
 * Turns a data-binding layout's root view into its generated binding. The static block fills two
 * lookup tables once, at class load: LAYOUT_IDS maps the tag that data binding puts on a layout's
 * root ("layout/<name>_0") to that layout's resource id, and BR_NAMES maps each binding-variable
 * id back to its name. getLayoutId goes from tag to layout id, getDataBinder from layout id to a
 * new binding object, and convertBrIdToString from variable id to name. A layout needs an entry in
 * both the tag table and the getDataBinder chain to be bindable.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.databinding.CourseItemBinding;
import app.databinding.EmojiItemBinding;
import app.databinding.ExoPlayerBinding;
import app.databinding.LanguageItemBindingImpl;
import app.databinding.MessageDialogBinding;
import app.databinding.ParticipantViewBinding;
import app.databinding.PostersFragmentBindingImpl;
import app.databinding.RaiseHandInfoBinding;
import app.databinding.ShareTemplateBinding;
import co.valmera.app.BR;
import co.valmera.app.R;

/**
 * The mapper that DataBindingUtil loads by this name: it makes the binding of each of the app's
 * data-binding layouts from the layout's root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        // ids and names are parallel arrays: entry i of each describes the same layout, so both
        // must keep the same order and length. The loop runs over ids.length, so a shorter names
        // array throws during class initialisation.
        int[] ids = {R.layout.item_inline_video, R.layout.item_language, R.layout.posters_fragment,
                R.layout.item_emoji, R.layout.dialog_message, R.layout.layout_raise_hand_info,
                R.layout.item_participant, R.layout.layout_share_template, R.layout.item_course};
        String[] names = {"item_inline_video", "item_language", "posters_fragment", "item_emoji",
                "dialog_message", "layout_raise_hand_info", "item_participant",
                "layout_share_template", "item_course"};
        for (int i = 0; i < ids.length; i++) {
            // For example, index 1 gives the key "layout/item_language_0" for
            // R.layout.item_language.
            LAYOUT_IDS.put("layout/" + names[i] + "_0", ids[i]);
        }
        // live session
        LAYOUT_IDS.put("layout/activity_live_session_0", R.layout.activity_live_session);
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.blockedCount, "blockedCount");
        BR_NAMES.put(BR.key, "key");
        BR_NAMES.put(BR.locale, "locale");
        BR_NAMES.put(BR.participantName, "participantName");
        BR_NAMES.put(BR.participantType, "participantType");
        BR_NAMES.put(BR.primaryText, "primaryText");
        BR_NAMES.put(BR.secondaryText, "secondaryText");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each layout id maps to exactly one binding class. Any id not tested in this chain falls
        // through to the null at the end.
        if (layoutId == R.layout.item_inline_video) {
            return new ExoPlayerBinding(component, view);
        } else if (layoutId == R.layout.item_language) {
            return new LanguageItemBindingImpl(component, view);
        } else if (layoutId == R.layout.posters_fragment) {
            return new PostersFragmentBindingImpl(component, view);
        } else if (layoutId == R.layout.item_emoji) {
            return new EmojiItemBinding(component, view);
        } else if (layoutId == R.layout.dialog_message) {
            return new MessageDialogBinding(component, view);
        } else if (layoutId == R.layout.layout_raise_hand_info) {
            return new RaiseHandInfoBinding(component, view);
        } else if (layoutId == R.layout.item_participant) {
            return new ParticipantViewBinding(component, view);
        } else if (layoutId == R.layout.layout_share_template) {
            return new ShareTemplateBinding(component, view);
        } else if (layoutId == R.layout.item_course) {
            return new CourseItemBinding(component, view);
        // live session
        } else if (layoutId == R.layout.activity_live_session) {
            return new app.databinding.LiveSessionBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // No layout of the app has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0 instead of throwing.
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id that the static block did not put.
        return BR_NAMES.get(localId);
    }
}
