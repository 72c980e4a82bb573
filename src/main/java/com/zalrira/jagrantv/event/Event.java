/*
 * Mutable carrier for a tab position and two flags, refresh and scroll-to-first-item; the flags
 * start false and the position starts at 0 until a setter runs. No value is checked, so any int is
 * accepted as a position.
 */
package com.zalrira.jagrantv.event;

public class Event {

    private int tabPosition;

    private boolean isRefresh = false;

    private boolean scrollToFirstItem = false;

    public Event() {
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isScrollToFirstItem() {
        return scrollToFirstItem;
    }

    public void setScrollToFirstItem(boolean scrollToFirstItem) {
        this.scrollToFirstItem = scrollToFirstItem;
    }
}
