/*
 * Sorts a touch sequence into a tap, a one-finger drag or a multi-finger scale for a
 * GestureListener. Moves after ACTION_DOWN are buffered until the finger passes twice the system
 * touch slop, then replayed as scrolls. A second pointer arriving first instead switches to scale
 * and feeds an optional ScaleGestureDetector. The state resets on ACTION_UP or ACTION_CANCEL, so
 * handleTouch needs every event of a gesture, in order.
 */
package com.branovio.drawplayer.util;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * MotionEvent 중, 싱글탭과 스케일제스처를 구분하기 위한 디텍터 (ScaleGestureDetector 와 조합하여 사용)
 * 내부적으로 멀티터치를 감지하면 MotionEvent를 스케일 디텍터로 보낸다.
 */
public class MotionDetector
{
    private enum MotionState
    {
        NONE,           // 초기 상태. 손을 대지 않은 상태. 이후, DETECTING 상태로 전환 됨.

        TAP,            // 탭(클릭)으로 판단되는 상태

        SCALE,          // 스케일 상태. 내부적으로 ScaleGestureDetector가 처리하기
                        // 때문에 이 MotionDetector는 손을 떼지 않는 한,
                        // 상태 변환을 하지 않음. 이후 ACTION_UP 이벤트가 수신되면
                        // NONE 상태로 변환됨.

        DRAG,           // 드래그로 판단되는 상태

        DETECTING       // 싱글클릭으로 판단되는 지 아닌지를 판별하는 상태.
    }

    private MotionState state = MotionState.NONE;
    private float downX, downY;
    private float lastX, lastY;

    private int touchSlop;          // 시스템 터치 슬롭 (픽셀)
    private int multiTapSlop;       // 멀티 터치용으로 정의된 slop (2 * touchSlop 정도로 정의 함)
    private int touchSlopSquared;   // touchSlop의 제곱 값

    private MotionEvent firstEvent = null;
    private List<MotionEvent> events = new ArrayList<>();

    private GestureListener listener;

    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener;
    private android.view.ScaleGestureDetector scaleDetector;
    private Context context;

    /**
     * Adds onTouchUp, a no-op by default, which is called when a drag ends. The detector also
     * calls onDown, onScroll and onSingleTapConfirmed from the base class.
     */
    public static class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        public void onTouchUp(MotionEvent ev) {

        }

    }

    public MotionDetector(Context context) {
        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        touchSlopSquared = touchSlop * touchSlop;
        multiTapSlop = touchSlop * 2;
        Log.e("CSMotionDetector", "SingleTab TouchSlop: " + touchSlop + ", Square: " + touchSlopSquared + ", Multiple: " + multiTapSlop);

    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null drops the scale detector, which makes forwardToScale a no-op. Any non-null
     * listener gets a fresh detector with no gesture in progress.
     */
    public void setScaleListener(ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener) {
        this.scaleListener = scaleListener;

        if ( scaleListener == null )
            scaleDetector = null;
        else
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    /**
     * Always returns true. listener must be set before the first ACTION_DOWN, because the down,
     * tap, scroll and up paths call it without a null check.
     */
    public boolean handleTouch(MotionEvent event) {

        if ( event.getActionMasked() == MotionEvent.ACTION_UP ) {
            if ( state == MotionState.DETECTING ) {
                // A tap is reported as soon as the finger lifts while still in DETECTING, passing
                // the saved down copy rather than the up event. A lift in SCALE reports nothing
                // and is not forwarded.
                listener.onSingleTapConfirmed(firstEvent);
            } else if ( state == MotionState.DRAG ) {
                listener.onTouchUp(event);
            }

            state = MotionState.NONE;
        } else if ( event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ) {
            if ( state == MotionState.SCALE ) {
                forwardToScale(event);
            }
        } else if ( event.getActionMasked() == MotionEvent.ACTION_MOVE ) {
            float eventX = event.getX(0);
            float eventY = event.getY(0);

            if ( state == MotionState.SCALE ) {
                forwardToScale(event);
            } else if ( state == MotionState.DETECTING ) {
                // Offsets are truncated to int before squaring. Example: with touchSlop 8 the
                // limit is 16 squared, 256. dx 10, dy 12 gives 244 and is buffered; dx 12, dy 12
                // gives 288 and starts a drag.
                int dx = (int) ( eventX - downX);
                int dy = (int) ( eventY - downY);
                int distance = dx*dx + dy*dy;

                if ( distance > multiTapSlop * multiTapSlop ) {
                    state = MotionState.DRAG;
                    // 기 생성된 이벤트들을 즉시 처리한다.
                    float lastX = firstEvent.getX();
                    float lastY = firstEvent.getY();
                    // The local lastX and lastY shadow the fields. Replay starts at index 1
                    // because index 0 is firstEvent, and each distance is previous minus current,
                    // as onScroll expects.
                    for ( int i=1; i<events.size(); i++ ) {
                        float newX = lastX - events.get(i).getX();
                        float newY = lastY - events.get(i).getY();
                        listener.onScroll(firstEvent, events.get(i), newX, newY);
                        lastX = events.get(i).getX();
                        lastY = events.get(i).getY();
                    }
                } else {
                    events.add(MotionEvent.obtain(event));
                }
            }

            // Also runs for the event that just started the drag, which was not buffered. Its
            // distance is taken from the last move recorded in the fields.
            if ( state == MotionState.DRAG ) {
                float newX = lastX - event.getX();
                float newY = lastY - event.getY();
                listener.onScroll(firstEvent, event, newX, newY);
            }

            lastX = event.getX(0);
            lastY = event.getY(0);
        } else if ( event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN ) {
            if ( state == MotionState.DETECTING ) {
                // A second finger before a drag discards buffered moves, so no tap or scroll is
                // reported. In DRAG or SCALE the state stays and the event is still forwarded.
                state = MotionState.SCALE;
                events.clear();
            }

            forwardToScale(event);
        } else if ( event.getActionMasked() == MotionEvent.ACTION_CANCEL ) {
            if ( state == MotionState.SCALE ) {
                forwardToScale(event);
            }

            state = MotionState.NONE;
        } else if ( event.getActionMasked() == MotionEvent.ACTION_DOWN ) {
            // A DOWN that arrives while the state is not NONE is ignored. firstEvent is a copy
            // because the framework may reuse the event passed in.
            if ( state == MotionState.NONE ) {
                state = MotionState.DETECTING;
                events.clear();
                downX = lastX = event.getX(0);
                downY = lastY = event.getY(0);

                firstEvent = MotionEvent.obtain(event);
                events.add(firstEvent);

                forwardToScale(event);
                listener.onDown(event);
            }

        }

        return true;
    }

    private void forwardToScale(MotionEvent event) {
        if ( scaleDetector != null ) {
            scaleDetector.onTouchEvent(event);
        }
    }

}
