/*
 * Serializable bean of seven String fields, each with a get/set pair and no logic; every figure,
 * counts included, is stored and returned as text exactly as set.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

public class ReportindexInfoEntity implements Serializable {

    /**
     * Counts are Strings, so a caller that adds or compares them must parse first;
     * Integer.parseInt throws NumberFormatException on null, empty or decimal text such as "3.0".
     */
    private String cus_count;
    private String cus_new;
    private String order_pay;
    private String order_deliver;
    /**
     * order_return_goods and order_return_money are set independently; neither is derived from the
     * other or from order_pay.
     */
    private String order_return_goods;
    private String order_return_money;
    private String sales_count;

    public void setCus_count(String cus_count) {
        this.cus_count = cus_count;
    }

    public void setCus_new(String cus_new) {
        this.cus_new = cus_new;
    }

    public void setOrder_pay(String order_pay) {
        this.order_pay = order_pay;
    }

    public void setOrder_deliver(String order_deliver) {
        this.order_deliver = order_deliver;
    }

    public void setOrder_return_goods(String order_return_goods) {
        this.order_return_goods = order_return_goods;
    }

    public void setOrder_return_money(String order_return_money) {
        this.order_return_money = order_return_money;
    }

    public void setSales_count(String sales_count) {
        this.sales_count = sales_count;
    }

    public String getCus_count() {
        return cus_count;
    }

    public String getCus_new() {
        return cus_new;
    }

    public String getOrder_pay() {
        return order_pay;
    }

    public String getOrder_deliver() {
        return order_deliver;
    }

    public String getOrder_return_goods() {
        return order_return_goods;
    }

    public String getOrder_return_money() {
        return order_return_money;
    }

    public String getSales_count() {
        return sales_count;
    }
}
