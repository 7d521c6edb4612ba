/*
 * Inflates the gray image button layout into this view and binds its image and label. Each
 * constructor swaps in this view's notifier, registers the view and restores the previous
 * notifier. The first onFinishInflate inflates the layout and notifies, which runs onViewChanged.
 * onViewChanged looks up both child views and then calls applyDefaults, which therefore sees them
 * assigned.
 */
package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.branovio.withlearn.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WLGrayImageButton_ extends GrayImageButton
    implements HasViews, OnViewChangedListener {
  private boolean inflated = false;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public WLGrayImageButton_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public WLGrayImageButton_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  @Override
  public void onFinishInflate() {
    // The flag makes sure the layout is added only once, even if onFinishInflate runs again.
    if(!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.widget_gray_imagebutton, this);
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init() {
    OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousBinder);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // There is no cast here; the generic return type is inferred from the type of the imageView
    // field.
    imageView = finder.internalFindViewById(R.id.wl_gray_imagebutton_image);
    textView = ((TextView) finder.internalFindViewById(R.id.wl_gray_imagebutton_text));
    applyDefaults();
  }
}
