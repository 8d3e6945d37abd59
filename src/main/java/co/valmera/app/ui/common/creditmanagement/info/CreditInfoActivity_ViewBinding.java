/*
 * When constructed, finds the activity's credit list and terms text by id and stores them in its
 * fields. unbind sets those fields back to null and may run only once.
 */
package co.valmera.app.ui.common.creditmanagement.info;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.valmera.app.R;

/**
 * Binds the credit info list and the terms text of the activity by id. unbind releases them.
 */
public class CreditInfoActivity_ViewBinding implements Unbinder {
    public CreditInfoActivity target;

    public CreditInfoActivity_ViewBinding(CreditInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or belongs to a
        // view of another type, and names the field in its message.
        target.recyclerCreditInfo = Utils.findRequiredViewAsType(source, R.id.recycler_credit_info, "field 'recyclerCreditInfo'", RecyclerView.class);
        target.tv_credit_terms = Utils.findRequiredViewAsType(source, R.id.tv_credit_terms, "field 'tv_credit_terms'", TextView.class);
    }

    @Override
    public void unbind() {
        CreditInfoActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerCreditInfo = null;
        target.tv_credit_terms = null;
    }
}
