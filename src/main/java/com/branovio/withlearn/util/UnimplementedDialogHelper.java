/*
 * Shows a placeholder alert on the main thread naming an object's class and a method name.
 */
package com.branovio.withlearn.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class UnimplementedDialogHelper {
	
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Uses the activity both as the dialog context and as the object whose class name is shown.
	 */
	public static void showUnimplemented(BaseActivity context, String methodName) {		
		showUnimplementedDialog(context, context, methodName);
	}

	public static void showUnimplementedDialog(final Context context, final Object object, final String methodName) {
		// Always posts, even when already on the main thread, so the dialog appears after the
		// current message finishes.
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				// The message shows the runtime class name in brackets, then a blank line and the
				// method name.
				new AlertDialog.Builder(context)
			    .setTitle("UnImplement!")
			    .setMessage("[" + object.getClass().getName() + "]\n\n" + methodName)
			    .setPositiveButton("OK", new DialogInterface.OnClickListener()
			    {
			        public void onClick(DialogInterface dialog, int which)
			        {
			            dialog.dismiss();
			        }
			    }).show();
			}
		});
	}

}
