/*
 * Draws freehand strokes into one offscreen ARGB bitmap from two sources: the user's finger
 * (primary) and externally supplied replay events (secondary). Each source builds a pending Path
 * from a moveTo, smoothed quadTo segments and a final lineTo. The pending path is only painted
 * over the bitmap in onDraw until the up event strokes it into the bitmap through a canvas and
 * resets it. Both canvases wrap the same bitmap, so strokes and erasures from either source land
 * in one image. Paints and the bitmap are created in onLayout, so setters and stroke calls need a
 * completed layout first.
 */
package com.branovio.drawplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.branovio.drawplayer.util.MainThread;

public class FwzDrawPaintView extends ImageView {

    /***********************************************************************************************
     * Enums
     **********************************************************************************************/
    public enum DrawMode {
        MODE_PEN,
        MODE_ERASE
    }

    /***********************************************************************************************
     * Interfaces
     **********************************************************************************************/
    // Implement this class to receive notification about a finger touch event
    public interface TouchHandler {
        /**
         * Receives each user touch with the current mode, colour and the pen width or erase size
         * in dp truncated to an int, for example 3.7 becomes 3; pixel conversion happens only
         * inside this view.
         */
        void onTouch(DrawMode drawingMode, int myColor, int myStroke, int actionMasked, float x, float y);
    }


    /***********************************************************************************************
     * Variables
     **********************************************************************************************/
    // Bitmap of the draw view object
    private Bitmap bitmap;

    // Canvas class holds the draw calls
    // (To draw something, you need 4 basic components: A Bitmap to hold the pixels, a Canvas to use to do drawing,
    // a drawing primitive (i.e. rectangle, path, text, Bitmap), and a paint (to describe the colors and styles for the drawing))
    // Canvas tells what to draw. (e.g. Canvas: draws rectangles and texts and sends them to a Surface)
    // Primary is the real one (controlled by the user directly), and secondary is the one that simulates the user's drawing
    private Canvas primaryCanvas;
    /**
     * Wraps the same bitmap as primaryCanvas, so an erase on either canvas clears pixels drawn by
     * either source.
     */
    private Canvas secondaryCanvas;

    // Paint class holds the style and color information about how to draw taxt, lines and shapes.
    // Paint tells how to draw. (e.g. Paint: draws rectangles in blue with red borders)
    // Primary is the real one (controlled by the user directly), and secondary is the one that simulates the user's drawing
    private Paint primaryPenPaint;
    /**
     * CLEAR-mode paint, so a committed erase stroke makes bitmap pixels fully transparent instead
     * of painting a colour.
     */
    private Paint primaryErasePaint;
    /**
     * Replaced on every secondary stroke start with the colour and width that stroke asks for.
     */
    private Paint secondaryPenPaint;
    private Paint secondaryErasePaint;

    private TouchHandler touchHandler;          // Interface to notify touch events
    private int paintColor = 0;                 // Primary pen color for drawing
    private float paintWidth = 3;               // Primary pen stroke width
    /**
     * Sizes are stored in dp and converted with dpToPx whenever a paint is built or updated.
     */
    private float eraseSize = 3;                // Primary erase stroke size

    /**
     * Last point accepted by quadToPrimary; it is the start and control point of the next curve
     * segment.
     */
    private float primaryLastX = 0.0f;          // Control mark variables to simulate brush strokes
    private float primaryLastY = 0.0f;
    /**
     * Width and height chosen in onMeasure; onLayout sizes the bitmap from them, and both must be
     * positive for Bitmap.createBitmap to succeed.
     */
    private int measuredWidth = 0;              // Size of the draw view computed in onMeasure
    private int measuredHeight = 0;
    private DrawMode paintMode = DrawMode.MODE_PEN;
    /**
     * Only the onPrimary* and onSecondary* entry points check this flag; touch input still
     * invalidates.
     */
    private boolean suspended;                  // While set, invalidate calls are skipped

    private float offsetX = 0.0f;

    /**
     * When true, onTouchEvent returns false at once, so no primary stroke or TouchHandler callback
     * happens.
     */
    private boolean blockUserInterface;
    private GestureDetector gestureDetector;

    // Variables for the simulator
    private Path primaryPath;

    /**
     * Pending secondary stroke; onDraw paints it over the bitmap until lineToSecondary commits and
     * clears it.
     */
    private Path secondaryPath;
    private float secondaryLastX = 0.0f;
    private float secondaryLastY = 0.0f;
    private float secondaryPaintWidth = 3;
    private float secondaryEraseSize = 3;
    private DrawMode secondaryPaintMode = DrawMode.MODE_PEN;

// *********************************************************************************************
// This code is running the gesture detector in the SimpleGestureListener
// method. The drawing is managed by this component.
// *********************************************************************************************

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Starts a new primary path at the finger position; returning true keeps the detector
        // delivering the onScroll calls that follow in this gesture.
        @Override
        public boolean onDown(MotionEvent e) {
            moveToPrimary(e.getX(), e.getY());
            invalidate();

            if (touchHandler != null) {
                int action = e.getActionMasked();
                touchHandler.onTouch(paintMode, paintColor, (int) (paintMode == DrawMode.MODE_PEN ? paintWidth : eraseSize), action, e.getX(), e.getY());
            }
            return true;
        }

        // Each scroll step adds a smoothed segment to e2, the latest event; e1 and the distance
        // arguments are not used.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            quadToPrimary(e2.getX(), e2.getY());
            invalidate();

            if (touchHandler != null) {
                int action = e2.getActionMasked();
                touchHandler.onTouch(paintMode, paintColor, (int) (paintMode == DrawMode.MODE_PEN ? paintWidth : eraseSize), action, e2.getX(), e2.getY());
            }
            return true;
        }
    };


    /***********************************************************************************************
     * Constructors
     **********************************************************************************************/
    public FwzDrawPaintView(Context context) {
        // Every constructor runs initialize, so paths and the gesture detector always exist before
        // any touch arrives.
        super(context);

        initialize();
    }

    public FwzDrawPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FwzDrawPaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }





    /***********************************************************************************************
     * Initialization - Override
     **********************************************************************************************/
    void initialize() {
        // Disable hardware acceleration for this view
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Default pen colour; createPenPaint would also map a colour of 0 to black.
        paintColor = Color.BLACK;
        primaryPath = new Path();
        secondaryPath = new Path();

        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // With long press on, a finger held still would enter long-press handling, after which
        // GestureDetector stops delivering onScroll for that gesture.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h;
        switch (View.MeasureSpec.getMode(heightMeasureSpec)) {
            case View.MeasureSpec.AT_MOST:
                h = 20;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                h = heightMeasureSpec;
                break;
            case View.MeasureSpec.EXACTLY:
                h = View.MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                h = 0;
                break;
        }

        int w;
        switch (View.MeasureSpec.getMode(widthMeasureSpec)) {
            case View.MeasureSpec.AT_MOST:
                w = 100;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                w = widthMeasureSpec;
                break;
            case View.MeasureSpec.EXACTLY:
                w = View.MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                w = 0;
                break;
        }

        measuredWidth = w;
        measuredHeight = h;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        primaryPenPaint = createPenPaint(paintColor, dpToPx(paintWidth));
        primaryErasePaint = createErasePaint(dpToPx(eraseSize));

        secondaryPenPaint = createPenPaint(paintColor, dpToPx(paintWidth));
        secondaryErasePaint = createErasePaint(dpToPx(eraseSize));

        if (null == primaryCanvas) {
            bitmap = Bitmap.createBitmap(measuredWidth, this.measuredHeight, Bitmap.Config.ARGB_8888);
            primaryCanvas = new Canvas(bitmap);
            secondaryCanvas = new Canvas(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(null != bitmap) {
            canvas.drawBitmap(bitmap, 0, 0, null); // Avoid default canvas

            canvas.drawPath(primaryPath, paintMode == DrawMode.MODE_PEN ? primaryPenPaint : primaryErasePaint);
            canvas.drawPath(secondaryPath, secondaryPaintMode == DrawMode.MODE_PEN ? secondaryPenPaint : secondaryErasePaint);
        }
    }

    /***********************************************************************************************
     * Get and Set Methods
     **********************************************************************************************/
    // Modes
    public void setMode( DrawMode mode ) {
        paintMode = mode;
        switch( paintMode ) {
            case MODE_PEN:
                primaryPenPaint.setMaskFilter(null);
                break;
            case MODE_ERASE:
                primaryErasePaint.setStrokeWidth( dpToPx(eraseSize) );
                break;
        }
    }
    public int getPaintColor() { return paintColor; }
    public int getPaintWidth() { return (int)paintWidth; }
    public int getEraseSize() { return (int)eraseSize; }
    public DrawMode getPaintMode() { return paintMode; }
    public void usePenMode() { setMode( DrawMode.MODE_PEN); }
    public void useEraseMode() { setMode( DrawMode.MODE_ERASE); }
    /**
     * Changes only the primary pen paint; secondary strokes bring their own colour. Like the other
     * setters it needs the paint created by onLayout.
     */
    public void setPaintColor(int c) {
        paintColor = c;
        primaryPenPaint.setColor(paintColor);
    }
    public void setPaintWidth(int w) {
        paintWidth = w;
        primaryPenPaint.setStrokeWidth( dpToPx(paintWidth));
    }
    public void setEraseSize(int w) {
        eraseSize = w;
        primaryErasePaint.setStrokeWidth( dpToPx(eraseSize));
    }

    /*
        Defines whether the DrawView receives user events or not.
     */
    public void setBlockUserInterface(boolean isBlocked) {
        blockUserInterface = isBlocked;
    }
    public void setTouchHandler(TouchHandler h) { touchHandler = h; }

    /***********************************************************************************************
     * Utiles
     **********************************************************************************************/
    public void clearCanvas() {
        // Fill the bitmap with transparence
        Paint paint = new Paint();
        primaryPath.reset(); // Pending path, not drawn
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if( null != primaryCanvas && null != bitmap )  // Need both canvas initialized
            primaryCanvas.drawBitmap(bitmap, 0, 0, paint);
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /***********************************************************************************************
     * Primary Drawing Simulation Event Creation
     **********************************************************************************************/
    public void onPrimaryDown( float x, float y ) {
        moveToPrimary(x, y);
        if( !suspended ) invalidate();
    }

    public void onPrimaryMove( float x, float y ) {
        quadToPrimary(x, y);
        if( !suspended ) invalidate();
    }

    public void onPrimaryUp( float x, float y ) {
        lineToPrimary(x,y);
        if( !suspended ) invalidate();
    }


    /**
     * Adds a new contour to the primary path and resets the smoothing anchor; the path is not
     * reset here, because lineToPrimary already cleared it.
     */
    public void moveToPrimary(float x, float y) {
        primaryPath.moveTo(x, y);
        primaryLastX = x;
        primaryLastY = y;
    }

    /**
     * Uses the last accepted point as control point and the midpoint to the new point as end,
     * giving a curve through midpoints. Example: last (10,10), new (14,10) gives dx 4, so quadTo
     * control (10,10) end (12,10) and last becomes (14,10); a new point (11,10.5) moves less than
     * 2 on both axes and is ignored.
     */
    public void quadToPrimary(float x, float y) {
        // Draw using quad to avoid squared paths.
        float dx = Math.abs(x - primaryLastX);
        float dy = Math.abs(y - primaryLastY);
        if( dx >= 2 || dy >= 2 ) {
            float cx = (x + primaryLastX) / 2.0f;
            float cy = (y + primaryLastY) / 2.0f;
            primaryPath.quadTo(primaryLastX, primaryLastY, cx, cy);
            primaryLastX = x;
            primaryLastY = y;
        }
    }

    /**
     * Ends the stroke at the exact point, commits it into the bitmap with the paint for the
     * current mode, then empties the path for the next stroke; primaryCanvas exists only after
     * onLayout.
     */
    public void lineToPrimary(float x, float y) {
        primaryPath.lineTo(x,y);
        primaryCanvas.drawPath(primaryPath, paintMode == DrawMode.MODE_PEN ? primaryPenPaint : primaryErasePaint);
        primaryPath.reset();
    }

    /***********************************************************************************************
     * Pan and Zoom (Secondary Drawing Simulation) Event Creation
     **********************************************************************************************/
    public void suspendInvalidate() {
        suspended = true;
    }

    /**
     * Clears the flag and posts a single invalidate to the main thread, so events fed while
     * suspended show up in one redraw.
     */
    public void resumeInvalidate() {
        suspended = false;
        MainThread.runOnMainThread( new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }
    /**
     * Builds a fresh pen paint from the arguments; strokeWidth is used as given, in pixels, and
     * the offsetX argument is not used.
     */
    public void startSecondaryPenStroke(float x, float y, int paintColor, float strokeWidth, float offsetX) {
        secondaryPaintMode = DrawMode.MODE_PEN;
        secondaryPenPaint = createPenPaint( paintColor, strokeWidth );
        moveToSecondary(x, y);
        if( !suspended ) invalidate();
    }
    /**
     * Erase size here is also used directly as pixels, unlike the primary erase size, which passes
     * through dpToPx.
     */
    public void startSecondaryEraseStroke(float x, float y, float eraseSize, float offsetX) {
        secondaryPaintMode = DrawMode.MODE_ERASE;
        secondaryErasePaint = createErasePaint( eraseSize );
        moveToSecondary(x, y);
        if( !suspended ) invalidate();
    }
    public void onSecondaryMove( float x, float y ) {
        quadToSecondary(x, y);
        if( !suspended ) invalidate();
    }
    public void onSecondaryUp( float x, float y ) {
        lineToSecondary(x,y);
        if( !suspended ) invalidate();
    }


    /**
     * Unlike the primary version, this resets the path first, so any uncommitted secondary stroke
     * is discarded when a new one starts.
     */
    public void moveToSecondary(float x, float y) {
        secondaryPath.reset();
        secondaryPath.moveTo(x, y);
        secondaryLastX = x;
        secondaryLastY = y;
    }

    /**
     * Same midpoint smoothing and 2-pixel movement threshold as quadToPrimary, using the secondary
     * anchor.
     */
    public void quadToSecondary(float x, float y) {

        // Draw using quad to avoid squared paths.
        float dx = Math.abs(x - secondaryLastX);
        float dy = Math.abs(y - secondaryLastY);
        if( dx >= 2 || dy >= 2 ) {
            float cx = (x + secondaryLastX) / 2.0f;
            float cy = (y + secondaryLastY) / 2.0f;
            secondaryPath.quadTo(secondaryLastX, secondaryLastY, cx, cy);
            secondaryLastX = x;
            secondaryLastY = y;
        }
    }

    public void lineToSecondary(float x, float y) {
        secondaryPath.lineTo(x,y);
        // Uses the paint chosen by the last secondary stroke start, so the mode cannot change in
        // the middle of a stroke.
        secondaryCanvas.drawPath(secondaryPath, secondaryPaintMode == DrawMode.MODE_PEN ? secondaryPenPaint : secondaryErasePaint);
        secondaryPath.reset();
    }

    /***********************************************************************************************
     * Paint Creation
     **********************************************************************************************/
    protected Paint createPenPaint( int paintColor, float strokeWidth ) {
        Paint result = new Paint();

        int penColor = paintColor == 0 ? Color.BLACK : paintColor;
        float penStrokeWidth = strokeWidth > 0 ? strokeWidth : 3;

        result.setFilterBitmap(true);
        result.setAntiAlias(true);
        result.setDither( true );
        result.setStyle(Paint.Style.STROKE);
        result.setStrokeJoin(Paint.Join.ROUND);
        result.setStrokeCap(Paint.Cap.ROUND);
        result.setColor(penColor);
        result.setStrokeWidth(penStrokeWidth);
        result.setMaskFilter(null);

        return result;
    }

    protected Paint createErasePaint( float strokeWidth ) {
        Paint result = new Paint();

        // Erase brush
        float eraseStrokeWidth = strokeWidth > 0 ? strokeWidth : 3;
        result.setAlpha(0x00);
        result.setARGB(0x00,0x00,0x00,0x00);
        result.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        result.setFilterBitmap(true);
        result.setAntiAlias(true);
        result.setDither(true);
        result.setStyle(Paint.Style.STROKE);
        result.setStrokeJoin(Paint.Join.ROUND);
        result.setStrokeCap(Paint.Cap.ROUND);
        result.setStrokeWidth(eraseStrokeWidth);

        return result;
    }

    /***********************************************************************************************
     * Override OnTouch To Capture Events
     **********************************************************************************************/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Blocked input is reported as not handled, so the event can go to other views.
        if( blockUserInterface ) return false;

        // Work only on finger down, finger up or finger drag
        int action = event.getActionMasked();

        // Down and move events go to the gesture detector, which builds the path through onDown
        // and onScroll; lifting any finger is handled here because the detector has no callback
        // for it.
        if( action != MotionEvent.ACTION_POINTER_UP && action != MotionEvent.ACTION_UP ) {
            boolean usedTouch = gestureDetector.onTouchEvent(event);
Log.e("sample_dev", "drawView::TouchInjection: " + usedTouch);
            return usedTouch;
        } else {
            // Finish the stroke and draw it into the bitmap
            lineToPrimary( event.getX(), event.getY() );
            // When one of several fingers lifts, the path restarts at a finger still down.
            // Example: action index 0 lifts, so pointer 1 becomes the start; any other index picks
            // pointer 0.
            if( action == MotionEvent.ACTION_POINTER_UP ) {
                // Continue from a finger that is still down so later moves have a start point
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                moveToPrimary( event.getX(remaining), event.getY(remaining) );
            }
            invalidate();
            // Sends the lift to the handler with the coordinates of pointer index 0, which need
            // not be the finger that lifted.
            if( touchHandler != null ) {
                touchHandler.onTouch(paintMode, paintColor, (int) (paintMode == DrawMode.MODE_PEN ? paintWidth : eraseSize), event.getActionMasked(), event.getX(), event.getY() );
            }
        }
        return true;
    }

    /**
     * Converts dp to pixels with the display density, for example 3 dp becomes 6 px at density 2.
     */
    protected float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
