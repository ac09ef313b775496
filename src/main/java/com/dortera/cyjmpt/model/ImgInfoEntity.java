/*
 * Serializable holder for one site_url string behind a single get/set pair, used as the element
 * type of GoodsdetailInfoEntity.goods_imgs.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

public class ImgInfoEntity implements Serializable {

    private String site_url;

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public String getSite_url() {
        return site_url;
    }
}
