/*
 * Binds a course `Key` to a card layout and rewrites three text views whenever the key changes or
 * everything is invalidated. The constructor resolves 21 view slots from the inflated tree. It
 * hands most of them to the base class and keeps the root as `rootLayout`. `setKey()` and
 * `invalidateAll()` only set bits in `mDirtyFlags` and schedule a rebind. `executeBindings()`
 * later takes and clears those bits under the lock, reads name, label text and description from
 * the key, and writes them to `tvCourseName`, `tvLabel` and `tvCourseDescription`. `mDirtyFlags`
 * is the only state the setters and the binding pass share, and every access to it is guarded by
 * `synchronized(this)`.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.data.model.bundlerecommendation.Key;
import co.valmera.app.data.model.bundlerecommendation.Label;

import com.github.siyamed.shapeimageview.RoundedImageView;

public class CourseItemBinding extends CourseItemBaseBinding  {

    /**
     * Null means `mapBindings` resolves no included sub-layouts for this layout.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids without binding expressions to their slot in the bindings array (4–20); slots
     * 0–3 are the views written by executeBindings().
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(co.valmera.app.R.id.rv_main, 4);
        sViewsWithIds.put(co.valmera.doctor.R.id.img_Thumbnail, 5);
        sViewsWithIds.put(co.valmera.app.R.id.ll_title, 6);
        sViewsWithIds.put(co.valmera.app.R.id.course_title, 7);
        sViewsWithIds.put(co.valmera.doctor.R.id.ll_subheading, 8);
        sViewsWithIds.put(co.valmera.doctor.R.id.img_subheading_icon, 9);
        sViewsWithIds.put(co.valmera.app.R.id.ll_emblem, 10);
        sViewsWithIds.put(co.valmera.app.R.id.price_layout, 11);
        sViewsWithIds.put(co.valmera.doctor.R.id.tv_price_text, 12);
        sViewsWithIds.put(co.valmera.doctor.R.id.tv_striked_price_text, 13);
        sViewsWithIds.put(co.valmera.doctor.R.id.tv_off_percent_text, 14);
        sViewsWithIds.put(co.valmera.app.R.id.rl_Addition, 15);
        sViewsWithIds.put(co.valmera.doctor.R.id.iv_course_cart_status, 16);
        sViewsWithIds.put(co.valmera.doctor.R.id.tv_course_cart_status, 17);
        sViewsWithIds.put(co.valmera.app.R.id.ll_left_label, 18);
        sViewsWithIds.put(co.valmera.doctor.R.id.tv_left_label, 19);
        sViewsWithIds.put(co.valmera.doctor.R.id.iv_left_label_triangle, 20);
    }
    /**
     * Slot 0 is kept here and is not among the views passed to the superclass constructor.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    public CourseItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // `mapBindings` walks the tree under `root` and fills a 21-element array, slots 0–20.
        // Views listed in `sViewsWithIds` land in their mapped slot, and the views with binding
        // expressions fill slots 0–3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    public CourseItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so
        // `bindings[7]` goes first and `bindings[1]` second. The local field count of 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (com.github.siyamed.shapeimageview.RoundedImageView) bindings[5]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared only on the four views executeBindings() writes to, slots 0–3.
        this.tvCourseName.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLabel.setTag(null);
        this.tvCourseDescription.setTag(null);
        // Stores this binding on `root` so the binding can later be recovered from the view.
        setRootTag(root);
        // Called last, after every view reference is assigned, so the first binding pass never
        // sees an unset field.
        invalidateAll();
    }

    /**
     * Invalidates all binding expressions and requests a new rebind to refresh UI.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x8 alone still satisfies the 0xc mask in executeBindings(),
                // so all text is rewritten.
                mDirtyFlags = 0x8L;
        }
        // Schedules `executeBindings()` rather than running it here, so several invalidations
        // before the next pass collapse into one.
        requestRebind();
    }

    /**
     * Returns true if the binding has data that has changed but not yet been rebound to the UI.
     *
     * @return True if the binding has pending bindings that have not been rebound to the UI.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts with every bit set, so this is true until the first executeBindings()
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setKey(@Nullable co.valmera.app.data.model.bundlerecommendation.Key key) {
        // `mKey` is assigned before the dirty bit is set, so the pass triggered by this call reads
        // the new key.
        this.mKey = key;
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no field change can mark the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a `setKey()` arriving during binding
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The key is read once into a local so the whole pass uses a single object even if
        // `setKey()` runs meanwhile.
        co.valmera.app.data.model.bundlerecommendation.Key key = mKey;
        java.lang.String keyGetNameJavaLangString = null;
        java.lang.String labelGetTextJavaLangObjectNull = null;
        java.lang.String keyGetCourseDescriptionJavaLangObjectNull = null;

        // The mask `0xc` covers key-changed (`0x4`) and invalidate-all (`0x8`). After only
        // `setKey()`, `0x4 & 0xc` is `0x4`, which is non-zero, so the text is refreshed.
        if ((dirtyFlags & 0xcL) != 0) {
                co.valmera.app.data.model.bundlerecommendation.Label keyLabel = null;

                // A null key leaves name, description and label all null.
                if (key != null) {
                    // read key.label
                    keyLabel = key.getLabel();
                    // read key.name
                    keyGetNameJavaLangString = key.getName();
                    // read key.courseDescription
                    keyGetCourseDescriptionJavaLangObjectNull = key.getCourseDescription();
                }


                // read key.label.text
                labelGetTextJavaLangObjectNull = (keyLabel) == null ? null : keyLabel.getText();
                // read String.valueOf(key.name)
                keyGetNameJavaLangString = java.lang.String.valueOf(keyGetNameJavaLangString);
                // read String.valueOf(key.courseDescription)
                keyGetCourseDescriptionJavaLangObjectNull = java.lang.String.valueOf(keyGetCourseDescriptionJavaLangObjectNull);
        }
        // Same test as above; the reads are kept separate from the view writes.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCourseName, keyGetNameJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, labelGetTextJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCourseDescription, keyGetCourseDescriptionJavaLangObjectNull);
        }
    }
    // dirty flags: 0x4L key changed, 0x8L invalidate all
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
