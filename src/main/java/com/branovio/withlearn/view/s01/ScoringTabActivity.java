/*
 * Shows a toolbar titled with the scoring text and a two-page ViewPager tied to a TabLayout, where
 * page 0 lists entries that are not complete and page 1 lists completed ones. Both pages are
 * FilteredEntryListFragment instances built with the same questSeq, groupSeq and allGroup values,
 * which are read only when the adapter builds a page. setupViews expects tabLayout and viewPager
 * to be assigned before it runs.
 */
package com.branovio.withlearn.view.s01;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.ToolbarHelper;
import com.google.android.material.tabs.TabLayout;

public class ScoringTabActivity extends BaseActivity {

    String questSeq;
    String groupSeq;
    boolean allGroup;

    TabLayout tabLayout;
    ViewPager viewPager;
    TabPagerAdapter adapter;

    void setupViews() {
        adapter = new TabPagerAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(adapter);
        // The tabs take their labels from the adapter's getPageTitle, so the adapter has to be set
        // on the pager first.
        tabLayout.setupWithViewPager(viewPager);


        ToolbarHelper th = ToolbarHelper.createFor(this);
        this.setSupportActionBar(th.applyDefaultNavIcon());
        th.setTitle(R.string.mScoringTxt);
    }

    void close() {
        finish();
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Indexed by page position, so its length must stay equal to getCount.
         */
        private String[] titles = new String[2];
        private Context context;

        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;

            loadTitles();
        }

        private void loadTitles() {
            titles[0] = ScoringTabActivity.this.getString(R.string.mNoScoringTxt);
            titles[1] = ScoringTabActivity.this.getString(R.string.mScoringTxt);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FilteredEntryListFragment.newBuilder().withQuestSeq(questSeq).withGroupSeq(groupSeq).withAllGroup(allGroup).withComplete(false).build();
                case 1:
                    return FilteredEntryListFragment.newBuilder().withQuestSeq(questSeq).withGroupSeq(groupSeq).withAllGroup(allGroup).withComplete(true).build();
                default:
                    // getCount returns 2, so the pager asks only for positions 0 and 1.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

}
