package com.branovio.withlearn.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListSpacingItemDecoration extends RecyclerView.ItemDecoration
{
	private int spacing;
	
	/**
	 * 
	 * @param spacing    spacing to apply between items and on edges
	 */
	
	public ListSpacingItemDecoration(int spacing)
	{
		this.spacing = spacing;
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		
		outRect.left = spacing;
		outRect.right = spacing;
		// Each item adds one spacing below, so consecutive items are exactly one spacing apart.
		outRect.bottom = spacing;
		
		// Add top margin only for the first item to avoid double space between items
		if(parent.getChildLayoutPosition(view) == 0)
		{
			outRect.top = spacing;
		}
		else
		{
			outRect.top = 0;
		}
	}
	
}
