/*
 * Serializable bean carrying fourteen String fields and one list of strings, filled through
 * setters and read back through getters with no checks, parsing or defaults beyond null. Setters
 * are grouped before getters, and each getter returns exactly the reference its setter stored, so
 * the object holds what it was given and nothing more.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;
import java.util.List;

public class EvaluateListInfoEntity implements Serializable {

    /**
     * created_at and eval_datetime are kept as raw text; no date parsing or ordering happens here,
     * so their format is whatever the setter received.
     */
    private String created_at;
    private String cus_name;
    private String cus_company;
    private String cus_address;
    private String description;
    /**
     * is_eval is a String here, while ServicecInfoEntity keeps a field of the same name as an int,
     * so a value cannot move between the two classes without conversion.
     */
    private String is_eval;
    private String eval_qrcode;
    private String eval_name;
    private String eval_address;
    private String eval_datetime;
    private String eval_content;
    /**
     * The three scores are text, not numbers; summing or comparing them needs parsing by the
     * caller, and Integer.parseInt throws NumberFormatException on null, empty or non-numeric text
     * stored here unchanged.
     */
    private String score_1;
    private String score_2;
    private String score_3;
    /**
     * The list is stored by reference and not copied, so later changes to the caller's list show
     * through getEval_images; serializing this object also needs the runtime list type to be
     * Serializable.
     */
    private List<String> eval_images;

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public void setCus_company(String cus_company) {
        this.cus_company = cus_company;
    }

    public void setCus_address(String cus_address) {
        this.cus_address = cus_address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIs_eval(String is_eval) {
        this.is_eval = is_eval;
    }

    public void setEval_qrcode(String eval_qrcode) {
        this.eval_qrcode = eval_qrcode;
    }

    public void setEval_name(String eval_name) {
        this.eval_name = eval_name;
    }

    public void setEval_address(String eval_address) {
        this.eval_address = eval_address;
    }

    public void setEval_datetime(String eval_datetime) {
        this.eval_datetime = eval_datetime;
    }

    public void setEval_content(String eval_content) {
        this.eval_content = eval_content;
    }

    public void setScore_1(String score_1) {
        this.score_1 = score_1;
    }

    public void setScore_2(String score_2) {
        this.score_2 = score_2;
    }

    public void setScore_3(String score_3) {
        this.score_3 = score_3;
    }

    public void setEval_images(List<String> eval_images) {
        this.eval_images = eval_images;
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

    public String getCus_address() {
        return cus_address;
    }

    public String getDescription() {
        return description;
    }

    public String getIs_eval() {
        return is_eval;
    }

    public String getEval_qrcode() {
        return eval_qrcode;
    }

    public String getEval_name() {
        return eval_name;
    }

    public String getEval_address() {
        return eval_address;
    }

    public String getEval_datetime() {
        return eval_datetime;
    }

    public String getEval_content() {
        return eval_content;
    }

    public String getScore_1() {
        return score_1;
    }

    public String getScore_2() {
        return score_2;
    }

    public String getScore_3() {
        return score_3;
    }

    public List<String> getEval_images() {
        return eval_images;
    }
}
