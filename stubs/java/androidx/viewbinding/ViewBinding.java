/*
 * Stand-in for androidx.viewbinding:viewbinding, which no registry here serves: the one interface
 * that view and data bindings implement (databinding-runtime's ViewDataBinding implements it).
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {

    /** The outermost view of the bound layout. */
    @NonNull
    View getRoot();
}
