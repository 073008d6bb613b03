/*
 * Models a response listing nearby entries. Each entry carries ids, company and personal display
 * strings, a head file id, an online-pay string and a distance. The outer class holds status,
 * message and a DataBean whose only member is the result list, so there is no paging information.
 * Apart from the distance, every value is a String passed through unchanged.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 附近快递员列表的返回数据
 */
public class NearbyExpress {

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
         * Null until setResult; no page count comes with it.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一名快递员；cour_space 为距离（公里）
         */
        public static class ResultBean {

            private String cour_id;
            private String comp_id;
            private String comp_name;
            private String cour_name;
            private String cour_addr;
            private String cour_tel;
            /**
             * Starts as an empty string rather than null, so the getter returns non-null unless
             * the setter is passed null. A caller still has to treat the empty value as no id.
             */
            private String cour_head_file_id = "";
            /**
             * cour_online_pay is a String, not a boolean, so any check must compare its text with
             * equals.
             */
            private String cour_online_pay;
            /**
             * The only numeric field. As a primitive double it reads 0.0 when unset, which looks
             * the same as a real distance of zero. Sorting by it is numeric, so 2.5 comes before
             * 10.0; a string sort would put "10.0" first.
             */
            private double cour_space;

            public String getCour_id() {
                return cour_id;
            }

            public void setCour_id(String cour_id) {
                this.cour_id = cour_id;
            }

            public String getComp_id() {
                return comp_id;
            }

            public void setComp_id(String comp_id) {
                this.comp_id = comp_id;
            }

            public String getComp_name() {
                return comp_name;
            }

            public void setComp_name(String comp_name) {
                this.comp_name = comp_name;
            }

            public String getCour_name() {
                return cour_name;
            }

            public void setCour_name(String cour_name) {
                this.cour_name = cour_name;
            }

            public String getCour_addr() {
                return cour_addr;
            }

            public void setCour_addr(String cour_addr) {
                this.cour_addr = cour_addr;
            }

            public String getCour_tel() {
                return cour_tel;
            }

            public void setCour_tel(String cour_tel) {
                this.cour_tel = cour_tel;
            }

            public String getCour_head_file_id() {
                return cour_head_file_id;
            }

            public void setCour_head_file_id(String cour_head_file_id) {
                this.cour_head_file_id = cour_head_file_id;
            }

            public String getCour_online_pay() {
                return cour_online_pay;
            }

            public void setCour_online_pay(String cour_online_pay) {
                this.cour_online_pay = cour_online_pay;
            }

            public double getCour_space() {
                return cour_space;
            }

            public void setCour_space(double cour_space) {
                this.cour_space = cour_space;
            }
        }
    }
}
