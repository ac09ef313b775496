package com.dortera.lib.banner.bean;

/**
 * One banner slide: the brand it opens.
 */
public class DataBean {
    public String bid;

    public DataBean(String bid) {
        this.bid = bid;
    }
}
