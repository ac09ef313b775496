package com.dortera.cyjmpt.kuozhan.model.bean;

import java.util.List;

/**
 * Response of searchConditon.do: the filter options of one condition type.
 */
public class RetrievalConditionBean {
    private List<Item> object;

    public List<Item> getObject() {
        return object;
    }

    public static class Item {
        private String value;
        private String name;

        /** The text shown for the option. */
        public String getValue() {
            return value;
        }

        /** The name the server knows the option by. */
        public String getName() {
            return name;
        }
    }
}
