/*
 * Shows the second tutorial page by inflating its layout into the container's parameters without
 * attaching it, so the fragment framework adds it later.
 */
package com.branovio.withlearn.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseFragment;

public class SecondPageFragment extends BaseFragment {

   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.view_tutorial_secondpage, container, false);
        return root;
    }
}
