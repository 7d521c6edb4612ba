/*
 * Tutorial screen that pages through four fragments with a dot indicator and steps back one page
 * on Back.
 */
package com.branovio.withlearn.view;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dev.sacot41.scviewpager.DotsView;
import com.dev.sacot41.scviewpager.SCViewPager;
import com.dev.sacot41.scviewpager.SCViewPagerAdapter;
import com.branovio.withlearn.R;

public class TutorialActivity extends FragmentActivity {

    SCViewPager viewPager;

    DotsView dotsView;

    private SCViewPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        // Back on the first page is swallowed so the activity stays open; on any later page it
        // moves one page back, for example from page 2 to page 1.
        if(viewPager.getCurrentItem() == 0) {
            return;
        }

        viewPager.setCurrentItem(viewPager.getCurrentItem()-1);

    }

    /**
     * viewPager and dotsView must be assigned before this runs. The value 4 is given to both the
     * dots and the adapter, and the listener below treats index 3 as the last page, so the three
     * must change together.
     */
    protected void setupPager() {
        dotsView.setDotRessource(R.drawable.img_point_white, R.drawable.img_point_gray);
        dotsView.setNumberOfPage(4);
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setNumberOfPage(4);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // the last page hides the page indicator
                if(position == 3){
                    dotsView.setVisibility(View.GONE);
                }else{

                    dotsView.setVisibility(View.VISIBLE);
                    dotsView.selectDot(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
}
