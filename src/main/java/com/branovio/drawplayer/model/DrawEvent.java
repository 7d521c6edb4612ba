/*
 * One drawing action for Gson: the type as an enum ordinal, brush size, packed ARGB color and
 * stroke points. create routes the color through setColor to fill the transient channel fields.
 */
package com.branovio.drawplayer.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 그리기 이벤트.
 * DRAW, ERASE, ZOOM, DRAG 등이 있고 PageData에 저장된다.
 */
public class DrawEvent
{
    /**
     * getType indexes values() with this, so a loaded value outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    @SerializedName("dType")
    int type; // DrawEventType.ordinal()

    @SerializedName("size")
    int size;

    @SerializedName("color")
    int color;

    @SerializedName("drawList")
    List<TouchPoint> points = new ArrayList<>();

    private transient int alpha, red, green, blue;


    public enum DrawEventType
    {
        DRAW, ERASE, ZOOM, DRAG
    }

    public DrawEventType getType() {
        return DrawEventType.values()[type];
    }

    public List<TouchPoint> getPoints() {
        return points;
    }

    public int getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // Example: 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0. Gson sets color
        // directly, which leaves these channels at 0.
        this.alpha = ((color >>> 24) & 0xff);
        this.red = ((color >> 16) & 0xff);
        this.green = ((color >> 8) & 0xff);
        this.blue = (color & 0xff);
    }

    public static DrawEvent create(DrawEventType type, int color, int size) {
        DrawEvent ev = new DrawEvent();
        ev.type = type.ordinal();
        ev.size = size;
        ev.setColor(color);
        return ev;
    }
}
