/*
 * Binds posters_fragment's views for data binding. A static table gives each view id a slot, and
 * mapBindings fills an array from the inflated root. The private constructor hands those slots to
 * the base class. With no variables and no observed fields, a rebind only clears the dirty flag
 * that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.valmera.app.R;

/**
 * Binding of posters_fragment, which has no variables. Its toolbar is a view-binding include.
 */
public class PostersFragmentBindingImpl extends PostersFragmentBinding {

    /**
     * Slot for each view id in the array that mapBindings fills; slot 0 is the root, so the seven
     * ids take slots 1 to 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.layout_toolbar, 2);
        sViewsWithIds.put(R.id.rv_posters, 3);
        sViewsWithIds.put(R.id.rv_poster_categories, 4);
        sViewsWithIds.put(R.id.tv_empty_message, 5);
        sViewsWithIds.put(R.id.swipe_refresh, 6);
        sViewsWithIds.put(R.id.view_divider, 7);
    }

    /**
     * All bits are set until the first invalidateAll; any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = -1;

    public PostersFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 8 is the slot count: the root plus the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private PostersFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 2 holds the included toolbar's root, so it is wrapped by ToolbarBinding.bind rather
        // than cast; the 0 says no fields are observed.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1],
                ToolbarBinding.bind((View) bindings[2]), (RecyclerView) bindings[3],
                (RecyclerView) bindings[4], (AppCompatTextView) bindings[5],
                (SwipeRefreshLayout) bindings[6], (View) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
