// Stand-in for hashtag-view (com.github.greenfrvr:hashtag-view), which no registry serves. Shows
// each item as a TextView, flowing them into rows; clicking one reports its item to the listeners.
package com.greenfrvr.hashtagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HashtagView extends ViewGroup {

    public interface TagsClickListener {
        void onItemClicked(Object item);
    }

    private final List<Object> items = new ArrayList<>();
    private final List<TagsClickListener> listeners = new ArrayList<>();
    private final int spacing;
    private int rowGravity = Gravity.CENTER_HORIZONTAL;
    private int itemBackground;
    private int itemTextColor = Color.BLACK;

    public HashtagView(Context context) {
        this(context, null);
    }

    public HashtagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Math.round(4 * getResources().getDisplayMetrics().density);
    }

    public void setRowGravity(int gravity) {
        rowGravity = gravity;
        requestLayout();
    }

    public void setBackgroundDrawable(int resId) {
        itemBackground = resId;
        showItems();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        showItems();
    }

    /** Items can always be added and removed in this stand-in, so the mode changes nothing. */
    public void setDynamicMode(boolean dynamic) {
    }

    public void addOnTagClickListener(TagsClickListener listener) {
        listeners.add(listener);
    }

    public void setData(List<?> data) {
        items.clear();
        items.addAll(data);
        showItems();
    }

    public boolean addItem(Object item) {
        items.add(item);
        addView(itemView(item));
        return true;
    }

    public boolean removeItem(Object item) {
        int index = items.indexOf(item);
        if (index < 0) {
            return false;
        }
        items.remove(index);
        removeViewAt(index);
        return true;
    }

    private void showItems() {
        removeAllViews();
        for (Object item : items) {
            addView(itemView(item));
        }
    }

    private TextView itemView(final Object item) {
        TextView view = new TextView(getContext());
        view.setText(String.valueOf(item));
        view.setTextColor(itemTextColor);
        if (itemBackground != 0) {
            view.setBackgroundResource(itemBackground);
        }
        view.setPadding(2 * spacing, spacing, 2 * spacing, spacing);
        view.setOnClickListener(v -> {
            for (TagsClickListener listener : new ArrayList<>(listeners)) {
                listener.onItemClicked(item);
            }
        });
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(unspecified, unspecified);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = flowRows(width - getPaddingLeft() - getPaddingRight(), false);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flowRows(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Fills rows left to right within width and returns the height they take. */
    private int flowRows(int width, boolean place) {
        int y = getPaddingTop();
        int rowStart = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i <= getChildCount(); i++) {
            View child = i < getChildCount() ? getChildAt(i) : null;
            if (child == null || (rowWidth > 0 && rowWidth + child.getMeasuredWidth() > width)) {
                if (place) {
                    placeRow(rowStart, i, y, width - rowWidth + spacing);
                }
                y += rowHeight;
                rowStart = i;
                rowWidth = 0;
                rowHeight = 0;
            }
            if (child != null) {
                rowWidth += child.getMeasuredWidth() + spacing;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + spacing);
            }
        }
        return y + getPaddingBottom();
    }

    private void placeRow(int from, int to, int top, int freeWidth) {
        int gravity = Gravity.getAbsoluteGravity(rowGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int x = getPaddingLeft() + (gravity == Gravity.LEFT ? 0 : gravity == Gravity.RIGHT ? freeWidth : freeWidth / 2);
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
        }
    }
}
