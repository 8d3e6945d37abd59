package co.valmera.app.di.module;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import app.core.main.ui.common.login.OtpViewModel;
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

    // otp login
    @Binds
    @IntoMap
    @ViewModelKey(OtpViewModel.class)
    abstract ViewModel bindOtpViewModel(OtpViewModel viewModel);
}
