package com.branovio.withlearn.view;

/**
 * The incoming-call screen that WLGcmPushService opens: PushCallActivity does all its work in
 * onCreate and has no injected views or extras of its own.
 */
public final class WLTalkTalkDialogActivity_ extends PushCallActivity {
}
