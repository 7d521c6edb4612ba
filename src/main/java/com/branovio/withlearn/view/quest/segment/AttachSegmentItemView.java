/*
 * Builds an attachment row in code. create() constructs the view, then calls onFinishInflate by
 * hand; that call inflates the attach layout into this view and fires the view's own notifier. The
 * constructor has already registered this object with that notifier, so the notification reaches
 * onViewChanged. onViewChanged looks up the file-name text and the content layout, then calls the
 * onViewsBound hook. An instance made with the plain constructor has no bound views until
 * onFinishInflate runs.
 */
package com.branovio.withlearn.view.quest.segment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.withlearn.R;

public final class AttachSegmentItemView
    extends QuestSegmentItemLayout
    implements org.androidannotations.api.view.HasViews,
        org.androidannotations.api.view.OnViewChangedListener {

  /**
   * Lets the layout be inflated only once, even if onFinishInflate is called a second time.
   */
  private boolean inflated = false;

  private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

  public AttachSegmentItemView(Context context) {
    super(context);
    setupInjection();
  }

  public static QuestSegmentItemLayout create(Context context) {
    AttachSegmentItemView root = new AttachSegmentItemView(context);
    root.onFinishInflate();
    return root;
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.item_quest_segment_attach, this);
      injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }
    super.onFinishInflate();
  }

  private void setupInjection() {
    // Swaps in this view's notifier just long enough to register itself, then puts the previous
    // one back, so the outer notifier never gets this listener.
    org.androidannotations.api.view.OnViewChangedNotifier parentInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(parentInjector);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    this.titleView = (TextView) hasViews.internalFindViewById(R.id.attach_file_name);
    this.contentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.attach_layout);
    onViewsBound();
  }
}
