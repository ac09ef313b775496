/*
 * Serializable bean mixing four String fields and three int fields, each with a plain get/set
 * pair; the ints read as 0 until set.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

public class MygoodsListInfoEntity implements Serializable {

    private String thumb_img;
    private String goods_name;
    private String goods_price;
    /**
     * goods_number is text here, but an int in GoodsdetailInfoEntity.
     */
    private String goods_number;
    /**
     * goods_id, category_id and root_category are ints here, while GoodsdetailInfoEntity keeps
     * goods_id and category_id as Strings; moving a value across needs Integer.parseInt or
     * String.valueOf, and parseInt throws NumberFormatException on non-numeric text.
     */
    private int goods_id;
    private int category_id;
    private int root_category;

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getRoot_category() {
        return root_category;
    }

    public void setRoot_category(int root_category) {
        this.root_category = root_category;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }
}
