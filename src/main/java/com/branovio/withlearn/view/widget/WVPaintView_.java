/*
 * Runs DrawingView's init once the view has finished inflating, without inflating a layout of its
 * own. The constructors call init2, which registers this view with its own notifier and restores
 * the previous one. The first onFinishInflate notifies that notifier, so onViewChanged calls init.
 * The inflated flag keeps init from running again if onFinishInflate repeats.
 */
package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WVPaintView_ extends DrawingView
    implements HasViews, OnViewChangedListener {
  private boolean inflated = false;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public WVPaintView_(Context context) {
    super(context);
    init2();
  }

  public WVPaintView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init2();
  }

  @Override
  public void onFinishInflate() {
    if(!inflated) {
      inflated = true;
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init2() {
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
    init();
  }
}
