/*
 * Activity that shows the tutor's fee transactions in three tabs through a ViewPager tied to a
 * TabLayout. When a result for REQUEST_STUDENT_PAYMENTS comes back with RESULT_OK, it asks each
 * fragment that is a FeeTransactionsFragment and has a view to refresh.
 */
package co.valmera.app.ui.tutor.feemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import co.valmera.app.R;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment;
import co.valmera.app.ui.tutor.feemanagement.unpaid.UnpaidFragment;
import co.valmera.app.ui.tutor.feemanagement.upcoming.UpcomingFragment;

/**
 * The tutor's fees: paid, unpaid and upcoming transactions in tabs. When a student's payments
 * change on a screen opened from here, every list reloads.
 */
public class FeeManagementActivity extends BaseActivity {

    /**
     * The request code that a result has to carry for the lists to reload.
     */
    public static final int REQUEST_STUDENT_PAYMENTS = 7001;
    private static final int[] TITLES = {R.string.tab_paid, R.string.tab_unpaid, R.string.tab_upcoming};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_management);
        Toolbar toolbar = findViewById(co.valmera.doctor.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.fee_management);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager pager = findViewById(R.id.view_pager);
        // With a limit of two, all three pages stay created beside the current one, so every list
        // has a view to refresh.
        pager.setOffscreenPageLimit(TITLES.length - 1);
        // With this behaviour only the page on screen is resumed. The others stay created but not
        // resumed.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public Fragment getItem(int position) {
                // The pager asks for a page only when it holds no fragment for that position.
                // Position 0 is paid, 1 is unpaid and any other position is upcoming.
                if (position == 0) return new PaidFragment();
                return position == 1 ? new UnpaidFragment() : new UpcomingFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        TabLayout tabs = findViewById(R.id.tab_layout);
        tabs.setupWithViewPager(pager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STUDENT_PAYMENTS && resultCode == RESULT_OK) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // A fragment without a view has no list to reload yet, so it is skipped.
                if (fragment instanceof FeeTransactionsFragment && fragment.getView() != null) {
                    ((FeeTransactionsFragment) fragment).refresh();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
