package co.valmera.app.ui.common.utils.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The pages of a home screen's view pager: each tab's fragment and its title, in order. */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /** The position of the page with this title (a tab's screen), or -1. */
    public int getTabPosition(String title) {
        return titles.indexOf(title);
    }

    /** The page the fragment manager still holds for this pager and position (after recreation), else null. */
    public static Fragment findFragment(FragmentManager fragmentManager, int viewPagerId, int position) {
        return fragmentManager.findFragmentByTag("android:switcher:" + viewPagerId + ":" + position);
    }
}
