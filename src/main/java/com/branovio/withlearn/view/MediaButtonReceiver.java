/*
 * Handles media-button broadcasts. It ignores other actions and intents that have no key event. On
 * a key press it shows a toast and calls the static listener, and then it stops the broadcast for
 * both presses and releases.
 */
package com.branovio.withlearn.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

public class MediaButtonReceiver extends BroadcastReceiver 
{
	
	
	public interface OnMediaButtonListener
	{
		void onPressed();
	}
	
	/**
	 * The listener is static, so all receiver instances share it, and it has to be assigned before
	 * a key press arrives.
	 */
	static OnMediaButtonListener listener;

	@Override
	public void onReceive(Context context, Intent intent)
    {
    	
        String intentAction = intent.getAction();
        
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction))
        {
            return;
        }
        
        KeyEvent event = intent
                .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        
        if (event == null) 
        {
            return;
        }
        
        // Only ACTION_DOWN reaches the listener. The matching ACTION_UP is still consumed by
        // abortBroadcast.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            Toast.makeText(context, "BUTTON PRESSED!", Toast.LENGTH_SHORT).show();
            listener.onPressed();
        }
        
        // When the broadcast is ordered, receivers with lower priority do not get this
        // media-button event.
        abortBroadcast();

    }
	
}
