/*
 * Exposes the app-wide singletons DataManager, SchedulerProvider and EnvironmentHolder. These
 * provision methods are the only types ActivityComponent can draw from this component.
 */
package co.valmera.app.di.component;

import javax.inject.Singleton;

import app.data.DataManager;
import app.shared.core.data.network.env.EnvironmentHolder;
import co.valmera.app.di.module.ApplicationModule;
import co.valmera.app.utils.rx.SchedulerProvider;
import dagger.Component;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    DataManager getDataManager();

    SchedulerProvider getSchedulerProvider();

    EnvironmentHolder getEnvironmentHolder();
}
