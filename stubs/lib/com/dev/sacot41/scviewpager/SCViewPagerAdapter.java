// Stand-in for SCViewPager (com.dev.sacot41:scviewpager), which no registry serves: a fragment
// pager adapter whose page count is set by setNumberOfPage.
package com.dev.sacot41.scviewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class SCViewPagerAdapter extends FragmentPagerAdapter {
    private int numberOfPage;

    public SCViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setNumberOfPage(int numberOfPage) {
        this.numberOfPage = numberOfPage;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return numberOfPage;
    }

    public static class SCViewPagerFragment extends Fragment {
    }
}
