package com.branovio.withlearn.view.quest.segment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.withlearn.R;

public final class AttachSegmentItemView
    extends QuestSegmentItemLayout
    implements org.a.a.b.a_2,
        org.a.a.b.b {

  private boolean inflated = false;

  private final org.a.a.b.c injector = new org.a.a.b.c();

  public AttachSegmentItemView(Context context) {
    super(context);
    setupInjection();
  }

  /**
   * Built in code rather than from XML, so onFinishInflate is called here by hand.
   */
  public static QuestSegmentItemLayout create(Context context) {
    AttachSegmentItemView root = new AttachSegmentItemView(context);
    root.onFinishInflate();
    return root;
  }

  @Override
  public void onFinishInflate() {
    // The flag makes inflation and binding happen once, even if the framework calls this again.
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.item_quest_segment_attach, this);
      injector.a((org.a.a.b.a_2) this);
    }
    super.onFinishInflate();
  }

  private void setupInjection() {
    // The call order is injector, this, then the first call's return value; keep all three in this
    // order.
    org.a.a.b.c parentInjector = org.a.a.b.c.a(injector);
    org.a.a.b.c.a((org.a.a.b.b) this);
    org.a.a.b.c.a(parentInjector);
  }

  @Override
  public <T extends View> T c(int id) {
    // The cast is unchecked, so a wrong type fails at the caller's cast, not here.
    return (T) findViewById(id);
  }

  @Override
  public void a(org.a.a.b.a_2 hasViews) {
    this.titleView = (TextView) hasViews.c(R.id.attach_file_name);
    this.contentLayout = (RelativeLayout) hasViews.c(R.id.attach_layout);
    // Runs only after both fields have been assigned.
    onViewsBound();
  }
}
