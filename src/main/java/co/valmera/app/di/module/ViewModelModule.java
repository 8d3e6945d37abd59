package co.valmera.app.di.module;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import app.core.common.ui.shared.folders.list.newfolder.NewFolderViewModel;
import co.valmera.app.di.ViewModelKey;
import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.Multibinds;

/** The view models that ViewModelFactory can create, each bound with its ViewModelKey. */
@Module
public abstract class ViewModelModule {

    @Multibinds
    abstract Map<Class<? extends ViewModel>, ViewModel> viewModels();

    // freeresources
    @Binds
    @IntoMap
    @ViewModelKey(NewFolderViewModel.class)
    abstract ViewModel bindNewFolderViewModel(NewFolderViewModel viewModel);
}
