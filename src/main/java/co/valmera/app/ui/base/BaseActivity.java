/*
 * Gives each screen a dependency graph built on first use, toast helpers, one blocking loading
 * dialog, keyboard and connectivity checks, and cleanup when it is destroyed. getActivityComponent
 * builds the graph from this activity and the application's component, then reuses it. showLoading
 * and hideLoading share the one loading field, so each show replaces any dialog already open.
 * onDestroy closes that dialog and releases the bindings handed to setUnbinder. The many message
 * methods all end in a short Toast; only showWarning can choose a long one.
 */
package co.valmera.app.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import javax.inject.Inject;

import butterknife.Unbinder;
import co.valmera.app.R;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.di.ViewModelFactory;
import co.valmera.app.di.component.ActivityComponent;
import co.valmera.app.di.component.DaggerActivityComponent;
import co.valmera.app.di.module.ActivityModule;

/**
 * What every screen shares: its dependency graph, its view bindings and short messages.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Set by the subclass's getActivityComponent().inject(this). */
    @Inject
    public ViewModelFactory viewModelFactory;

    /**
     * Kept for the activity's life, so every inject call on this screen shares one graph.
     */
    private ActivityComponent activityComponent;
    /**
     * Handed in by the subclass after binding its views, and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * The dialog on screen, or null when none is shown.
     */
    private ProgressDialog loading;

    public ActivityComponent getActivityComponent() {
        // Built on the first call only; later calls return the same instance.
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder()
                    .activityModule(new ActivityModule(this))
                    .applicationComponent(((ValmeraApplication) getApplication()).getApplicationComponent())
                    .build();
        }
        return activityComponent;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(@StringRes int message) {
        showToast(getString(message));
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showMessage(@StringRes int message) {
        showToastRes(message);
    }

    public void showLoading() {
        // Closes any dialog already open first; otherwise a second call would leave the earlier
        // dialog showing with nothing left pointing at it.
        hideLoading();
        loading = new ProgressDialog(this);
        loading.setMessage(getString(R.string.loading));
        // The user cannot back out of it, so it stays until hideLoading closes it.
        loading.setCancelable(false);
        loading.show();
    }

    public void hideLoading() {
        // A null or already hidden dialog is left alone, so this may be called any number of
        // times; the field is cleared either way.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both count as offline; a network that exists but is
        // not yet connected also gives false.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes, since a dialog still showing on a destroyed
        // activity leaks its window.
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void showError(String message) {
        // A null message, such as from an error that has none, shows nothing.
        if (message != null) showToast(message);
    }

    public void showToast(@StringRes int message) {
        showToastRes(message);
    }

    public void showErrorMessage(String message) {
        showMessage(message);
    }

    /** A warning the user must see; long shows it for longer. */
    public void showWarning(String message, boolean longDuration) {
        // True picks Toast.LENGTH_LONG, false the same short length that showToast uses.
        Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** The package names of apps (screen recorders, ...) that may not run beside this screen. */
    public void onBlockedPackagesFetched(java.util.ArrayList<String> blockedPackages) {
    }
}
