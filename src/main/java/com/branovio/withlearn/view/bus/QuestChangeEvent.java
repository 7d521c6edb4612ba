/*
 * Immutable quest change message naming which quest list to refresh, whether something was
 * updated, added or removed, and a string key.
 */
package com.branovio.withlearn.view.bus;

public class QuestChangeEvent {

    public enum RefreshType {
        ALL, RECOMMEND, FAVORITE, REVIEW, MYCREATE, GROUP,
    }

    public enum Action {
        UPDATE, ADDED, REMOVED;
    }

    public final RefreshType refreshType;
    public final Action action;
    public final String key;

    public QuestChangeEvent(RefreshType refreshType, Action action, String key) {
        this.refreshType = refreshType;
        this.action = action;
        this.key = key;
    }
}
