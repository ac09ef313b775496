/*
 * Serializable bean of four String fields and one string list, each with a get/set pair that
 * stores or returns the value unchanged.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;
import java.util.List;

public class MyReturnInfoEntity implements Serializable {

    private String thumb_img;
    private String goods_name;
    private String return_reason;
    /**
     * refund_money is text, so no currency rounding or numeric validation happens here.
     */
    private String refund_money;
    /**
     * The list reference is kept as passed, not copied, and stays null until setReturn_images is
     * called.
     */
    private List<String> return_images;

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public void setReturn_reason(String return_reason) {
        this.return_reason = return_reason;
    }

    public void setReturn_images(List<String> return_images) {
        this.return_images = return_images;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public String getReturn_reason() {
        return return_reason;
    }

    public List<String> getReturn_images() {
        return return_images;
    }
}
