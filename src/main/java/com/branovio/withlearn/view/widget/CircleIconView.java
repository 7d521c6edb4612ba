/*
 * Shows an icon in a circular image from the circleimageview library, with a separate check-mark
 * image toggled by setChecked. It keeps the last image, colour and size resource ids so callers
 * can read back what was applied, and resetState restores the image given as android:src in the
 * layout.
 */
package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class CircleIconView extends LinearLayout {

    public ImageView checkedImage;
    CircleImageView circleImage;
    
    /**
     * -1 means not set; the XML constructor replaces the image id with 0 when android:src is
     * absent.
     */
    private int imageResourceId = -1;
    private int colorResourceId = -1;
    private int sizeResourceId = -1;
    
    public CircleIconView(Context context) {
        super(context);
    }
    
    public CircleIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resource id of android:src, or 0 without one, kept for resetState.
        imageResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
    }
    
    void resetState() {
        checkedImage.setVisibility(INVISIBLE);
        // Only a positive id is applied, so a view with no src keeps whatever image it has.
        if(imageResourceId > 0) {
            circleImage.setImageResource(imageResourceId);
        }
    }
    
    public void setCircleSize(int dimenId) {
        sizeResourceId = dimenId;
        int size = getResources().getDimensionPixelSize(sizeResourceId);
        // Width always fills the parent and only the height takes the dimension; a size of 0 or
        // less falls back to MATCH_PARENT.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, size > 0 ? size : LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        circleImage.setLayoutParams(params);
        circleImage.invalidate();
    }
    
    public void setCircleColor(int colorId) {
        colorResourceId = colorId;
        // The colour id goes through setImageResource, so it replaces the icon image rather than
        // tinting it.
        circleImage.setImageResource(colorResourceId);
    }
    
    public void setChecked(boolean checked) {
        checkedImage.setVisibility(checked ? VISIBLE : INVISIBLE);
    }
    
    public void setImageResource(int resourceId) {
        imageResourceId = resourceId;
        circleImage.setImageResource(imageResourceId);
    }
    
    public int getImageResourceId() {
        return imageResourceId;
    }
    
    /**
     * Returns -1 until setCircleColor has been called.
     */
    public int getLastColorResourceId() {
        return colorResourceId;
    }
    
    public int getLastSizeResourceId() {
        return sizeResourceId;
    }
}
