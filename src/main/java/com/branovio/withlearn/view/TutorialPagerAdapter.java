/*
 * Supplies the tutorial pager with its pages. getCount reports whatever count setNumberOfPage last
 * stored, and getItem builds a new fragment on every call instead of reusing one.
 */
package com.branovio.withlearn.view;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TutorialPagerAdapter extends com.dev.sacot41.scviewpager.SCViewPagerAdapter {

	 /**
	  * Holds only the fragment most recently built by getItem; the blank starting Fragment is
	  * replaced on the first call.
	  */
	 Fragment currentFragment = new Fragment();
     /**
      * Stays 0, so the pager shows no pages until setNumberOfPage is called.
      */
     private int pageCount = 0;

    public TutorialPagerAdapter(androidx.fragment.app.FragmentManager supportFragmentManager) {
         super(supportFragmentManager);
     }

    private ArrayList<com.dev.sacot41.scviewpager.SCViewPagerAdapter.SCViewPagerFragment> pages = new ArrayList<>();

    @Override
    public void setNumberOfPage(int numberOfPage) {
         pageCount = numberOfPage;

    }

     @Override
     public Fragment getItem(int index) {
         // Indexes 0 to 2 map to fixed pages; every other index gives the fourth page. With
         // setNumberOfPage(4), indexes 0 to 3 are used.
         switch (index) {
             case 0: currentFragment = FirstPageFragmentProxy.builder().build(); break;
             case 1: currentFragment = InjectedSecondPageFragment.createBuilder().build(); break;
             case 2: currentFragment = InjectedThirdPageFragment.createBuilder().build(); break;
             default: currentFragment = FourPageFragmentProxy.builder().build(); break;
          }
       return currentFragment;
     }

     @Override
     public int getCount() {
         return pageCount;
     }
}
