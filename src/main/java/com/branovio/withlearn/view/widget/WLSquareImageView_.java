/*
 * Adds no child layout of its own. It provides view lookup through internalFindViewById and sends
 * one notification from its own notifier on the first onFinishInflate.
 */
package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WLSquareImageView_ extends SquareImageView
    implements HasViews {
  private boolean inflated = false;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public WLSquareImageView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  @Override
  public void onFinishInflate() {
    if(!inflated) {
      inflated = true;
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init() {
    OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(injector);
    // The previous notifier is restored right away, and nothing is registered in between.
    OnViewChangedNotifier.replaceNotifier(previousBinder);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }
}
