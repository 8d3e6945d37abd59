/*
 * Shows a tutor's dashboard figures (batches, students, classes, tests, SMS and coin counts) and
 * gives pro tutors access to SMS and live-credit recharge. onCreateView inflates the layout and
 * calls setupView, which binds the views, injects the presenter and attaches this fragment to it,
 * in that order. The presenter then reaches the screen through the DashboardView callbacks
 * showDashboard, startRefreshing and stopRefreshing. A fetch can start from openReports, from a
 * swipe refresh, or after a successful recharge result. The TO_PERFORM_API_WORK argument, read in
 * onAttach, makes setupUi fetch once on first display.
 */
package co.valmera.app.ui.tutor.home.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.valmera.app.R;
import co.valmera.app.data.model.tutordashboard.TutorDashboardModel;
import co.valmera.app.ui.base.BaseHomeActivity;
import co.valmera.app.ui.common.userprofile.UserProfileActivity;
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity;
import co.valmera.app.utils.CrashLogger;

import com.github.siyamed.shapeimageview.CircularImageView;

import co.valmera.app.ui.base.BaseFragment;
import core.mobile.app.ui.tutor.home.dashboard.DashboardView;
import core.mobile.app.ui.tutor.home.dashboard.Presenter;
import app.core.main.utils.DateUtils;
import app.shared.core.utils.ViewUtils;

import tracking.screens.events.Analytics;

import javax.inject.Inject;

public class DashboardFragment extends BaseFragment implements DashboardView {

    @BindView(co.valmera.doctor.R.id.iv_dp)
    public CircularImageView iv_dp;

    @BindView(R.id.iv_last_month_coins)
    public ImageView iv_last_month_coins;

    @BindView(R.id.iv_num_coins)
    public ImageView iv_num_coins;

    @BindView(R.id.iv_projected_coins)
    public ImageView iv_projected_coins;

    @BindView(R.id.layout_live)
    public LinearLayout layout_live;

    @BindView(R.id.layout_sms)
    public View layout_sms;

    /**
     * Null until setupView injects it, which is why onDestroy checks for null before detaching.
     */
    @Inject
    public Presenter<DashboardView> presenter;

    @BindView(co.valmera.doctor.R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipe_refresh_layout;

    @BindView(R.id.tv_classes_conducted)
    public TextView tv_classes_conducted;

    @BindView(R.id.tv_last_month_coins)
    public TextView tv_last_month_coins;

    @BindView(R.id.tv_live_left)
    public TextView tv_live_left;

    @BindView(co.valmera.doctor.R.id.tv_name)
    public TextView tv_name;

    @BindView(R.id.tv_num_batches)
    public TextView tv_num_batches;

    @BindView(R.id.tv_num_coins)
    public TextView tv_num_coins;

    @BindView(R.id.tv_pro)
    public TextView tv_pro;

    @BindView(R.id.tv_profile)
    public TextView tv_profile;

    @BindView(R.id.tv_projected_coins)
    public TextView tv_projected_coins;

    @BindView(R.id.tv_signed_up_students)
    public TextView tv_signed_up_students;

    @BindView(R.id.tv_signed_up_students_text)
    public TextView tv_signed_up_students_text;

    @BindView(R.id.tv_sms_header)
    public TextView tv_sms_header;

    @BindView(co.valmera.doctor.R.id.tv_sms_left)
    public TextView tv_sms_left;

    @BindView(R.id.tv_sms_sent)
    public TextView tv_sms_sent;

    @BindView(R.id.tv_tests_conducted)
    public TextView tv_tests_conducted;

    @BindView(R.id.tv_total_classes)
    public TextView tv_total_classes;

    @BindView(R.id.tv_total_students)
    public TextView tv_total_students;

    /**
     * Returns true only when the layout is bound and not showing its spinner. Before binding, or
     * after unbind clears the field, it returns false.
     */
    @Override
    public boolean isRefreshIdle() {
        return this.swipe_refresh_layout != null && !this.swipe_refresh_layout.isRefreshing();
    }

    /**
     * Both recharge openers use request code 9098 so onActivityResult can recognise either result.
     * The "live" extra tells SmsRechargeActivity which recharge to show. The View parameter lets
     * each method serve as an OnClickListener reference.
     */
    private void openLiveSmsRecharge(View view) {
        startActivityForResult(new Intent(getContext(), SmsRechargeActivity.class).putExtra("live", true), 9098);
    }

    private void openSmsRecharge(View view) {
        startActivityForResult(new Intent(getContext(), SmsRechargeActivity.class).putExtra("live", false), 9098);
    }

    /**
     * Swipe-refresh listener. It fetches only while isRefreshIdle() is false, that is while the
     * layout reports it is refreshing, and then reloads the avatar and name.
     */
    private void refreshDashboard() {
        if (isRefreshIdle()) {
            return;
        }
        this.presenter.fetchDashboard();
        updateProfile();
    }

    /**
     * Reads the image and name from the presenter on every call, so a name change is picked up on
     * the next refresh.
     */
    public final void updateProfile() {
        ViewUtils.loadProfileImage(this.iv_dp, this.presenter.getUserImage(), this.presenter.getUserName());
        this.tv_name.setText(this.presenter.getUserName());
    }

    private void matchesDashboardTitle(String title, String secondTitle) {
        title.equals(getString(R.string.view_pager_home_dashboard));
    }

    /**
     * The cast fails if the host activity is not a BaseHomeActivity, and the call fails when
     * getActivity() returns null. Both failures are caught and logged, leaving no title listener
     * registered.
     */
    public void registerPageTitleListener() {
        try {
            ((BaseHomeActivity) getActivity()).setPageTitleListener(this::matchesDashboardTitle);
        } catch (Exception e) {
            CrashLogger.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled recharge leaves the dashboard data as it was.
        if (requestCode == 9098 && resultCode == Activity.RESULT_OK) {
            this.presenter.fetchDashboard();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The flag is read here, before the view exists. An absent key gives false, which is the
        // case for newInstance().
        if (getArguments() != null) {
            this.toPerformApiWork = getArguments().getBoolean("TO_PERFORM_API_WORK", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_dashboard, viewGroup, false);
        // Binding and injection must finish before the view is returned, because setupUi and the
        // presenter callbacks dereference the bound fields and the presenter.
        setupView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // The presenter is null if the view was never created, because injection happens in
        // setupView.
        if (this.presenter != null) {
            this.presenter.onDetach();
        }
        super.onDestroy();
    }

    /**
     * DashboardFragment_ViewBinding wires this to clicks on both iv_dp and tv_profile.
     */
    @OnClick
    public void openProfile() {
        startActivity(new Intent(getActivity(), UserProfileActivity.class));
    }

    /**
     * Marking API work done stops setupUi from calling this again for the same fragment.
     */
    @Override
    public void openReports() {
        Analytics.logEvent("SCREEN_REPORTS_TUTOR");
        this.presenter.fetchDashboard();
        setApiWorkDone(true);
    }

    @Override
    public void setupUi(View view) {
        updateProfile();
        if (this.presenter.isProTutor()) {
            // These views are only ever shown here, never hidden.
            this.tv_pro.setVisibility(View.VISIBLE);
            this.tv_sms_header.setVisibility(View.VISIBLE);
            this.layout_sms.setVisibility(View.VISIBLE);
            this.layout_live.setVisibility(View.VISIBLE);
            this.tv_profile.setVisibility(View.VISIBLE);
        }
        // Runs after the pro block, so it overrides the visible tv_pro set there.
        if (this.presenter.shouldHideProLabel()) {
            this.tv_pro.setVisibility(View.GONE);
        }
        // Replaces any earlier refresh listener, so a repeat call does not stack listeners.
        this.swipe_refresh_layout.setOnRefreshListener(this::refreshDashboard);
        // Fetches on first display only when the fragment was built with
        // newInstanceForApiWork(true) and openReports has not yet marked the work done.
        if (this.toPerformApiWork && !isApiWorkDone()) {
            openReports();
        }
    }

    /**
     * The order matters: ButterKnife.bind fills the fields and returns the Unbinder kept by the
     * base class, injection creates the presenter, and only then can presenter.onAttach(this) run.
     */
    public final void setupView(View view) {
        setUnbinder(ButterKnife.bind(this, view));
        getActivityComponent().inject(this);
        this.presenter.onAttach(this);
    }

    @Override
    public void showDashboard(TutorDashboardModel model) {
        this.tv_num_batches.setText(DateUtils.formatNumber(model.getTutorDashboard().getBatches()));
        this.tv_total_students.setText(DateUtils.formatNumber(model.getTutorDashboard().getStudents()));
        this.tv_signed_up_students.setText(DateUtils.formatNumber(model.getTutorDashboard().getSignedUpStudents()));
        // Worked example of the percentage: 30 signed up out of 120 students gives 0.25 × 100 =
        // 25, and 1 of 3 gives 33.33, which the int cast truncates to 33. With 0 students, 0/0 is
        // NaN and casts to 0, while a positive count over 0 is Infinity and casts to
        // Integer.MAX_VALUE.
        double signedUpStudents = model.getTutorDashboard().getSignedUpStudents();
        double students = model.getTutorDashboard().getStudents();
        this.tv_signed_up_students_text.setText(getString(R.string.label_students_on_app, (int) ((signedUpStudents / students) * 100.0d)));
        this.tv_classes_conducted.setText(DateUtils.formatNumber(model.getTutorDashboard().getAttendances()));
        this.tv_total_classes.setText(DateUtils.formatNumber(model.getTutorDashboard().getClasses()));
        this.tv_tests_conducted.setText(DateUtils.formatNumber(model.getTutorDashboard().getTests()));
        this.tv_sms_sent.setText(DateUtils.formatNumber(model.getTutorDashboard().getSms()));
        // The coin totals arrive as strings. Long.parseLong throws NumberFormatException for a
        // null or non-numeric value, which aborts the rest of this update.
        this.tv_num_coins.setText(DateUtils.formatNumber(Long.parseLong(model.getTutorDashboard().getTotalCoins())));
        this.tv_last_month_coins.setText(DateUtils.formatNumber(Long.parseLong(model.getTutorDashboard().getLastMonthCoins())));
        // The cast truncates, so 1234.9 projected coins shows as 1234.
        this.tv_projected_coins.setText(DateUtils.formatNumber((long) model.getTutorDashboard().getProjectedCoins()));
        // Only a trend of exactly 1 gets the green up arrow. Any other value, such as 0 or -1,
        // shows the red down arrow.
        if (model.getTutorDashboard().getProjectedTrend() == 1) {
            ViewUtils.loadImage(this.iv_projected_coins, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_up_green));
        } else {
            ViewUtils.loadImage(this.iv_projected_coins, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_down_red));
        }
        // This can hide layout_live even after setupUi made it visible for a pro tutor.
        if (model.getTutorDashboard().getIsLiveClassEnabled() == 0) {
            this.layout_live.setVisibility(View.GONE);
        } else {
            this.layout_live.setVisibility(View.VISIBLE);
            this.tv_live_left.setText(getString(R.string.label_xs_left, model.getTutorDashboard().getLiveVideoCreditLeft()));
        }
        // The remaining count is total minus sent, for example 500 - 120 = 380. It goes negative
        // if more were sent than the total.
        this.tv_sms_left.setText(getString(R.string.label_xd_left, model.getTutorDashboard().getTotalSMS() - model.getTutorDashboard().getSms()));
        // The recharge listeners are set only when both checks pass. Each call sets them again,
        // replacing the previous listeners rather than adding more.
        if (this.presenter.canRecharge() && this.presenter.isProTutor()) {
            this.layout_sms.setOnClickListener(this::openSmsRecharge);
            this.layout_live.setOnClickListener(this::openLiveSmsRecharge);
        }
    }

    @Override
    public void startRefreshing() {
        this.swipe_refresh_layout.setRefreshing(true);
    }

    @Override
    public void stopRefreshing() {
        this.swipe_refresh_layout.setRefreshing(false);
    }

    /**
     * The empty bundle leaves TO_PERFORM_API_WORK absent, so onAttach keeps the flag false.
     */
    public static DashboardFragment newInstance() {
        Bundle args = new Bundle();
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static DashboardFragment newInstanceForApiWork(boolean doApiWork) {
        Bundle args = new Bundle();
        DashboardFragment fragment = new DashboardFragment();
        args.putBoolean("TO_PERFORM_API_WORK", doApiWork);
        fragment.setArguments(args);
        return fragment;
    }
}
