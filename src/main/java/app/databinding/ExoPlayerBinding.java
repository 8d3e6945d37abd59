/*
 * Wraps a layout that holds a PlayerView inside a ConstraintLayout and has no data variables to
 * bind. The constructor maps the two tagged views into an array, hands the player to the parent
 * binding, keeps the container and marks the binding dirty. invalidateAll sets the dirty flag and
 * requests a rebind, and executeBindings does nothing but clear it, so hasPendingBindings reports
 * true from construction until the first execution.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.R;

public class ExoPlayerBinding extends InlineVideoBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the mapped array receives the player view, and slot 0 holds the root
        // container.
        sViewsWithIds.put(R.id.player_exo, 1);
    }

    /**
     * Starts at -1 so every bit reads as dirty, and invalidateAll then narrows it to 1; any
     * nonzero value means a rebind is pending.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout playerContainer;

    public ExoPlayerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots cover index 0 for the root and index 1 for the player, the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public ExoPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
        );
        this.playerContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the container's tag, and setRootTag then stores this binding on the root so it
        // can be looked up from the view later.
        this.playerContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the parent is 0, so no observable is registered and no
        // change can trigger a rebind.
        return false;
    }
}
