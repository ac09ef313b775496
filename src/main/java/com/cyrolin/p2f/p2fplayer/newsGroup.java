/*
 * Named page range from one news JSON group entry (rangeFrom, rangeTo, name), collected into
 * P2fPlayer.newsGroupList and returned by getNewsGroupList for news only.
 */
package com.cyrolin.p2f.p2fplayer;

public class newsGroup {
    private String groupName = null;
    private int rangeFrom = 0;
    private int rangeTo = 0;

    public String getGroupName() {
        return groupName;
    }

    public int getRangeFrom() {
        return rangeFrom;
    }

    public int getRangeTo() {
        return rangeTo;
    }

    public void setGroupName(String n) {
        groupName = n;
    }

    public void setRangeFrom(int from) {
        rangeFrom = from;
    }

    public void setRangeTo(int to) {
        rangeTo = to;
    }
}
