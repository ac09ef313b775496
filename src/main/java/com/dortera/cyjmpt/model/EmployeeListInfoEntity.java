/*
 * Serializable bean holding one boolean flag and five String fields, each read and written only
 * through a matching get/set pair with no validation or conversion.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

public class EmployeeListInfoEntity implements Serializable {

    /**
     * Reads as false until setSel is called; it is exposed through getSel rather than isSel, and
     * bean introspection accepts either form for a boolean.
     */
    private boolean sel;
    /**
     * Each String here starts as null and stays null until its setter runs; nothing checks, trims
     * or rejects the value passed in.
     */
    private String user_id;
    private String real_name;
    private String avatar;
    private String mobile;
    private String im_account;

    public String getIm_account() {
        return im_account;
    }

    public void setIm_account(String im_account) {
        this.im_account = im_account;
    }

    public boolean getSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
