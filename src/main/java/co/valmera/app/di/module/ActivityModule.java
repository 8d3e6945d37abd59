/*
 * Supplies activity-level bindings: the activity passed to the constructor, a CompositeDisposable
 * and two coupon presenters. None of the @Provides methods is scoped, so each injection point that
 * asks for a CompositeDisposable gets its own new instance.
 */
package co.valmera.app.di.module;

import androidx.appcompat.app.AppCompatActivity;

import app.data.DataManager;
import app.main.core.ui.base.CouponMessageView;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CouponView;
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCouponPresenter;
import co.valmera.app.ui.tutor.couponManagement.createCoupon.MvpPresenter;
import co.valmera.app.utils.rx.SchedulerProvider;

import dagger.Module;
import dagger.Provides;
import io.reactivex.disposables.CompositeDisposable;

@Module
public class ActivityModule {

    private final AppCompatActivity activity;

    public ActivityModule(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Provides
    AppCompatActivity provideActivity() {
        return activity;
    }

    @Provides
    CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }

    /**
     * Binds the MvpPresenter<CouponView> interface to CreateCouponPresenter, which Dagger must be
     * able to build through its own constructor.
     */
    @Provides
    MvpPresenter<CouponView> provideCreateCouponPresenter(CreateCouponPresenter<CouponView> presenter) {
        return presenter;
    }

    @Provides
    BasePresenter<CouponMessageView> provideCouponHelpPresenter(DataManager dataManager,
            SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        // Built by hand because the generic base class is bound directly for CouponMessageView. It
        // receives the graph's DataManager, SchedulerProvider and a fresh CompositeDisposable.
        return new BasePresenter<>(dataManager, schedulerProvider, compositeDisposable);
    }
}
