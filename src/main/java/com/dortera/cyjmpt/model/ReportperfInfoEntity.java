/*
 * Serializable bean of three String fields with get/set pairs and no logic.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

public class ReportperfInfoEntity implements Serializable {

    private String buyer_num;
    private String buyer_order_num;
    /**
     * buyer_order_money is text like the two counts; no average or total is derived here, so a
     * ratio such as money per order must be computed by the caller after parsing both values.
     */
    private String buyer_order_money;

    public void setBuyer_num(String buyer_num) {
        this.buyer_num = buyer_num;
    }

    public void setBuyer_order_num(String buyer_order_num) {
        this.buyer_order_num = buyer_order_num;
    }

    public void setBuyer_order_money(String buyer_order_money) {
        this.buyer_order_money = buyer_order_money;
    }

    public String getBuyer_num() {
        return buyer_num;
    }

    public String getBuyer_order_num() {
        return buyer_order_num;
    }

    public String getBuyer_order_money() {
        return buyer_order_money;
    }
}
