/*
 * Pairs an int time interval with a price kept as a String, for displaying a device's pricing per
 * time period.
 */
package com.dortera.lib.entity;

/**
 * 类说明：    设备价格策略显示时间段与对应的价格
 */

public class TimeInterval {
    private int timeInterval;

    /**
     * Leaves timeInterval at 0 and price null until the setters are called.
     */
    public TimeInterval() {
    }

    public TimeInterval(int timeInterval, String price) {
        this.timeInterval = timeInterval;
        this.price = price;
    }

    private String price;

    public int getTimeInterval() {

        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
