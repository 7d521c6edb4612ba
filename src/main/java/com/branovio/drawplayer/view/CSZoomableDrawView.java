/*
 * A FrameLayout that holds one content layer, with a drawing surface stacked above any number of
 * tagged image views, and lets the user pinch-zoom that layer, draw strokes on it, and select,
 * drag and scale images. Touches go to a MotionDetector, whose gesture and scale listeners set an
 * InteractionMode on down and then send scrolls either to the paint surface or to the selected
 * image, and pinches either to the layer or to that image. Each touch point is mapped through
 * inverseMatrix, the inverse of the content layer's transform, so it must be refreshed after every
 * change to that transform. Strokes, image moves, zooms and image placement are reported to an
 * optional ActionHandler, and public methods such as startStroke, setContentTransform and
 * updateImage take values in the same form and post their work to the main thread.
 */
package com.branovio.drawplayer.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.branovio.drawplayer.util.MainThread;
import com.branovio.drawplayer.util.MotionDetector;

import java.io.File;

public class CSZoomableDrawView extends FrameLayout {

    /**
     * Phase of a reported drag or pinch: START on the first event of a gesture, MOVE for each
     * later event, and END when it finishes.
     */
    public enum DragPhase {
        START,
        MOVE,
        END
    }

    /**
     * Current gesture. It is set to TAP on each down and reset to NONE on touch up and at scale
     * end; the scroll and scale callbacks read it to decide whether to start or continue a stroke,
     * an image drag or a zoom.
     */
    protected enum InteractionMode {
        NONE,
        TAP,
        SCALE,
        DRAW_SCROLL,
        IMAGE_SCROLL,
        IMAGE_SCALE
    }

    /**
     * Receives gesture reports. An image position is the image's centre in content-layer
     * coordinates (translation plus half its size), and stroke points are already mapped into
     * unscaled content coordinates.
     */
    public interface ActionHandler {
        /**
         * Called once per added image, with the centred position it was given.
         */
        void onImageTransform(int index, float scaleX, float scaleY, float left, float top);

        void onPhaseUpdate(DragPhase phase, float xAbs, float yAbs);

        /**
         * xAbs and yAbs come from getContentOffset: how far the scaled content's top-left corner
         * sits beyond the view's top-left corner.
         */
        void onPhaseTransform(DragPhase phase, float scaleX, float scaleY, float xAbs, float yAbs);

        void onImagePhase(DragPhase phase, int index, float scaleX, float scaleY, float left, float top);
    }


    /**
     * This view's frame from the last layout. Its width and height size new images and the
     * rectangle used for the content offset.
     */
    protected Rect bounds;
    /**
     * Zoom factor of contentLayer. Pinches keep it between 1 and 4, and setContentTransform
     * overwrites it.
     */
    protected float scale = 1f;
    /**
     * Focus point of the previous scale event, relative to the layer's pivot. The change between
     * events is added to the layer's translation so the content follows the fingers.
     */
    protected float focusOffsetX;
    protected float focusOffsetY;

    /**
     * Inverse of contentLayer's transform matrix, used to map view touch coordinates and drag
     * vectors into content coordinates. It starts as identity.
     */
    protected Matrix inverseMatrix = new Matrix();

    protected FwzDrawPaintView paintView;
    protected MotionDetector touchDetector;
    /**
     * When true, onTouchEvent consumes every event without any gesture handling.
     */
    protected boolean uiBlocked;
    /**
     * When true, taps leave the selection alone, scrolls always take the drawing branch and
     * pinches are refused.
     */
    protected boolean multiTouchBlocked;

    protected InteractionMode interactionMode;

    protected boolean paused;
    /**
     * uiBlocked as it was before a zoom snap-back began, so the end of the animation only unblocks
     * input if it was free before.
     */
    protected boolean uiBlockedBeforeZoom;

    private final MotionDetector.GestureListener gestureListener = new MotionDetector.GestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Every new touch starts as TAP; the first scroll or scale event turns it into a
            // specific mode.
            interactionMode = InteractionMode.TAP;
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (multiTouchBlocked) return true;

            // Tapping an image while none is selected selects and dims it. Any other tap,
            // including a tap on a different image, clears the selection instead of switching it.
            float[] transformedPt = mapPoints(e.getX(), e.getY());
            View view = findChildAt(transformedPt[0], transformedPt[1]);

            if (view != null && selectedImage == null) {
                selectedImage = (SelectableImageView) view;
                selectedImage.setSelectionImage(true);
            } else {
                if (selectedImage != null) {
                    selectedImage.setSelectionImage(false);
                }
                selectedImage = null;
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // With an image selected the scroll drags that image; otherwise it draws. Blocking
            // multi-touch forces the drawing branch.
            if (selectedImage != null && !multiTouchBlocked ) {

                // Mapped as a vector, so only scale applies and translation does not: at zoom 2 a
                // 10 pixel finger move becomes 5 content units.
                float[] pt = new float[]{distanceX, distanceY};
                inverseMatrix.mapVectors(pt);
                // The first scroll after a down only switches to IMAGE_SCROLL and reports START;
                // its distance is not applied to the image.
                if (interactionMode == InteractionMode.TAP) {
                    interactionMode = InteractionMode.IMAGE_SCROLL;

                    if (actionHandler != null) {
                        // The tag is the index passed to addImage or addImageFile, unboxed from
                        // the Integer set in addImageView.
                        int tag = (int) selectedImage.getTag();
                        actionHandler.onImagePhase(DragPhase.START, tag, selectedImage.getScaleX(), selectedImage.getScaleY(),
                                selectedImage.getTranslationX() + selectedImage.getWidth() / 2,
                                selectedImage.getTranslationY() + selectedImage.getHeight() / 2);
                    }

                } else if (interactionMode == InteractionMode.IMAGE_SCROLL) {

                    // move image
                    selectedImage.setTranslationX(selectedImage.getTranslationX() - pt[0]);
                    selectedImage.setTranslationY(selectedImage.getTranslationY() - pt[1]);

                    if (actionHandler != null) {
                        int tag = (int) selectedImage.getTag();
                        actionHandler.onImagePhase(DragPhase.MOVE, tag, selectedImage.getScaleX(), selectedImage.getScaleY(),
                                selectedImage.getTranslationX() + selectedImage.getWidth() / 2,
                                selectedImage.getTranslationY() + selectedImage.getHeight() / 2);
                    }
                }

            } else {
                // Stroke points use the current pointer position e2, so a stroke begins where the
                // finger is at the first scroll event, not at the down point.
                float[] coords = mapPoints(e2.getX(), e2.getY());

                // A scroll that arrives in another mode, such as SCALE during a pinch, is ignored.
                if (interactionMode == InteractionMode.TAP) {
                    // start scrolling for drawing
                    interactionMode = InteractionMode.DRAW_SCROLL;
                    paintView.onPrimaryDown(coords[0], coords[1]);


                    if (actionHandler != null) {
                        actionHandler.onPhaseUpdate(DragPhase.START, coords[0], coords[1]);
                    }

                } else if (interactionMode == InteractionMode.DRAW_SCROLL) {

                    // continue the stroke
                    paintView.onPrimaryMove(coords[0], coords[1]);
                    if (actionHandler != null) {
                        actionHandler.onPhaseUpdate(DragPhase.MOVE, coords[0], coords[1]);
                    }
                }
            }

            return true;
        }

        @Override
        public void onTouchUp(MotionEvent event) {
            // Only a drag that actually began is ended here. A plain tap arrives in TAP mode and
            // just resets the mode.
            if (interactionMode == InteractionMode.DRAW_SCROLL) {

                float[] transformedPt = mapPoints(event.getX(), event.getY());
                paintView.onPrimaryUp(transformedPt[0], transformedPt[1]);
                if (actionHandler != null) {
                    actionHandler.onPhaseUpdate(DragPhase.END, transformedPt[0], transformedPt[1]);
                }
            }
            if (interactionMode == InteractionMode.IMAGE_SCROLL) {

                if (actionHandler != null) {
                    int tag = (int) selectedImage.getTag();
                    actionHandler.onImagePhase(DragPhase.END, tag, selectedImage.getScaleX(), selectedImage.getScaleY(),
                            selectedImage.getTranslationX() + selectedImage.getWidth() / 2,
                            selectedImage.getTranslationY() + selectedImage.getHeight() / 2);
                }
            }
            interactionMode = InteractionMode.NONE;
        }
    };

    private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning false makes ScaleGestureDetector skip this pinch, so no onScale or
            // onScaleEnd calls follow.
            if (multiTouchBlocked) return false;

            if (selectedImage != null) {
                interactionMode = InteractionMode.IMAGE_SCALE;

                if (actionHandler != null) {
                    int tag = (int) selectedImage.getTag();
                    actionHandler.onImagePhase(DragPhase.START, tag, selectedImage.getScaleX(), selectedImage.getScaleY(),
                            selectedImage.getTranslationX() + selectedImage.getWidth() / 2,
                            selectedImage.getTranslationY() + selectedImage.getHeight() / 2);
                }

            } else {
                interactionMode = InteractionMode.SCALE;
                // Focus is stored relative to the layer's pivot, its centre as set in onLayout,
                // which is how onScale measures focus movement.
                focusOffsetX = detector.getFocusX() - contentLayer.getPivotX();
                focusOffsetY = detector.getFocusY() - contentLayer.getPivotY();

                PointF offset = getContentOffset();

                if (CSZoomableDrawView.this.actionHandler != null) {
                    CSZoomableDrawView.this.actionHandler.onPhaseTransform(DragPhase.START, contentLayer.getScaleX(), contentLayer.getScaleY(),
                            offset.x, offset.y);
                }
            }

            return interactionMode == InteractionMode.IMAGE_SCALE || interactionMode == InteractionMode.SCALE;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (multiTouchBlocked) return false;

            if (interactionMode == InteractionMode.SCALE) {
                // The factor accumulates: scale 3.5 times a factor of 1.2 gives 4.2, which is
                // clamped to 4. Anything below 1 clamps to 1, so the content never becomes smaller
                // than the view.
                scale *= detector.getScaleFactor();
                scale = Math.max(1f, Math.min(scale, 4.0f)); // limit scale

                float focusX = detector.getFocusX() - contentLayer.getPivotX();
                float focusY = detector.getFocusY() - contentLayer.getPivotY();

                // Translation shifts by how far the focus moved since the previous event; a focus
                // moving from 100 to 130 pixels right of the pivot adds 30 to translationX.
                float dx = (focusX - focusOffsetX) * Math.max(1, 0);
                float dy = (focusY - focusOffsetY) * Math.max(1, 0);
                contentLayer.setTranslationX(contentLayer.getTranslationX() + dx); // adjust for focal point
                contentLayer.setTranslationY(contentLayer.getTranslationY() + dy);
                contentLayer.setScaleX(scale);
                contentLayer.setScaleY(scale);

                // Touch points are mapped through this inverse. It is refreshed here, at the end of
                // the snap-back animation and in setContentTransform, so strokes land in unscaled
                // content coordinates.
                contentLayer.getMatrix().invert(inverseMatrix);

                ViewCompat.postInvalidateOnAnimation(contentLayer);

                // Stored so the next event measures movement from this point.
                focusOffsetX = focusX;
                focusOffsetY = focusY;

                PointF offset = getContentOffset();
                if (CSZoomableDrawView.this.actionHandler != null) {
                    CSZoomableDrawView.this.actionHandler.onPhaseTransform(DragPhase.MOVE, contentLayer.getScaleX(), contentLayer.getScaleY(),
                            offset.x, offset.y);
                }

            } else if (interactionMode == InteractionMode.IMAGE_SCALE) {

                // Image zoom reads only the X scale and applies the result to both axes, clamped
                // between 0.5 and 4.
                float imageScale = selectedImage.getScaleX() * detector.getScaleFactor();
                imageScale = Math.max(0.5f, Math.min(imageScale, 4.0f)); // limit scale

                selectedImage.setScaleX(imageScale);
                selectedImage.setScaleY(imageScale);

                ViewCompat.postInvalidateOnAnimation(contentLayer);

                if (actionHandler != null) {

                    int tag = (int) selectedImage.getTag();
                    actionHandler.onImagePhase(DragPhase.MOVE, tag, selectedImage.getScaleX(), selectedImage.getScaleY(),
                            selectedImage.getTranslationX() + selectedImage.getWidth() / 2,
                            selectedImage.getTranslationY() + selectedImage.getHeight() / 2);
                }
            }

            return interactionMode == InteractionMode.IMAGE_SCALE || interactionMode == InteractionMode.SCALE;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

            if (interactionMode == InteractionMode.SCALE) {

                // Allowed translation range for the zoomed layer. With width 1000 at scale 2, maxX
                // is (1000 - 2000) / 2 = -500 and minX is 500, so translation is clamped into
                // -500..500 and the layer's edges stay over the view.
                float maxX = (contentLayer.getWidth() - contentLayer.getWidth() * contentLayer.getScaleX()) / 2;
                float maxY = (contentLayer.getHeight() - contentLayer.getHeight() * contentLayer.getScaleY()) / 2;
                float minX = 0 - maxX;
                float minY = 0 - maxY;

                float targetX = contentLayer.getTranslationX();
                float targetY = contentLayer.getTranslationY();

                // At scale 1 the range collapses to zero, so a nonzero translation snaps back to
                // 0.
                if (minX == 0 || minY == 0) {

                    if (contentLayer.getTranslationX() != 0) {
                        targetX = 0f;
                    } else {
                        targetX = contentLayer.getTranslationX();
                    }


                    if (contentLayer.getTranslationY() == 0) {
                        targetY = contentLayer.getTranslationY();
                    } else {
                        targetY = 0;
                    }

                } else {

                    // Otherwise each axis is clamped; in the example above, translationX 700
                    // becomes 500 and -800 becomes -500.
                    if (contentLayer.getTranslationX() > minX) {
                        targetX = minX;
                    }

                    if (contentLayer.getTranslationX() < maxX) {
                        targetX = maxX;
                    }

                    if (contentLayer.getTranslationY() > minY) {
                        targetY = minY;
                    }

                    if (contentLayer.getTranslationY() < maxY) {
                        targetY = maxY;
                    }
                }

                // Input stays blocked while the layer animates to its target. animationListener
                // later refreshes inverseMatrix, which is stale until then, and restores input.
                uiBlockedBeforeZoom = uiBlocked;
                setBlockUserInterface(true);
                // do animation
                contentLayer
                        .animate()
                        .translationX(targetX)
                        .translationY(targetY)
                        .setListener(animationListener)
                        .start();

            } else if (interactionMode == InteractionMode.IMAGE_SCALE) {

                if (actionHandler != null) {
                    int tag = (int) selectedImage.getTag();
                    actionHandler.onImagePhase(DragPhase.END, tag, selectedImage.getScaleX(), selectedImage.getScaleY(),
                            selectedImage.getTranslationX() + selectedImage.getWidth() / 2,
                            selectedImage.getTranslationY() + selectedImage.getHeight() / 2);
                }
            }

            // set back to none
            interactionMode = InteractionMode.NONE;
        }
    };

    /**
     * Holds paintView and every image view. Its scale and translation implement the zoom, while
     * the images and paint surface use its unscaled coordinates.
     */
    protected FrameLayout contentLayer;
    /**
     * Currently selected image, or null. Only a tap sets it; a tap or clearContent clears it.
     */
    protected SelectableImageView selectedImage;
    protected ActionHandler actionHandler;


    public CSZoomableDrawView(Context context) {
        super(context);
        initViews();
    }

    public CSZoomableDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CSZoomableDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Pivot at the centre so scaling grows the layer around its middle; the onScaleEnd clamp
        // and computeZoomOffset depend on this centre pivot.
        contentLayer.setPivotX(contentLayer.getWidth() / 2);
        contentLayer.setPivotY(contentLayer.getHeight() / 2);

        // bounds holds the frame in parent coordinates; only its width and height are read.
        bounds.set(left, top, right, bottom);
    }

    private void initViews() {
        bounds = new Rect();
        touchDetector = new MotionDetector(getContext());
        touchDetector.setListener(gestureListener);
        touchDetector.setScaleListener(scaleListener);

        // The content layer fills this view, and touches are handled here rather than by its
        // children.
        contentLayer = new FrameLayout(getContext());
        contentLayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentLayer);

        // The paint surface is added first and brought to the front after each new image, so
        // strokes draw above images. It is disabled and blocked, and gets input only through this
        // class's onPrimaryDown, onPrimaryMove and onPrimaryUp calls.
        paintView = new FwzDrawPaintView(getContext());
        paintView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        paintView.setEnabled(false);
        paintView.setBlockUserInterface(true);
        contentLayer.addView(paintView);
    }

    /**
     * Draws a stroke from outside touch handling, for example when replaying onPhaseUpdate
     * reports. x and y are content coordinates and are not mapped through inverseMatrix. Follow it
     * with continueStroke and then endStroke; each is posted to the main thread.
     */
    public void startStroke(final float x, final float y) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                paintView.onPrimaryDown(x, y);
            }
        });

    }

    public void continueStroke(final float x, final float y) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                paintView.onPrimaryMove(x, y);
            }
        });

    }

    public void endStroke(final float x, final float y) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                paintView.onPrimaryUp(x, y);
            }
        });

    }

    /**
     * Sets paused and suspends the paint surface's redraws. Unlike the setters below, it runs on
     * the calling thread.
     */
    public void pauseDrawing() {
        this.paused = true;
        paintView.suspendInvalidate();
    }

    public void resumeDrawing() {
        this.paused = false;
        paintView.resumeInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While blocked, events are consumed without reaching the detectors, so no mode changes
        // occur.
        return uiBlocked || touchDetector.handleTouch(event);
    }

    /**
     * Maps view coordinates, given as x, y pairs, into content coordinates. At zoom 2 with no
     * translation, a touch at the view's centre maps to the layer's centre, and one 100 pixels to
     * its right maps 50 to the right.
     */
    private float[] mapPoints(float... xy) {
        float[] coords = new float[xy.length];
        inverseMatrix.mapPoints(coords, xy);
        return coords;
    }

    public int getPaintColor() {
        return paintView.getPaintColor();
    }

    public int getPaintWidth() {
        return paintView.getPaintWidth();
    }

    public int getEraseSize() {
        return paintView.getEraseSize();
    }

    public FwzDrawPaintView.DrawMode getPaintMode() {
        return paintView.getPaintMode();
    }

    /**
     * Mode and paint settings are posted to the main thread, so a getter called from another
     * thread right after a setter may still return the old value.
     */
    public void setPenMode() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                paintView.setMode(FwzDrawPaintView.DrawMode.MODE_PEN);
            }
        });
    }

    public void setEraserMode() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                paintView.setMode(FwzDrawPaintView.DrawMode.MODE_ERASE);
            }
        });
    }

    public void setPaintColor(final int color) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                paintView.setPaintColor(color);
            }
        });
    }

    public void setPaintWidth(final int width) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                paintView.setPaintWidth(width);
            }
        });
    }

    public void setEraseSize(final int size) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                paintView.setEraseSize(size);
            }
        });

    }

    public void setBlockUserInterface(boolean blockInteraction) {
        this.uiBlocked = blockInteraction;
    }


    public void setBlockMultiTouchAction(boolean blocked) {
        multiTouchBlocked = blocked;
    }

    public void clearAll() {
        clearContent(true, true);
    }

    public void clearDrawing() {
        clearContent(true, false);
    }

    public void clearImages() {
        clearContent(false, true);
    }

    /**
     * Clearing content removes every child except paintView. Going from the last index down keeps
     * the remaining indices valid as views are removed, and the selection is dropped because its
     * view may be gone.
     */
    private void clearContent(final boolean shouldClearPaint, final boolean shouldClearContent) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (shouldClearPaint) {
                    paintView.clearCanvas();
                }

                if (shouldClearContent) {
                    for (int i = contentLayer.getChildCount() - 1; i > -1; i--) {
                        if (!contentLayer.getChildAt(i).equals(paintView)) {
                            contentLayer.removeViewAt(i);
                        }
                    }
                    selectedImage = null;
                }

                invalidate();
            }
        });

    }

    /**
     * Applies a transform in the form onPhaseTransform reports. computeZoomOffset turns left and
     * top back into a translation, using scaleX for both axes. scale takes scaleX so later pinches
     * continue from it, and inverseMatrix is recomputed so touches map correctly.
     */
    public void setContentTransform(final float scaleX, final float scaleY, final float left, final float top) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PointF offest = computeZoomOffset(left, top, scaleX);

                contentLayer.setScaleX(scaleX);
                contentLayer.setScaleY(scaleY);
                contentLayer.setTranslationX(offest.x);
                contentLayer.setTranslationY(offest.y);
                scale = scaleX;
                contentLayer.getMatrix().invert(inverseMatrix);

                contentLayer.invalidate();
            }
        });

    }

    /**
     * Finds the topmost child whose tag equals index (the last one added when tags repeat) and
     * puts its centre at left, top, the inverse of how image positions are reported.
     */
    public void updateImage(final int index, final float scaleX, final float scaleY, final float left, final float top) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SelectableImageView imageView = null;

                for (int i = contentLayer.getChildCount() - 1; i > -1; i--) {
                    View v = contentLayer.getChildAt(i);

                    if (!v.equals(paintView) && (int) v.getTag() == index) {
                        imageView = (SelectableImageView) v;
                        break;
                    }
                }

                if (imageView != null) {
                    imageView.setScaleX(scaleX);
                    imageView.setScaleY(scaleY);
                    // With width 1080 and left 540, translationX comes out 0.
                    imageView.setTranslationX(left - imageView.getLayoutParams().width / 2);
                    imageView.setTranslationY(top - imageView.getLayoutParams().height / 2);
                    imageView.invalidate();
                }
            }
        });

    }

    /**
     * Decodes on the calling thread at half the width and height, a quarter of the pixels. If
     * decoding fails, nothing is added.
     */
    public void addImageFile(File imageFile, final int index) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 2; // a 1/2 size scaled version of the image

        Bitmap bm = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
        if (bm == null) return;
        addImageView(bm, index);

    }

    public void addImage(Bitmap bitmap, int index) {
        addImageView(bitmap, index);

    }

    private void addImageView(final Bitmap bitmap, final int index) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
                // Fits the view while keeping aspect ratio: a portrait layer gets the full view
                // width, otherwise the full height. With bounds 1080x1920 and an 800x600 bitmap,
                // the ratio is 1.35 and the view is 1080x810.
                if (contentLayer.getWidth() < contentLayer.getHeight()) {
                    layoutParams.width = bounds.width();
                    float ratio = (float) layoutParams.width / (float) bitmap.getWidth();
                    layoutParams.height = (int) ((float) bitmap.getHeight() * ratio);

                } else {
                    layoutParams.height = bounds.height();
                    float ratio = (float) layoutParams.height / (float) bitmap.getHeight();
                    layoutParams.width = (int) ((float) bitmap.getWidth() * ratio);

                }

                SelectableImageView imageView = new SelectableImageView(getContext());
                imageView.setImageBitmap(bitmap);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
                imageView.setTag(index);
                contentLayer.addView(imageView);
                // Keeps the paint surface on top so drawing stays visible over the new image.
                contentLayer.bringChildToFront(paintView);

                // Centred in the view; in the example above the translation is 0 and 555.
                imageView.setTranslationX((bounds.width() - layoutParams.width) / 2f);
                imageView.setTranslationY((bounds.height() - layoutParams.height) / 2f);

                // Reports the centre, the same form onImagePhase uses and updateImage accepts.
                if (actionHandler != null) {
                    actionHandler.onImageTransform(index, imageView.getScaleX(), imageView.getScaleY(),
                            imageView.getTranslationX() + layoutParams.width / 2,
                            imageView.getTranslationY() + layoutParams.height / 2);
                }

            }
        });

    }


    /**
     * Returns the topmost image whose box contains the point, scanning from the last child, or
     * null if none does. Each child's layout box is mapped through the child's own matrix so its
     * translation and scale count, and the point is truncated to ints before the test.
     */
    private View findChildAt(float x, float y) {
        for (int i = contentLayer.getChildCount() - 1; i > -1; i--) {
            View v = contentLayer.getChildAt(i);

            if (!v.equals(paintView)) {
                RectF r = new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                v.getMatrix().mapRect(r);

                if (r.contains((int) x, (int) y)) {
                    return v;
                }
            }
        }

        return null;
    }

    /**
     * An image view that shows selection by dropping its alpha to half.
     */
    protected class SelectableImageView extends ImageView {

        public SelectableImageView(Context context) {
            super(context);
        }

        public void setSelectionImage(boolean selectionImage) {
            setAlpha(selectionImage ? 0.5f : 1.0f);
            invalidate();
        }
    }

    /* Reports the final content transform once the zoom snap-back animation ends */
    private final Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            // The layer's translation has just settled, so the inverse is refreshed before END is
            // reported.
            contentLayer.getMatrix().invert(inverseMatrix);

            PointF offset = getContentOffset();
            if (CSZoomableDrawView.this.actionHandler != null) {
                CSZoomableDrawView.this.actionHandler.onPhaseTransform(DragPhase.END, contentLayer.getScaleX(), contentLayer.getScaleY(),
                        offset.x, offset.y);
            }

            // Unblocks only if input was free before the zoom began.
            if (uiBlockedBeforeZoom == false) {
                setBlockUserInterface(false);
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * The handler may be null; every report checks for that.
     */
    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    /* Helpers*/

    /**
     * Get the top-left offset of this view's content
     * @return PointF containing the top-left offset
     */
    private PointF getContentOffset() {
        // The view's size, in contentLayer's local coordinates. Mapping it through contentLayer's
        // matrix gives where the scaled content now sits.
        RectF r = new RectF(0, 0, bounds.width(), bounds.height());
        // With width 1000, scale 2 and no translation, the mapped left edge is 500 + (0 - 500) * 2
        // = -500, so the offset is 500. When bounds and the layer have the same size,
        // computeZoomOffset reverses this.
        contentLayer.getMatrix().mapRect(r);

        // Negated so a zoomed layer that extends left of the view gives a positive offset.
        float left = r.left * -1;
        float top = r.top * -1;

        return new PointF(left, top);
    }

    /**
     * Calculates the translation values that place the content's top-left offset at the given values
     * for the scale provided.
     * @param focusX X top-left offset
     * @param focusY Y top-left offset
     * @param scale Scale value
     * @return Translation values for the content
     */
    private PointF computeZoomOffset(float focusX, float focusY, float scale) {
        // How far each edge moves out when the layer is scaled about its centre; width 1000 at
        // scale 2 gives 500. The translation then moves the offset from dx to focusX, so focusX
        // 700 gives -200, and getContentOffset maps that back to 700.
        float dx = (contentLayer.getWidth() * scale - contentLayer.getWidth()) / 2.0f;
        float dy = (contentLayer.getHeight() * scale - contentLayer.getHeight()) / 2.0f;

        float offsetX = (focusX - dx) * -1;
        float offsetY = (focusY - dy) * -1;

        return new PointF(offsetX, offsetY);
    }
}
