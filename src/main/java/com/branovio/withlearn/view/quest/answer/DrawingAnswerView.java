/*
 * Wraps a drawing canvas as an answer. The three tool methods at the end switch the canvas to pen
 * mode or erase mode, or clear it. The status method saves the current bitmap to a cache file and
 * submits that file as an explain answer.
 */
package com.branovio.withlearn.view.quest.answer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.view.widget.DrawingView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawingAnswerView extends AnswerView 
{
    DrawingView canvas;

	public DrawingAnswerView(Context context) {
		super(context);
	}
	public DrawingAnswerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
	public Bitmap getDrawingBitmap(){
		return this.canvas.getBitmap();
	}
	
	/**
	 * Writes the drawing as a PNG file in the cache directory and submits it; PNG is lossless, so
	 * the quality argument has no effect. The handler is not called when writing fails.
	 */
	void s05m03_status_layout() {
    	if (this.submitHandler != null ){
    		Bitmap bitmap = this.canvas.getBitmap();
    		FileOutputStream out = null;
    		File answerFile = null; 
    		try {
    		    // The name carries the current time in milliseconds, so each submission gets its
    		    // own file in the app cache directory.
    		    answerFile = new File(getContext().getCacheDir(), "draw" + System.currentTimeMillis());
    		    if (!answerFile.exists()) {
    		        answerFile.createNewFile();
    		    }
    		    out = new FileOutputStream(answerFile);
    		    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
    		        throw new IOException("drawing not written");
    		    }
    		    out.close();
    		} catch (Exception e) {
    		    e.printStackTrace();
    		    if (out != null) {
    		        try { out.close(); } catch (Exception ignored) { }
    		    }
    		    if (answerFile != null) {
    		        answerFile.delete();
    		    }
    		    return;
    		}
    		// Only the file is sent; the text argument is null.
    		this.submitHandler.onSubmit(WREnum.ANSW.explain, null, answerFile);
    	}    	
	}

	/**
	 * In order, the three tool methods map to pen mode, erase mode and clearing the whole canvas.
	 */
	void s05m03_undo_layout() { this.canvas.setPenMode(); }
    
	void s05m03_clear_layout() { this.canvas.setEraseMode(); }
    
	void s05m03_redo_layout() { this.canvas.clear(); }
	
}
