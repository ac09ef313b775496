/*
 * Serializable bean with four String fields and an int status, each behind a get/set pair.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

public class RecordInfoEntity implements Serializable {

    private String type_name;
    /**
     * money is kept as text; nothing here parses, rounds or totals it.
     */
    private String money;
    private String created_at;
    private String goods_name;
    /**
     * status reads as 0 until setStatus runs, so an unset record and one explicitly set to 0 look
     * the same.
     */
    private int status;

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getType_name() {
        return type_name;
    }

    public String getMoney() {
        return money;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
