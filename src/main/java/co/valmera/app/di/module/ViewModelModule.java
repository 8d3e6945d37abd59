package co.valmera.app.di.module;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import dagger.Module;
import dagger.multibindings.Multibinds;

/** The view models that ViewModelFactory can create, each bound with its ViewModelKey. */
@Module
public abstract class ViewModelModule {

    @Multibinds
    abstract Map<Class<? extends ViewModel>, ViewModel> viewModels();
}
