/*
 * Supplies the three registration steps to a ViewPager: page 0 is the mobile number, page 1 the
 * verification code and page 2 the password. FragmentPagerAdapter asks getItem for a new fragment
 * only when it holds none for that position.
 */
package isz.io.landlords.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import isz.io.landlords.fragment.RegisterCodeFragment;
import isz.io.landlords.fragment.RegisterMobileFragment;
import isz.io.landlords.fragment.RegisterPasswordFragment;

/**
 * 注册流程adapter(用于在viewPager中实现多个Fragment切换)
 *
 */
public class UserInfoAdapter extends FragmentPagerAdapter{

    public UserInfoAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position){
            case 0:
                fragment = new RegisterMobileFragment();
                break;

            case 1:
                fragment = new RegisterCodeFragment();
                break;
            case 2:
                fragment = new RegisterPasswordFragment();
                break;
            // Positions outside 0–2 fall back to the mobile number step, but getCount of 3 keeps
            // the pager from asking for them.
            default:
                fragment = new RegisterMobileFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
