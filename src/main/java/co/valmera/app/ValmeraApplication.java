package co.valmera.app;

import android.app.Application;

import co.valmera.app.di.component.ApplicationComponent;
import co.valmera.app.di.component.DaggerApplicationComponent;
import co.valmera.app.di.module.ApplicationModule;

/**
 * Builds the application-wide dependency graph that activities and services extend.
 */
public class ValmeraApplication extends Application {

    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    // live session
    private final co.valmera.app.utils.rx.RxBus rxBus = new co.valmera.app.utils.rx.RxBus();

    public co.valmera.app.utils.rx.RxBus getRxBus() {
        return rxBus;
    }

    public co.valmera.app.utils.rx.RxBus getEventBus() {
        return rxBus;
    }
}
