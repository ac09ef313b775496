/*
 * Serializable bean for one record: String fields, int fields that read as 0 until set, two
 * separate image collections (plain strings and ImgInfoEntity objects), a description image list
 * and a tag array. Every field has a get/set pair that stores or returns the value as given, with
 * no derived values, defaults or cross-field checks, so setters can be called in any order.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and older serialized copies stop matching.
 */
public class GoodsdetailInfoEntity implements Serializable {
    private String category_id;
    private String category_name;
    private String wap_url;
    private String thumb_img;
    private String goods_id;
    private String goods_name;
    private String unit;
    /**
     * The price is text; no rounding or numeric parsing happens here, so "12.50" and "12.5" stay
     * two distinct strings.
     */
    private String goods_price;
    /**
     * goods_number is an int here, reading 0 until set, but a String in MygoodsListInfoEntity, so
     * copying between the two needs conversion.
     */
    private int goods_number;
    private String goods_desc;
    private String goods_desc_url;
    private String property;
    private String desc_text;
    /**
     * goods_img and goods_imgs are independent fields: setting one leaves the other untouched, so
     * a reader of one sees nothing that was set through the other.
     */
    private List<String> goods_img;
    private List<ImgInfoEntity> goods_imgs;
    /**
     * user_id is an int here, unlike the String user_id in EmployeeListInfoEntity; an unset value
     * reads as 0 and cannot be told apart from an explicit 0.
     */
    private int user_id;
    private List<String> desc_image;
    /**
     * tags is an array, whereas GoodsindexInfoEntity.GoodsListEntity keeps tags as a List<String>;
     * the array is stored and returned by reference, so edits to its elements are seen through
     * both the caller and this object.
     */
    private String[] tags;
    private int root_category;
    /**
     * root_category and on_sale are ints that read as 0 until set; the class gives no meaning to
     * particular values.
     */
    private int on_sale;

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public void setGoods_desc_url(String goods_desc_url) {
        this.goods_desc_url = goods_desc_url;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setDesc_text(String desc_text) {
        this.desc_text = desc_text;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setGoods_img(List<String> goods_img) {
        this.goods_img = goods_img;
    }

    public void setGoods_imgs(List<ImgInfoEntity> goods_imgs) {
        this.goods_imgs = goods_imgs;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getUnit() {
        return unit;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getGoods_desc_url() {
        return goods_desc_url;
    }

    public String getProperty() {
        return property;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public String[] getTags() {
        return tags;
    }

    public List<String> getGoods_img() {
        return goods_img;
    }

    public List<ImgInfoEntity> getGoods_imgs() {
        return goods_imgs;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setDesc_image(List<String> desc_image) {
        this.desc_image = desc_image;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public List<String> getDesc_image() {
        return desc_image;
    }

    public void setRoot_category(int root_category) {
        this.root_category = root_category;
    }

    public int getRoot_category() {
        return root_category;
    }

    public void setOn_sale(int on_sale) {
        this.on_sale = on_sale;
    }

    public int getOn_sale() {
        return on_sale;
    }
}
