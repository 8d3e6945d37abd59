package co.valmera.app.di.component;

import co.valmera.app.ValmeraBuildInfo;
import co.valmera.app.di.PerActivity;
import co.valmera.app.di.module.ActivityModule;
import co.valmera.app.di.module.ViewModelModule;
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity;
import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, ViewModelModule.class})
public interface ActivityComponent {

    void inject(CreditInfoActivity activity);

    // buildinfo
    void inject(ValmeraBuildInfo activity);
}
