package co.valmera.app.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;
import co.valmera.app.R;
import co.valmera.app.di.ViewModelFactory;
import co.valmera.app.di.component.ActivityComponent;

/**
 * What every fragment shares; it lives in a BaseActivity and goes through it.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public ActivityComponent getActivityComponent() {
        return getBaseActivity().getActivityComponent();
    }

    /** The host activity's, once it has been injected. */
    public ViewModelFactory getViewModelFactory() {
        return getBaseActivity().viewModelFactory;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    public void showToast(@StringRes int message) {
        if (getBaseActivity() != null) getBaseActivity().showToastRes(message);
    }

    public void showMessage(@StringRes int message) {
        if (getBaseActivity() != null) getBaseActivity().showMessage(message);
    }

    public void hideKeyboard() {
        if (getBaseActivity() != null) getBaseActivity().hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /** A page that loads its data lazily overrides this and loadData. */
    public boolean isDataLoaded() {
        return true;
    }

    public void loadData() {
    }

    /** Whether the fragment was made to do its API work (load its data) when its views are set up. */
    public boolean toPerformApiWork;
    private boolean apiWorkDone;

    public boolean isApiWorkDone() {
        return apiWorkDone;
    }

    public void setApiWorkDone(boolean apiWorkDone) {
        this.apiWorkDone = apiWorkDone;
    }

    /** Sets up the bound views; runs each time the fragment's view has been created. */
    public void setupUi(View view) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUi(view);
    }

    /** Sets the screen up; fragments that have one override it. */
    public void setupView(View view) {
    }

    public boolean isInternetAvailable() {
        return getBaseActivity() != null && getBaseActivity().isNetworkConnected();
    }

    public void showErrorMessage(String message) {
        if (getBaseActivity() != null && message != null) getBaseActivity().showMessage(message);
    }

    /** The organization this app is built for. */
    public String getOrganizationId() {
        return getString(R.string.valmera_org_id);
    }
}
