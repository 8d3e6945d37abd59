/*
 * Shows a list of credit info items above a terms text, both filled by an injected presenter.
 * onCreate inflates the layout, then injects the presenter, binds the views and attaches the
 * presenter, and only then builds the empty list and asks for data. The presenter answers through
 * showCreditInfo or showCreditInfoError, and onDestroy detaches it again.
 */
package co.valmera.app.ui.common.creditmanagement.info;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.view.ViewCompat;

import co.valmera.app.R;
import co.valmera.app.data.model.credit.CreditInfo;
import co.valmera.app.ui.base.BaseActivity;

import app.shared.core.ui.common.credit.info.CreditInfoPresenter;
import app.shared.core.ui.common.credit.info.CreditInfoView;

import java.util.ArrayList;

import javax.inject.Inject;

public class CreditInfoActivity extends BaseActivity implements CreditInfoView {

    @BindView(R.id.recycler_credit_info)
    public RecyclerView recyclerCreditInfo;

    @BindView(R.id.tv_credit_terms)
    public TextView tv_credit_terms;

    @Inject
    public CreditInfoPresenter<CreditInfoView> presenter;

    public CreditInfoAdapter adapter;


    @Override
    public void showCreditInfo(CreditInfo creditInfo) {
        // The adapter is created in initViews before the fetch starts, so it already exists when
        // this callback arrives and only needs its items replaced.
        adapter.updateItems(creditInfo.getCreditInfoItems());
        tv_credit_terms.setText(creditInfo.getTermsText());
    }

    @Override
    public void showCreditInfoError() {
        showToast(getString(R.string.error_showing_credit_values));
        // On error the user sees a toast and the screen closes instead of showing an empty list.
        finish();
    }

    /**
     * Injection must come first because presenter is null until then, and onAttach comes last so
     * the presenter gets a view whose fields are already bound.
     */
    public final void initDependencies() {
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        presenter.onAttach(this);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy pairs with the onAttach made in initDependencies.
        presenter.onDetach();
        super.onDestroy();
    }


    public final void setupToolbar() {
        Toolbar toolbar = findViewById(co.valmera.doctor.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line above, so the title and up arrow
        // apply to it.
        getSupportActionBar().setTitle(R.string.earn_coins);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final void initViews() {
        setupToolbar();
        ViewCompat.setNestedScrollingEnabled(recyclerCreditInfo, false);
        // Starts with an empty list; showCreditInfo fills it later through updateItems.
        adapter = new CreditInfoAdapter(new ArrayList<>(), this);
        recyclerCreditInfo.setAdapter(adapter);
        recyclerCreditInfo.setLayoutManager(new LinearLayoutManager(this));
        // Credit info is only loaded when a connection is available, otherwise the screen closes
        if (isNetworkConnected()) {
            presenter.fetchCreditInfo();
        } else {
            showToastRes(R.string.internet_connection_error);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_info);
        // initViews uses the bound recycler and the attached presenter, so it must run after
        // initDependencies.
        initDependencies();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
