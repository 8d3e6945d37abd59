package co.valmera.app.di.component;

import co.valmera.app.di.PerActivity;
import co.valmera.app.di.module.ActivityModule;
import co.valmera.app.di.module.ViewModelModule;
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity;
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity;
import co.valmera.app.ui.common.loginV2.OtpFragment;
import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, ViewModelModule.class})
public interface ActivityComponent {

    void inject(CreditInfoActivity activity);

    // otp login
    void inject(LoginBottomSheetActivity activity);

    void inject(OtpFragment fragment);
}
