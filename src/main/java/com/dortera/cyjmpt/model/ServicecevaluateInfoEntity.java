/*
 * Holds one evaluation record as a mutable value object: the evaluator and customer details, three
 * integer scores, the evaluation text, an image list and timestamps, plus a nested list of user
 * records. Every field is private and is reached only through a setter and getter that store and
 * return the value unchanged, with no validation, conversion or copying. The outer class and its
 * nested user class both implement Serializable, so an instance and its whole cur_user list can be
 * written out as one object graph. No serialVersionUID is declared, so the JVM derives one from
 * the class shape, and any change to its fields or members changes that value.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评价列表
 */

public class ServicecevaluateInfoEntity implements Serializable {
    /**
     * Until a setter runs, String fields stay null and int fields stay 0, so a 0 here cannot be
     * told apart from a value that was never set.
     */
    private String eval_name;
    private int eval_uid;
    private String eval_address;
    private String cus_address;

    private String eval_qrcode;
    /**
     * score_1, score_2 and score_3 accept any int, and nothing here limits them to a rating range,
     * so code that displays or averages them has to check bounds itself.
     */
    private int score_1;

    /**
     * is_eval is an int in this class, while ServicecindexInfoEntity holds a field of the same
     * name as a String, so moving the value between the two needs a conversion.
     */
    private int is_eval;
    private int service_id;
    private String cus_name;
    private int score_2;
    private String description;
    private int score_3;
    /**
     * created_at and eval_datetime are raw Strings with no parsing or format check here, so
     * sorting or comparing them as dates needs parsing first.
     */
    private String created_at;
    private String eval_content;

    private int cus_uid;

    private String cus_company;
    /**
     * user_id is an int here but a String in CurUserEntity, so matching this record to an entry of
     * cur_user needs a conversion on one side.
     */
    private int user_id;
    private String eval_datetime;
    /**
     * eval_images is null until setEval_images runs, so a record with no list and a record with an
     * empty list are different states for callers.
     */
    private List<String> eval_images;

    private String avatar;
    /**
     * rid defaults to 0 and rname to null, and each is set on its own, so nothing here keeps the
     * two consistent with each other.
     */
    private int rid;
    private String rname;

    public void setEval_name(String eval_name) {
        this.eval_name = eval_name;
    }

    public void setEval_uid(int eval_uid) {
        this.eval_uid = eval_uid;
    }

    public void setEval_address(String eval_address) {
        this.eval_address = eval_address;
    }

    public void setCus_address(String cus_address) {
        this.cus_address = cus_address;
    }

    public void setEval_qrcode(String eval_qrcode) {
        this.eval_qrcode = eval_qrcode;
    }

    public void setScore_1(int score_1) {
        this.score_1 = score_1;
    }

    public void setIs_eval(int is_eval) {
        this.is_eval = is_eval;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public void setScore_2(int score_2) {
        this.score_2 = score_2;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setScore_3(int score_3) {
        this.score_3 = score_3;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEval_content(String eval_content) {
        this.eval_content = eval_content;
    }

    public void setCus_uid(int cus_uid) {
        this.cus_uid = cus_uid;
    }

    public void setCus_company(String cus_company) {
        this.cus_company = cus_company;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setEval_datetime(String eval_datetime) {
        this.eval_datetime = eval_datetime;
    }

    /**
     * Keeps the caller's list reference itself, so later edits to that list show up in this
     * object, and getEval_images hands back that same list.
     */
    public void setEval_images(List<String> eval_images) {
        this.eval_images = eval_images;
    }

    public String getEval_name() {
        return eval_name;
    }

    public int getEval_uid() {
        return eval_uid;
    }

    public String getEval_address() {
        return eval_address;
    }

    public String getCus_address() {
        return cus_address;
    }

    public String getEval_qrcode() {
        return eval_qrcode;
    }

    public int getScore_1() {
        return score_1;
    }

    public int getIs_eval() {
        return is_eval;
    }

    public int getService_id() {
        return service_id;
    }

    public String getCus_name() {
        return cus_name;
    }

    public int getScore_2() {
        return score_2;
    }

    public String getDescription() {
        return description;
    }

    public int getScore_3() {
        return score_3;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getEval_content() {
        return eval_content;
    }

    public int getCus_uid() {
        return cus_uid;
    }

    public String getCus_company() {
        return cus_company;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getEval_datetime() {
        return eval_datetime;
    }

    public List<String> getEval_images() {
        return eval_images;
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
     * CurUserEntity implements Serializable, so cur_user is written along with this object when it
     * is serialized.
     */
    private List<CurUserEntity> cur_user;


    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's cur_user; the value is null until setCur_user runs.
     */
    public List<CurUserEntity> getCur_user() {
        return cur_user;
    }

    public void setCur_user(List<CurUserEntity> cur_user) {
        this.cur_user = cur_user;
    }

    /**
     * Because the class is static, an instance needs no enclosing ServicecevaluateInfoEntity and
     * can be built on its own; it holds one user record as private fields with pass-through
     * accessors and no validation.
     */
    public static class CurUserEntity implements Serializable {

        private int org_uid;
        private String store_audit_time;
        private int store_status;
        private String user_name;
        private int channel_audit;
        private String created_at;
        private String real_name;
        private String promo_code;
        private String user_no;
        private String inviter_saler;
        private String password;
        private String rg_id;
        private String updated_at;
        private int role_id;
        private int rank;
        private int emp_role;
        /**
         * is_disabled, store_status and the audit fields are ints with no fixed set of values
         * enforced here, so any int is stored as given and defaults to 0.
         */
        private int is_disabled;
        private String mobile;
        private String store_sign_time;
        private int platform_audit;
        private String avatar;
        private String inviter_channel;
        private String job_name;
        /**
         * money is a String, so this class does no arithmetic or rounding on it; any sum or
         * comparison needs parsing first, and an unset value is null.
         */
        private String money;
        /**
         * user_id is a String here, unlike the int user_id of the enclosing class.
         */
        private String user_id;
        private int dept_id;

        public int getOrg_uid() {
            return org_uid;
        }

        public void setOrg_uid(int org_uid) {
            this.org_uid = org_uid;
        }

        public String getStore_audit_time() {
            return store_audit_time;
        }

        public void setStore_audit_time(String store_audit_time) {
            this.store_audit_time = store_audit_time;
        }

        public int getStore_status() {
            return store_status;
        }

        public void setStore_status(int store_status) {
            this.store_status = store_status;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getChannel_audit() {
            return channel_audit;
        }

        public void setChannel_audit(int channel_audit) {
            this.channel_audit = channel_audit;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getPromo_code() {
            return promo_code;
        }

        public void setPromo_code(String promo_code) {
            this.promo_code = promo_code;
        }

        public String getUser_no() {
            return user_no;
        }

        public void setUser_no(String user_no) {
            this.user_no = user_no;
        }

        public String getInviter_saler() {
            return inviter_saler;
        }

        public void setInviter_saler(String inviter_saler) {
            this.inviter_saler = inviter_saler;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getRg_id() {
            return rg_id;
        }

        public void setRg_id(String rg_id) {
            this.rg_id = rg_id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public int getRole_id() {
            return role_id;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getEmp_role() {
            return emp_role;
        }

        public void setEmp_role(int emp_role) {
            this.emp_role = emp_role;
        }

        public int getIs_disabled() {
            return is_disabled;
        }

        public void setIs_disabled(int is_disabled) {
            this.is_disabled = is_disabled;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getStore_sign_time() {
            return store_sign_time;
        }

        public void setStore_sign_time(String store_sign_time) {
            this.store_sign_time = store_sign_time;
        }

        public int getPlatform_audit() {
            return platform_audit;
        }

        public void setPlatform_audit(int platform_audit) {
            this.platform_audit = platform_audit;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getInviter_channel() {
            return inviter_channel;
        }

        public void setInviter_channel(String inviter_channel) {
            this.inviter_channel = inviter_channel;
        }

        public String getJob_name() {
            return job_name;
        }

        public void setJob_name(String job_name) {
            this.job_name = job_name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * dept_id, like every int field of this class, reads back as 0 when it was never set.
         */
        public int getDept_id() {
            return dept_id;
        }

        public void setDept_id(int dept_id) {
            this.dept_id = dept_id;
        }
    }


}
