/*
 * Models a record-list response: status and message strings, plus a DataBean with a result list
 * and no paging fields. Each record holds start, end and creation dates as strings, four amounts
 * as doubles, and a state code as a string. The class only stores these values; turning the
 * doubles into display text and the state code into a label is left to the caller.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 认证记录（getAuthListByUser_id）的返回数据
 */
public class RenzhengHistory {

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

    public static class DataBean {

        /**
         * Null until setResult. With no page count, this list is the whole result set this object
         * carries.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一条认证记录；auth_state：1 审核中，2 审核通过，3 审核失效，4 审核不通过
         */
        public static class ResultBean {

            /**
             * Dates are kept as text, so comparing them as dates means parsing them first.
             */
            private String auth_start_date;
            private String auth_end_date;
            /**
             * The four amounts are primitive doubles, so an unset amount reads 0.0, the same as a
             * real zero. String.valueOf turns 12.0 into "12.0" and 12.5 into "12.5", so a fixed
             * two-decimal display needs explicit formatting: String.format("%.2f", 12.5) gives
             * "12.50".
             */
            private double auth_money;
            private double auth_platform_money;
            private double auth_real_money;
            private double auth_ds_money;
            private String auth_create_date;
            /**
             * auth_state is a String code, so match it with equals against "1" to "4"; == compares
             * object identity, not text.
             */
            private String auth_state;

            public String getAuth_start_date() {
                return auth_start_date;
            }

            public void setAuth_start_date(String auth_start_date) {
                this.auth_start_date = auth_start_date;
            }

            public String getAuth_end_date() {
                return auth_end_date;
            }

            public void setAuth_end_date(String auth_end_date) {
                this.auth_end_date = auth_end_date;
            }

            public double getAuth_money() {
                return auth_money;
            }

            public void setAuth_money(double auth_money) {
                this.auth_money = auth_money;
            }

            public double getAuth_platform_money() {
                return auth_platform_money;
            }

            public void setAuth_platform_money(double auth_platform_money) {
                this.auth_platform_money = auth_platform_money;
            }

            public double getAuth_real_money() {
                return auth_real_money;
            }

            public void setAuth_real_money(double auth_real_money) {
                this.auth_real_money = auth_real_money;
            }

            public double getAuth_ds_money() {
                return auth_ds_money;
            }

            public void setAuth_ds_money(double auth_ds_money) {
                this.auth_ds_money = auth_ds_money;
            }

            public String getAuth_create_date() {
                return auth_create_date;
            }

            public void setAuth_create_date(String auth_create_date) {
                this.auth_create_date = auth_create_date;
            }

            public String getAuth_state() {
                return auth_state;
            }

            public void setAuth_state(String auth_state) {
                this.auth_state = auth_state;
            }
        }
    }
}
