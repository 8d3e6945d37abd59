/*
 * Looks up every view a StudentPaymentDetailsViewHolder needs in the row's root view, assigns them
 * to the holder's fields, and routes the edit icon and the card to the holder's two click methods.
 * It keeps the holder and both clickable views so that unbind() can reach them later.
 */
package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.app.R;

/**
 * Binds one instalment row's views and its card and edit clicks. unbind() clears them and the
 * listeners.
 */
public class StudentPaymentDetailsAdapter$StudentPaymentDetailsViewHolder_ViewBinding implements Unbinder {
    /**
     * Null once unbind() has run; a second unbind() then throws.
     */
    public StudentPaymentDetailsAdapter.StudentPaymentDetailsViewHolder target;

    /**
     * Kept only so unbind() can remove this view's click listener.
     */
    public View viewIvEditInstalment;

    public View viewCvInstalment;

    public StudentPaymentDetailsAdapter$StudentPaymentDetailsViewHolder_ViewBinding(final StudentPaymentDetailsAdapter.StudentPaymentDetailsViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.tv_instalment_status = Utils.findRequiredViewAsType(source, R.id.tv_instalment_status, "field 'tv_instalment_status'", TextView.class);
        target.tv_installment_name = Utils.findRequiredViewAsType(source, R.id.tv_instalment_name, "field 'tv_installment_name'", TextView.class);
        // The edit icon is looked up once and serves both as the field and as the click source.
        view = Utils.findRequiredView(source, R.id.iv_edit_instalment, "field 'iv_edit_installment' and method 'onOptionsInstalmentClicked'");
        target.iv_edit_installment = Utils.castView(view, R.id.iv_edit_instalment, "field 'iv_edit_installment'", ImageView.class);
        viewIvEditInstalment = view;
        // DebouncingOnClickListener drops clicks that come right after an accepted one, so a
        // double tap starts a single action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOptionsInstalmentClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_instalment, "field 'cv_instalment' and method 'onInstalmentClicked'");
        target.cv_instalment = Utils.castView(view, R.id.cv_instalment, "field 'cv_instalment'", CardView.class);
        viewCvInstalment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInstalmentClicked();
            }
        });
        target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
        target.tv_date_value = Utils.findRequiredViewAsType(source, R.id.tv_datevalue, "field 'tv_date_value'", TextView.class);
        target.tv_date_heading = Utils.findRequiredViewAsType(source, R.id.tv_date_heading, "field 'tv_date_heading'", TextView.class);
    }

    @Override
    public void unbind() {
        StudentPaymentDetailsAdapter.StudentPaymentDetailsViewHolder target = this.target;
        // A second call fails at once instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_instalment_status = null;
        target.tv_installment_name = null;
        target.iv_edit_installment = null;
        target.cv_instalment = null;
        target.tv_total_amount = null;
        target.tv_date_value = null;
        target.tv_date_heading = null;

        // Listeners are removed so the views no longer call into the holder.
        viewIvEditInstalment.setOnClickListener(null);
        viewIvEditInstalment = null;
        viewCvInstalment.setOnClickListener(null);
        viewCvInstalment = null;
    }
}
