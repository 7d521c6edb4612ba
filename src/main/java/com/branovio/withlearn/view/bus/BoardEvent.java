/*
 * Immutable board change message naming the targeted list or post area, whether something was
 * updated, added or removed, and a string key.
 */
package com.branovio.withlearn.view.bus;

public class BoardEvent {

    public enum EventTarget {
        ALL, GROUP_LIST, GROUP_POST,
    }

    public enum EventAction {
        UPDATE, ADDED, REMOVED;
    }

    public final EventTarget target;
    public final EventAction action;
    public final String key;

    public BoardEvent(EventTarget target, EventAction action, String key) {
        this.target = target;
        this.action = action;
        this.key = key;
    }
}
