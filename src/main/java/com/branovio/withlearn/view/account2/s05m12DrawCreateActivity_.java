package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.content.Context;

/**
 * Starter of the draw editor (DrawEditActivity): the intent its callers start for a result. The screen's
 * own binding comes with quest creation.
 */
public class s05m12DrawCreateActivity_ extends DrawEditActivity {

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

    public IntentBuilder_(Context context) {
      super(context, s05m12DrawCreateActivity_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if (context instanceof Activity) {
        androidx.core.app.ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }
  }
}
