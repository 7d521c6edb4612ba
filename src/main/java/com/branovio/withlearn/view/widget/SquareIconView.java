/*
 * Stacks a base image and an overlay image of equal size, centred; setChecked shows or hides the
 * overlay. The android:src image is kept so resetState can load it into both layers, while the
 * colour, size and image setters change only the base layer and record the last resource ids.
 */
package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branovio.withlearn.R;

public class SquareIconView extends FrameLayout {
    
    ImageView baseImage;
    ImageView overlayImage;
    
    private int colorResourceId = -1;
    private int sizeResourceId = -1;
    private int imageResourceId = -1;
    
    public SquareIconView(Context context) {
        super(context);
    }
    
    public SquareIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resource id of android:src, or 0 without one.
        imageResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
    }
    
    void resetState() {
        // The overlay starts hidden and both layers get the src image when one was given.
        overlayImage.setVisibility(INVISIBLE);
        if(imageResourceId > 0) {
            baseImage.setImageResource(imageResourceId);
            overlayImage.setImageResource(imageResourceId);
        }
    }
    
    public void setSquareSize(int dimenId) {
        sizeResourceId = dimenId;
        // The dimension is scaled by 1.3 and truncated, e.g. 40 px becomes 52 px; a result of 0 or
        // less makes both layers fill the parent on both axes.
        int size = (int) (getResources().getDimensionPixelSize(sizeResourceId) * 1.3);
        FrameLayout.LayoutParams baseParams = new FrameLayout.LayoutParams(size > 0 ? size : FrameLayout.LayoutParams.MATCH_PARENT, size > 0 ? size : FrameLayout.LayoutParams.MATCH_PARENT);
        baseParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Each child gets its own params object, with the same size and centring as the base.
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(size > 0 ? size : FrameLayout.LayoutParams.MATCH_PARENT, size > 0 ? size : FrameLayout.LayoutParams.MATCH_PARENT);
        overlayParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        
        baseImage.setLayoutParams(baseParams);
        baseImage.invalidate();
        overlayImage.setLayoutParams(overlayParams);
        overlayImage.invalidate();
    }
    
    public void setSquareColor(int colorId) {
        colorResourceId = colorId;
        // Only the base image takes the colour, so the overlay keeps its image.
        baseImage.setImageResource(colorResourceId);
    }
    
    public void setChecked(boolean checked) {
        overlayImage.setVisibility(checked ? VISIBLE : INVISIBLE);
    }
    
    public void setImageResource(int resourceId) {
        imageResourceId = resourceId;
        // Only the base layer changes; the overlay keeps the image resetState gave it.
        baseImage.setImageResource(imageResourceId);
    }
    
    public int getImageResourceId() {
        return imageResourceId;
    }
    
    public int getLastSizeResourceId() {
        return sizeResourceId;
    }
}
