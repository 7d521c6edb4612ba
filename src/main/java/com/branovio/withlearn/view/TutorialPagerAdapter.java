package com.branovio.withlearn.view;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TutorialPagerAdapter extends com.dev.sacot41.scviewpager.d {

	 Fragment currentFragment = new Fragment();
     // page count, set through d(int) and reported by b()
     private int position = 0;

    public TutorialPagerAdapter(androidx.fragment.app.g supportFragmentManager) {
         super(supportFragmentManager);
     }

    private ArrayList<com.dev.sacot41.scviewpager.d.a_2> pages = new ArrayList<>();

    @Override
    public void d(int index) {
         position = index;

    }

     @Override
     public Fragment a(int index) {
         // Indexes 0 to 2 map to fixed pages; every other index gives the fourth page. With d(4),
         // indexes 0 to 3 are used.
         switch (index) {
             // A new fragment is built on every call; currentFragment holds only the latest.
             case 0: currentFragment = FirstPageFragmentProxy.builder().a(); break;
             case 1: currentFragment = InjectedSecondPageFragment.createBuilder().a(); break;
             case 2: currentFragment = InjectedThirdPageFragment.createBuilder().a(); break;
             default: currentFragment = FourPageFragmentProxy.builder().a(); break;
          }
       return currentFragment;
     }

     @Override
     public int b() {
         return position;
     }
}
