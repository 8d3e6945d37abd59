package co.valmera.app.di.component;

import co.valmera.app.di.PerActivity;
import co.valmera.app.di.module.ActivityModule;
import co.valmera.app.di.module.ViewModelModule;
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity;
import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, ViewModelModule.class})
public interface ActivityComponent {

    void inject(CreditInfoActivity activity);

    // fees
    void inject(co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity activity);

    void inject(co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity activity);

    void inject(co.valmera.app.ui.tutor.feemanagement.FeeTransactionsFragment fragment);
}
