package com.obdezo.bizcard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdezo.bizcard.tab.CardListFragment;
import com.obdezo.bizcard.tab.MoreTabFragment;
import com.obdezo.bizcard.tab.NotificationListFragment;
import com.obdezo.bizcard.tab.ReceiptFragmentExpandable;

/**
 * Pager with a fixed order of tabs.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    int tabCount;

    /**
     * Create a new pager adapter that will interact with the given fragment manager.
     *
     * @param fm The fragment manager that will interact with this adapter.
     */
    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            case 0:
                return CardListFragment.getInstance();
            case 1:
                return ReceiptFragmentExpandable.getInstance();
            case 2:
                return NotificationListFragment.getInstance();
            // Every position from 3 upward gets the more tab. The number of pages comes from
            // tabCount.
            default:
                return MoreTabFragment.getInstance();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

}
