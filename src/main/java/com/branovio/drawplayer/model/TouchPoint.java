/*
 * One touch sample for Gson: start and end coordinates, a time and a TouchType ordinal. Every
 * factory method ends in create; the obtain variants set only the start point and leave the end at
 * 0,0.
 */
package com.branovio.drawplayer.model;

import com.google.gson.annotations.SerializedName;

/**
 * 터치 이벤트.
 * Down, Move, Up으로 나뉘어지고 DrawEvent, ImageEvent, ZoomEvent에 저장된다.
 */

public class TouchPoint
{
    @SerializedName("X0")
    float startX;

    @SerializedName("Y0")
    float startY;

    @SerializedName("X1")
    float endX;

    @SerializedName("Y1")
    float endY;

    @SerializedName("time")
    int time;

    @SerializedName("tType")
    int type; //TouchType

    public enum TouchType
    {
        /**
         * Stored by ordinal, so reordering these changes the meaning of saved data. The P_ types
         * have no shortcut method and go through obtain or create.
         */
        DOWN, P_DOWN, MOVE, P_MOVE, UP, P_UP
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public int getTime() {
        return time;
    }

    public TouchType getType() {
        // A loaded type outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return TouchType.values()[type];
    }

    public static TouchPoint obtainDown(int time, float x0, float y0) {
        return obtain(TouchType.DOWN, time, x0, y0);
    }

    public static TouchPoint obtainMove(int time, float x0, float y0) {
        return obtain(TouchType.MOVE, time, x0, y0);
    }

    public static TouchPoint obtainUp(int time, float x0, float y0) {
        return obtain(TouchType.UP, time, x0, y0);
    }

    /**
     * Example: obtainMove(120, 10f, 20f) ends here and yields type 2 (MOVE), time 120, start (10,
     * 20) and end (0, 0).
     */
    public static TouchPoint obtain(TouchType type, int time, float x0, float y0) {
        return create(type, time, x0, y0, 0, 0);
    }

    public static TouchPoint create(TouchType type, int time, float x0, float y0, float x1, float y1) {
        TouchPoint touchPoint = new TouchPoint();
        touchPoint.type = type.ordinal();
        touchPoint.time = time;
        touchPoint.startX = x0;
        touchPoint.startY = y0;
        touchPoint.endX = x1;
        touchPoint.endY = y1;
        return touchPoint;
    }
}
