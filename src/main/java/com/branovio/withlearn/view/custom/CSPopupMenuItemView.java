/*
 * A popup menu item view that applies the app's current typeface once its layout has been
 * inflated.
 */
package com.branovio.withlearn.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.menu.ListMenuItemView;

import com.branovio.withlearn.util.FontManager;

public class CSPopupMenuItemView extends ListMenuItemView {
    public CSPopupMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSPopupMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super, so the item's child views exist when the typeface is applied.
        FontManager.applyCurrentTypeface(this);
    }

}
