/*
 * Holds one customer's profile as plain fields, each with a getter and a setter, and no logic. It
 * is Serializable, and every field is a String or an int.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

public class CustomerInfoEntity implements Serializable {
    private String user_name;
    private String real_name;
    private String mobile;
    private String company;
    private String company_address;
    private String remark;
    private String store_name;
    private String nickname;
    /**
     * province, city and district are int values, not names. They read as 0 until set, so an unset
     * location looks the same as the value 0.
     */
    private int city;
    private String avatar;
    private String inviter_saler;
    private int province;
    private String distrib_saler;
    /**
     * distrib_uid and user_id are ints that default to 0, while String fields such as
     * distrib_saler default to null. A missing int therefore reads as 0 and a missing String as
     * null.
     */
    private int distrib_uid;
    /**
     * im_account is stored as given; nothing here checks that it is set before use.
     */
    private String im_account;
    private int district;
    private int user_id;

    /**
     * Setters take values as given, with no trimming or null checks, so a null can replace an
     * earlier value.
     */
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany() {
        return company;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The setters and getters from here on cover the remaining eleven fields.
     */
    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInviter_saler(String inviter_saler) {
        this.inviter_saler = inviter_saler;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setDistrib_saler(String distrib_saler) {
        this.distrib_saler = distrib_saler;
    }

    public void setDistrib_uid(int distrib_uid) {
        this.distrib_uid = distrib_uid;
    }

    public void setIm_account(String im_account) {
        this.im_account = im_account;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getCity() {
        return city;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInviter_saler() {
        return inviter_saler;
    }

    public int getProvince() {
        return province;
    }

    public String getDistrib_saler() {
        return distrib_saler;
    }

    public int getDistrib_uid() {
        return distrib_uid;
    }

    public String getIm_account() {
        return im_account;
    }

    public int getDistrict() {
        return district;
    }

    public int getUser_id() {
        return user_id;
    }
}
