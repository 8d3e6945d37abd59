package co.valmera.app.di.component;

import co.valmera.app.di.PerActivity;
import co.valmera.app.di.module.ActivityModule;
import co.valmera.app.di.module.ViewModelModule;
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity;
import co.valmera.app.ui.tutor.home.TutorHomeActivity;
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment;
import co.valmera.app.ui.tutor.home.dashboard.DashboardFragment;
import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, ViewModelModule.class})
public interface ActivityComponent {

    void inject(CreditInfoActivity activity);

    // tutor home
    void inject(TutorHomeActivity activity);

    void inject(DashboardFragment fragment);

    void inject(ChatsListFragment fragment);
}
