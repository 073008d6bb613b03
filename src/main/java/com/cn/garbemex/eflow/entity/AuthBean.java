/*
 * Holds the result of one authentication record: an envelope with status, message and a DataBean
 * whose fields carry ids, dates, state text and four money amounts. Dates and state are plain
 * Strings and money is double; no field is parsed, derived or validated, and setters simply
 * overwrite. A fresh instance has null Strings and 0.0 amounts.
 */
package com.cn.garbemex.eflow.entity;

/**
 * Envelope; getData() returns null until setData is called.
 */
public class AuthBean {

    private DataBean data;
    private String status;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One authentication record; every String field starts null and each double starts at 0.0.
     */
    public static class DataBean {

        private String auth_id;
        private String auth_audit_msg;
        /**
         * Dates are stored as Strings, so nothing checks that auth_start_date comes before
         * auth_end_date or that any value is a valid date.
         */
        private String auth_end_date;
        /**
         * The four money fields are independent; setting auth_money does not change
         * auth_real_money, auth_ds_money or auth_platform_money.
         */
        private double auth_money;
        /**
         * State is free text; callers comparing it must use equals and handle null.
         */
        private String auth_state;
        private double auth_real_money;
        private String auth_ext;
        private String auth_remark;
        /**
         * User id kept as a String alongside auth_audit_user_id; nothing here links the two.
         */
        private String user_id;
        private String auth_type;
        private String auth_start_date;
        /**
         * File ids for back, front and company images are separate Strings and may each be null on
         * their own.
         */
        private String back_file_id;
        private String auth_audit_date;
        private String comp_file_id;
        private String front_file_id;
        private String auth_create_date;
        private String auth_audit_user_id;
        private double auth_ds_money;
        private double auth_platform_money;

        public String getAuth_type() {
            return auth_type;
        }

        public void setAuth_type(String auth_type) {
            this.auth_type = auth_type;
        }

        public double getAuth_ds_money() {
            return auth_ds_money;
        }

        public void setAuth_ds_money(double auth_ds_money) {
            this.auth_ds_money = auth_ds_money;
        }

        public String getAuth_id() {
            return auth_id;
        }

        public void setAuth_id(String auth_id) {
            this.auth_id = auth_id;
        }

        public double getAuth_platform_money() {
            return auth_platform_money;
        }

        public void setAuth_platform_money(double auth_platform_money) {
            this.auth_platform_money = auth_platform_money;
        }

        public String getBack_file_id() {
            return back_file_id;
        }

        public void setBack_file_id(String back_file_id) {
            this.back_file_id = back_file_id;
        }

        public String getComp_file_id() {
            return comp_file_id;
        }

        public void setComp_file_id(String comp_file_id) {
            this.comp_file_id = comp_file_id;
        }

        public String getAuth_state() {
            return auth_state;
        }

        public void setAuth_state(String auth_state) {
            this.auth_state = auth_state;
        }

        public String getAuth_ext() {
            return auth_ext;
        }

        public void setAuth_ext(String auth_ext) {
            this.auth_ext = auth_ext;
        }

        public String getAuth_audit_date() {
            return auth_audit_date;
        }

        public void setAuth_audit_date(String auth_audit_date) {
            this.auth_audit_date = auth_audit_date;
        }

        public String getFront_file_id() {
            return front_file_id;
        }

        public void setFront_file_id(String front_file_id) {
            this.front_file_id = front_file_id;
        }

        public String getAuth_end_date() {
            return auth_end_date;
        }

        public void setAuth_end_date(String auth_end_date) {
            this.auth_end_date = auth_end_date;
        }

        public String getAuth_audit_msg() {
            return auth_audit_msg;
        }

        public void setAuth_audit_msg(String auth_audit_msg) {
            this.auth_audit_msg = auth_audit_msg;
        }

        /**
         * Returns 0.0 both when never set and when the amount really was zero.
         */
        public double getAuth_money() {
            return auth_money;
        }

        public void setAuth_money(double auth_money) {
            this.auth_money = auth_money;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public double getAuth_real_money() {
            return auth_real_money;
        }

        /**
         * Overwrites the stored amount with any double, including negatives; nothing is checked.
         */
        public void setAuth_real_money(double auth_real_money) {
            this.auth_real_money = auth_real_money;
        }

        public String getAuth_remark() {
            return auth_remark;
        }

        public void setAuth_remark(String auth_remark) {
            this.auth_remark = auth_remark;
        }

        public String getAuth_create_date() {
            return auth_create_date;
        }

        public void setAuth_create_date(String auth_create_date) {
            this.auth_create_date = auth_create_date;
        }

        public String getAuth_audit_user_id() {
            return auth_audit_user_id;
        }

        public void setAuth_audit_user_id(String auth_audit_user_id) {
            this.auth_audit_user_id = auth_audit_user_id;
        }

        public String getAuth_start_date() {
            return auth_start_date;
        }

        public void setAuth_start_date(String auth_start_date) {
            this.auth_start_date = auth_start_date;
        }
    }
}
