/*
 * Builds the quest help page. Three screenshots each precede their explanation, and a final text
 * row follows them. initList copies the four title and description pairs into HelpItems, gives
 * them to a WLHelpAdapter and attaches it to a vertical list, so the fields must be filled before
 * it runs.
 */
package com.branovio.withlearn.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class QuestHelpActivity extends BaseActivity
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
		
		// An image row is built with "image", a drawable and empty texts. A text row is built with
		// "text", the drawable 0 and a title and description pair.
		items.add(new HelpItem("image", R.drawable.img_menu_quest, "",""));
		
		items.add(new HelpItem("image", R.drawable.img_view_quest01, "",""));
		items.add(new HelpItem("text", 0, title1, desc1));
		
		items.add(new HelpItem("image", R.drawable.img_view_quest02, "",""));
		items.add(new HelpItem("text", 0, title2, desc2));
		
		items.add(new HelpItem("image", R.drawable.img_view_quest03, "",""));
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
