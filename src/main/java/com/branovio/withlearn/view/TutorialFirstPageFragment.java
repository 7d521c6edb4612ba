/*
 * Fragment whose view is the first tutorial page layout, inflated without attaching so the
 * container adds it.
 */
package com.branovio.withlearn.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseFragment;

public class TutorialFirstPageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.view_tutorial_firstpage, container, false);
        return root;
    }


}
