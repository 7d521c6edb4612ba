/*
 * Lets a RecyclerView size itself to its content when its width and height are not both EXACTLY.
 * It measures children one by one through the recycler. Along the orientation it adds up their
 * sizes, and across it takes the first child's size. It stops once a bounded axis is filled, then
 * adds padding and clamps to the bound. childSizes is reused from child to child, so a child that
 * is skipped, or whose view can't be fetched, counts at the previous child's size. ensureSizes
 * fills childSizes before the first measurement, and setOrientation clears it.
 */
package com.branovio.withlearn.view.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class CSWrapLinearLayoutManager extends LinearLayoutManager {

    /**
     * When true, no child is measured, and every position counts at the size already stored in
     * childSizes.
     */
    private boolean skipMeasure;
    // size used for a child before it has been measured
    private int fallbackSize;
    // last measured child size: [0] width, [1] height
    private int[] childSizes = new int[2];
    private RecyclerView recyclerView;
    private Rect tempRect = new Rect();
    private int overScrollMode;

    /**
     * Static, so a reflection failure in one instance turns the reflection off for all of them.
     */
    private static boolean reflectionAvailable = true;
    private static Field insetsField;

    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int givenWidth = View.MeasureSpec.getSize(widthSpec);
        int givenHeight = View.MeasureSpec.getSize(heightSpec);

        boolean hasWidthSize = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean hasHeightSize = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
        boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;
        int unspecified = CSWrapLinearLayoutManager.unspecifiedSpec();

        // With both sizes fixed, the normal measurement is used and no child is measured here.
        if (exactWidth && exactHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        boolean vertical = getOrientation() == LinearLayoutManager.VERTICAL;
        ensureSizes(givenWidth, givenHeight, vertical);

        // Empties the recycler's scrap and cache before the children are fetched again below.
        recycler.clear();
        int itemsCount = state.getItemCount();
        // Positions at or beyond the state's item count are not measured, but they still add the
        // stored size.
        int childCount = getItemCount();
        int width = 0;
        int height = 0;
        for (int i = 0; i < childCount; i++) {
            if (vertical) {
                if (!skipMeasure) {
                    if (i < itemsCount) {
                        // Vertical lists measure each child with its height unbounded, so it
                        // reports its full height.
                        measureChild(recycler, i, givenWidth, unspecified, childSizes);
                    } else {
                        ignoreChild(i);
                    }
                }

                // This is the size just measured, or the previous value if the measurement was
                // skipped or the view lookup threw.
                height += childSizes[1];

                // take the width of the first child
                if (i == 0) {
                    width = childSizes[0];
                }

                // For example, with givenHeight 500 and children 200 tall, the running height goes
                // 200, 400, 600, the loop breaks after the third child, and the height is later
                // clamped to 500.
                if (hasHeightSize && height >= givenHeight) {
                    break;
                }
            } else {
                if (!skipMeasure) {
                    if (i < itemsCount) {
                        measureChild(recycler, i, unspecified, givenHeight, childSizes);
                    } else {
                        ignoreChild(i);
                    }
                }

                width += childSizes[0];

                // take the height of the first child
                if (i == 0) {
                    height = childSizes[1];
                }

                // This is the horizontal counterpart: the loop stops once the summed widths reach
                // a bounded givenWidth.
                if (hasWidthSize && width >= givenWidth) {
                    break;
                }
            }
        }

        int measuredWidth;
        if (exactWidth) {
            measuredWidth = givenWidth;
        } else {
            // getPaddingLeft()+getPaddingRight() and getPaddingTop()+getPaddingBottom() are the sums
            // measureChild calls hPadding and vPadding; the total is clamped only when a bound exists.
            measuredWidth = width + (getPaddingLeft() + getPaddingRight());
            if (hasWidthSize) {
                measuredWidth = Math.min(measuredWidth, givenWidth);
            }
        }
        int measuredHeight;
        if (exactHeight) {
            measuredHeight = givenHeight;
        } else {
            measuredHeight = height + (getPaddingTop() + getPaddingBottom());
            if (hasHeightSize) {
                measuredHeight = Math.min(measuredHeight, givenHeight);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);

        // Applies only when recyclerView is set and overScrollMode is OVER_SCROLL_IF_CONTENT_SCROLLS.
        // setOverScrollMode gets OVER_SCROLL_ALWAYS when the clamped size reaches the bound on the
        // scroll axis, and OVER_SCROLL_NEVER otherwise.
        if (recyclerView != null && overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            // content reaches the available size along the scrolling axis
            boolean filled = (!vertical || hasHeightSize && measuredHeight >= givenHeight)
                    && (vertical || hasWidthSize && measuredWidth >= givenWidth);
            ViewCompat.setOverScrollMode(recyclerView, filled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    private void ensureSizes(int givenWidth, int givenHeight, boolean vertical) {
        // [0, 0], i.e. nothing measured yet
        if (childSizes[0] == 0 && childSizes[1] == 0) {
            if (vertical) {
                childSizes[0] = givenWidth;
                childSizes[1] = fallbackSize;
            } else {
                childSizes[0] = fallbackSize;
                childSizes[1] = givenHeight;
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // The null check is needed because LinearLayoutManager's constructor calls setOrientation
        // before this class's field initializers have run, when childSizes is still null.
        if (childSizes != null && getOrientation() != orientation) {
            // reset sizes in different orientation
            childSizes[0] = 0;
            childSizes[1] = 0;
        }

        super.setOrientation(orientation);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (final IndexOutOfBoundsException e) {
            // On failure dimensions is left alone, so the caller reuses the previous child's size.
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = lp.leftMargin + lp.rightMargin;
        final int vMargin = lp.topMargin + lp.bottomMargin;

        // Marking the insets dirty makes calculateItemDecorationsForChild recompute the
        // decorations for this child instead of reusing cached insets.
        markInsetsDirty(lp);
        calculateItemDecorationsForChild(child, tempRect);
        final int hDecoration = getLeftDecorationWidth(child) + getRightDecorationWidth(child);
        final int vDecoration = getBottomDecorationHeight(child) + getTopDecorationHeight(child);

        // getChildMeasureSpec uses canScroll to decide whether the child may grow without limit
        // along the scrolling axis.
        child.measure(
                getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecoration, lp.width, canScrollHorizontally()),
                getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecoration, lp.height, canScrollVertically()));

        // The recorded sizes include margins, so the sums in onMeasure include them as well.
        dimensions[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        dimensions[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;

        // The insets are marked dirty again after measuring, so the real layout pass computes them
        // afresh.
        markInsetsDirty(lp);
        // The child is handed to recycler.recycleView right after measuring and is not kept.
        recycler.recycleView(child);
    }

    // sets the layout params' private field "mInsetsDirty" by reflection;
    // gives up for good once the field can't be reached
    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (!reflectionAvailable) {
            return;
        }

        try {
            if (insetsField == null) {
                // The field is looked up once and kept in a static for all later calls.
                insetsField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsField.setAccessible(true);
            }

            insetsField.set(lp, true);
        } catch (final NoSuchFieldException ignored) {
            // Either failure turns off further attempts for good. Measurement carries on without
            // marking the insets.
            disableReflection();
        } catch (final IllegalAccessException ignored) {
            disableReflection();
        }
    }

    private static void disableReflection() {
        reflectionAvailable = false;
    }

    /**
     * Positions past the state's item count just keep the size stored from the previous child.
     */
    private void ignoreChild(int position) {
        // do nothing
    }

    protected CSWrapLinearLayoutManager() {
        super(null);
    }
}
