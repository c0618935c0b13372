/*
 * Supplies the three pages of a ViewPager for adding a listing: page 0 is the house resource form,
 * page 1 the landlord form and page 2 the photo form. FragmentPagerAdapter calls getItem only when
 * it holds no fragment for that position yet.
 */
package isz.io.landlords.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import isz.io.landlords.fragment.AddHouseResourceFragment;
import isz.io.landlords.fragment.AddHouseResourcePhotoFragment;
import isz.io.landlords.fragment.AddLandlordsFragment;

/**
 * Landlord's adapter(用于在viewPager中实现多个Fragment切换)
 *
 */
public class LandlordsAdapter extends FragmentPagerAdapter{

    public LandlordsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position){
            case 0:
                fragment = new AddHouseResourceFragment();
                break;

            case 1:
                fragment = new AddLandlordsFragment();
                break;
            case 2:
                fragment = new AddHouseResourcePhotoFragment();
                break;
            // Any position outside 0–2 falls back to the house resource page, but with getCount
            // fixed at 3 the pager does not ask for one.
            default:
                fragment = new AddHouseResourceFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the number of pages handled in getItem.
        return 3;
    }
}
