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

    private final co.valmera.app.utils.rx.RxBus bus = new co.valmera.app.utils.rx.RxBus();
    /** The feedback and category screens open once in a run of the app, when the backend asks. */
    private boolean shouldOpenFeedback = true;
    private boolean shouldOpenCategory = true;

    public co.valmera.app.utils.rx.RxBus getBus() {
        return bus;
    }

    public boolean getShouldOpenFeedback() {
        return shouldOpenFeedback;
    }

    public void setShouldOpenFeedback(boolean shouldOpenFeedback) {
        this.shouldOpenFeedback = shouldOpenFeedback;
    }

    public boolean getShouldOpenCategory() {
        return shouldOpenCategory;
    }

    public void setShouldOpenCategory(boolean shouldOpenCategory) {
        this.shouldOpenCategory = shouldOpenCategory;
    }

    // live session: the same bus under the names the live screens use
    public co.valmera.app.utils.rx.RxBus getRxBus() {
        return getBus();
    }

    public co.valmera.app.utils.rx.RxBus getEventBus() {
        return getBus();
    }
}
