package com.dortera.cyjmpt.kuozhan.model.bean;

import java.util.List;

/**
 * Response of searchAds.do: the banners, tiles or strip entries of one group.
 */
public class BannerBean {
    private List<Item> object;

    public List<Item> getObject() {
        return object;
    }

    public static class Item {
        private String showname;
        private String link;

        public String getShowname() {
            return showname;
        }

        public String getLink() {
            return link;
        }
    }
}
