package co.valmera.app.ui.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.di.component.ActivityComponent;
import co.valmera.app.di.component.DaggerActivityComponent;
import co.valmera.app.di.module.ActivityModule;

/**
 * What every screen shares: its dependency graph, its view bindings and short messages.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ActivityComponent activityComponent;
    private Unbinder unbinder;

    public ActivityComponent getActivityComponent() {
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

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
