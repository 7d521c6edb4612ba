package com.branovio.withlearn.view.s05.qcreate;

import android.content.Context;

/**
 * Title editor: the text editor started in title mode; it returns "qstTitleObj". Written from the
 * segment adapter's call.
 */
public final class WVQuestTitleActivity_ extends WVQuestTextActivity_ {

    public static Builder intent(Context context)
    {
        return new Builder(context, WVQuestTitleActivity_.class);
    }
}
