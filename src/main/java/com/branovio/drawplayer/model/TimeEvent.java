package com.branovio.drawplayer.model;

import com.google.gson.annotations.SerializedName;

public class TimeEvent
{
    @SerializedName("eType")
    int type;             // EventType 의 ordinal 값

    @SerializedName("eTime")
    int time;             // 이벤트의 시간

    @SerializedName("eOffset")
    int offset;           // 이벤트의 오프셋

    public enum EventType
    {
        START,    // 재생 시작
        PAUSE,    // 일시 정지
        MOVE,     // 이동
        ADD,      // 추가
        DEL,      // 삭제
        TOUCH,    // 터치
        FINISH,   // 녹화 종료
        ERASE_ALL,          // 전체 페이지 지움
        IMAGE,              // 이미지 관련
        ZOOM,               // 확대/축소 관련
        RESUME,             // 녹화 재개
        ERASE_DRAW,         // 손지우기 관련 이벤트
        ERASE_IMAGE_ALL     // 모든 이미지 지우기
    }

    public EventType getType() {
        // Indexes values() with the stored ordinal: an out-of-range value throws, and new
        // constants must go at the end to keep saved data readable.
        return EventType.values()[type];
    }

    public int getTime() {
        return time;
    }

    public int getOffset() {
        return offset;
    }


    /**
     * Same value as getOffset; create stores its position argument there.
     */
    public int getPosition() {
        return getOffset();
    }

    public static TimeEvent create(EventType type, int position, int time) {
        TimeEvent ev = new TimeEvent();
        ev.type = type.ordinal();
        ev.offset = position;
        ev.time = time;
        return ev;
    }
}
