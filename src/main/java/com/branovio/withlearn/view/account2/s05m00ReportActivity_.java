/*
 * Prepares ReportActivity: reads the report type and target sequence from the intent and sets
 * view_s05m00_report as the content. It then finds the reason spinner and content field and calls
 * setupViews. The top bar gets an OK item; home calls cancel and OK calls submitReport, which runs
 * on the background executor. showAlert and onReportResult are posted to the main thread, so the
 * report is sent off the main thread and its outcome is shown on it. ReportIntentBuilder writes
 * the targetType and targetSeq extras that readIntentExtras reads.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRCustomService;

import org.androidannotations.api.UiThreadExecutor;

public final class s05m00ReportActivity_ extends ReportActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private final org.androidannotations.api.view.OnViewChangedNotifier annotationBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The binder is swapped in while initAnnotations registers this listener, so notifyViewChanged
    // reaches onViewChanged later. The previous binder is restored after super.onCreate.
    org.androidannotations.api.view.OnViewChangedNotifier previousBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationBinder);
    this.initAnnotations(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousBinder);
    // Called only after the extras are read, so reportType and targetSeq are filled when
    // setupViews runs.
    setContentView(R.layout.view_s05m00_report);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
      return findViewById(viewId);
  }

  private void initAnnotations(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    readIntentExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload makes the binder call onViewChanged, which finds the views again and reruns
    // setupViews.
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

  public static ReportIntentBuilder intent(Context context_) {
    return new ReportIntentBuilder(context_);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
    this.reasonSpinner = (Spinner) finder.internalFindViewById((int) (R.id.wl_s05m00_report_spinner));
    this.contentEdit = (EditText) finder.internalFindViewById((int) (R.id.wl_s05m00_report_edittext));
    this.setupViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater_ = getMenuInflater();
    // Adds the OK item from topbar_ok_menu, whose id onOptionsItemSelected handles.
    inflater_.inflate(R.menu.topbar_ok_menu,menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home cancels and OK sends the report; both are consumed, and other items go to super.
    switch (item.getItemId()) {
      case android.R.id.home:
        this.cancel();
        return true;
      case R.id.wl_topbar_ok_btn:
        this.submitReport();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras the fields keep their values, and each field is set only when its key is
    // present.
    if (extras_ == null) {
      return ;
    }
    if (extras_.containsKey("targetType")) {
      this.reportType = (WRCustomService.ReportType) extras_.getSerializable("targetType");
    }
    if (extras_.containsKey("targetSeq")) {
      this.targetSeq = extras_.getString("targetSeq");
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reads the extras again so reportType and targetSeq follow the intent now held.
    readIntentExtras();
  }

  @Override
  protected void showAlert(final int strId) {
    // Handed to UiThreadExecutor, like onReportResult, so the alert is shown from whatever submitReport's
    // wrapper calls.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        s05m00ReportActivity_.super.showAlert(strId);
      }
    }, 0L);

  }

  @Override
  protected void onReportResult(final WOResponse response) {
    // Posted so the response is handled on the main thread after the background submit.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        s05m00ReportActivity_.super.onReportResult(response);
      }
    }, 0L);

  }

  @Override
  void submitReport() {
    // The submit runs off the main thread, and a thrown error goes to the default uncaught handler
    // instead of being lost.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")  {
      @Override
      public void execute() {
        try {
          s05m00ReportActivity_.super.submitReport();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });

  }

  public static class ReportIntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<ReportIntentBuilder> {
    private Fragment fragment_;

    private androidx.fragment.app.Fragment supportFragment_;

    public ReportIntentBuilder(Context context) {
      super(context, s05m00ReportActivity_.class);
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

    public ReportIntentBuilder reportType(WRCustomService.ReportType value) {
      return super.extra("targetType", value);
    }

    /**
     * Stores the value under targetSeq, which readIntentExtras copies into the targetSeq field.
     */
    public ReportIntentBuilder questSeq(String value) {
      return super.extra("targetSeq", value);
    }
  }
}
