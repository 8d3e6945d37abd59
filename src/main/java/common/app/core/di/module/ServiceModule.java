/*
 * Supplies a service's dependencies: the Service passed in when the module is built, and a
 * CompositeDisposable.
 */
package common.app.core.di.module;

import android.app.Service;

import dagger.Module;
import dagger.Provides;
import io.reactivex.disposables.CompositeDisposable;

@Module
public class ServiceModule {

    private final Service service;

    public ServiceModule(Service service) {
        this.service = service;
    }

    @Provides
    Service provideService() {
        return service;
    }

    @Provides
    CompositeDisposable provideCompositeDisposable() {
        // The method is unscoped, so each injection point gets a new CompositeDisposable.
        return new CompositeDisposable();
    }
}
