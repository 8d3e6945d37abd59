/*
 * Data binding for a raise-hand info row that shows a primary and a secondary text. Each setter
 * stores its value, sets its own dirty bit and requests a rebind. executeBindings later takes and
 * clears the bits under the lock and writes only the texts whose bit, or the invalidate-all bit,
 * is set. The constructor clears layout tags, registers the binding on its root and marks
 * everything dirty, so both texts are written on the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import co.valmera.app.R;

public class RaiseHandInfoBinding extends RaiseHandBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 1: primary text, bit 2: secondary text, bit 4: invalidate all
    public long mDirtyFlags = -1;
    /**
     * Holds slot 0 of the mapped bindings, the root of this layout.
     */
    public final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.llRaiseHandBG, 3);
        sViewsWithIds.put(R.id.ivInfo, 4);
    }

    @Override
    public void setSecondaryText(String str) {
        this.secondaryText = str;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setPrimaryText(String str) {
        this.primaryText = str;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared in one locked step. A setter that runs while the texts
        // are being written sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String primary = this.primaryText;
        String secondary = this.secondaryText;
        // Each view uses its own bit together with the invalidate-all bit. For example, after
        // setSecondaryText the flags are 2: 2 & 6 is non-zero and 2 & 5 is zero, so only the
        // secondary view is written. After invalidateAll the flags are 4, and both masks match.
        long primaryTextDirty = dirtyFlags & 5;
        if ((dirtyFlags & 6) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondaryText, secondary);
        }
        if (primaryTextDirty != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrimaryText, primary);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public RaiseHandInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Five slots: the root is at 0, and the two IDs in sViewsWithIds are at 3 and 4. Slots 1
        // and 2 are not in that map, so mapBindings fills them from the text views' binding tags.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    public RaiseHandInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ImageView) bindings[4], (LinearLayout) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the binding tags that mapBindings relied on before the binding registers itself
        // on the root.
        this.rootLayout.setTag(null);
        this.tvSecondaryText.setTag(null);
        this.tvPrimaryText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
