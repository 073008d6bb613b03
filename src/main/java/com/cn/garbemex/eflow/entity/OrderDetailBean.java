/*
 * Pairs a status and a message string with one nested DataBean of order_* fields and cour_name,
 * each with a getter and setter that only assign or return. Every field is String except
 * order_pay_pre_money, which is a primitive double. As a result, order_date, order_number and
 * order_qrcode stay as the text they were given, with no parsing.
 */
package com.cn.garbemex.eflow.entity;

public class OrderDetailBean {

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
     * A nested type distinct from the other entity classes' DataBean types, so it must be
     * qualified as OrderDetailBean.DataBean where more than one is in scope.
     */
    public static class DataBean {

        private String cour_name;
        private String order_comp_id;
        private String order_comp_name;
        /**
         * No format is checked. The getter returns the exact string that was set, or null.
         */
        private String order_date;
        /**
         * Primitive double, so it defaults to 0.0 and cannot be null. A record that never received
         * this value reads as zero.
         */
        private double order_pay_pre_money;
        /**
         * Stored and returned exactly as given. The class applies no transformation in either
         * direction.
         */
        private String order_pwd;
        private String order_number;
        private String order_qrcode;


        public String getOrder_date() {
            return order_date;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }

        public String getOrder_comp_id() {
            return order_comp_id;
        }

        public void setOrder_comp_id(String order_comp_id) {
            this.order_comp_id = order_comp_id;
        }

        public String getOrder_pwd() {
            return order_pwd;
        }

        public void setOrder_pwd(String order_pwd) {
            this.order_pwd = order_pwd;
        }

        public String getOrder_qrcode() {
            return order_qrcode;
        }

        public void setOrder_qrcode(String order_qrcode) {
            this.order_qrcode = order_qrcode;
        }


        public double getOrder_pay_pre_money() {
            return order_pay_pre_money;
        }

        public void setOrder_pay_pre_money(double order_pay_pre_money) {
            this.order_pay_pre_money = order_pay_pre_money;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }


        public String getCour_name() {
            return cour_name;
        }

        public void setCour_name(String cour_name) {
            this.cour_name = cour_name;
        }

        public String getOrder_comp_name() {
            return order_comp_name;
        }

        public void setOrder_comp_name(String order_comp_name) {
            this.order_comp_name = order_comp_name;
        }
    }
}
