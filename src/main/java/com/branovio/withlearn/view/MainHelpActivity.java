/*
 * Builds the main-screen help page in the same way as the other help screens, but with one
 * screenshot followed by four text rows. initList copies the four title and description pairs into
 * items, so they must be set beforehand, and then attaches a WLHelpAdapter to a vertical list.
 */
package com.branovio.withlearn.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainHelpActivity extends BaseActivity
{
	
	RecyclerView recyclerView;

	List<HelpItem> items;
	
	WLHelpAdapter adapter;

	String title1;

	String title2;

	String title3;

	String title4;

	String desc1;

	String desc2;

	String desc3;

	String desc4;
	
	void initList()
	{
		items = new ArrayList<>();
		
		adapter = new WLHelpAdapter();
		
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		items.add(new HelpItem("image", R.drawable.img_menu_main, "",""));
		
		// All four text rows describe this one screenshot, so the four text rows follow it in a
		// block.
		items.add(new HelpItem("image", R.drawable.img_view_main, "",""));
		items.add(new HelpItem("text", 0, title1, desc1));
		
		items.add(new HelpItem("text", 0, title2, desc2));
		
		items.add(new HelpItem("text", 0, title3, desc3));
		
		items.add(new HelpItem("text", 0, title4, desc4));
		
		adapter.setItems(items);
		adapter.attachToRecyclerView(recyclerView);
	}
	
	void close()
	{
		finish();
	}
}
