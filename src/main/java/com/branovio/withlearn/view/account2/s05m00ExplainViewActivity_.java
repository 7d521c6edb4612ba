/*
 * Prepares ExplainViewActivity: reads the quest, explain type and content path from the intent,
 * creates segmentView and sets view_s05m00_explain_viewer as the content. It then finds the
 * explain container, text and image and calls setupViews. Each setContentView overload makes the
 * binder call onViewChanged, so setupViews runs again after any content change. loadExplainFile
 * runs on the background executor and showExplain is posted to the main thread, so file work stays
 * off the main thread and view updates stay on it. ExplainViewIntentBuilder writes the same extra
 * keys that readIntentExtras reads.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListViewInjected;

import org.androidannotations.api.UiThreadExecutor;

public final class s05m00ExplainViewActivity_ extends ExplainViewActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private final org.androidannotations.api.view.OnViewChangedNotifier annotationBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The binder is swapped in while initAnnotations registers this listener, which is how
    // onViewChanged is reached later. The previous binder is restored after super.onCreate.
    org.androidannotations.api.view.OnViewChangedNotifier previousBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationBinder);
    this.initAnnotations(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousBinder);
    // Called after the extras are read and segmentView is created, so both are ready when
    // setupViews runs.
    setContentView(R.layout.view_s05m00_explain_viewer);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    // Searches the activity's content, so it finds nothing before setContentView.
    return  findViewById(viewId);
  }

  private void initAnnotations(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    segmentView = QuestSegmentListViewInjected.create(this);
    readIntentExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.annotationBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view,params);
    this.annotationBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.annotationBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  public static ExplainViewIntentBuilder intent(Context context_) {
    return new ExplainViewIntentBuilder(context_);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
    this.textContainer = finder.internalFindViewById((int) (R.id.wl_s05m00_explain_contents));
    this.explainText = (TextView) finder.internalFindViewById((int) (R.id.wl_s05m00_explain_text));
    this.explainImage = (ImageView) finder.internalFindViewById((int) (R.id.wl_s05m00_explain_image));
    this.setupViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      this.exitScreen();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * With no extras the fields keep their values. Each field is overwritten only when its key is
   * present, so a newer intent that lacks a key keeps the old value.
   */
  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ == null) {
      return ;
    }
    if (extras_.containsKey("target_quest")) {
      this.quest = (WOQuest) extras_.getParcelable("target_quest");
    }
    if (extras_.containsKey("exp_type")) {
      this.explainType = (WREnum.QTEXP) extras_.getSerializable("exp_type");
    }
    if (extras_.containsKey("exp_url")) {
      this.contentPath = extras_.getString("exp_url");
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reads the extras again so the fields follow the intent now held, not the one that started
    // the activity.
    readIntentExtras();
  }

  @Override
  void showExplain(final String source) {
    // Posted with no delay, so the explain view is updated on the main thread whatever thread
    // calls this.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        s05m00ExplainViewActivity_.super.showExplain(source);
      }
    }, 0L);

  }

  @Override
  void loadExplainFile() {
    // The load runs off the main thread, and a thrown error goes to the default uncaught handler
    // instead of being lost in the executor.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")  {
      @Override
      public void execute() {
        try {
          s05m00ExplainViewActivity_.super.loadExplainFile();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });

  }

  public static class ExplainViewIntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<ExplainViewIntentBuilder> {
    private Fragment fragment_;

    private androidx.fragment.app.Fragment supportFragment_;

    public ExplainViewIntentBuilder(Context context) {
      super(context, s05m00ExplainViewActivity_.class);
    }

    /**
     * Uses the first host that is set: the support fragment, then the framework fragment, then an
     * Activity context. With any other context it falls back to startActivity, which returns no
     * result.
     */
    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if(supportFragment_ != null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else if(fragment_ != null) {
        fragment_.startActivityForResult(intent, requestCode, lastOptions);
      } else if(context instanceof Activity) {
        androidx.core.app.ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

    /**
     * The three setters use target_quest, exp_type and exp_url, the keys readIntentExtras looks
     * for.
     */
    public ExplainViewIntentBuilder quest(WOQuest value) {
      return super.extra("target_quest", value);
    }

    public ExplainViewIntentBuilder explainType(WREnum.QTEXP value) {
      return super.extra("exp_type", value);
    }

    public ExplainViewIntentBuilder explainContent(String value) {
      return super.extra("exp_url", value);
    }
  }
}
