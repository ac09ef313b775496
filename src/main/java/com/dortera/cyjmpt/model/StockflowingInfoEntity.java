/*
 * Holds one stock-flow entry as three String fields with accessors that store and return the
 * values unchanged.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

/**
 * 库存流转流水列表
 */

public class StockflowingInfoEntity implements Serializable {
    private String category;
    /**
     * Because number is a String, totals or sign checks need parsing first, and an unset value is
     * null rather than 0.
     */
    private String number;
    private String created_at;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCategory() {
        return category;
    }

    public String getNumber() {
        return number;
    }

    public String getCreated_at() {
        return created_at;
    }
}
