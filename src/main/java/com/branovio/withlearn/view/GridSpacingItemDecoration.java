/*
 * Adds spacing around grid items that follow headerCount header rows, and gives the headers no
 * spacing. Each item's column is its position after the headers modulo spanCount, and the left and
 * right insets are split so that the columns stay the same width.
 */
package com.branovio.withlearn.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{
	private int spanCount;
	private int spacing;
	private boolean includeEdge;
	private int headerCount;

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerCount)
	{
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
		this.headerCount = headerCount;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		// getChildAdapterPosition returns -1 for a view that has no adapter position, so that view
		// falls into the zero-offset branch along with the headers.
		int position = parent.getChildAdapterPosition(view) - headerCount;
		
		if(position >= 0)
		{
			int column = position % spanCount;
			
			if (includeEdge)
			{
				// With spanCount 3 and spacing 12, the left and right insets per column are 12/4,
				// 8/8 and 4/12. Adjacent columns always add up to 12, and the outer edges also get
				// 12. Integer division truncates when spacing is not a multiple of spanCount.
				outRect.left = spacing - column * spacing / spanCount; //spacing - column * (1/spanCount) * spacing
				outRect.right = (column + 1) * spacing / spanCount; //(column + 1) * (1/spanCount) * spacing
				
				if (position < spanCount)
				{ // top edge
					outRect.top = spacing;
				}
				
				outRect.bottom = spacing; // item bottom
			}
			else
			{
				// With spanCount 3 and spacing 12, the insets per column are 0/8, 4/4 and 8/0, so
				// only the inner gaps get 12. Rows after the first get 12 on top.
				outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
				outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
				
				if (position >= spanCount)
				{
					outRect.top = spacing; // item top
				}
			}
		}
		else
		{
			outRect.left = 0;
			outRect.right = 0;
			outRect.top = 0;
			outRect.bottom = 0;
		}
	}
	
}
