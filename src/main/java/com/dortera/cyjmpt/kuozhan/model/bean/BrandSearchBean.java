/*
 * Gson fills the private fields by reflection from the response JSON.
 */
package com.dortera.cyjmpt.kuozhan.model.bean;

import java.util.List;

/**
 * Response of searchBrand.do: one page of brands.
 */
public class BrandSearchBean {
    /**
     * Null when the response has no object field; callers check for it.
     */
    private List<Item> object;

    public List<Item> getObject() {
        return object;
    }

    public static class Item {
        private String name;
        private String money;

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }
    }
}
