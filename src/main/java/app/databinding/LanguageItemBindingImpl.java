/*
 * Concrete binding for a language list item: it finds its one id-bearing view, stores the locale
 * and tracks a dirty flag, but executeBindings writes nothing to any view. invalidateAll sets the
 * flag and requests a rebind, and executeBindings clears it, so hasPendingBindings reports true
 * only between those two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.BR;
import co.valmera.app.R;
import co.valmera.app.data.model.LocaleModel;

/**
 * Binding of item_language. No expression of the layout reads the locale, so setLocale only holds
 * it.
 */
public class LanguageItemBindingImpl extends LanguageItemBinding {

    /**
     * Maps language_text to slot 1 of the array mapBindings fills; that slot becomes the TextView
     * passed to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.language_text, 1);
    }

    /**
     * Starts at -1, all bits set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the flag to 1.
     */
    private long mDirtyFlags = -1;

    public LanguageItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings is asked for 2 slots: index 1 for language_text per sViewsWithIds, and index
        // 0, whose tag the next constructor clears.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private LanguageItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLocale(@Nullable LocaleModel locale) {
        // Only the field changes: no dirty bit is set and no rebind is requested.
        this.locale = locale;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.locale == variableId) {
            setLocale((LocaleModel) variable);
            return true;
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
