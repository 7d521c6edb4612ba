/*
 * Builds the test help page. The menu image comes first, followed by three
 * screenshot-and-explanation pairs. initList copies the three title and description pairs into
 * HelpItems and attaches them through a WLHelpAdapter to a vertical list, so the fields must be
 * set before it is called.
 */
package com.branovio.withlearn.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TestHelpActivity extends BaseActivity
{
	
	RecyclerView recyclerView;
	
	List<HelpItem> items;
	
	WLHelpAdapter adapter;

	String title1;

	String title2;

	String title3;

	String desc1;

	String desc2;

	String desc3;
	
	void initList()
	{
		items = new ArrayList<>();
		
		adapter = new WLHelpAdapter();
		
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		
		items.add(new HelpItem("image", R.drawable.img_menu_test, "",""));
		
		items.add(new HelpItem("image", R.drawable.img_view_test01, "",""));
		items.add(new HelpItem("text", 0, title1, desc1));
		
		items.add(new HelpItem("image", R.drawable.img_view_test02, "",""));
		items.add(new HelpItem("text", 0, title2, desc2));
		
		// Unlike the other help pages, this one has no trailing text row; every text row has a
		// screenshot above it.
		items.add(new HelpItem("image", R.drawable.img_view_test03, "",""));
		items.add(new HelpItem("text", 0, title3, desc3));
		
		adapter.setItems(items);
		adapter.attachToRecyclerView(recyclerView);
	}
	
	void close()
	{
		finish();
	}
}
