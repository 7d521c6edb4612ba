package com.branovio.withlearn.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog.Builder;

import com.branovio.withlearn.R;

public class DialogHelper {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	
	public static void showOnMainThread(final Builder builder) {
		// Dialogs must be shown on the main thread, so calls from other threads are posted to it.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			builder.show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					builder.show();
				}
			});
		}
	}
	
	/* Predefined OnClickListener */
	public static final OnClickListener cancelClickListener = new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// cancel() also fires any OnCancelListener, which dismiss() alone would not.
			dialog.cancel();
		}
	};
	
	

	/**
	 * SystemErrorDialog
	 * @return Builder
	 */
	public static Builder createSystemErrorDialog(Context context) {
		// When no listener is given, confirming just closes the dialog.
		return createSystemErrorDialog(context,  DialogHelper.cancelClickListener);
	}
	
	/**
	 * SystemErrorDialog
	 * @param clickListener 확인 선택 시 동작
	 * @return Builder
	 */
	public static Builder createSystemErrorDialog(Context context,  OnClickListener clickListener) {
		// setIcon and setTitle here replace the launcher icon and app-name title set by
		// createBuilder.
		return createBuilder(context)
				.setIcon(R.drawable.menu_popup_icon_report)
				.setTitle(R.string.wl_system_error_title)
				.setMessage(R.string.wl_system_error_msg)
				.setPositiveButton(R.string.word_confirm, clickListener);
	}

	/**
	 * 단순 메시지 Dialog
	 * @param messageID   
	 * @return Builder
	 */
    public static Builder createMessageDialog(Context context, int messageID) {
        // Passing -1 keeps the default app-name title.
        return createTitledMessageDialog(context, -1, messageID);
    }
    
    public static Builder createTitledMessageDialog(Context context, int titleID, int messageID) {
    	Builder builder = createBuilder(context)
	            .setMessage(messageID)
	            .setPositiveButton(R.string.word_confirm, cancelClickListener);

        // Any id above -1 replaces the default title, since resource ids are positive.
        if(titleID > -1)
            builder.setTitle(titleID);

	    return builder;
    }
	

	/**
	 * 제거 확인 Dialog
	 * @param removeClickListener 실제 제거를 수행하는 동작을 처리해야할 listener
	 * @return
	 */
    public static Builder createRemoveConfirmDialog(Context context, OnClickListener removeClickListener) {
        // The remove action runs only on YES, and NO just cancels.
        return createYesNoDialog(context, R.string.mFeedback_real_remove_title, R.string.mFeedback_real_remove, removeClickListener);
    }

	/**
	 * 확인/취소 문의
	 * @param titleResId 문의 제목
	 * @param messageResId 문의 내용
	 * @param clickListener 확인 선택 시 동작
	 * @return
	 */
	public static Builder createConfirmCancelDialog(Context context, int titleResId, int messageResId, OnClickListener clickListener) {
		return createBuilder(context)
				.setTitle(titleResId)
				.setMessage(messageResId)
				.setPositiveButton(R.string.word_confirm, clickListener)
				.setNegativeButton(R.string.word_cancel, cancelClickListener);
	}
	
	/**
	 * YES/NO  문의
	 * @param titleResId 문의 제목
	 * @param messageResId 문의 내용
	 * @param clickListener YES 선택 시 동작
	 * @return Builder
	 */
    public static Builder createYesNoDialog(Context context, int titleResId, int messageResId, OnClickListener clickListener) {
        return createBuilder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(R.string.word_yes, clickListener)
                .setNegativeButton(R.string.word_no, cancelClickListener);
    }
    
    /**
     * YES/NO  문의
     * @param titleResId 문의 제목
     * @param message 문의 내용
     * @param clickListener YES 선택 시 동작
     * @return Builder
     */
	public static Builder createYesNoTextDialog(Context context, int titleResId, String message, OnClickListener clickListener) {
	    return createBuilder(context)
	            .setTitle(titleResId)
	            .setMessage(message)
	            .setPositiveButton(R.string.word_yes, clickListener)
	            .setNegativeButton(R.string.word_no, cancelClickListener);
	}
    
    /**
     * Confirm  문의
     * @param titleResId 문의 제목
     * @param messageResId 문의 내용
     * @param clickListener Confirm 선택 시 동작
     * @return Builder
     */
    public static Builder createConfirmDialog(Context context, int titleResId, int messageResId, OnClickListener clickListener) {
        return createBuilder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(R.string.word_confirm, clickListener);
    }

	
    /**
     * Cancel만 있는 Dialog
     * @return
     */
    public static Builder createCancelDialog(Context context) { 	
        // The icon and title keep the app defaults and there is no positive button.
        return createBuilder(context).setNegativeButton(R.string.word_cancel, cancelClickListener);
    }
    
    /**
     * Default Builder를 반환한다.
     * @return
     */
	public static Builder createBaseDialog(Context context) {  		
		return createBuilder(context);
	}
    
    /**
     * Every builder starts with the launcher icon and app name, and callers override them by
     * calling the setters again.
     */
    private static Builder createBuilder(Context context) {
	    return new Builder(context)
	    		.setIcon(R.mipmap.ic_launcher)
	    		.setTitle(R.string.app_name);
    }
}
