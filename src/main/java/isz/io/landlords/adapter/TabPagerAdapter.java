/*
 * Backs the home page's bottom tabs with a fragment list supplied by the caller. Page i is
 * fragments.get(i), and the page count is the list size.
 */
package isz.io.landlords.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 *主页下表切换栏adapter(用户存储和管理Fragment)
 *
 */
public class TabPagerAdapter extends FragmentPagerAdapter{

    private List<Fragment> fragments;

    /**
     * The list is held by reference, and its order fixes the tab order.
     */
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
