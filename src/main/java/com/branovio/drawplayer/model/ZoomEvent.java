/*
 * One zoom action for Gson: TRANSFORM or RESET stored as an ordinal, plus touch points. create
 * leaves the list empty for callers to fill via getPoints.
 */
package com.branovio.drawplayer.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ZoomEvent
{
    @SerializedName("type")
    int type; // ZoomEventType

    @SerializedName("evList")
    List<TouchPoint> points = new ArrayList<>();

    public enum ZoomEventType
    {
        TRANSFORM,  // 이동, 또는 확대/축소
        RESET       // 다시 원래의 크기로 변환
    }

    public List<TouchPoint> getPoints() {
        return points;
    }


    public static ZoomEvent create(ZoomEventType type) {
        ZoomEvent ev = new ZoomEvent();
        ev.type = type.ordinal();
        return ev;
    }
}
