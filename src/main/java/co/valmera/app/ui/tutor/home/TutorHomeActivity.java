/*
 * Loads the tutor's profile first and builds the two tabs only then; on failure it shows a toast
 * and closes. Its page change listener resets the search of every chats fragment before telling a
 * newly selected chats fragment to load. isChatsTabSelected lets the chats fragment ask whether it
 * is on screen. The profile request is disposed in onDestroy, so an answer that arrives later does
 * not build tabs.
 */
package co.valmera.app.ui.tutor.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

import app.data.DataManager;
import co.valmera.app.R;
import co.valmera.app.ui.base.BaseHomeActivity;
import co.valmera.app.ui.common.utils.adapter.ViewPagerAdapter;
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment;
import co.valmera.app.ui.tutor.home.dashboard.DashboardFragment;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The tutor's home: once the tutor's profile is loaded, the dashboard and chats tabs. The
 * dashboard, shown first, loads as it is set up; the chats tab loads each time it is selected.
 */
public class TutorHomeActivity extends BaseHomeActivity implements ChatsListFragment.Listener {

    @Inject
    public DataManager dataManager;

    @Inject
    public SchedulerProvider schedulerProvider;

    @Inject
    public CompositeDisposable compositeDisposable;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ViewPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_home);
        getActivityComponent().inject(this);
        viewPager = findViewById(R.id.view_pager_home);
        tabLayout = findViewById(R.id.tab_layout);
        // The profile itself is not used here; its arrival only starts setupTabs.
        compositeDisposable.add(dataManager.fetchTutorProfile()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(profile -> setupTabs(), error -> {
                    showToastRes(R.string.tutor_profile_error);
                    finish();
                }));
    }

    private void setupTabs() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(DashboardFragment.newInstanceForApiWork(true), getString(R.string.view_pager_home_dashboard));
        // No chat message is passed to the chats tab.
        pagerAdapter.addFragment(ChatsListFragment.newInstance(null), getString(R.string.view_pager_home_chats));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resetting comes first and runs on every page change, so leaving chats for the
                // dashboard also closes its search.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    if (fragment instanceof ChatsListFragment) ((ChatsListFragment) fragment).resetState();
                }
                Fragment selected = pagerAdapter.getItem(position);
                // Only after the reset is the chats tab asked to load.
                if (selected instanceof ChatsListFragment) ((ChatsListFragment) selected).onTabSelected();
            }
        });
    }

    @Override
    public boolean isChatsTabSelected() {
        // False while the tabs are not built; otherwise true only when the current page is a chats
        // fragment.
        return pagerAdapter != null && pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof ChatsListFragment;
    }

    @Override
    protected void onDestroy() {
        // Ends the profile request if it is still running.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
