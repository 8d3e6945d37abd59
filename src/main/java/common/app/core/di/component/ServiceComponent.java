/*
 * Dagger component for services, scoped PerActivity. It takes shared bindings from
 * ApplicationComponent and adds those of ServiceModule, and its one inject method fills the
 * injected members of a YoutubeAnalyticsService.
 */
package common.app.core.di.component;

import co.valmera.app.di.PerActivity;
import co.valmera.app.di.component.ApplicationComponent;
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.youtubeanalytics.YoutubeAnalyticsService;
import common.app.core.di.module.ServiceModule;
import dagger.Component;

/** A service's dependency graph; Dagger generates DaggerServiceComponent from it. */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ServiceModule.class)
public interface ServiceComponent {

    void inject(YoutubeAnalyticsService service);
}
