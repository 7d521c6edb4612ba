/*
 * Shows an optional image and optional text on a gray background, with both read from the
 * WLGrayImageButton_ styleable. applyDefaults hides both children and then shows only those that
 * were configured; setTexts and setImage make their child visible as they set it.
 */
package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.withlearn.R;

public class GrayImageButton extends RelativeLayout{
    
    protected View imageView;
    protected TextView textView;
    
    private int imageResourceId;
    private String text;

    public GrayImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }
    
    public GrayImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
    
    protected void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 holds the image resource and index 1 the text, in styleable order; recycle
        // returns the TypedArray once both are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WLGrayImageButton_);
        imageResourceId = array.getResourceId(0, 0);
        text = array.getString(1);
        array.recycle();
    }

    /**
     * Needs imageView and textView assigned before it runs.
     */
    protected void applyDefaults() {
        setBackgroundResource(R.drawable.widget_gray_imagebutton_bg);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        // A resource id of 0 means none was given, so the image stays hidden.
        if(imageResourceId > 0) setImage(imageResourceId);
        if(text != null) setTexts(text);
    }

    public void setTexts(String string) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(string);
    }
    
    public void setTexts(int stringResource) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(stringResource);
    }
    
    public void setImage(int resourceId) {
        imageView.setVisibility(View.VISIBLE);
        // The image is set as the background, so imageView may be any View.
        imageView.setBackgroundResource(resourceId);
    }
}
