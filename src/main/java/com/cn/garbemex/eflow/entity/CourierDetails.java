/*
 * Holds one result record: a status string and a message string beside a nested DataBean whose
 * fields are all String, each with a getter and setter that only assign or return. Nothing is
 * parsed, validated or converted. A field that is never set stays null, except the two count
 * fields, which start as the text "0".
 */
package com.cn.garbemex.eflow.entity;

/**
 * data, message and status all start null. getData returns the same DataBean instance last passed
 * to setData, not a copy.
 */
public class CourierDetails {

    private DataBean data;
    private String message;
    private String status;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested, so a DataBean can be created without an enclosing CourierDetails. The sibling
     * entity classes each declare their own DataBean, so code that uses more than one must qualify
     * the name, as in CourierDetails.DataBean.
     */
    public static class DataBean {

        private String cour_user_id;
        private String number;
        private String cour_id;
        /**
         * cour_price_first and cour_price_added are held as String, so no parsing or rounding
         * happens in this class. Any numeric conversion, and handling of null or non-numeric text,
         * is left to the caller.
         */
        private String cour_price_first;
        private String cour_tel;
        private String cour_name;
        private String isregister;
        private String cour_price_added;
        private String cour_head_file_id;
        private String cour_pers_id;
        private String cour_comp_name;
        private String cour_online_pay;
        /**
         * Kept as plain text. The setter checks no format, so any string, including null, is
         * stored as given.
         */
        private String last_login_date;
        /**
         * Starts as "0" rather than null, so the getter returns "0" when no setter has been
         * called. setPers_favour_count(null) still sets it to null, because the setter assigns
         * without a check.
         */
        private String pers_favour_count = "0";
        /**
         * Has the same "0" default as pers_favour_count. Both counts are String here, whereas
         * PersonalBean.DataBean holds fields of the same names as int.
         */
        private String pers_tread_count = "0";

        public String getCour_online_pay() {
            return cour_online_pay;
        }

        public void setCour_online_pay(String cour_online_pay) {
            this.cour_online_pay = cour_online_pay;
        }

        /**
         * The setters for cour_user_id, cour_id, cour_pers_id and isregister sit ahead of their
         * getters. Each one stores its argument directly, so null or empty strings pass through
         * unchanged.
         */
        public void setCour_user_id(String cour_user_id) {
            this.cour_user_id = cour_user_id;
        }

        public void setCour_id(String cour_id) {
            this.cour_id = cour_id;
        }

        public void setCour_pers_id(String cour_pers_id) {
            this.cour_pers_id = cour_pers_id;
        }

        public void setIsregister(String isregister) {
            this.isregister = isregister;
        }

        public String getCour_user_id() {
            return cour_user_id;
        }

        public String getCour_id() {
            return cour_id;
        }

        public String getCour_pers_id() {
            return cour_pers_id;
        }

        /**
         * getIsregister returns a String rather than a boolean, so callers receive whatever text
         * was stored and must compare it themselves.
         */
        public String getIsregister() {
            return isregister;
        }

        public String getLast_login_date() {
            return last_login_date;
        }

        public void setLast_login_date(String last_login_date) {
            this.last_login_date = last_login_date;
        }

        public String getPers_favour_count() {
            return pers_favour_count;
        }

        public void setPers_favour_count(String pers_favour_count) {
            this.pers_favour_count = pers_favour_count;
        }

        public String getPers_tread_count() {
            return pers_tread_count;
        }

        public void setPers_tread_count(String pers_tread_count) {
            this.pers_tread_count = pers_tread_count;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getCour_price_first() {
            return cour_price_first;
        }

        public void setCour_price_first(String cour_price_first) {
            this.cour_price_first = cour_price_first;
        }

        public String getCour_tel() {
            return cour_tel;
        }

        public void setCour_tel(String cour_tel) {
            this.cour_tel = cour_tel;
        }

        public String getCour_name() {
            return cour_name;
        }

        public void setCour_name(String cour_name) {
            this.cour_name = cour_name;
        }


        public String getCour_price_added() {
            return cour_price_added;
        }

        public void setCour_price_added(String cour_price_added) {
            this.cour_price_added = cour_price_added;
        }

        public String getCour_head_file_id() {
            return cour_head_file_id;
        }

        public void setCour_head_file_id(String cour_head_file_id) {
            this.cour_head_file_id = cour_head_file_id;
        }

        public String getCour_comp_name() {
            return cour_comp_name;
        }

        public void setCour_comp_name(String cour_comp_name) {
            this.cour_comp_name = cour_comp_name;
        }
    }
}
