/*
 * Serializable bean of four String fields with get/set pairs and no logic.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

public class OrderMsgInfoEntity implements Serializable {

    private String order_sn;
    private String thumb_img;
    /**
     * status is text here, unlike the int status in RecordInfoEntity, so comparisons against it
     * need equals rather than ==.
     */
    private String status;
    private String created_at;

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }
}
