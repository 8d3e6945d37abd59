package app.shared.core.ui.common.helpers.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The free-resources pages with their tab names, in the order they are added. */
public class FreeResourcesPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<String> keys = new ArrayList<>();

    public FreeResourcesPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** The page fragment that the manager still holds under that tag in that pager, or null. */
    public static Fragment findFragment(FragmentManager fragmentManager, int containerId, String tag) {
        return fragmentManager.findFragmentByTag("android:switcher:" + containerId + ":" + tag);
    }

    /**
     * The tag part of the page with that key. Pages are added in the order their keys are first
     * asked for, so it is the page's position, by which FragmentPagerAdapter tags its fragments.
     */
    public String getFragmentTag(String key) {
        if (!keys.contains(key)) keys.add(key);
        return String.valueOf(keys.indexOf(key));
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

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
}
