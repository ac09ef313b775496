/*
 * Holds one client profile as six String fields reached through setters and getters, with no
 * validation or conversion; it implements Serializable, so an instance can be written out whole.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

public class ServiceclientInfoEntity implements Serializable {
    private String user_id;
    private String real_name;
    private String avatar;
    private String company;

    /**
     * nickname and im_account are set independently of real_name and the other fields, so any of
     * them can be null while the rest are filled.
     */
    private String nickname;
    private String im_account;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompany() {
        return company;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIm_account(String im_account) {
        this.im_account = im_account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIm_account() {
        return im_account;
    }
}
