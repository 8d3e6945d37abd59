/*
 * Declares the per-activity Dagger graph. It takes DataManager, SchedulerProvider and
 * EnvironmentHolder from ApplicationComponent, adds ActivityModule's bindings and the
 * ViewModelModule map, and fills the @Inject fields of each listed screen. A screen must call its
 * inject method before it reads any injected field. Dagger generates one members-injector for each
 * method and chooses among them by the parameter's static type.
 */
package co.valmera.app.di.component;

import co.valmera.app.ValmeraBuildInfo;
import co.valmera.app.di.PerActivity;
import co.valmera.app.di.module.ActivityModule;
import co.valmera.app.di.module.ViewModelModule;
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity;
import co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsActivity;
import co.valmera.app.ui.tutor.batchdetails.students.bau.StudentErrorListInfoActivity;
import app.shared.core.ui.feature.content.videos.VideosFragment;
import co.valmera.app.ui.common.freeresources.FreeResourcesActivity;
import co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialFragment;
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity;
import co.valmera.app.ui.tutor.home.TutorHomeActivity;
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment;
import co.valmera.app.ui.tutor.home.dashboard.DashboardFragment;
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity;
import co.valmera.app.ui.common.loginV2.OtpFragment;
import co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails;
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType;
import co.valmera.app.ui.tutor.couponManagement.couponHelp.CouponHelp;
import co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing;
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon;
import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, ViewModelModule.class})
public interface ActivityComponent {

    // Overloads are chosen at compile time, so calling inject with a variable typed as a supertype
    // fails to compile unless that supertype has its own method here.
    void inject(CreditInfoActivity activity);

    // batch settings
    void inject(BatchSettingsActivity activity);
    void inject(StudentErrorListInfoActivity activity);
    // buildinfo
    void inject(ValmeraBuildInfo activity);
    // freeresources
    void inject(FreeResourcesActivity activity);

    // Fragments go through the same graph as activities. If a fragment is injected from its host's
    // component instance, it shares any @PerActivity binding with that host.
    void inject(StudyMaterialFragment fragment);

    void inject(VideosFragment fragment);

    void inject(NewFolderActivity activity);
    // tutor home
    void inject(TutorHomeActivity activity);

    // Each new screen that needs injection must be added here. Without a method for it, its
    // @Inject fields are never filled and stay null.
    void inject(DashboardFragment fragment);

    void inject(ChatsListFragment fragment);

    void inject(co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity activity);

    void inject(co.valmera.app.ui.common.userprofile.UserProfileActivity activity);
    // otp login
    void inject(LoginBottomSheetActivity activity);

    void inject(OtpFragment fragment);
    // fees
    void inject(co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity activity);

    void inject(co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity activity);

    void inject(co.valmera.app.ui.tutor.feemanagement.FeeTransactionsFragment fragment);
    // coupons
    void inject(CouponCreateDiscountType activity);

    void inject(CreateCoupon activity);

    void inject(CouponCourseDetails activity);

    void inject(CouponListing activity);

    // Coupon screens can ask for MvpPresenter<CouponView> and BasePresenter<CouponMessageView>,
    // which ActivityModule binds.
    void inject(CouponHelp activity);
    // student home
    void inject(co.valmera.app.ui.student.home.StudentHomeActivity activity);
    // live session
    void inject(co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity activity);

    // live classes
    void inject(co.valmera.app.ui.common.liveClasses.AgoraLiveClassesActivity activity);
}
