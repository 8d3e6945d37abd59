package co.valmera.app.di.component;

import co.valmera.app.di.PerActivity;
import co.valmera.app.di.module.ActivityModule;
import co.valmera.app.di.module.ViewModelModule;
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity;
import co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails;
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType;
import co.valmera.app.ui.tutor.couponManagement.couponHelp.CouponHelp;
import co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing;
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon;
import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, ViewModelModule.class})
public interface ActivityComponent {

    void inject(CreditInfoActivity activity);

    // coupons
    void inject(CouponCreateDiscountType activity);

    void inject(CreateCoupon activity);

    void inject(CouponCourseDetails activity);

    void inject(CouponListing activity);

    void inject(CouponHelp activity);
}
