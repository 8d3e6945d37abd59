/*
 * Connects DashboardFragment to the fragment_dashboard layout. The constructor finds each required
 * view by id, casts it to the field's type and assigns it to the fragment. The avatar (iv_dp) and
 * tv_profile also get debounced click listeners that call openProfile. The two clickable views are
 * kept in their own fields so unbind() can remove those listeners after nulling every fragment
 * field. unbind() may run only once, because a second call throws.
 */
package co.valmera.app.ui.tutor.home.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import co.valmera.app.R;

import com.github.siyamed.shapeimageview.CircularImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DashboardFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind(), which uses that null to reject a repeated call.
     */
    public DashboardFragment target;

    /**
     * ivDpView and tvProfileView are kept only so unbind() can detach their click listeners.
     */
    public View ivDpView;

    public View tvProfileView;

    /**
     * Lookups run in order, and the first missing or wrongly typed view throws. The fields after
     * it stay unset, including swipe_refresh_layout at the end.
     */
    public DashboardFragment_ViewBinding(DashboardFragment dashboardFragment, View view) {
        this.target = dashboardFragment;
        dashboardFragment.tv_num_batches = Utils.findRequiredViewAsType(view, R.id.tv_num_batches, "field 'tv_num_batches'", TextView.class);
        // Found first as a plain View and then cast, because the same view serves both the field
        // and the click. The label names both for the error message.
        View ivDp = Utils.findRequiredView(view, co.valmera.doctor.R.id.iv_dp, "field 'iv_dp' and method 'openProfile'");
        dashboardFragment.iv_dp = Utils.castView(ivDp, co.valmera.doctor.R.id.iv_dp, "field 'iv_dp'", CircularImageView.class);
        this.ivDpView = ivDp;
        // The debouncing listener drops clicks that arrive before its posted reset runs, so a
        // double tap opens UserProfileActivity only once.
        ivDp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                dashboardFragment.openProfile();
            }
        });
        // tv_name, like iv_dp and tv_sms_left, uses an id from co.valmera.doctor.R, so the layout
        // must contain that resource's id.
        dashboardFragment.tv_name = Utils.findRequiredViewAsType(view, co.valmera.doctor.R.id.tv_name, "field 'tv_name'", TextView.class);
        dashboardFragment.tv_pro = Utils.findRequiredViewAsType(view, R.id.tv_pro, "field 'tv_pro'", TextView.class);
        dashboardFragment.tv_classes_conducted = Utils.findRequiredViewAsType(view, R.id.tv_classes_conducted, "field 'tv_classes_conducted'", TextView.class);
        dashboardFragment.tv_total_classes = Utils.findRequiredViewAsType(view, R.id.tv_total_classes, "field 'tv_total_classes'", TextView.class);
        dashboardFragment.tv_tests_conducted = Utils.findRequiredViewAsType(view, R.id.tv_tests_conducted, "field 'tv_tests_conducted'", TextView.class);
        dashboardFragment.tv_sms_sent = Utils.findRequiredViewAsType(view, R.id.tv_sms_sent, "field 'tv_sms_sent'", TextView.class);
        dashboardFragment.tv_num_coins = Utils.findRequiredViewAsType(view, R.id.tv_num_coins, "field 'tv_num_coins'", TextView.class);
        dashboardFragment.tv_total_students = Utils.findRequiredViewAsType(view, R.id.tv_total_students, "field 'tv_total_students'", TextView.class);
        dashboardFragment.tv_signed_up_students = Utils.findRequiredViewAsType(view, R.id.tv_signed_up_students, "field 'tv_signed_up_students'", TextView.class);
        dashboardFragment.tv_signed_up_students_text = Utils.findRequiredViewAsType(view, R.id.tv_signed_up_students_text, "field 'tv_signed_up_students_text'", TextView.class);
        dashboardFragment.iv_num_coins = Utils.findRequiredViewAsType(view, R.id.iv_num_coins, "field 'iv_num_coins'", ImageView.class);
        dashboardFragment.tv_last_month_coins = Utils.findRequiredViewAsType(view, R.id.tv_last_month_coins, "field 'tv_last_month_coins'", TextView.class);
        dashboardFragment.iv_last_month_coins = Utils.findRequiredViewAsType(view, R.id.iv_last_month_coins, "field 'iv_last_month_coins'", ImageView.class);
        dashboardFragment.tv_projected_coins = Utils.findRequiredViewAsType(view, R.id.tv_projected_coins, "field 'tv_projected_coins'", TextView.class);
        dashboardFragment.iv_projected_coins = Utils.findRequiredViewAsType(view, R.id.iv_projected_coins, "field 'iv_projected_coins'", ImageView.class);
        dashboardFragment.tv_sms_header = Utils.findRequiredViewAsType(view, R.id.tv_sms_header, "field 'tv_sms_header'", TextView.class);
        // Looked up without a type check, matching the fragment's View-typed layout_sms field.
        dashboardFragment.layout_sms = Utils.findRequiredView(view, R.id.layout_sms, "field 'layout_sms'");
        dashboardFragment.tv_sms_left = Utils.findRequiredViewAsType(view, co.valmera.doctor.R.id.tv_sms_left, "field 'tv_sms_left'", TextView.class);
        dashboardFragment.tv_live_left = Utils.findRequiredViewAsType(view, R.id.tv_live_left, "field 'tv_live_left'", TextView.class);
        // Same find-then-cast pattern as iv_dp, and the same openProfile handler.
        View tvProfile = Utils.findRequiredView(view, R.id.tv_profile, "field 'tv_profile' and method 'openProfile'");
        dashboardFragment.tv_profile = Utils.castView(tvProfile, R.id.tv_profile, "field 'tv_profile'", TextView.class);
        this.tvProfileView = tvProfile;
        tvProfile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                dashboardFragment.openProfile();
            }
        });
        dashboardFragment.layout_live = Utils.findRequiredViewAsType(view, R.id.layout_live, "field 'layout_live'", LinearLayout.class);
        // This id comes from co.valmera.doctor.R, not co.valmera.app.R. isRefreshIdle() relies
        // on this field being set.
        dashboardFragment.swipe_refresh_layout = Utils.findRequiredViewAsType(view, co.valmera.doctor.R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    }

    /**
     * Each field nulled here is dereferenced by DashboardFragment without a null check, except
     * through isRefreshIdle(). Any callback that arrives after this call must not reach those
     * methods.
     */
    @Override
    public void unbind() {
        DashboardFragment dashboardFragment = this.target;
        // target is cleared on the first call, so a repeat call fails here before it touches any
        // field.
        if (dashboardFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        dashboardFragment.tv_num_batches = null;
        dashboardFragment.iv_dp = null;
        dashboardFragment.tv_name = null;
        dashboardFragment.tv_pro = null;
        dashboardFragment.tv_classes_conducted = null;
        dashboardFragment.tv_total_classes = null;
        dashboardFragment.tv_tests_conducted = null;
        dashboardFragment.tv_sms_sent = null;
        dashboardFragment.tv_num_coins = null;
        dashboardFragment.tv_total_students = null;
        dashboardFragment.tv_signed_up_students = null;
        dashboardFragment.tv_signed_up_students_text = null;
        dashboardFragment.iv_num_coins = null;
        dashboardFragment.tv_last_month_coins = null;
        dashboardFragment.iv_last_month_coins = null;
        dashboardFragment.tv_projected_coins = null;
        dashboardFragment.iv_projected_coins = null;
        dashboardFragment.tv_sms_header = null;
        dashboardFragment.layout_sms = null;
        dashboardFragment.tv_sms_left = null;
        dashboardFragment.tv_live_left = null;
        dashboardFragment.tv_profile = null;
        dashboardFragment.layout_live = null;
        // Once this is null, isRefreshIdle() returns false.
        dashboardFragment.swipe_refresh_layout = null;
        // Removing the listeners drops the anonymous instances that captured the fragment, so
        // these views stop holding a reference to it.
        this.ivDpView.setOnClickListener(null);
        this.ivDpView = null;
        this.tvProfileView.setOnClickListener(null);
        this.tvProfileView = null;
    }
}
