/*
 * Wraps one int position so it can be passed around and changed through its setter.
 */
package com.dortera.lib.entity;

public class PopubTime {
    private int timePosition = 0;

    public PopubTime(int timePosition) {
        this.timePosition = timePosition;
    }

    public int getTimePosition() {
        return timePosition;
    }

    public void setTimePosition(int timePosition) {
        this.timePosition = timePosition;
    }
}
