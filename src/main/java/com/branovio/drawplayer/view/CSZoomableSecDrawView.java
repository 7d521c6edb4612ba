/*
 * Forwards secondary stroke events to the inherited paintView, always posting the call through
 * MainThread so the view is touched on the UI thread whichever thread calls in. A caller begins a
 * stroke with animateZoom (pen) or computeZoomOffset (erase), then sends findChildAt moves and
 * finishes with endPan.
 */
package com.branovio.drawplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.branovio.drawplayer.util.MainThread;

/**
 * Encaminha os eventos de traço secundário para o paintView na main thread.
 */
public class CSZoomableSecDrawView extends CSZoomableDrawView {
	public CSZoomableSecDrawView(Context context) {
        super(context);
    }

    public CSZoomableSecDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSZoomableSecDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


	/**
	 * Starts a secondary pen stroke at (x, y); width goes through unchanged and is not converted
	 * from dp, and the offset argument is fixed at 0.
	 */
	public void animateZoom(final float x, final float y, final int color, final float width) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				paintView.startSecondaryPenStroke(x, y, color, width, 0);
			}
		});
	}

	/**
	 * Starts a secondary erase stroke at (x, y) with the given size, in the same units as the pen
	 * width.
	 */
	public void computeZoomOffset(final float x, final float y, final float eraseSize) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				paintView.startSecondaryEraseStroke(x, y, eraseSize, 0);
			}
		});
	}

	/**
	 * Adds a point to the open secondary stroke.
	 */
	public void findChildAt(final float x, final float y) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				paintView.onSecondaryMove(x, y);
			}
		});
	}

	/**
	 * Commits the secondary stroke into the shared bitmap.
	 */
	public void endPan(final float x, final float y) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				paintView.onSecondaryUp(x, y);
			}
		});
	}

}
