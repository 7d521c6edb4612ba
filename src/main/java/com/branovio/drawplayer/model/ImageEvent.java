/*
 * One image action on a page for Gson: the type as an ordinal (ADD, REMOVE or TRANSFORM), an image
 * index and touch points. create leaves the point list empty for the caller to fill through
 * getPoints.
 */
package com.branovio.drawplayer.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ImageEvent
{
    @SerializedName("type")
    int type; // ImageEventType

    @SerializedName("index")
    int index; // 이미지 인덱스

    @SerializedName("evList")
    List<TouchPoint> points = new ArrayList<>();

    public enum ImageEventType
    {
        ADD, REMOVE, TRANSFORM
    }

    public ImageEventType getType() {
        // Throws ArrayIndexOutOfBoundsException when the loaded type is outside 0 to 2.
        return ImageEventType.values()[type];
    }

    public List<TouchPoint> getPoints() {
        return points;
    }

    public int getIndex() {
        return index;
    }

    public static ImageEvent create(ImageEventType type, int index) {
        ImageEvent ev = new ImageEvent();
        ev.type = type.ordinal();
        ev.index = index;
        return ev;
    }
}
