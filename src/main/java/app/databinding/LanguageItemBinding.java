/*
 * Declares the binding for a language list item: one TextView and a LocaleModel variable whose
 * setter is left to a subclass. Both inflate overloads go through inflateInternal with the
 * item_language layout, and the shorter overload supplies the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.R;
import co.valmera.app.data.model.LocaleModel;

public abstract class LanguageItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView languageText;

    /**
     * Nothing in this class writes this field, so its value depends entirely on how the subclass
     * implements setLocale.
     */
    public LocaleModel locale;

    public LanguageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView languageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.languageText = languageText;
    }

    public static LanguageItemBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LanguageItemBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        // inflateInternal returns a concrete subclass for item_language, which is why this
        // abstract type can be returned.
        return ViewDataBinding
                .inflateInternal(inflater, R.layout.item_language, root, attachToRoot, component);
    }

    public abstract void setLocale(@Nullable LocaleModel locale);
}
