/*
 * A TextView that always reports itself as focused and passes only focus gains up to TextView.
 * Focus-loss and window-focus-loss events are therefore swallowed, and the view behaves as focused
 * at all times.
 */
package com.branovio.withlearn.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class CSMarqueeTextView extends TextView {
    public CSMarqueeTextView(Context context) {
        super(context);
    }

    public CSMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // When focused is false, super is skipped, so the TextView never handles a loss of focus.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public boolean isFocused() {
        // Returns true whatever the real focus state is.
        return true;
    }
}
