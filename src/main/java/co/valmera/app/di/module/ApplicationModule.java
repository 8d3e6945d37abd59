/*
 * Gives Dagger the Application as the Context binding, so anything injected with a Context gets
 * the app-wide one, never an activity.
 */
package co.valmera.app.di.module;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {

    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    Context provideContext() {
        return application;
    }
}
