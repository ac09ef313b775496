/*
 * Holds one bank account binding record as plain fields, each with a getter and a setter, and no
 * logic or checks. It implements Serializable, and every field is a String or an int, so an
 * instance can be written with Java serialization as it stands.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

public class BindInfoEntity implements Serializable {
    private String updated_at;
    /**
     * Stored as an int, not a boolean. When unset it stays 0, like user_id and bank_id, so 0
     * cannot be told apart from a missing value.
     */
    private int is_disabled;
    /**
     * account_no is a String, so leading zeros and long digit runs are kept exactly as given.
     */
    private String account_no;
    private String sub_branch;
    private String opening_bank;
    private String bank_type;
    private String bank_name;
    /**
     * Timestamps such as created_at and updated_at are kept as raw Strings; nothing here parses or
     * validates them.
     */
    private String created_at;
    private String account_name;
    private int user_id;
    private int bank_id;

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setIs_disabled(int is_disabled) {
        this.is_disabled = is_disabled;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public void setSub_branch(String sub_branch) {
        this.sub_branch = sub_branch;
    }

    public void setOpening_bank(String opening_bank) {
        this.opening_bank = opening_bank;
    }

    public void setBank_type(String bank_type) {
        this.bank_type = bank_type;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getIs_disabled() {
        return is_disabled;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getSub_branch() {
        return sub_branch;
    }

    public String getOpening_bank() {
        return opening_bank;
    }

    public String getBank_type() {
        return bank_type;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getAccount_name() {
        return account_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getBank_id() {
        return bank_id;
    }
}
