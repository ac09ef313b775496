/*
 * Holds one row of an after-sales list as five String fields, each with a setter and getter that
 * store and return the value unchanged.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

/**
 * 我的售后列表
 */

public class ServicecindexInfoEntity implements Serializable{
    private String service_id;
    private String created_at;
    private String cus_name;
    private String cus_company;
    /**
     * Every field, including service_id and is_eval, is a String, so numeric checks or comparisons
     * need parsing first, and unset fields stay null.
     */
    private String is_eval;

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public void setCus_company(String cus_company) {
        this.cus_company = cus_company;
    }

    public void setIs_eval(String is_eval) {
        this.is_eval = is_eval;
    }

    public String getService_id() {
        return service_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCus_name() {
        return cus_name;
    }

    public String getCus_company() {
        return cus_company;
    }

    public String getIs_eval() {
        return is_eval;
    }
}
