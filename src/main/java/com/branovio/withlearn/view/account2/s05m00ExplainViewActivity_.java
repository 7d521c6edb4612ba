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

import org.a.a.b_2;

/**
 * Reads the intent extras into ExplainViewActivity fields and binds its views.
 */
public final class s05m00ExplainViewActivity_ extends ExplainViewActivity
    implements org.a.a.b.a_2, org.a.a.b.b {
  private final org.a.a.b.c annotationBinder = new org.a.a.b.c();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Extras are read before super.onCreate, so the base class sees quest, explainType and
    // contentPath already set. The previous binder is restored afterwards.
    org.a.a.b.c previousBinder = org.a.a.b.c.a(annotationBinder);
    this.initAnnotations(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.a.a.b.c.a(previousBinder);
    // Called after the binder is restored. The overrides below bind the views and then call
    // setupViews.
    setContentView(R.layout.view_s05m00_explain_viewer);
  }

  @Override
  public <T extends View> T c(int viewId) {
    return  findViewById(viewId);
  }

  private void initAnnotations(Bundle savedInstanceState) {
    org.a.a.b.c.a((org.a.a.b.b) this);
    segmentView = QuestSegmentListViewInjected.create(this);
    readIntentExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.annotationBinder.a((org.a.a.b.a_2) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view,params);
    this.annotationBinder.a((org.a.a.b.a_2) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.annotationBinder.a((org.a.a.b.a_2) this);
  }

  public static ExplainViewIntentBuilder intentBuilder(Context context_) {
    return new ExplainViewIntentBuilder(context_);
  }

  @Override
  public void a(org.a.a.b.a_2 finder) {
    this.textContainer = finder.c((int) (R.id.wl_s05m00_explain_contents));
    this.explainText = (TextView) finder.c((int) (R.id.wl_s05m00_explain_text));
    this.explainImage = (ImageView) finder.c((int) (R.id.wl_s05m00_explain_image));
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
   * With no extras, the fields are left untouched. A missing key keeps the field's previous value,
   * including after setIntent.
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
    // A replacement intent is read again, so the fields follow the newest extras.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  void showExplain(final String source) {
    b_2.a("", new Runnable() {
      @Override
      public void run() {
        s05m00ExplainViewActivity_.super.showExplain(source);
      }
    }, 0L);

  }

  @Override
  void loadExplainFile() {
    // Errors go to the default uncaught handler rather than being lost in the wrapper.
    org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "")  {
      @Override
      public void a() {
        try {
          s05m00ExplainViewActivity_.super.loadExplainFile();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });

  }

  public static class ExplainViewIntentBuilder
      extends org.a.a.a.a_2<ExplainViewIntentBuilder> {
    private Fragment fragment_;

    private androidx.fragment.app.Fragment supportFragment_;

    public ExplainViewIntentBuilder(Context context) {
      super(context, s05m00ExplainViewActivity_.class);
    }

    /**
     * Starts from the support fragment first, then the framework fragment, then an Activity. A
     * plain Context uses startActivity, so requestCode is dropped and no result comes back.
     */
    @Override
    public org.a.a.a.e a(int requestCode) {
      if(supportFragment_ != null) {
        supportFragment_.startActivityForResult(c, requestCode);
      } else if(fragment_ != null) {
        fragment_.startActivityForResult(c, requestCode, a);
      } else if(b instanceof Activity) {
        androidx.core.app.a_2.a((Activity)b, c, requestCode, a);
      } else {
        b.startActivity(c, a);
      }
      return new org.a.a.a.e(b);
    }

    /**
     * The key must match "target_quest" in readIntentExtras. The same holds for the other setters.
     */
    public ExplainViewIntentBuilder targetQuest(WOQuest value) {
      return super.a("target_quest", value);
    }

    public ExplainViewIntentBuilder explainType(WREnum.QTEXP value) {
      return super.a("exp_type", value);
    }

    public ExplainViewIntentBuilder explainUrl(String value) {
      return super.a("exp_url", value);
    }
  }
}
