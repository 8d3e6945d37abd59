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

    // live classes
    /** The app-wide event bus. */
    public org.greenrobot.eventbus.EventBus eventBus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }
}
