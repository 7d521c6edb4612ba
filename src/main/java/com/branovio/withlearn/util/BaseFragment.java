/*
 * Applies the FontManager typeface to the fragment's root view once the host activity has been
 * created.
 */
package com.branovio.withlearn.util;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

        // Casts the root view to ViewGroup, so a fragment layout must have a ViewGroup as its
        // root.
        FontManager.applyCurrentTypeface((ViewGroup)getView());
    }
}
