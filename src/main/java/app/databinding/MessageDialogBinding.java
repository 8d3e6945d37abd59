/*
 * Maps a message dialog whose layout has no variables. Its three views are the root layout at slot
 * 0 and two text views found by id, and they are passed to the base class. Rebinding state is one
 * dirty-flag word guarded by this object's lock: invalidateAll marks it dirty, hasPendingBindings
 * reports it, and executeBindings only clears it, since there is nothing to write to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.R;

public class MessageDialogBinding extends MessageDialogBindingBase {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    public MessageDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 3 sizes the bindings array: slot 0 is the root, and slots 1 and 2 are filled
        // through sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public MessageDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (ConstraintLayout) bindings[0]
                );
        // Starts with every bit set. invalidateAll then replaces it with 0x1, so pending bindings
        // are reported from construction on.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.msg, 1);
        sViewsWithIds.put(R.id.gotIt, 2);
    }
}
