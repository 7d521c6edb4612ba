package com.branovio.drawplayer.model;

/**
 * Runtime-only record; it holds the event type as an enum, while TimeEvent stores an ordinal.
 */
public class PendingEvent {
    public TimeEvent.EventType type; // 실제 실행할 대기상태 이벤트의 유형...
    public int offset;  // 시작 오프셋...
    public int length;  // 읽을 길이
    public int time;    // 이벤트 시간
    public static PendingEvent create(TimeEvent.EventType type, int offset, int length, int time) {
        PendingEvent pendingEvent = new PendingEvent();
        pendingEvent.type = type;
        pendingEvent.offset = offset;
        pendingEvent.length = length;
        pendingEvent.time = time;
        return pendingEvent;

    }
}
