/*
 * Inflates the circle color layout into this view and binds its two images. Each constructor swaps
 * in this view's notifier, registers the view and restores the previous notifier. The first
 * onFinishInflate inflates the layout and notifies, which runs onViewChanged. onViewChanged
 * fetches the circle image and the check image, then calls resetState, so the initial state is
 * applied to views that now exist.
 */
package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.branovio.withlearn.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WLCircleColorView_ extends CircleIconView
    implements HasViews, OnViewChangedListener {
  private boolean inflated = false;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public WLCircleColorView_(Context context) {
    super(context);
    init();
  }

  public WLCircleColorView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  @Override
  public void onFinishInflate() {
    // The flag stops a repeated onFinishInflate from inflating the layout a second time.
    if(!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.widget_circle_colorview, this);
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
    circleImage = ((CircleImageView) finder.internalFindViewById(R.id.imageView));
    checkedImage = ((ImageView) finder.internalFindViewById(R.id.checkImage));
    resetState();
  }
}
