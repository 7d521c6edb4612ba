/*
 * Per-page container serialized by Gson: the page index plus separate lists of draw, image and
 * zoom events. Each list starts empty and each getter hands out the live list, so callers append
 * events to it directly and that order is the order saved.
 */
package com.branovio.drawplayer.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PageData
{
    @SerializedName("eventList")
    List<DrawEvent> drawEvents = new ArrayList<>();

    @SerializedName("pageIdx")
    int pageIndex;

    @SerializedName("evImageList")
    List<ImageEvent> imageEvents = new ArrayList<>();   // 이미지 추가/삭제/변환 이벤트...

    @SerializedName("evZoomList")
    List<ZoomEvent> zoomEvents = new ArrayList<>();     // 화면확대/축소/이동 이벤트...

    public List<DrawEvent> getDrawEvents() {
        return drawEvents;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List<ImageEvent> getImageEvents() {
        return imageEvents;
    }

    public List<ZoomEvent> getZoomEvents()
    {
        return zoomEvents;
    }

    public void setPageIndex(int value) {
        pageIndex = value;
    }
}
