/*
 * Builds the group help page. initList creates image and text HelpItem rows in display order,
 * gives them to a WLHelpAdapter and attaches that adapter to a vertical list. The title and
 * description fields must already hold their values when initList runs, because they are copied
 * into the items at that moment.
 */
package com.branovio.withlearn.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupHelpActivity extends BaseActivity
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
		
		// Image rows carry a drawable and empty strings. Text rows carry 0 in place of a drawable,
		// along with a title and a description.
		items.add(new HelpItem("image", R.drawable.img_menu_group, "",""));
		

		items.add(new HelpItem("image", R.drawable.img_view_group01, "",""));
		items.add(new HelpItem("text", 0, title1, desc1));
		
		items.add(new HelpItem("image", R.drawable.img_view_group02, "",""));
		items.add(new HelpItem("text", 0, title2, desc2));
		
		items.add(new HelpItem("text", 0, title3, desc3));
		
		adapter.setItems(items);
		adapter.attachToRecyclerView(recyclerView);
	}
	
	void close()
	{
		finish();
	}
}
