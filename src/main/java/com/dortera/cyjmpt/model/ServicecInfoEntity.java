/*
 * Serializable bean for one record: String text and timestamps, int ids and flags that read as 0
 * until set, two string lists, and a list of nested CurUserEntity objects, each a second
 * serializable bean with twenty-six fields. Every field at both levels is set and read only
 * through a matching get/set pair; no method validates, converts or derives anything, so the
 * object holds exactly what its setters received. Setters may run in any order, and any field
 * never set stays null for references or 0 for ints.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in CurUserEntity, so Java derives one from each class
 * shape; changing any field changes it.
 */
public class ServicecInfoEntity implements Serializable {

    /**
     * created_at and eval_datetime are raw Strings; nothing here parses, orders or compares them
     * as times.
     */
    private String created_at;
    private String cus_name;
    private String cus_address;
    private String description;
    private String eval_content;
    /**
     * Scores are Strings, as in EvaluateListInfoEntity; arithmetic on them needs parsing first,
     * and Integer.parseInt throws NumberFormatException on null or empty text.
     */
    private String score_1;
    private String score_2;
    private String score_3;
    private String eval_datetime;
    private String eval_qrcode;
    /**
     * Stored by reference: setEval_images keeps the caller's list and getEval_images hands the
     * same list back, so edits on either side are shared.
     */
    private List<String> eval_images;
    /**
     * is_eval is an int here but a String in EvaluateListInfoEntity; an unset value reads as 0.
     */
    private int is_eval;
    /**
     * service_id, cus_uid, user_id and rid are ints, so each reads as 0 until its setter runs and
     * an explicit 0 cannot be told apart from an unset one.
     */
    private int service_id;
    /**
     * emp_uid is a String while the neighbouring cus_uid and user_id are ints; comparing it with
     * them needs conversion, for example String.valueOf(getCus_uid()).
     */
    private String emp_uid;
    private int cus_uid;
    private int user_id;
    /**
     * emp_name is a list rather than a single String, so one record can carry several names; it
     * stays null when never set.
     */
    private List<String> emp_name;
    private String im_account;
    private String avatar;
    /**
     * rid and rname are separate fields set independently; nothing here keeps them consistent with
     * each other.
     */
    private int rid;
    private String rname;
    /**
     * Java serialization of this object walks into each list element, which is why CurUserEntity
     * implements Serializable as well.
     */
    private List<CurUserEntity> cur_user;

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public void setCus_address(String cus_address) {
        this.cus_address = cus_address;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setEval_datetime(String eval_datetime) {
        this.eval_datetime = eval_datetime;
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

    public String getCus_address() {
        return cus_address;
    }

    public String getDescription() {
        return description;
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

    public String getEval_datetime() {
        return eval_datetime;
    }

    public String getEval_qrcode() {
        return eval_qrcode;
    }

    public void setEval_qrcode(String eval_qrcode) {
        this.eval_qrcode = eval_qrcode;
    }

    public List<String> getEval_images() {
        return eval_images;
    }

    public int getIs_eval() {
        return is_eval;
    }

    public void setIs_eval(int is_eval) {
        this.is_eval = is_eval;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public String getEmp_uid() {
        return emp_uid;
    }

    public void setEmp_uid(String emp_uid) {
        this.emp_uid = emp_uid;
    }

    public int getCus_uid() {
        return cus_uid;
    }

    public void setCus_uid(int cus_uid) {
        this.cus_uid = cus_uid;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public List<String> getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(List<String> emp_name) {
        this.emp_name = emp_name;
    }

    public String getIm_account() {
        return im_account;
    }

    public void setIm_account(String im_account) {
        this.im_account = im_account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRid() {
        return rid;
    }

    public String getRname() {
        return rname;
    }

    /**
     * The list is stored as passed, so adding to or removing from the list returned by getCur_user
     * changes what this object holds.
     */
    public void setCur_user(List<CurUserEntity> cur_user) {
        this.cur_user = cur_user;
    }

    public List<CurUserEntity> getCur_user() {
        return cur_user;
    }

    /**
     * Static nested class, so instances need no outer ServicecInfoEntity. Its fields mix Strings
     * for ids, text and timestamps with ints for flags and roles, and each int reads as 0 until
     * set.
     */
    public static class CurUserEntity implements Serializable {
        /**
         * user_id is a String here, whereas the outer class holds user_id as an int; copying
         * between them needs Integer.parseInt or String.valueOf.
         */
        private String user_id;
        private String user_name;
        private String user_no;
        /**
         * The password field is not transient, so Java serialization writes it out with the rest
         * of the object, and getPassword returns exactly the string passed to setPassword.
         */
        private String password;
        private String avatar;
        /**
         * money is text here too; no numeric handling happens in this class.
         */
        private String money;
        private String real_name;
        private String mobile;
        /**
         * rank, is_disabled, store_status, emp_role, role_id, platform_audit and channel_audit are
         * ints; the class attaches no meaning to particular values, and each reads 0 until set.
         */
        private int rank;
        /**
         * created_at, updated_at, store_sign_time and store_audit_time are raw Strings; nothing
         * here orders or compares them as times.
         */
        private String created_at;
        private String updated_at;
        private int is_disabled;
        private String promo_code;
        /**
         * org_uid and dept_id are ints while rg_id is a String, so code that mixes these ids needs
         * explicit conversion.
         */
        private int org_uid;
        private int dept_id;
        private int store_status;
        private String store_sign_time;
        private String store_audit_time;
        private String inviter_saler;
        private String inviter_channel;
        private int emp_role;
        private int role_id;
        private String rg_id;
        private String job_name;
        private int platform_audit;
        private int channel_audit;

        public void setOrg_uid(int org_uid) {
            this.org_uid = org_uid;
        }

        public void setStore_audit_time(String store_audit_time) {
            this.store_audit_time = store_audit_time;
        }

        public void setStore_status(int store_status) {
            this.store_status = store_status;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setChannel_audit(int channel_audit) {
            this.channel_audit = channel_audit;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setPromo_code(String promo_code) {
            this.promo_code = promo_code;
        }

        public void setUser_no(String user_no) {
            this.user_no = user_no;
        }

        public void setInviter_saler(String inviter_saler) {
            this.inviter_saler = inviter_saler;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setRg_id(String rg_id) {
            this.rg_id = rg_id;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setEmp_role(int emp_role) {
            this.emp_role = emp_role;
        }

        public void setIs_disabled(int is_disabled) {
            this.is_disabled = is_disabled;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setStore_sign_time(String store_sign_time) {
            this.store_sign_time = store_sign_time;
        }

        public void setPlatform_audit(int platform_audit) {
            this.platform_audit = platform_audit;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setInviter_channel(String inviter_channel) {
            this.inviter_channel = inviter_channel;
        }

        public void setJob_name(String job_name) {
            this.job_name = job_name;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setDept_id(int dept_id) {
            this.dept_id = dept_id;
        }

        /**
         * Each getter returns the field as stored, with no fallback for a null String or an unset
         * 0 int.
         */
        public int getOrg_uid() {
            return org_uid;
        }

        public String getStore_audit_time() {
            return store_audit_time;
        }

        public int getStore_status() {
            return store_status;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getChannel_audit() {
            return channel_audit;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getPromo_code() {
            return promo_code;
        }

        public String getUser_no() {
            return user_no;
        }

        public String getInviter_saler() {
            return inviter_saler;
        }

        public String getPassword() {
            return password;
        }

        public String getRg_id() {
            return rg_id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getRole_id() {
            return role_id;
        }

        public int getRank() {
            return rank;
        }

        public int getEmp_role() {
            return emp_role;
        }

        public int getIs_disabled() {
            return is_disabled;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStore_sign_time() {
            return store_sign_time;
        }

        public int getPlatform_audit() {
            return platform_audit;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getInviter_channel() {
            return inviter_channel;
        }

        public String getJob_name() {
            return job_name;
        }

        public String getMoney() {
            return money;
        }

        public String getUser_id() {
            return user_id;
        }

        public int getDept_id() {
            return dept_id;
        }
    }
}
