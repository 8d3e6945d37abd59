/*
 * Fills the map that ViewModelFactory reads. Each @Binds @IntoMap method adds one entry keyed by
 * its @ViewModelKey class, and Dagger wraps the bound implementation in a Provider. Adding a view
 * model takes a new method here, and its key and parameter type must name the same class, because
 * the factory casts the provider's result to the key type.
 */
package co.valmera.app.di.module;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import app.main.core.ui.tutor.batch.students.contacts.viewmodel.ContactsViewModel;
import app.shared.core.data.network.env.EnvViewModel;
import app.core.common.ui.shared.folders.list.newfolder.NewFolderViewModel;
import app.core.main.ui.common.login.OtpViewModel;
import co.valmera.app.di.ViewModelKey;
import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.Multibinds;

/** The view models that ViewModelFactory can create, each bound with its ViewModelKey. */
@Module
public abstract class ViewModelModule {

    /**
     * Declares the map even when it has no entries, so ViewModelFactory's map dependency always
     * resolves. Dagger serves it as Map<K, Provider<V>> as well.
     */
    @Multibinds
    abstract Map<Class<? extends ViewModel>, ViewModel> viewModels();

    @Binds
    @IntoMap
    @ViewModelKey(ContactsViewModel.class)
    abstract ViewModel bindContactsViewModel(ContactsViewModel viewModel);
    @Binds
    @IntoMap
    @ViewModelKey(EnvViewModel.class)
    abstract ViewModel bindEnvViewModel(EnvViewModel viewModel);
    @Binds
    @IntoMap
    @ViewModelKey(NewFolderViewModel.class)
    abstract ViewModel bindNewFolderViewModel(NewFolderViewModel viewModel);
    @Binds
    @IntoMap
    @ViewModelKey(OtpViewModel.class)
    abstract ViewModel bindOtpViewModel(OtpViewModel viewModel);
    @Binds
    @IntoMap
    @ViewModelKey(co.valmera.app.ui.student.home.StudentHomeViewModel.class)
    abstract ViewModel bindStudentHomeViewModel(co.valmera.app.ui.student.home.StudentHomeViewModel viewModel);
    @Binds
    @IntoMap
    @ViewModelKey(co.valmera.app.ui.antmedia.ui.session.viewmodel.LiveSessionViewModel.class)
    abstract ViewModel bindLiveSessionViewModel(co.valmera.app.ui.antmedia.ui.session.viewmodel.LiveSessionViewModel viewModel);
}
