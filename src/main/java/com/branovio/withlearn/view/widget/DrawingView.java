/*
 * Records finger strokes into an offscreen ARGB bitmap and shows that bitmap in onDraw. Each touch
 * goes through touchStart, touchMove and touchUp, which extend one Path and redraw it onto the
 * bitmap's canvas with either a pen paint or an erase paint whose CLEAR mode wipes pixels; the
 * event is then forwarded with mode, colour and size to an optional TouchHandler. The paints and
 * bitmap are built in onLayout and the path in init, so the setters, setMode, setBitmap and the
 * touch methods need both to have run. The touch methods are public and draw the same way when
 * called directly with coordinates.
 */
package com.branovio.withlearn.view.widget;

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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DrawingView extends ImageView {

    private TouchHandler touchHandler;
    
    public enum DrawMode {
        MODE_PEN, MODE_ERASE
    }
    
    private Path path;
    private Canvas drawCanvas;
    private Bitmap bitmap;
    
    /**
     * 0 stands for unset and becomes black in createPenPaint.
     */
    private int paintColor = 0;
    private float paintWidth = 3;
    private float eraseSize = 3;
    
    private float lastX = 0;
    private float lastY = 0;
    
    private int viewWidth = 0;
    private int viewHeight = 0;
    
    /**
     * While true, touches are consumed without drawing or reaching the TouchHandler.
     */
    private boolean blockTouch;
    
    private Paint penPaint;
    private Paint erasePaint;
    
    private DrawMode mode = DrawMode.MODE_PEN;
    
    public DrawingView(Context context) {
        super(context);
    }
    
    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Creates the Path every stroke reuses, so it must run before the first touch; on API 15 and
     * later it also moves the view to a software layer.
     */
    void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        path = new Path();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0;
        int height = 0;
        
        // AT_MOST gives a fixed 20 px height instead of the offered limit. For UNSPECIFIED the
        // mode bits are zero, so the raw spec equals its size.
        switch(heightMode){
            case MeasureSpec.AT_MOST:
                height = 20;
                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = heightMeasureSpec;
                break;
        }
        
        switch(widthMode){
            case MeasureSpec.AT_MOST:
                width = 100;
                break;
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = widthMeasureSpec;
                break;
        }
        
        // Cached for the bitmap allocation in onLayout.
        viewWidth = width;
        viewHeight = height;
        setMeasuredDimension(width, height);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // Paints are rebuilt on each layout from the stored colour and sizes, so values set
        // earlier carry over, but any other change made to the old paint objects is lost.
        penPaint = createPenPaint(paintColor, (int) paintWidth);
        erasePaint = createErasePaint((int) eraseSize);
    
        // The bitmap is replaced only on first layout or when bounds change, and replacing it
        // drops everything drawn so far. createBitmap rejects a zero width or height, so the
        // measured size must be positive here.
        if(drawCanvas == null || changed) {
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(bitmap);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    
        canvas.save();
        // Drawn at the origin over whatever the ImageView itself has drawn.
        if(bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.restore();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignore touches while the user interface is blocked
        if (blockTouch) return true;

        float x = event.getX();
        float y = event.getY();

        // Only down, move and up change the drawing; other actions such as cancel still reach the
        // TouchHandler below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touchUp(x, y);
                break;
            default:
                break;
        }
        
        if(touchHandler != null) {
            if(mode == DrawMode.MODE_PEN) {

                // The handler gets the current paint's colour and the stored width truncated to
                // int.
                touchHandler.onTouch(mode, penPaint.getColor(), (int)paintWidth, event.getAction(), x, y);
                
            } else {

                // The erase paint's colour is 0, fully transparent, since erasing works by its
                // CLEAR mode.
                touchHandler.onTouch(mode, erasePaint.getColor(), (int)eraseSize, event.getAction(), x, y);
            }
        }

        invalidate();
        return true;
    }
    
    /**
     * Needs the paints from onLayout. Erase mode reapplies the stored erase size to the erase
     * paint.
     */
    public void setMode(DrawMode drawMode) {
        mode = drawMode;
    
        switch (mode) {
            case MODE_PEN:
                penPaint.setMaskFilter(null);
                break;
            case MODE_ERASE:
                erasePaint.setStrokeWidth(eraseSize);
                break;
        }
    }
    
    public void setPenMode() {
        setMode(DrawMode.MODE_PEN);
    }
    
    public void setEraseMode() {
        setMode(DrawMode.MODE_ERASE);
    }
    
    public void setPaintColor(int color) {
        // Stored as well as applied so the paint rebuilt in the next onLayout keeps it.
        paintColor = color;
    
        penPaint.setColor(paintColor);
    }
    
    public void setPaintWidth(int width) {
        paintWidth = (float) width;
    
        penPaint.setStrokeWidth(paintWidth);
    }
    
    public void setEraseSize(int eraseSize) {
        this.eraseSize = (float) eraseSize;

        erasePaint.setStrokeWidth(this.eraseSize);
    }
    
    public void setBlockUserInterface(boolean block) {
        blockTouch = block;
    }

    public void setTouchHandler(TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    /**
     * Clear drawing view
     */
    public void clear() {
        Paint clearPaint = new Paint();

        // The path is reset so the next move cannot redraw the old stroke.
        path.reset();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if(drawCanvas != null && bitmap != null) {
            // Drawing the bitmap onto its own canvas with a CLEAR paint sets every pixel to
            // transparent.
            drawCanvas.drawBitmap(bitmap, 0, 0, clearPaint);
        }
        invalidate();
    }
    
    public Bitmap getBitmap() {
        return bitmap;
    }
    
    public void setBitmap(Bitmap bitmap) {
        clear();
    
        // The new bitmap is copied in unscaled at the top-left, and drawCanvas exists only after
        // onLayout.
        drawCanvas.drawBitmap(bitmap, 0, 0, null);
    }
    
    public void touchStart(float x, float y) {
        // Start a new stroke
        path.reset();
        // User input
        path.moveTo(x, y);
        // Save last point
        lastX = x;
        lastY = y;

        // Draws the single-point path so the stroke starts on the bitmap in the current mode.
        switch (mode) {
            case MODE_PEN:
                drawCanvas.drawPath(path, penPaint);
                break;
            case MODE_ERASE:
                drawCanvas.drawPath(path, erasePaint);
                break;
        }
        
        invalidate();
    }

    public void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        // Moves under 2 px on both axes leave the path unchanged. Otherwise the curve uses the
        // last point as control and the midpoint as end, e.g. from (10,10) to (14,10) it ends at
        // (12,10), which smooths the stroke.
        if (dx >= 2 || dy >= 2) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    
        // The whole path is redrawn on every move, so earlier segments are painted again over
        // themselves.
        switch (mode) {
            case MODE_PEN:
                drawCanvas.drawPath(path, penPaint);
                break;
            case MODE_ERASE:
                drawCanvas.drawPath(path, erasePaint);
                break;
        }
        
        invalidate();
    }

    public void touchUp(float x, float y) {
        // Finish the stroke at the release point
        path.lineTo(x, y);
        
        switch (mode) {
            case MODE_PEN:
                drawCanvas.drawPath(path, penPaint);
                break;
            case MODE_ERASE:
                drawCanvas.drawPath(path, erasePaint);
                break;
        }
    
        invalidate();
    }
    
    protected Paint createPenPaint(int paintColor, int paintWidth) {
        Paint paint = new Paint();
        
        // A colour of 0 always becomes black and a width of 0 or less becomes 3.
        if(paintColor == 0) paintColor = Color.BLACK;
        if(paintWidth <= 0) paintWidth = 3;
        
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        
        paint.setColor(paintColor);
        paint.setStrokeWidth(paintWidth);
        paint.setMaskFilter(null);
        
        return paint;
    }
    
    protected Paint createErasePaint(int eraseWidth) {
        Paint eraseSize = new Paint();
        
        if(eraseWidth <= 0) eraseWidth = 3;
        
        eraseSize.setAlpha(0x0);
        eraseSize.setARGB(0, 0, 0, 0);
        eraseSize.setFlags(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes every stroked pixel transparent whatever the colour, which is how erasing
        // works; a width of 0 or less becomes 3.
        eraseSize.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraseSize.setAntiAlias(true);
        eraseSize.setDither(true);
        eraseSize.setStyle(Paint.Style.STROKE);
        eraseSize.setStrokeJoin(Paint.Join.ROUND);
        eraseSize.setStrokeCap(Paint.Cap.ROUND);
        
        eraseSize.setStrokeWidth(eraseWidth);
        
        return eraseSize;
    }
    
    /**
     * Called after each touch has been drawn locally; motion is the MotionEvent action code.
     */
    public interface TouchHandler {
        void onTouch(DrawingView.DrawMode mode, int color, int size, int motion, float x, float y);
    }
}
